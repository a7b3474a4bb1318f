/*
 * Fabric entry point that runs the common init to load the config, registers the config sync
 * payload type, and sends that config to each joining player. On a client, it also registers the
 * client hooks.
 */
package com.cytafen.ghastcontrols;

import com.cytafen.ghastcontrols.config.Config;
import com.cytafen.ghastcontrols.network.ConfigSyncPayload;
import com.cytafen.ghastcontrols.platform.Services;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

public class GhastControlsFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        GhastControls.LOG.info("Hello Fabric world!");
        GhastControls.init();

        // register network packets
        PayloadTypeRegistry.clientboundPlay().register(ConfigSyncPayload.TYPE, ConfigSyncPayload.CODEC);

        // send server config to joining players
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
            ServerPlayNetworking.send(handler.player, new ConfigSyncPayload(Config.get()))
        );

        // Only a client registers keybinds, tick and connection hooks; a dedicated server skips
        // them.
        if (Services.PLATFORM.isClientSide()) {
            GhastControlsFabricClient.init();
        }
    }
}
