/*
 * Hooks the client into Fabric at startup by registering the key mappings, a receiver for the
 * config payload the server sends on join, a per-tick handler, and join and disconnect handlers.
 * Each of these hands off to CommonClient.
 */
package com.cytafen.ghastcontrols;

import com.cytafen.ghastcontrols.network.ConfigSyncPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.KeyMapping;

public class FabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Register keybinds
        // Every mapping from ModKeybinds is registered once at client startup.
        for (KeyMapping keybind : ModKeybinds.get()) {
            KeyMappingHelper.registerKeyMapping(keybind);
        }

        // A global receiver is not tied to one connection, so this single registration handles the
        // payload on every server the client joins.
        ClientPlayNetworking.registerGlobalReceiver(ConfigSyncPayload.TYPE, (payload, context) ->
            CommonClient.onClientReceiveConfig(payload, context.client())
        );

        ClientTickEvents.END_CLIENT_TICK.register(CommonClient::onClientTick);

        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            CommonClient.onClientDisconnect(client);
        });

        // Only the client instance is forwarded here, and the handler and sender go unused.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            CommonClient.onClientConnect(client);
        });
    }
}
