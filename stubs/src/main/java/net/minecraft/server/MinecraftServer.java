// Stand-in for Minecraft's MinecraftServer: one level and its players, ticked by the caller. A
// server without mods calls no loader hooks.
package net.minecraft.server;

import java.util.Set;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.game.ClientboundSetPassengersPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import standin.Hooks;

public class MinecraftServer {
    private final Level level = new Level(false);
    private final PlayerList playerList = new PlayerList();
    private final boolean modded;

    public MinecraftServer(boolean modded) {
        this.modded = modded;
        // Each change goes to every player, whereas Minecraft sends passenger updates only to the
        // players tracking the vehicle.
        level.passengersChanged = vehicle -> playerList.getPlayers().forEach(p -> p.connection.send(new ClientboundSetPassengersPacket(vehicle)));
    }

    public Level overworld() {
        return level;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerPlayer placeNewPlayer(ClientPacketListener client, Set<Identifier> clientChannels) {
        ServerPlayer player = new ServerPlayer(level);
        player.connection = new ServerGamePacketListenerImpl(player, client, clientChannels);
        level.addFreshEntity(player);
        playerList.getPlayers().add(player);
        if (modded) Hooks.playerJoined.accept(this, player);
        return player;
    }

    public void remove(ServerPlayer player) {
        player.stopRiding();
        playerList.getPlayers().remove(player);
        level.removeEntity(player);
    }

    public void tick() {
        for (ServerPlayer player : playerList.getPlayers()) {
            player.connection.handleReceived();
        }
        level.tick();
        if (modded) Hooks.serverTickEnd.accept(this);
        for (ServerPlayer player : playerList.getPlayers()) {
            player.connection.syncEntities(level);
        }
    }
}
