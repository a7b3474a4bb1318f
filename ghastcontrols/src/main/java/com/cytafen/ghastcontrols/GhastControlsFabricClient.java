/*
 * Connects Fabric client events to GhastControlsClient. Keybinds from ModKeybinds are registered
 * once, the config sync payload feeds onClientReceiveConfig, and the end of each client tick, each
 * disconnect and each join go to their matching handlers.
 */
package com.cytafen.ghastcontrols;

import com.cytafen.ghastcontrols.network.ConfigSyncPayload;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.KeyMapping;

public class GhastControlsFabricClient {
    public static void init() {
        // register keybinds
        for (KeyMapping keybind : ModKeybinds.get()) {
            KeyMappingHelper.registerKeyMapping(keybind);
        }

        ClientPlayNetworking.registerGlobalReceiver(ConfigSyncPayload.TYPE,
            (payload, context) -> GhastControlsClient.onClientReceiveConfig(payload, context.client())
        );

        ClientTickEvents.END_CLIENT_TICK.register((client) -> GhastControlsClient.onClientTick(client));
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> GhastControlsClient.onClientDisconnect(client));
        // Join and payload arrival both touch isServerRegistered: if the server's config arrives
        // first, the join handler keeps those settings instead of applying client defaults.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> GhastControlsClient.onClientConnect(client));
    }
}
