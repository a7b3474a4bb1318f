/*
 * After vanilla computes the field-of-view modifier, raises it by 15% while the local player rides
 * a happy ghast, pushes forward and is boosting, and only when the profile's boost speed beats its
 * forward speed.
 */
package com.cytafen.ghastcontrols.client.mixin;

import com.cytafen.ghastcontrols.client.GhastControlsClient;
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

    /**
     * With forwardSpeed 5 and maxSpeed 5, boost speed is min(10, 5) = 5, which equals the forward
     * speed, so no zoom is applied.
     */
    @Inject(at = @At("RETURN"), method = "getFieldOfViewModifier", cancellable = true)
    private void ghastControls$modifyFovWhenBoosting(boolean firstPerson, float effectScale, CallbackInfoReturnable<Float> cir) {
        var mc = Minecraft.getInstance();
        var player = mc.player;

        // Only apply while riding a ghast, moving forward and boosting faster than the forward speed
        if (player == null || !(player.getVehicle() instanceof HappyGhast)
                || player.input.getMoveVector().y <= 0
                || !GhastControlsClient.isBoosting
                || Config.isDisabled() || Config.profile().getBoostSpeed() <= Config.profile().getForwardSpeed())
            return;

        // A modifier of 1.0 becomes 1.15.
        cir.setReturnValue(cir.getReturnValue() * 1.15f);
    }
}
