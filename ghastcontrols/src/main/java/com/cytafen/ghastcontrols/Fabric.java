package com.cytafen.ghastcontrols;

import com.cytafen.ghastcontrols.config.Config;
import com.cytafen.ghastcontrols.network.ConfigSyncPayload;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

public class Fabric implements ModInitializer {
    @Override
    public void onInitialize() {
        Common.LOG.info("Hello Fabric world!");
        Common.init();

        // The payload type must be registered before anything sends it; registering here, during
        // init, precedes every player join and so every send in the join handler below.
        PayloadTypeRegistry.clientboundPlay().register(ConfigSyncPayload.TYPE, ConfigSyncPayload.CODEC);

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            // The config goes out before Common.onServerJoin runs, so the client holds the
            // server's values first.
            ServerPlayNetworking.send(handler.player, new ConfigSyncPayload(Config.get()));
            Common.onServerJoin(handler.player);
        });

        ServerTickEvents.END_SERVER_TICK.register(Common::onServerTick);
    }
}
