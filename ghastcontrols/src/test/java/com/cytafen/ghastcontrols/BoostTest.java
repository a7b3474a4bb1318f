package com.cytafen.ghastcontrols;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cytafen.ghastcontrols.config.Config;

import net.minecraft.world.entity.animal.happyghast.HappyGhast;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Game;

/**
 * Each step relies on the state left by the one before it. The config changes at the end are not
 * undone.
 */
class BoostTest {
    static Game game;
    static HappyGhast ghast;

    @BeforeAll
    static void start() throws Exception {
        game = TestGame.joined("fabric");
        game.mount();
        ghast = game.clientGhast();
    }

    /**
     * Holds the key for ticksDown ticks, then releases it. One tick is the shortest press.
     */
    static void tap(String key, int ticksDown) {
        game.key(key, true);
        game.tick(ticksDown);
        game.key(key, false);
    }

    static float fov() {
        // Goes through the FOV mixin, so 1.15 means boosted and 1.0 means not.
        return game.client.player.getFieldOfViewModifier(true, 1.0F);
    }

    @Test
    void sprintOrDoubleTapBoostsUpToTheMaximumWithAWiderView() {
        game.key("key.sprint", true);
        tap("key.forward", 1);
        // The boosted forward speed is 2/6. It is compared with the unboosted 1/6 further down.
        assertEquals(2.0 / 6, ghast.getDeltaMovement().z, 1e-9);
        assertEquals(1.15F, fov(), 1e-6);
        game.key("key.sprint", false);

        // Boost ends with forward released, and starts again on a double tap within the window.
        game.tick(10);
        assertEquals(1.0F, fov());
        // Two presses 2 ticks apart fall inside the sprint window, so holding the second one
        // boosts.
        tap("key.forward", 1);
        game.tick(2);
        game.key("key.forward", true);
        game.tick(5);
        assertEquals(2.0 / 6, ghast.getDeltaMovement().z, 1e-9);
        game.key("key.forward", false);

        // Too slow for the sprint window: no boost.
        game.tick(10);
        tap("key.forward", 1);
        // This waits one tick past the window, so the next tap counts as a new first press.
        game.tick(game.client.options.sprintWindow().get() + 1);
        tap("key.forward", 1);
        assertEquals(1.0 / 6, ghast.getDeltaMovement().z, 1e-9);

        // Boosted speed is capped by the server's maximum.
        Config.profile().forwardSpeed = 3.0;
        game.key("key.sprint", true);
        tap("key.forward", 1);
        assertEquals(5.0 / 6, ghast.getDeltaMovement().z, 1e-9);

        // No wider view when the boost is no faster.
        Config.profile().boostRate = 1.0;
        game.key("key.forward", true);
        game.tick(1);
        assertEquals(1.0F, fov());
    }
}
