/*
 * Loads the stored config, registers the clientbound payload type that carries it, then sends that
 * config to each joining player; registration must come before any send, so it runs first.
 */
package com.cytafen.ghastcontrols;

import com.cytafen.ghastcontrols.config.Config;
import com.cytafen.ghastcontrols.network.ConfigSyncPayload;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GhastControls implements ModInitializer {

    public static final String MOD_ID = "ghast-controls";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        Config.load(false);

        // Register Network
        PayloadTypeRegistry.clientboundPlay().register(ConfigSyncPayload.TYPE, ConfigSyncPayload.CODEC);

        // Sync Config on Join
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            // Goes only to the joining player; the client's receiver copies ghast size, roaming
            // and the speed limits over its local values.
            ServerPlayNetworking.send(handler.player, new ConfigSyncPayload(Config.get()));
        });

        LOGGER.info("Ghast Controls Initialized!");
    }
}
