// Stand-in for Minecraft's Minecraft: the client. It joins a server in the same JVM, ticks its
// own level, runs queued work on its tick, shows one screen and keeps the last overlay message.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.Set;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import standin.Hooks;

public class Minecraft {
    private static Minecraft instance;
    public final Options options = new Options();
    public final Font font = new Font();
    public LocalPlayer player;
    public Level level;
    public Screen screen;
    /** What the game's HUD shows above the hotbar. */
    public Component overlayMessage;
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private MinecraftServer server;
    private ServerPlayer serverPlayer;
    private boolean singleplayer;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void setScreenAndShow(Screen newScreen) {
        if (screen != null) screen.removed();
        screen = newScreen;
        // Always 320 by 240, where the game uses the window's scaled size.
        if (newScreen != null) newScreen.init(this, 320, 240);
    }

    public boolean hasSingleplayerServer() {
        return singleplayer;
    }

    public ServerData getCurrentServer() {
        return server == null || singleplayer ? null : new ServerData("Server", "localhost");
    }

    /**
     * Joins the server, in singleplayer (its integrated server) or as a remote player, telling it
     * the payload channels this client takes.
     */
    public ServerPlayer joinServer(MinecraftServer server, boolean singleplayer, Set<Identifier> channels) {
        this.server = server;
        this.singleplayer = singleplayer;
        level = new Level(true);
        ClientPacketListener connection = new ClientPacketListener(this);
        serverPlayer = server.placeNewPlayer(connection, channels);
        connection.setServer(serverPlayer.connection);
        player = new LocalPlayer(this, level, connection);
        player.setId(serverPlayer.getId());
        player.setPos(serverPlayer.position());
        level.addFreshEntity(player);
        connection.handleEntities(server.overworld());
        Hooks.clientJoined.accept(this);
        return serverPlayer;
    }

    public void disconnect() {
        Hooks.clientLeft.accept(this);
        server.remove(serverPlayer);
        server = null;
        singleplayer = false;
        player = null;
        level = null;
    }

    public void tick() {
        while (!tasks.isEmpty()) {
            tasks.poll().run();
        }
        if (level != null) level.tick();
        Hooks.clientTickEnd.accept(this);
    }
}
