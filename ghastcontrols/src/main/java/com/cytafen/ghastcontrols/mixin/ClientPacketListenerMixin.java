/*
 * Rewrites the message shown on mounting so it names the key that actually dismounts a happy
 * ghast.
 */
package com.cytafen.ghastcontrols.mixin;

import com.cytafen.ghastcontrols.ModKeybinds;
import com.cytafen.ghastcontrols.config.Config;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(ClientPacketListener.class)
public class ClientPacketListenerMixin {

    /**
     * Replaces the second Component local stored in the handler; it runs for every passenger
     * update, so the checks below leave other mounts and the disabled state untouched.
     */
    @ModifyVariable(method = "handleSetEntityPassengersPacket", at = @At("STORE"), ordinal = 1)
    private Component ghastControls$setDoubleTapToDismountMessage(Component original) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || !(mc.player.getVehicle() instanceof HappyGhast) || Config.isDisabled()) return original;

        Component message;

        // In sneak mode the vanilla shift prompt is kept; in double-tap mode shift is still named,
        // but through the mod's own translation.
        if (Config.profile().isSneakToDismount()) return original;
        if (Config.profile().isDoubleTapToDismount()) {
            message = Component.translatable("ghastcontrols.mount.onboard", mc.options.keyShift.getTranslatedKeyMessage());
        } else {
            message = Component.translatable("mount.onboard", ModKeybinds.DISMOUNT_KEY.getTranslatedKeyMessage());
        }

        return message;
    }

}
