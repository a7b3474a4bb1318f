/*
 * Checks which server settings the client holds as it moves between a plain server without the
 * mod, its own modded world, and back again. A server that sends no settings leaves the client on
 * fallback values. The client's own values return on leaving, and its own world's values arrive
 * only after a tick.
 */
package com.cytafen.ghastcontrols;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.cytafen.ghastcontrols.config.Config;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

import standin.Game;
import standin.Hooks;

class ConfigSyncTest {
    @Test
    void clientGetsFallbackWithoutTheModThenTheServersSettingsAndItsOwnAfterLeaving() throws Exception {
        Game game = TestGame.start("fabric", false);
        MinecraftServer vanilla = new MinecraftServer(false);
        Game.spawnGhast(vanilla);
        // Without settings from this server the client uses the fallbacks: maxSpeed 2.0, ghastSize
        // 1.0 and roaming enabled.
        game.client.joinServer(vanilla, false, Hooks.RECEIVERS.keySet());
        game.client.tick();
        vanilla.tick();
        assertEquals(2.0, Config.get().maxSpeed);
        assertEquals(1.0, Config.get().ghastSize);
        assertFalse(Config.get().disableRoaming);

        game.client.disconnect();
        assertEquals(5.0, Config.get().maxSpeed);

        Config.get().reach = 3.0;
        game.join();
        // Right after joining, reach reads 1.0 and becomes the server's 3.0 only after one tick.
        // Leaving drops it back to 1.0.
        assertEquals(1.0, Config.get().reach);
        game.tick(1);
        assertEquals(3.0, Config.get().reach);
        assertEquals(5.0, Config.get().maxSpeed);

        game.client.disconnect();
        assertEquals(1.0, Config.get().reach);

        game.client.joinServer(vanilla, false, Hooks.RECEIVERS.keySet());
        assertEquals(2.0, Config.get().maxSpeed);
        assertEquals(1.0, Config.get().ghastSize);
    }
}
