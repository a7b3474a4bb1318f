/*
 * Carries five ServerConfig settings as a custom network payload, identified by TYPE, which wraps
 * the CONFIG_SYNC identifier.
 */
package com.cytafen.ghastcontrols.network;

import com.cytafen.ghastcontrols.config.ServerConfig;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record ConfigSyncPayload(ServerConfig config) implements CustomPacketPayload {

    public static final Type<ConfigSyncPayload> TYPE = new Type<>(ModPackets.CONFIG_SYNC);

    public static final StreamCodec<FriendlyByteBuf, ConfigSyncPayload> CODEC = CustomPacketPayload.codec(
            (payload, buf) -> {
                // Writes two doubles, a boolean, then three doubles; the reader below must consume
                // them in exactly this order, or values shift into the wrong fields.
                buf.writeDouble(payload.config.ghastSize);
                buf.writeBoolean(payload.config.disableRoaming);
                buf.writeDouble(payload.config.defaultSpeed);
                buf.writeDouble(payload.config.minSpeed);
                buf.writeDouble(payload.config.maxSpeed);
            },
            buf -> {
                // Each decode fills a fresh ServerConfig, so received values never touch an
                // existing instance.
                ServerConfig config = new ServerConfig();
                config.ghastSize = buf.readDouble();
                config.disableRoaming = buf.readBoolean();
                config.defaultSpeed = buf.readDouble();
                config.minSpeed = buf.readDouble();
                config.maxSpeed = buf.readDouble();
                return new ConfigSyncPayload(config);
            }
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
