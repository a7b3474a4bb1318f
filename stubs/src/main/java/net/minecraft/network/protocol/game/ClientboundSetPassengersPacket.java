// Stand-in for Minecraft's ClientboundSetPassengersPacket: a vehicle's passengers, by entity id.
package net.minecraft.network.protocol.game;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public record ClientboundSetPassengersPacket(int vehicle, int[] passengers) implements Packet<ClientPacketListener> {
    public ClientboundSetPassengersPacket(Entity vehicle) {
        this(vehicle.getId(), vehicle.getPassengers().stream().mapToInt(Entity::getId).toArray());
    }

    @Override
    public void handle(ClientPacketListener listener) {
        listener.handleSetEntityPassengersPacket(this);
    }
}
