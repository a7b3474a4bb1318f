/*
 * Makes the local player report not sneaking while riding a happy ghast, unless the mod is
 * disabled or the profile dismounts with a plain sneak.
 */
package com.cytafen.ghastcontrols.client.mixin;

import com.cytafen.ghastcontrols.config.Config;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LocalPlayer.class)
public class ClientLocalPlayerMixin {
    @Inject(method = "isShiftKeyDown", cancellable = true, at= @At("HEAD"))
    private void ghastControls$disableCrouchWhileRiding(CallbackInfoReturnable<Boolean> cir) {
        LocalPlayer player = (LocalPlayer) (Object) this;
        if (!(player.getVehicle() instanceof HappyGhast))
            return;
        // With dismount set to DOUBLE_TAP_SNEAK or CUSTOM_KEYBIND, the answer is forced to false
        // before vanilla reads the key.
        if (!Config.isDisabled() && !Config.profile().isSneakToDismount())
            cir.setReturnValue(false);
    }
}
