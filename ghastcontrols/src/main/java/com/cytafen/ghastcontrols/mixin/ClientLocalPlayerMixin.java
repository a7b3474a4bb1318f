/*
 * Stops shift from acting as a dismount while riding a happy ghast, unless the profile keeps
 * sneak-to-dismount. Both hooks test the same conditions: isShiftKeyDown then reports false
 * locally, and the shift flag of each player input packet sent to the server is replaced by the
 * mod's dismount key state or a detected double tap.
 */
package com.cytafen.ghastcontrols.mixin;

import com.cytafen.ghastcontrols.CommonClient;
import com.cytafen.ghastcontrols.ModKeybinds;
import com.cytafen.ghastcontrols.config.Config;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.player.Input;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LocalPlayer.class)
public class ClientLocalPlayerMixin {
    @Inject(method = "isShiftKeyDown", at = @At("HEAD"), cancellable = true)
    private void ghastControls$disableCrouchWhileRiding(CallbackInfoReturnable<Boolean> cir) {
        LocalPlayer player = (LocalPlayer) (Object) this;
        if (player.getVehicle() instanceof HappyGhast && !Config.isDisabled()) {
            // With sneak-to-dismount on, the vanilla result passes through unchanged.
            if (!Config.profile().isSneakToDismount()) {
                cir.setReturnValue(false);
            }
        }
    }

    @ModifyArg(
            method = "sendChanges",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/network/protocol/game/ServerboundPlayerInputPacket;<init>(Lnet/minecraft/world/entity/player/Input;)V"
            ),
            index = 0
    )
    private Input ghastcontrols$modifyInput(Input input) {
        LocalPlayer player = (LocalPlayer) (Object) this;

        if (player.getVehicle() instanceof HappyGhast && !Config.isDisabled()) {
            if (!Config.profile().isSneakToDismount()) {
                // The dismount key always works; a double tap works too when enabled
                var dismountKeyDown = Config.profile().isDoubleTapToDismount()
                        && CommonClient.DISMOUNT_TRACKER.isDoubleTap
                        || ModKeybinds.DISMOUNT_KEY.isDown();
                // Since && binds tighter than ||, the flag is (double tap enabled and seen) or key
                // down; isDoubleTap is read, not consumed, so it repeats in every packet until the
                // tracker clears it. Only the shift position of the rebuilt Input changes.
                input = new Input(
                        input.forward(),
                        input.backward(),
                        input.left(),
                        input.right(),
                        input.jump(),
                        dismountKeyDown,
                        input.sprint()
                );

            }
        }

        return input;
    }
}
