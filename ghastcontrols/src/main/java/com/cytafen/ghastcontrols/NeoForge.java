/*
 * Entry point for NeoForge on both sides. The constructor runs Common.init. The static handlers
 * register the config sync payload, send the server config to each joining player whose client
 * supports it, and pass each server tick on to Common. On the client, a received payload is handed
 * to CommonClient.
 */
package com.cytafen.ghastcontrols;

import com.cytafen.ghastcontrols.config.Config;
import com.cytafen.ghastcontrols.network.ConfigSyncPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@Mod(Common.MOD_ID)
@EventBusSubscriber(modid = Common.MOD_ID)
public class NeoForge {
    public NeoForge(IEventBus eventBus, ModContainer container) {
        Common.LOG.info("Hello NeoForge world!");
        Common.init();
    }

    @SubscribeEvent
    private static void registerPayload(RegisterPayloadHandlersEvent event) {
        // Marked optional so a peer without this payload can still connect, which is why the join
        // handler checks hasChannel before sending.
        PayloadRegistrar registrar = event.registrar("1").optional();
        registrar.playToClient(
            ConfigSyncPayload.TYPE,
            ConfigSyncPayload.CODEC,
            (ConfigSyncPayload payload, IPayloadContext context) -> {
                // Passes the current Minecraft instance so CommonClient can queue the copy on the
                // client thread.
                CommonClient.onClientReceiveConfig(payload, Minecraft.getInstance());
            }
        );
    }

    @SubscribeEvent
    private static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Only clients that registered the channel are sent the config; others connect without
            // it.
            if (player.connection.hasChannel(ConfigSyncPayload.TYPE)) {
                player.connection.send(new ConfigSyncPayload(Config.get()));
            }
            Common.onServerJoin(player);
        }
    }

    @SubscribeEvent
    private static void onServerTick(ServerTickEvent.Post event) {
        // Post fires once at the end of each server tick, so the attribute modifiers are checked
        // for every player once per tick.
        Common.onServerTick(event.getServer());
    }
}
