/*
 * Checks how the ridden ghast moves on the client. Each test holds keys for some ticks through fly
 * and compares the ghast's velocity with an expected vector. SPEED, 1/6, is the velocity that one
 * tick of a key gives under these settings. Before each test the profile is set to fixed values
 * and the view to yaw 0 and pitch 0, so results don't depend on which test ran first.
 */
package com.cytafen.ghastcontrols;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytafen.ghastcontrols.config.ClientProfile;
import com.cytafen.ghastcontrols.config.Config;

import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Game;

class FlightTest {
    static final double SPEED = 1.0 / 6;
    static Game game;
    static HappyGhast ghast;

    @BeforeAll
    static void start() throws Exception {
        game = TestGame.joined("fabric");
        game.mount();
        ghast = game.clientGhast();
    }

    @BeforeEach
    void reset() {
        ClientProfile profile = Config.profile();
        profile.dismount = ClientProfile.KeyBinds.CUSTOM_KEYBIND;
        profile.descend = ClientProfile.KeyBinds.SNEAK;
        profile.smoothGlide = false;
        profile.dynamicPitch = true;
        profile.fixedRotation = true;
        // Yaw 0 faces positive z, so forward is +z and back is -z in the tests below.
        game.look(0, 0);
        game.tick(1);
    }

    /**
     * Holds the keys for the ticks and gives the ghast's velocity, then idles long enough that
     * the next press is no double tap.
     */
    static Vec3 fly(int ticks, String... keys) {
        // game.key must return true for each key, and a failure reports the key's name.
        for (String key : keys) assertTrue(game.key(key, true), key);
        game.tick(ticks);
        // The velocity is read while the keys are still held, before releasing them can change it.
        Vec3 velocity = ghast.getDeltaMovement();
        for (String key : keys) game.key(key, false);
        game.tick(10);
        return velocity;
    }

    static void assertVec(double x, double y, double z, Vec3 actual) {
        // Compares the text forms of the vectors, so each component must match to the printed
        // digits.
        assertEquals(new Vec3(x, y, z).toString(), actual.toString());
    }

    @Test
    void keysMoveTheGhastWithoutGravity() {
        assertVec(0, 0, SPEED, fly(1, "key.forward"));
        assertTrue(ghast.isNoGravity());
        assertVec(0, 0, -SPEED, fly(1, "key.back"));
        // At yaw 0, left adds +x, and forward with left gives the full SPEED on each axis rather
        // than a normalised diagonal.
        assertVec(SPEED, 0, SPEED, fly(1, "key.forward", "key.left"));
        assertVec(0, SPEED, 0, fly(1, "key.jump"));
        assertVec(0, -SPEED, 0, fly(1, "key.ghastcontrols.descend"));
        // Sneak descends only while the profile's descend mode is Sneak. In Custom Keybind mode
        // sneaking gives no movement.
        assertVec(0, -SPEED, 0, fly(1, "key.sneak"));
        Config.profile().descend = ClientProfile.KeyBinds.CUSTOM_KEYBIND;
        assertVec(0, 0, 0, fly(1, "key.sneak"));
    }

    @Test
    void pitchSteersOnlyWithDynamicPitch() {
        // Yaw 90 faces -x and pitch -30 looks up. Forward therefore splits into SPEED times cos 30
        // degrees along -x and SPEED times sin 30 degrees, which is SPEED/2, upward. Without
        // dynamic pitch the whole SPEED goes along -x.
        game.look(90, -30);
        assertVec(-SPEED * Math.cos(Math.PI / 6), SPEED / 2, 0, fly(1, "key.forward"));
        Config.profile().dynamicPitch = false;
        assertVec(-SPEED, 0, 0, fly(1, "key.forward"));
    }

    @Test
    void smoothGlideApproachesTheTargetAndStartsAgainAfterDismount() {
        Config.profile().smoothGlide = true;
        // With smooth glide the first tick reaches one tenth of SPEED, and after 40 ticks the
        // speed is within a fiftieth of SPEED.
        assertVec(0, 0, SPEED / 10, fly(1, "key.forward"));
        assertEquals(SPEED, fly(40, "key.forward").z, SPEED / 50);

        // Dismounting and remounting restarts the glide from one tenth.
        game.player.stopRiding();
        game.tick(1);
        game.mount();
        assertVec(0, 0, SPEED / 10, fly(1, "key.forward"));
    }

    @Test
    void fixedRotationKeepsTheRiderInPlaceWhileTheGhastTurns() {
        // With fixed rotation the ghast turns to yaw 90 while the rider's seat keeps its
        // horizontal position to within 1e-9.
        Vec3 seat = ghast.getPassengerRidingPosition(game.client.player);
        game.look(90, 0);
        game.tick(1);
        assertEquals(90, ghast.getYRot());
        Vec3 moved = ghast.getPassengerRidingPosition(game.client.player).subtract(seat);
        assertEquals(0, moved.horizontalDistanceSqr(), 1e-9);

        Config.profile().fixedRotation = false;
        game.look(180, 0);
        game.tick(1);
        // Without fixed rotation, a further turn to yaw 180 moves the seat.
        assertNotEquals(0, ghast.getPassengerRidingPosition(game.client.player).subtract(seat).horizontalDistanceSqr(), 1e-3);
    }

    @Test
    void verticalTravelInputIsDroppedOnlyWhileRidden() {
        // travel is called directly with an upward input. While ridden, the vertical part is
        // dropped. After dismounting, the same input moves the ghast up.
        ghast.setDeltaMovement(Vec3.ZERO);
        ghast.travel(new Vec3(0, 1, 0));
        assertEquals(0, ghast.getDeltaMovement().y);

        game.player.stopRiding();
        game.tick(1);
        ghast.setDeltaMovement(Vec3.ZERO);
        ghast.travel(new Vec3(0, 1, 0));
        assertTrue(ghast.getDeltaMovement().y > 0);
        // Remounts so the later tests in the class start out riding.
        game.mount();
    }
}
