/*
 * Widens the player's field of view while they boost a ridden happy ghast forward, as long as the
 * mod is enabled and the profile's boost speed is above its forward speed.
 */
package com.cytafen.ghastcontrols.mixin;

import com.cytafen.ghastcontrols.CommonClient;
import com.cytafen.ghastcontrols.config.Config;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractClientPlayer.class)
public abstract class ClientAbstractClientPlayerMixin {

	@Inject(method = "getFieldOfViewModifier", at = @At("RETURN"), cancellable = true)
	private void ghastControls$modifyFovWhenBoosting(boolean firstPerson, float effectScale,
			CallbackInfoReturnable<Float> cir) {
		LocalPlayer player = Minecraft.getInstance().player;
		if (player == null || !(player.getVehicle() instanceof HappyGhast)) {
			return;
		}
		if (player.input.getMoveVector().y <= 0 || !CommonClient.isBoosting || Config.isDisabled()) {
			return;
		}
		if (Config.profile().getBoostSpeed() <= Config.profile().getForwardSpeed()) {
			return;
		}
		// Scales whatever the vanilla method returned, so a modifier of 1.0 becomes 1.15 and one
		// already raised to 1.1 becomes 1.265.
		cir.setReturnValue(cir.getReturnValue() * 1.15f);
	}
}
