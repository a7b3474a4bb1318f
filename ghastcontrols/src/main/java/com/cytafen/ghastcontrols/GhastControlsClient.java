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

public class GhastControlsClient {
    private static Vec3 currentVelocity = Vec3.ZERO;
    private static boolean isServerRegistered = false;

    // Boost state
    public static boolean isBoosting = false;

    // Mode trackers
    public static final DoubleTapTracker DISMOUNT_TRACKER = new DoubleTapTracker(5L);
    public static final DoubleTapTracker BOOST_TRACKER = new DoubleTapTracker(5L);

    public static void onClientReceiveConfig(ConfigSyncPayload payload, Minecraft client) {
        // Runs on the client thread so config fields are not mutated while a tick reads them.
        client.execute(() -> {
            // Once set, a connect on this connection skips the client defaults in onClientConnect;
            // onClientDisconnect clears it.
            isServerRegistered = true;

            ServerConfig server = payload.config();
            ClientConfig config = Config.get();

            config.disableRoaming = server.disableRoaming;
            config.disableAmbientSound = server.disableAmbientSound;
            config.disableMiningPenalty = server.disableMiningPenalty;
            config.ghastSize = server.ghastSize;

            // copy speed settings from server settings
            config.defaultSpeed = server.defaultSpeed;
            config.minSpeed = server.minSpeed;
            config.maxSpeed = server.maxSpeed;

            // force override
            Config.load(true);
        });
    }

    public static void onClientDisconnect(Minecraft client) {
        // Config is reloaded to reset any server settings, and the next server must send its own
        isServerRegistered = false;
        Config.load(false);
    }

    public static void onClientConnect(Minecraft client) {
        // A server that already sent its config on this connection keeps its settings; otherwise
        // the defaults below apply until its config arrives.
        if (isServerRegistered) return;

        // no server config registered. enable all features that are disabled by default.
        ClientConfig config = Config.get();

        // disable all server safety features
        config.disableRoaming = false;
        config.disableAmbientSound = false;
        config.disableMiningPenalty = false;
        config.ghastSize = 1.0;

        // normalize speed settings
        config.defaultSpeed = 1.0;
        config.minSpeed = 0.0;
        config.maxSpeed = 2.0;

        Config.load(true);
    }

