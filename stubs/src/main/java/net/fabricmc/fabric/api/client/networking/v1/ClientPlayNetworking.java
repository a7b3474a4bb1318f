// Stand-in for Fabric API's ClientPlayNetworking: receivers of server payloads.
package net.fabricmc.fabric.api.client.networking.v1;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import standin.Hooks;

public final class ClientPlayNetworking {
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        // Only client() here; Fabric's context also has player and responseSender.
        Context context = () -> Minecraft.getInstance();
        return Hooks.RECEIVERS.putIfAbsent(type.id(), payload -> handler.receive((T) payload, context)) == null;
    }

    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public interface Context {
        Minecraft client();
    }
}
