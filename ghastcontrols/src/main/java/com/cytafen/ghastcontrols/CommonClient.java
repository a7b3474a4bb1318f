/*
 * Flies the happy ghast from the client. Each client tick it turns movement keys and the camera
 * direction into a velocity using the active profile's speeds, and sets that velocity directly on
 * the ridden ghast. It also handles the keys for opening the config screen, dismounting and
 * cycling profiles. The connection hooks keep the server-controlled config fields in step with the
 * current server: a sync payload overwrites them, a server that sent none gets fixed defaults, and
 * disconnect reloads the config. currentVelocity and the two double-tap trackers carry over
 * between ticks and are reset whenever the player is not riding with the mod enabled.
 */
package com.cytafen.ghastcontrols;

import com.cytafen.ghastcontrols.config.ClientConfig;
import com.cytafen.ghastcontrols.config.ClientProfile;
import com.cytafen.ghastcontrols.config.Config;
import com.cytafen.ghastcontrols.config.ServerConfig;
import com.cytafen.ghastcontrols.config.menu.ConfigScreen;
import com.cytafen.ghastcontrols.helpers.DoubleTapTracker;
import com.cytafen.ghastcontrols.network.ConfigSyncPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundPlayerInputPacket;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class CommonClient {
    /**
     * Velocity applied to the ghast on the previous tick; smoothGlide eases from it, so it must be
     * zero when a ride begins.
     */
    private static Vec3 currentVelocity = Vec3.ZERO;
    /**
     * Set once the server sends its config and cleared on disconnect, so only a connection whose
     * server already sent its config skips the fallback defaults in onClientConnect.
     */
    private static boolean isServerRegistered = false;
    /**
     * Once a forward double-tap or the sprint key sets it, it stays true until forward is released
     * while riding.
     */
    public static boolean isBoosting = false;

    /**
     * onClientTick sets each tracker's window on every riding tick before updating it, from the
     * profile's dismount window and the game's sprint window.
     */
    public static final DoubleTapTracker DISMOUNT_TRACKER = new DoubleTapTracker(5);
    public static final DoubleTapTracker BOOST_TRACKER = new DoubleTapTracker(5);

    public static void onClientReceiveConfig(ConfigSyncPayload payload, Minecraft client) {
        // client.execute queues the copy on the client thread, where onClientTick also reads the
        // config, so the two never interleave.
        client.execute(() -> {
            // Set inside the queued task, so it becomes true only when the copy actually runs.
            isServerRegistered = true;
            ServerConfig server = payload.config();
            ClientConfig config = Config.get();

            // Only these server-controlled fields are overwritten; profiles and currentProfile
            // keep their local values.
            config.disableRoaming = server.disableRoaming;
            config.disableAmbientSound = server.disableAmbientSound;
            config.disableMiningPenalty = server.disableMiningPenalty;
            config.reach = server.reach;
            config.ghastSize = server.ghastSize;
            config.defaultSpeed = server.defaultSpeed;
            config.minSpeed = server.minSpeed;
            config.maxSpeed = server.maxSpeed;

            Config.load(true);
        });
    }

    public static void onClientDisconnect(Minecraft client) {
        // Cleared first, so the next connection starts with no registered server.
        isServerRegistered = false;
        Config.load(false);
    }

    public static void onClientConnect(Minecraft client) {
        // If a payload arrived earlier on this connection, its values win over the defaults below.
        if (isServerRegistered) {
            return;
        }

        // Server without the mod: fall back to default server-side settings
        ClientConfig config = Config.get();
        config.disableRoaming = false;
        config.disableAmbientSound = false;
        config.disableMiningPenalty = false;
        config.ghastSize = 1.0;
        config.reach = 1.0;
        config.defaultSpeed = 1.0;
        config.minSpeed = 0.0;
        config.maxSpeed = 2.0;
        Config.load(true);
    }

    public static void onClientTick(Minecraft client) {

        LocalPlayer player = client.player;

        // Drained in a loop, so several presses queued in one tick are all consumed.
        while (ModKeybinds.OPEN_CONFIG_KEY.consumeClick()) {
            client.setScreenAndShow(new ConfigScreen(null));
        }

        // Computed once and used by every branch below, including the reset branch at the end.
        boolean isRidingGhast = (player != null) && (player.getVehicle() instanceof HappyGhast);
        boolean isDisabled = Config.isDisabled();

        // Clicks are consumed even when not riding, so presses made on foot don't fire later once
        // mounted.
        while (ModKeybinds.DISMOUNT_KEY.consumeClick()) {
            if (isRidingGhast && !isDisabled) {
                // Send the current input with shift pressed so the server dismounts the player
                Input input = player.input.keyPresses;
                Input dismountInput = new Input(
                        input.forward(),
                        input.backward(),
                        input.left(),
                        input.right(),
                        input.jump(),
                        true,
                        input.sprint());
                player.connection.send(new ServerboundPlayerInputPacket(dismountInput));
            }
        }

        while (ModKeybinds.TOGGLE_PROFILE_KEY.consumeClick()) {
            if (isRidingGhast && !isDisabled) {
                // Profiles are numbered from 1; wrap around after the last one
                int newProfile = (Config.get().currentProfile >= Config.get().profiles.size()) ? 1 : Config.get().currentProfile + 1;
                // With 3 profiles the cycle is 1, 2, 3, 1, and a value above the size also wraps
                // to 1; with a single profile the new value equals the current one, so nothing is
                // saved or announced.
                if (newProfile != Config.get().currentProfile) {
                    Config.get().currentProfile = newProfile;
                    Config.save(true);
                    player.sendOverlayMessage(Component.translatable("ghastcontrols.switch.profile", Config.profile().name));
                }
            }
        }

        // client.level supplies the game time that the double-tap trackers compare against.
        if (isRidingGhast && !isDisabled && client.level != null) {
            HappyGhast ghast = (HappyGhast)player.getVehicle();
            Vec2 move = player.input.getMoveVector();
            double strafe = move.x;
            double forward = move.y;
            boolean jump = player.input.keyPresses.jump();
            // Descends with the dedicated key, or with sneak when the profile maps descend to
            // SNEAK.
            boolean descend = ModKeybinds.DESCEND_KEY.isDown() || (Config.profile().descend == ClientProfile.KeyBinds.SNEAK && player.input.keyPresses.shift());
            boolean isForward = player.input.keyPresses.forward();
            long tick = client.level.getGameTime();

            // Windows are set every tick, so changes to the profile or the game options apply on
            // the next tick.
            DISMOUNT_TRACKER.setWindowTicks(Config.profile().dismountWindow);
            DISMOUNT_TRACKER.update(player.input.keyPresses.shift(), tick);

            int sprintWindow = client.options.sprintWindow().get();
            BOOST_TRACKER.setWindowTicks(sprintWindow);
            BOOST_TRACKER.update(player.input.keyPresses.forward(), tick);
            
            // Boost stays on after this; it is cleared below only when forward is released, so
            // sprint need not be held.
            if (BOOST_TRACKER.consumeDoubleTap() || player.input.keyPresses.sprint()) {
                isBoosting = true;
            }
            
            if (!isForward) {
                isBoosting = false;
            }

            Vec3 look = player.getLookAngle();
            Vec3 horizontalLook = new Vec3(look.x, 0, look.z);

            // Looking straight up or down: derive the heading from the yaw instead
            if (horizontalLook.lengthSqr() < 1e-6) {
                double yawRad = Math.toRadians(player.getYRot());
                // Yaw 0 gives (0, 0, 1) and yaw 90 gives (-1, 0, 0).
                horizontalLook = new Vec3(-Math.sin(yawRad), 0, Math.cos(yawRad));
            }

            Vec3 forwardVec = horizontalLook.normalize();
            // Perpendicular to forward in the horizontal plane: facing (0, 0, 1) gives (1, 0, 0),
            // which is scaled by the move vector's x.
            Vec3 rightVec = new Vec3(forwardVec.z, 0, -forwardVec.x);
            
            // When forward is 0 the backward speed is chosen, but it is multiplied by zero below.
            double forwardSpeed = forward > 0 ? Config.profile().getForwardSpeed() : Config.profile().getBackwardSpeed();
            double strafeSpeed = Config.profile().getStrafeSpeed();

            if (forward > 0 && isBoosting) {
                forwardSpeed = Config.profile().getBoostSpeed();
            }

            // With dynamicPitch, horizontal speed is scaled by the cosine of the pitch: look.y 0.6
            // gives a factor of 0.8, and the rest goes to vertical below.
            double pitchFactor = Config.profile().dynamicPitch ? Math.sqrt(Math.max(0, 1 - look.y * look.y)) : 1.0;

            Vec3 horizontal =
                forwardVec.scale(forward * forwardSpeed * pitchFactor)
                    .add(rightVec.scale(strafe * strafeSpeed));

            double vertical = 0.0;
            // Together with pitchFactor this splits forward motion along the look direction:
            // factor 0.8 horizontally and 0.6 vertically keep the total at forward * forwardSpeed.
            if (Config.profile().dynamicPitch) vertical += look.y * forward * forwardSpeed;
            // Ascend and descend are summed, so holding both cancels out only when their speeds
            // are equal.
            if (jump) vertical += Config.profile().getAscendSpeed();
            if (descend) vertical += -Config.profile().getDescendSpeed();

            Vec3 movement = new Vec3(horizontal.x, vertical, horizontal.z);

            // Example with smoothing: from rest toward a target of 1.0, velocity goes 0.1, 0.19,
            // 0.271, closing in on the target without reaching it.
            if (Config.profile().smoothGlide) {
                // Move 10% of the way towards the target velocity each tick
                currentVelocity = currentVelocity.add(
                    movement.subtract(currentVelocity).scale(0.1)
                );
            } else {
                currentVelocity = movement;
            }

            // The ghast's motion is set outright each tick, not added to, and no gravity keeps a
            // zero vertical from sinking.
            ghast.setDeltaMovement(currentVelocity);
            ghast.setNoGravity(true);
        } else {
            // Because of this reset, a new ride starts from rest and cannot complete a double-tap
            // begun on foot.
            DISMOUNT_TRACKER.reset();
            BOOST_TRACKER.reset();
            currentVelocity = Vec3.ZERO;
        }
    }
}
