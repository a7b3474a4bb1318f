/*
 * Checks that a dedicated Fabric server writes a config file shaped for the server, with no
 * profiles and a ghastSize of 0.75. It also checks that calling save leaves that file unchanged.
 */
package com.cytafen.ghastcontrols;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytafen.ghastcontrols.config.Config;

import org.junit.jupiter.api.Test;

import standin.Game;

class DedicatedServerTest {
    @Test
    void dedicatedServerWritesAndKeepsServerShapedConfig() throws Exception {
        Game game = TestGame.start("fabric", true);
        assertFalse(TestGame.configFile().has("profiles"));
        assertEquals(0.75, TestGame.configFile().get("ghastSize").getAsDouble());

        // Only a client writes the file.
        Config.get().reach = 3.0;
        Config.save(false);
        assertEquals(1.0, TestGame.configFile().get("reach").getAsDouble());

        game.tick(1);
        // A single server tick is enough for the ghast to lose its AI.
        assertTrue(game.ghast.isNoAi());
    }
}
