/*
 * Client-only NeoForge entry point that routes client events to CommonClient. It registers the
 * config screen factory, registers the key category and its mappings, and runs the flight logic
 * after every client tick. Its login and logout handlers apply fallback server-controlled settings
 * when no config has arrived, and reload the config on disconnect.
 */
package com.cytafen.ghastcontrols;

import com.cytafen.ghastcontrols.config.menu.ConfigScreen;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = Common.MOD_ID, dist = Dist.CLIENT)
@EventBusSubscriber(modid = Common.MOD_ID, value = Dist.CLIENT)
public class NeoForgeClient {
    public NeoForgeClient(IEventBus eventBus, ModContainer container) {
        // Lets the mod list open ConfigScreen with the current screen as its parent.
        container.registerExtensionPoint(
            IConfigScreenFactory.class,
            (mc, parent) -> new ConfigScreen(parent)
        );
    }

    @SubscribeEvent
    private static void registerBindings(RegisterKeyMappingsEvent event) {
        // The category is registered before its mappings.
        event.registerCategory(ModKeybinds.CATEGORY);
        for (KeyMapping keybind : ModKeybinds.get()) {
            event.register(keybind);
        }
    }

    @SubscribeEvent
    private static void onClientTick(ClientTickEvent.Post event) {
        // Runs at the end of every client tick, even with no world loaded; onClientTick handles a
        // null player and level itself.
        CommonClient.onClientTick(Minecraft.getInstance());
    }

    @SubscribeEvent
    private static void onClientLogin(ClientPlayerNetworkEvent.LoggingIn event) {
        // Usually runs before any config payload arrives; the isServerRegistered check inside keeps
        // a config this server already sent.
        CommonClient.onClientConnect(Minecraft.getInstance());
    }

    @SubscribeEvent
    private static void onClientLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Disconnect clears the registered flag, so the next server must send its config again or
        // its players get the defaults.
        CommonClient.onClientDisconnect(Minecraft.getInstance());
    }
}
