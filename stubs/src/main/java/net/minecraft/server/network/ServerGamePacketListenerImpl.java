// Stand-in for Minecraft's ServerGamePacketListenerImpl: the server's end of a player's
// connection. What the client sends waits for the server's next tick, and what the server sends
// for the client's; payloads are encoded with their registered codec and decoded by the client.
package net.minecraft.server.network;

import java.util.ArrayDeque;
import java.util.Queue;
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
    private final Queue<Packet<ServerGamePacketListenerImpl>> received = new ArrayDeque<>();

    public ServerGamePacketListenerImpl(ServerPlayer player, ClientPacketListener client, Set<Identifier> clientChannels) {
        this.player = player;
        this.client = client;
        this.clientChannels = clientChannels;
    }

    public void send(Packet<ClientPacketListener> packet) {
        client.receive(() -> packet.handle(client));
    }

    /** A packet from the client, handled on the server's next tick. */
    public void receive(Packet<ServerGamePacketListenerImpl> packet) {
        received.add(packet);
    }

    public void handleReceived() {
        while (!received.isEmpty()) received.poll().handle(this);
    }

    @SuppressWarnings("unchecked")
    public void send(CustomPacketPayload payload) {
        var codec = (StreamCodec<FriendlyByteBuf, CustomPacketPayload>) Hooks.CODECS.get(payload.type().id());
        if (codec == null) throw new IllegalArgumentException("Unregistered payload type " + payload.type().id());
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        codec.encode(buffer, payload);
        byte[] bytes = buffer.toByteArray();
        client.receive(() -> client.handleCustomPayload(payload.type().id(), bytes));
    }

    /** Sends the state of the server's entities, which the client copies. */
    public void syncEntities(Level level) {
        client.receive(() -> client.handleEntities(level));
    }

    /** True when the client said it can take this payload type. */
    public boolean hasChannel(CustomPacketPayload.Type<?> type) {
        return clientChannels.contains(type.id());
    }

    /** Input with shift held while riding makes the player dismount. */
    public void handlePlayerInput(ServerboundPlayerInputPacket packet) {
        if (packet.input().shift() && player.isPassenger()) player.stopRiding();
    }

    public void handleMoveVehicle(ServerboundMoveVehiclePacket packet) {
        var vehicle = player.getVehicle();
        // Positions are taken as sent; Minecraft also rejects moves that are too fast or into
        // blocks.
        if (vehicle != null && vehicle.getControllingPassenger() == player) {
            vehicle.setPos(packet.position());
            vehicle.setYRot(packet.yRot());
            vehicle.setXRot(packet.xRot());
        }
    }
}
