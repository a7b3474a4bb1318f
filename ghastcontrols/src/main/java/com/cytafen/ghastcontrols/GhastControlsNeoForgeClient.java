/*
 * Holds the client-only NeoForge hooks. It registers the config screen factory and the key
 * bindings, and passes tick, login and logout events to GhastControlsClient together with the
 * Minecraft client instance.
 */
package com.cytafen.ghastcontrols;

import com.cytafen.ghastcontrols.config.menu.ConfigScreen;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

public class GhastControlsNeoForgeClient {
    public static void init(ModContainer container) {
        // The factory ignores its Minecraft argument and builds a ConfigScreen with the screen
        // that opened it as its parent.
        container.registerExtensionPoint(
                IConfigScreenFactory.class,
                (mc, parent) -> new ConfigScreen(parent)
        );
    }

    @SubscribeEvent // on the mod event bus only on the physical client
    private static void registerBindings(RegisterKeyMappingsEvent event) {
        // The category is registered before any mapping, so it exists when the loop below adds the
        // bindings.
        event.registerCategory(ModKeybinds.CATEGORY);

        for (KeyMapping keybind : ModKeybinds.get()) {
            event.register(keybind);
        }
    }

    @SubscribeEvent
    private static void onClientTick(ClientTickEvent.Post event) {
        // Post fires after each client tick has been processed, so per-tick logic sees that tick's
        // finished state.
        GhastControlsClient.onClientTick(Minecraft.getInstance());
    }


    @SubscribeEvent
    private static void onClientLogin(ClientPlayerNetworkEvent.LoggingIn event) {
        // LoggingIn and LoggingOut bracket each server connection, so these two calls pair up for
        // every session.
        GhastControlsClient.onClientConnect(Minecraft.getInstance());
    }

    @SubscribeEvent
    private static void onClientLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        GhastControlsClient.onClientDisconnect(Minecraft.getInstance());
    }
}
