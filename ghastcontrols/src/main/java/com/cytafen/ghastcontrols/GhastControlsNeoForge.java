/*
 * Sets up the mod on NeoForge. It runs shared setup, and adds client setup only on a client. It
 * also registers a server-to-client config sync payload and sends the current config to each
 * joining player whose connection supports that payload.
 */
package com.cytafen.ghastcontrols;

import com.cytafen.ghastcontrols.config.Config;
import com.cytafen.ghastcontrols.network.ConfigSyncPayload;
import com.cytafen.ghastcontrols.platform.Services;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class GhastControlsNeoForge {
    public GhastControlsNeoForge(IEventBus eventBus, ModContainer container) {

        GhastControls.LOG.info("Hello NeoForge world!");
        // Shared setup runs on both physical sides before the client-only branch below.
        GhastControls.init();

        if (Services.PLATFORM.isClientSide()) {
            GhastControlsNeoForgeClient.init(container);
        }
    }

    @SubscribeEvent
    private static void registerPayload(final RegisterPayloadHandlersEvent event) {
        // The version string "1" must match on both ends. optional() lets a connection go ahead
        // when the other side lacks this payload, which is why onPlayerJoin checks hasChannel
        // before sending.
        PayloadRegistrar registrar = event.registrar("1") // protocol version
                .optional();

        // FROM SERVER TO CLIENT

        // Play to Client >> from Server => to Clients
        registrar.playToClient(
                ConfigSyncPayload.TYPE,
                ConfigSyncPayload.CODEC,
                (payload, context) -> {
                    // This handler runs on the receiving client, so referring to the client-only
                    // Minecraft instance here is expected.
                    GhastControlsClient.onClientReceiveConfig(payload, Minecraft.getInstance());
                }
        );
    }

    @SubscribeEvent
    private static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        // Send config sync to joining player
        if (event.getEntity() instanceof ServerPlayer player) {
            // Because the registration is optional, a client may not have negotiated this channel,
            // and sending to it would push a payload it cannot handle.
            if (player.connection.hasChannel(ConfigSyncPayload.TYPE)) {
                // The config is read once at login, so later changes are not resent by this
                // handler.
                player.connection.send(new ConfigSyncPayload(Config.get()));
            }
        }
    }

}
