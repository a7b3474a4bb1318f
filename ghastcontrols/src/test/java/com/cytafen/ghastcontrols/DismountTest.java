/*
 * Checks each dismount mode on a Fabric client riding in its own world. The overlay hint must name
 * the key, and only that mode's input may make the rider leave. Riding is checked on both the
 * server player and the client player, so a dismount counts only once it shows on both.
 */
package com.cytafen.ghastcontrols;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.cytafen.ghastcontrols.config.ClientProfile;
import com.cytafen.ghastcontrols.config.Config;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Game;

class DismountTest {
    static Game game;

    @BeforeAll
    static void start() throws Exception {
        game = TestGame.joined("fabric");
    }

    /**
     * The mode is set before mounting, so the hint shown a tick later reflects it.
     */
    static void mountIn(ClientProfile.KeyBinds mode, String hint) {
        Config.profile().dismount = mode;
        game.mount();
        game.tick(1);
        assertEquals(hint, game.client.overlayMessage.getString());
    }

    static void tap(String key) {
        game.key(key, true);
        game.tick(1);
        game.key(key, false);
        // Two idle ticks follow each release before the test checks anything.
        game.tick(2);
    }

    static void assertRiding(boolean riding) {
        assertEquals(riding, game.player.getVehicle() != null);
        assertEquals(riding, game.client.player.getVehicle() != null);
    }

    @Test
    void eachModeDismountsByItsOwnKeyAndTheHintNamesIt() {
        mountIn(ClientProfile.KeyBinds.SNEAK, "Press Left Shift to Dismount");
        tap("key.sneak");
        assertRiding(false);

        mountIn(ClientProfile.KeyBinds.DOUBLE_TAP_SNEAK, "Double-tap Left Shift to Dismount");
        // One long four-tick hold, then a wait longer than the dismount window, is not a double
        // tap, so the rider stays.
        game.key("key.sneak", true);
        game.tick(4);
        game.key("key.sneak", false);
        game.tick(Config.profile().dismountWindow + 2);
        assertRiding(true);
        tap("key.sneak");
        tap("key.sneak");
        assertRiding(false);

        // The custom dismount key has no binding here, so the hint reads Not Bound and sneaking
        // does nothing. The mapping can still be pressed by its name.
        mountIn(ClientProfile.KeyBinds.CUSTOM_KEYBIND, "Press Not Bound to Dismount");
        tap("key.sneak");
        assertRiding(true);
        assertNotNull(game.client.player.getVehicle());
        tap("key.ghastcontrols.dismount");
        assertRiding(false);
        assertNull(game.client.player.getVehicle());
    }
}
