/*
 * Sends a ServerConfig over the network as a custom payload by packing its three boolean flags and
 * five double settings into one NBT compound. The encoder writes all eight keys. The decoder
 * starts from a new ServerConfig and overwrites only the keys present in the tag, so any missing
 * key keeps the value a fresh ServerConfig holds.
 */
package com.cytafen.ghastcontrols.network;

import com.cytafen.ghastcontrols.config.ServerConfig;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ConfigSyncPayload(ServerConfig config) implements CustomPacketPayload {
    /**
     * The namespace and path here form the payload's channel id, which both the sender and the
     * receiver must use for the same payload.
     */
    public static final Type<ConfigSyncPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("ghastcontrols", "config_sync")
    );

    /**
     * Each key string written by the encoder must match its counterpart in the decoder, or that
     * setting silently falls back to the decoder's fresh default.
     */
    public static final StreamCodec<FriendlyByteBuf, ConfigSyncPayload> CODEC = CustomPacketPayload.codec(
            (payload, buf) -> {
                CompoundTag tag = new CompoundTag();
                tag.putBoolean("disableRoaming", payload.config.disableRoaming);
                tag.putBoolean("disableAmbientSound", payload.config.disableAmbientSound);
                tag.putBoolean("disableMiningPenalty", payload.config.disableMiningPenalty);
                tag.putDouble("reach", payload.config.reach);
                tag.putDouble("ghastSize", payload.config.ghastSize);
                tag.putDouble("defaultSpeed", payload.config.defaultSpeed);
                tag.putDouble("minSpeed", payload.config.minSpeed);
                tag.putDouble("maxSpeed", payload.config.maxSpeed);
                buf.writeNbt(tag);
            },
            buf -> {
                CompoundTag tag = buf.readNbt();
                ServerConfig config = new ServerConfig();
                // The contains check is what keeps the fresh ServerConfig's value for a key absent
                // from the tag, instead of reading it.
                if (tag.contains("disableRoaming")) config.disableRoaming = tag.getBoolean("disableRoaming").get();
                if (tag.contains("disableAmbientSound")) config.disableAmbientSound = tag.getBoolean("disableAmbientSound").get();
                if (tag.contains("disableMiningPenalty")) config.disableMiningPenalty = tag.getBoolean("disableMiningPenalty").get();
                if (tag.contains("reach")) config.reach = tag.getDouble("reach").get();
                if (tag.contains("ghastSize")) config.ghastSize = tag.getDouble("ghastSize").get();
                if (tag.contains("defaultSpeed")) config.defaultSpeed = tag.getDouble("defaultSpeed").get();
                if (tag.contains("minSpeed")) config.minSpeed = tag.getDouble("minSpeed").get();
                if (tag.contains("maxSpeed")) config.maxSpeed = tag.getDouble("maxSpeed").get();
                return new ConfigSyncPayload(config);
            }
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        // Returns the shared TYPE constant, so every instance reports the same channel id.
        return TYPE;
    }
}
