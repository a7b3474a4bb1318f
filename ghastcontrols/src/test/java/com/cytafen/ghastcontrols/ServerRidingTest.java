/*
 * Checks the server side of the mod in a Fabric singleplayer world: rider attributes, ghast
 * roaming, size, flying speed, ambient sound and seat positions. Tests change the shared Config or
 * the ghast directly, then tick once so the server applies the change. After each test the
 * disabled flag is cleared and the player dismounted, so the next test starts on foot with the
 * flag unset.
 */
package com.cytafen.ghastcontrols;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytafen.ghastcontrols.config.Config;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Game;

/** The server half as Fabric starts it, with a client in singleplayer. */
class ServerRidingTest {
    static Game game;
    /**
     * The server-side ghast, not the client copy returned by clientGhast.
     */
    static HappyGhast ghast;

    @BeforeAll
    static void start() throws Exception {
        game = TestGame.joined("fabric");
        ghast = game.ghast;
    }

    @AfterEach
    void reset() {
        Config.get().disabled = null;
        game.player.stopRiding();
        game.tick(1);
    }

    /**
     * Reads the server player's current attribute value, with its modifiers applied.
     */
    private static double value(net.minecraft.world.entity.ai.attributes.Attribute attribute) {
        return game.player.getAttributeValue(attribute);
    }

    @Test
    void ridingGivesReachAndMiningSpeedUntilDismountOrDisabled() {
        // With reach 2.0, the block range of 4.5 doubles to 9.0 and the entity range of 3.0
        // doubles to 6.0. Disabling the mining penalty gives a break speed of 5.0.
        Config.get().reach = 2.0;
        Config.get().disableMiningPenalty = true;
        game.mount();
        game.tick(1);
        assertEquals(9.0, value(Attributes.BLOCK_INTERACTION_RANGE));
        assertEquals(6.0, value(Attributes.ENTITY_INTERACTION_RANGE));
        assertEquals(5.0, value(Attributes.BLOCK_BREAK_SPEED));

        // Settings are re-applied each tick while riding, so turning the penalty back on alone
        // drops break speed to 1.0 and leaves reach as it was.
        Config.get().disableMiningPenalty = false;
        game.tick(1);
        assertEquals(1.0, value(Attributes.BLOCK_BREAK_SPEED));
        assertEquals(9.0, value(Attributes.BLOCK_INTERACTION_RANGE));

        // disabled set to true removes the reach bonus even while mounted.
        Config.get().disabled = true;
        game.tick(1);
        assertEquals(4.5, value(Attributes.BLOCK_INTERACTION_RANGE));

        Config.get().disabled = false;
        Config.get().disableMiningPenalty = true;
        game.tick(1);
        assertEquals(5.0, value(Attributes.BLOCK_BREAK_SPEED));
        // Dismounting returns all three attributes to 4.5, 3.0 and 1.0.
        game.player.stopRiding();
        game.tick(1);
        assertEquals(4.5, value(Attributes.BLOCK_INTERACTION_RANGE));
        assertEquals(3.0, value(Attributes.ENTITY_INTERACTION_RANGE));
        assertEquals(1.0, value(Attributes.BLOCK_BREAK_SPEED));
    }

    @Test
    void harnessedIdleGhastStopsRoamingUntilRiddenOrInTrouble() {
        // With roaming disabled, a harnessed ghast with no rider has no AI and stays in place for
        // 20 ticks.
        Config.get().disableRoaming = true;
        game.tick(1);
        Vec3 before = ghast.position();
        game.tick(20);
        assertTrue(ghast.isNoAi());
        assertEquals(before.toString(), ghast.position().toString());

        // Being in water, being ridden or losing the harness each turns the AI back on. The
        // harness is restored at the end for later tests.
        ghast.inWater = true;
        game.tick(1);
        assertFalse(ghast.isNoAi());
        ghast.inWater = false;
        game.mount();
        game.tick(1);
        assertFalse(ghast.isNoAi());
        game.player.stopRiding();
        ghast.setHarness(false);
        game.tick(1);
        assertFalse(ghast.isNoAi());
        ghast.setHarness(true);
    }

    @Test
    void ghastSizeFlyingSpeedAndAmbientSoundFollowTheSettings() {
        // Scale follows ghastSize, and 0.1 is raised to 0.15. Under these values flying speed
        // reads 0.025 unridden and 0.1 ridden, against the 0.05 seen when the mod is disabled.
        Config.get().ghastSize = 1.5;
        Config.get().defaultSpeed = 2.0;
        Config.get().disableAmbientSound = true;
        game.tick(1);
        assertEquals(1.5F, ghast.getScale());
        assertEquals(0.025, ghast.getAttributeValue(Attributes.FLYING_SPEED), 1e-9);
        // A null ambient sound silences the ghast. Turning the setting off restores
        // HappyGhast.AMBIENT_SOUND.
        assertNull(ghast.getAmbientSound());

        Config.get().ghastSize = 0.1;
        Config.get().disableAmbientSound = false;
        game.mount();
        game.tick(1);
        assertEquals(0.15F, ghast.getScale());
        assertEquals(0.1, ghast.getAttributeValue(Attributes.FLYING_SPEED), 1e-9);
        assertEquals(HappyGhast.AMBIENT_SOUND, ghast.getAmbientSound());
    }

    @Test
    void disabledModLeavesTheGhastVanilla() {
        Config.get().ghastSize = 1.5;
        Config.get().disableRoaming = true;
        Config.get().disableAmbientSound = true;
        // With disabled set, the other settings are ignored: the AI stays on, the ghast moves, and
        // scale, flying speed and sound keep the values seen when the mod is off.
        Config.get().disabled = true;
        game.tick(1);
        Vec3 before = ghast.position();
        game.tick(20);
        assertFalse(ghast.isNoAi());
        assertNotEquals(before.toString(), ghast.position().toString());
        assertEquals(1.0F, ghast.getScale());
        assertEquals(0.05, ghast.getAttributeValue(Attributes.FLYING_SPEED), 1e-9);
        assertEquals(HappyGhast.AMBIENT_SOUND, ghast.getAmbientSound());
    }

    @Test
    void passengerSeatsArePulledInOnASmallGhast() {
        // On a ghast scaled to 0.5, the seat's horizontal offset from the ghast equals half the
        // ghast's width minus half the player's width. At size 1.0 the offset is 1.7.
        Config.get().ghastSize = 0.5;
        game.tick(1);
        game.mount();
        Vec3 seat = ghast.getPassengerRidingPosition(game.player).subtract(ghast.position());
        double limit = ghast.getBbWidth() / 2 - game.player.getBbWidth() / 2;
        assertEquals(limit, Math.sqrt(seat.horizontalDistanceSqr()), 1e-6);

        Config.get().ghastSize = 1.0;
        game.tick(1);
        seat = ghast.getPassengerRidingPosition(game.player).subtract(ghast.position());
        assertEquals(1.7, Math.sqrt(seat.horizontalDistanceSqr()), 1e-6);
    }
}
