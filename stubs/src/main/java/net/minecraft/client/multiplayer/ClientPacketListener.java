// Stand-in for Minecraft's ClientPacketListener: the client's end of the connection. It copies
// the server's entities into the client level, seats passengers (with the mount hint) and hands
// payloads, decoded by their registered codec, to the client's receivers.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientboundSetPassengersPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.level.Level;
import standin.Hooks;

public class ClientPacketListener {
    private final Minecraft minecraft;
    private ServerGamePacketListenerImpl server;

    public ClientPacketListener(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void setServer(ServerGamePacketListenerImpl server) {
        this.server = server;
    }

    public void send(Packet<ServerGamePacketListenerImpl> packet) {
        server.receive(packet);
    }

    /** Something the server sent, handled on the client's next tick if still connected. */
    public void receive(Runnable handling) {
        minecraft.execute(() -> {
            if (minecraft.player != null && minecraft.player.connection == this) handling.run();
        });
    }

    public void handleSetEntityPassengersPacket(ClientboundSetPassengersPacket packet) {
        Entity vehicle = minecraft.level.getEntity(packet.vehicle());
        // An unknown vehicle id is dropped without a trace here, whereas Minecraft logs a warning
        // for it.
        if (vehicle == null) return;
        // Only a direct ride counts here, whereas Minecraft asks whether the player is any
        // indirect passenger of the vehicle.
        boolean wasPlayerPassenger = minecraft.player.getVehicle() == vehicle;
        vehicle.getPassengers().forEach(Entity::stopRiding);
        for (int id : packet.passengers()) {
            Entity passenger = minecraft.level.getEntity(id);
            if (passenger == null) continue;
            passenger.startRiding(vehicle);
            if (passenger == minecraft.player && !wasPlayerPassenger) {
                Component key = minecraft.options.keyShift.getTranslatedKeyMessage();
                Component message = Component.translatable("mount.onboard", key);
                // The hint is only stored as the overlay text, whereas Minecraft shows it through
                // its GUI and also has the narrator read it.
                minecraft.overlayMessage = message;
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void handleCustomPayload(Identifier id, byte[] data) {
        var receiver = Hooks.RECEIVERS.get(id);
        if (receiver == null) return;
        var codec = (StreamCodec<FriendlyByteBuf, CustomPacketPayload>) Hooks.CODECS.get(id);
        receiver.accept(codec.decode(new FriendlyByteBuf(data)));
    }

    /** Copies the server's entities; the vehicle this client controls keeps its own position. */
    public void handleEntities(Level serverLevel) {
        for (Entity source : serverLevel.getEntities()) {
            Entity copy = minecraft.level.getEntity(source.getId());
            if (copy == null && source instanceof HappyGhast) {
                copy = new HappyGhast(minecraft.level);
                copy.setId(source.getId());
                minecraft.level.addFreshEntity(copy);
            }
            if (copy != null && copy != minecraft.player) {
                copy.syncFrom(source, copy.getControllingPassenger() != minecraft.player);
            }
        }
    }
}
