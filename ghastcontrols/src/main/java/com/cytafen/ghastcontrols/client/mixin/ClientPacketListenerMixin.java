/*
 * Replaces the mount hint text that handleSetEntityPassengersPacket stores in its first Component
 * local. It does this only when the local player is on a happy ghast, the mod is enabled, and
 * dismount is not a plain sneak.
 */
package com.cytafen.ghastcontrols.client.mixin;

import com.cytafen.ghastcontrols.client.ModKeybinds;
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

    @ModifyVariable(method = "handleSetEntityPassengersPacket", at = @At("STORE"), ordinal = 0)
    private Component ghastControls$setDoubleTapToDismountMessage(Component text) {
        var mc = Minecraft.getInstance();
        if (mc.player == null || !(mc.player.getVehicle() instanceof HappyGhast) || Config.isDisabled() || Config.profile().isSneakToDismount())
            return text;
        if (Config.profile().isDoubleTapToDismount())
            return Component.translatable("ghast-controls.mount.onboard",mc.options.keyShift.getTranslatedKeyMessage());

        // The custom-key case reuses vanilla's mount.onboard text, naming the mod's dismount key.
        return Component.translatable("mount.onboard", ModKeybinds.DISMOUNT_KEY.getTranslatedKeyMessage());
    }
}