    public static void onClientTick(Minecraft client) {
        LocalPlayer player = client.player;

        // open config screen on key press
        while (ModKeybinds.OPEN_CONFIG_KEY.consumeClick()) {
            client.setScreenAndShow(new ConfigScreen(null));
        }

        boolean isRidingGhast = player != null && player.getVehicle() instanceof HappyGhast;
        boolean isDisabled = Config.isDisabled();

        // handle dismount
        while (ModKeybinds.DISMOUNT_KEY.consumeClick()) {
            if (isRidingGhast && !isDisabled) {
                // send sneak key input to make the player dismount
                Input input = player.input.keyPresses;
                Input dismountInput = new Input(
                    input.forward(), input.backward(), input.left(), input.right(),
                    input.jump(), true, input.sprint()
                );
                player.connection.send(new ServerboundPlayerInputPacket(dismountInput));
            }
        }

        // handle profile switching
        while (ModKeybinds.TOGGLE_PROFILE_KEY.consumeClick()) {
            if (!isRidingGhast || isDisabled) continue;

            // Profiles are numbered from 1: with 3 profiles, 3 wraps to 1 and 2 becomes 3. With
            // one profile the value stays 1, so nothing is saved or shown.
            int newProfile = Config.get().currentProfile >= Config.get().profiles.size()
                ? 1 : Config.get().currentProfile + 1;

            if (newProfile != Config.get().currentProfile) {
                // only do this if the profile number changed
                Config.get().currentProfile = newProfile;
                Config.save(true);

                // notify user
                player.sendOverlayMessage(Component.translatable("ghastcontrols.switch.profile", Config.profile().name));
            }
        }

        // Trackers and velocity reset every tick when not flying, so a stale double tap or glide
        // speed never carries into the next ride.
        if (!(isRidingGhast && !isDisabled && client.level != null)) {
            // cleanup stuff when not riding or disabled
            DISMOUNT_TRACKER.reset();
            BOOST_TRACKER.reset();
            currentVelocity = Vec3.ZERO;
            return;
        }

        // Safe cast: isRidingGhast already checked the vehicle type.
        HappyGhast ghast = (HappyGhast) player.getVehicle();

        Vec2 move = player.input.getMoveVector();
        double strafe = move.x;
        double forward = move.y;
        boolean jump = player.input.keyPresses.jump();
        boolean descend = ModKeybinds.DESCEND_KEY.isDown()
            || (Config.profile().descend == ClientProfile.KeyBinds.SNEAK && player.input.keyPresses.shift());
        boolean isForward = player.input.keyPresses.forward();

        // get time
        long tick = client.level.getGameTime();

        // update dismount tracker
        DISMOUNT_TRACKER.setWindowTicks(Config.profile().dismountWindow);
        // Double-tapping sneak is tracked here; the configured window is applied every tick so
        // profile changes take effect at once.
        DISMOUNT_TRACKER.update(player.input.keyPresses.shift(), tick);

        // Handle sprint fly
        int sprintWindow = client.options.sprintWindow().get();
        // Boost uses the game's own sprint double-tap window, so double-tap forward behaves like
        // vanilla sprinting.
        BOOST_TRACKER.setWindowTicks(sprintWindow);
        BOOST_TRACKER.update(player.input.keyPresses.forward(), tick);

        // Update boost status
        if (BOOST_TRACKER.consumeDoubleTap() || player.input.keyPresses.sprint()) {
            isBoosting = true;
        }
        // Boost lasts only while forward is held; releasing forward ends it even if sprint was
        // pressed.
        if (!isForward) {
            isBoosting = false;
        }

        // Get look direction
        Vec3 look = player.getLookAngle();
        Vec3 horizontalLook = new Vec3(look.x, 0, look.z);
        // Looking straight up or down leaves almost no horizontal component, so normalising it
        // would give a meaningless direction.
        if (horizontalLook.lengthSqr() < 1e-6) {
            // player look is exactly vertical, fallback to yaw
            double yawRad = Math.toRadians(player.getYRot());
            horizontalLook = new Vec3(-Math.sin(yawRad), 0, Math.cos(yawRad));
        }
        Vec3 forwardVec = horizontalLook.normalize();
        // Perpendicular to forward in the horizontal plane: forward (0,0,1) gives (1,0,0).
        Vec3 rightVec = new Vec3(forwardVec.z, 0, -forwardVec.x);

        // Get speeds
        double forwardSpeed = forward > 0 ? Config.profile().getForwardSpeed() : Config.profile().getBackwardSpeed();
        double strafeSpeed = Config.profile().getStrafeSpeed();

        // Apply sprint-fly speed
        if (forward > 0 && isBoosting) {
            forwardSpeed = Config.profile().getBoostSpeed();
        }

        // Calculate dynamic pitch compensation
        // Slows down horizontal speed when flying vertically
        double pitchFactor = Config.profile().dynamicPitch
            ? Math.sqrt(Math.max(0.0, 1.0 - look.y * look.y))
            : 1.0;

        // Horizontal movement
        Vec3 horizontal = forwardVec.scale(forward * forwardSpeed * pitchFactor)
            .add(rightVec.scale(strafe * strafeSpeed));

        // Vertical movement
        double vertical = 0;
        if (Config.profile().dynamicPitch) {
            // Together with pitchFactor this splits forward speed along the look direction, so
            // total speed stays about the same at any pitch.
            vertical += look.y * forward * forwardSpeed; // Pitch adds to vertical
        }
        if (jump) vertical += Config.profile().getAscendSpeed();
        if (descend) vertical -= Config.profile().getDescendSpeed();

        Vec3 movement = new Vec3(horizontal.x, vertical, horizontal.z);

        // Smooth exponential interpolation
        if (Config.profile().smoothGlide) {
            // Moves 10% of the way toward the target each tick, so about 65% of a speed change is
            // reached after 10 ticks.
            currentVelocity = currentVelocity.add(movement.subtract(currentVelocity).scale(0.1));
        } else {
            currentVelocity = movement;
        }


        // Apply movement
        ghast.setDeltaMovement(currentVelocity);

        // Disable gravity on the ghast
        ghast.setNoGravity(true);
    }
}
