// Stand-in for NeoForge's PayloadRegistrar: registers payload types of one protocol version
// with their codec and handler.
package net.neoforged.neoforge.network.registration;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import standin.Hooks;

public class PayloadRegistrar {
    private final String version;
    private final boolean optional;

    /**
     * Nothing here reads version or optional; NeoForge compares versions when players connect.
     */
    public PayloadRegistrar(String version, boolean optional) {
        this.version = version;
        this.optional = optional;
    }

    public PayloadRegistrar optional() {
        return new PayloadRegistrar(version, true);
    }

    @SuppressWarnings("unchecked")
    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        Hooks.registerCodec(type.id(), codec);
        IPayloadContext context = () -> Minecraft.getInstance().player;
        Hooks.RECEIVERS.put(type.id(), payload -> handler.handle((T) payload, context));
        return this;
    }
}
