// Stand-in for the game's start: loads the mods through the chosen loader's stand-in, then runs
// a modded server with a harnessed happy ghast and, unless dedicated, a client that can join it
// as its singleplayer world. Client and server tick in turn on the caller's thread. The side the
// Mixin agent applies mixins for is fixed when the JVM starts: -Dstandin.side=SERVER for a
// dedicated server.
package standin;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

public final class Game {
    public final MinecraftServer server = new MinecraftServer(true);
    public final Minecraft client;
    public final HappyGhast ghast;
    public ServerPlayer player;

    private Game(Minecraft client) {
        this.client = client;
        this.ghast = spawnGhast(server);
    }

    /** Starts with the mod loaded by "fabric" or "neoforge". */
    public static Game start(String loader, boolean dedicated) throws Exception {
        if (dedicated != "SERVER".equalsIgnoreCase(System.getProperty("standin.side"))) {
            throw new IllegalStateException("Start the JVM with -Dstandin.side=SERVER for a dedicated server, and only then");
        }
        Minecraft client = dedicated ? null : new Minecraft();
        switch (loader) {
            case "fabric" -> FabricLoader.launch(dedicated ? EnvType.SERVER : EnvType.CLIENT);
            case "neoforge" -> FMLLoader.launch(dedicated ? Dist.DEDICATED_SERVER : Dist.CLIENT);
            default -> throw new IllegalArgumentException("Unknown loader " + loader);
        }
        return new Game(client);
    }

    /** The client joins the server as its singleplayer world, with the channels its mods took. */
    public Game join() {
        player = client.joinServer(server, true, Hooks.RECEIVERS.keySet());
        return this;
    }

    public static HappyGhast spawnGhast(MinecraftServer server) {
        HappyGhast ghast = new HappyGhast(server.overworld());
        ghast.setHarness(true);
        ghast.setPos(new Vec3(0, 64, 3));
        server.overworld().addFreshEntity(ghast);
        return ghast;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            if (client != null) client.tick();
            server.tick();
        }
    }

    /** The player climbs onto the ghast, as using a harnessed ghast does. */
    public void mount() {
        player.startRiding(ghast);
    }

    /** The client's copy of the ghast. */
    public HappyGhast clientGhast() {
        return (HappyGhast) client.level.getEntity(ghast.getId());
    }

    /** Presses or releases a key mapping by name, e.g. key.forward. */
    public boolean key(String name, boolean down) {
        return client.options.setKey(name, down);
    }

    public void look(float yaw, float pitch) {
        client.player.setYRot(yaw);
        client.player.setXRot(pitch);
    }
}
