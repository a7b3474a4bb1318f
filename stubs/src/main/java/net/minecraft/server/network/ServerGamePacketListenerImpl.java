// Stand-in for Minecraft's ServerGamePacketListenerImpl: the server's end of a player's
// connection. Payloads are encoded with their registered codec and decoded by the client.
package net.minecraft.server.network;

import java.util.Set;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ServerboundMoveVehiclePacket;
import net.minecraft.network.protocol.game.ServerboundPlayerInputPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import standin.Hooks;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    private final ClientPacketListener client;
    private final Set<Identifier> clientChannels;

    public ServerGamePacketListenerImpl(ServerPlayer player, ClientPacketListener client, Set<Identifier> clientChannels) {
        this.player = player;
        this.client = client;
        this.clientChannels = clientChannels;
    }

    public void send(Packet<ClientPacketListener> packet) {
        packet.handle(client);
    }

    @SuppressWarnings("unchecked")
    public void send(CustomPacketPayload payload) {
        var codec = (StreamCodec<FriendlyByteBuf, CustomPacketPayload>) Hooks.CODECS.get(payload.type().id());
        if (codec == null) throw new IllegalArgumentException("Unregistered payload type " + payload.type().id());
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        codec.encode(buffer, payload);
        client.handleCustomPayload(payload.type().id(), buffer.toByteArray());
    }

    /** Sends the state of the server's entities, which the client copies. */
    public void syncEntities(Level level) {
        client.handleEntities(level);
    }

    /** True when the client said it can take this payload type. */
    public boolean hasChannel(CustomPacketPayload.Type<?> type) {
        return clientChannels.contains(type.id());
    }

    public void handlePlayerInput(ServerboundPlayerInputPacket packet) {
        player.setLastClientInput(packet.input());
    }

    public void handleMoveVehicle(ServerboundMoveVehiclePacket packet) {
        var vehicle = player.getVehicle();
        if (vehicle != null && vehicle.getControllingPassenger() == player) {
            vehicle.setPos(packet.position());
            vehicle.setYRot(packet.yRot());
            vehicle.setXRot(packet.xRot());
        }
    }
}
