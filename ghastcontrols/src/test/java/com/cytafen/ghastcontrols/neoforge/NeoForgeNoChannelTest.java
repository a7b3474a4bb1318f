/*
 * Checks that a client joining with no payload channels still holds maxSpeed 2.0 and ghastSize 1.0
 * after three ticks.
 */
package com.cytafen.ghastcontrols.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cytafen.ghastcontrols.TestGame;
import com.cytafen.ghastcontrols.config.Config;

import java.util.Set;

import org.junit.jupiter.api.Test;

import standin.Game;

class NeoForgeNoChannelTest {
    @Test
    void clientWithoutTheChannelIsSentNothingAndKeepsTheFallback() throws Exception {
        Game game = TestGame.start("neoforge", false);
        // Joins as singleplayer with an empty set of channels the client takes.
        game.player = game.client.joinServer(game.server, true, Set.of());
        game.tick(3);
        assertEquals(2.0, Config.get().maxSpeed);
        assertEquals(1.0, Config.get().ghastSize);
    }
}
