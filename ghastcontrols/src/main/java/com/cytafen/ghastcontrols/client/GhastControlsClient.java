package com.cytafen.ghastcontrols.client;

import com.cytafen.ghastcontrols.GhastControls;
import com.cytafen.ghastcontrols.config.menu.ConfigScreen;
import com.cytafen.ghastcontrols.client.helpers.DoubleTapTracker;
import com.cytafen.ghastcontrols.config.ClientConfig;
import com.cytafen.ghastcontrols.config.ClientProfile;
import com.cytafen.ghastcontrols.config.Config;
import com.cytafen.ghastcontrols.config.ServerConfig;
import com.cytafen.ghastcontrols.network.ConfigSyncPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundPlayerInputPacket;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GhastControlsClient implements ClientModInitializer {

	public static final Logger LOGGER = LoggerFactory.getLogger(GhastControls.MOD_ID);
	private Vec3 currentVelocity = Vec3.ZERO;
	private boolean isServerRegistered = false;
    public static boolean isBoosting = false;

	/**
	 * A window of 5 ticks is only the initial value. Both trackers get their window reset every
	 * riding tick.
	 */
	public static final DoubleTapTracker DISMOUNT_TRACKER = new DoubleTapTracker(5);
	public static final DoubleTapTracker BOOST_TRACKER = new DoubleTapTracker(5);

	@Override
	public void onInitializeClient() {
		ModKeybinds.register();

		// 1. Handle Server Config Sync
		ClientPlayNetworking.registerGlobalReceiver(ConfigSyncPayload.TYPE, (payload, context) -> {
			context.client().execute(() -> {
				// Runs on the client thread, so it does not race the JOIN fallback or the tick
				// handler. DISCONNECT clears it, so only this connection's JOIN skips the fallback.
				isServerRegistered = true;

				ServerConfig serverConfig = payload.config();
				ClientConfig clientConfig = Config.get();

				clientConfig.ghastSize = serverConfig.ghastSize;
				clientConfig.disableRoaming = serverConfig.disableRoaming;
				clientConfig.defaultSpeed = serverConfig.defaultSpeed;
				clientConfig.minSpeed = serverConfig.minSpeed;
				clientConfig.maxSpeed = serverConfig.maxSpeed;

				// Config.load(true) is given the server-copied fields only after all five are
				// written.
				Config.load(true);
			});
		});

		// 2. Handle Disconnect & Reset Logic
		ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
			// Restores the locally stored config after leaving a server; the next server must
			// send its own config.
			isServerRegistered = false;
			Config.load(false);
		});

		// 3. Handle Join (Fallback Config)
		ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
			// Packet ordering decides the outcome. If the sync payload arrives before JOIN, the
			// server values are kept. Otherwise these defaults apply, and a later payload
			// overwrites them.
			if (isServerRegistered) return;

			ClientConfig clientConfig = Config.get();
			clientConfig.ghastSize = 1.0;
			clientConfig.disableRoaming = false;
			clientConfig.defaultSpeed = 1.0;
			clientConfig.minSpeed = 0.0;
			clientConfig.maxSpeed = 2.0;

			Config.load(true);
		});

		// 4. Movement Logic & Input Filtering
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			LocalPlayer player = client.player;

			// Drains every queued press, so multiple presses within one tick open only one screen.
			while (ModKeybinds.OPEN_CONFIG_KEY.consumeClick()) {
				client.setScreenAndShow(new ConfigScreen(null));
			}

			boolean isRidingGhast = player != null && player.getVehicle() instanceof HappyGhast;

			// --- DISMOUNT LOGIC ---
			// We consume Keybinds every tick to prevent accumulation
			boolean isDisabled = Config.isDisabled();
			// Logic A: Dedicated Dismount Key (The "Exit" Key)
			while (ModKeybinds.DISMOUNT_KEY.consumeClick()) {
				if (isRidingGhast && !isDisabled) {
					// Send Packet as a button, not sneaking
					Input inputKeys = player.input.keyPresses;
					// Copies the current key state and forces only the shift flag on, so the
					// server sees a dismount without other inputs changing.
					Input dismountInput = new Input(
							inputKeys.forward(),
							inputKeys.backward(),
							inputKeys.left(),
							inputKeys.right(),
							inputKeys.jump(),
							true, // 1. Leaving (Shift)
							inputKeys.sprint()
					);
					player.connection.send(
							new ServerboundPlayerInputPacket(dismountInput)
					);
				}
			}
			// Logic B: Toggle Profile Key (cycles through profiles)
			while (ModKeybinds.TOGGLE_PROFILE_KEY.consumeClick()) {
				if (isRidingGhast && !isDisabled) {
					int nextProfile;

					// Check if we are at the end of the list
					if (Config.get().currentProfile >= Config.get().profiles.size()) {
						nextProfile = 1; // Loop back to first
					} else {
						nextProfile = Config.get().currentProfile + 1; // Advance
					}

					// Only save if it actually changed (sanity check)
					if (nextProfile != Config.get().currentProfile) {
						Config.get().currentProfile = nextProfile;
						// Persist the newly selected profile
						Config.save(true);
						player.sendOverlayMessage(
								Component.translatable(
										"ghast-controls.switch.profile", Config.profile()
												.name));
					}
				}
			}

			if (isRidingGhast && !isDisabled && client.level != null) {
				HappyGhast ghast = (HappyGhast) player.getVehicle();

				// 1. Capture Inputs
				Vec2 moveVector = player.input.getMoveVector();
				double moveStrafe = moveVector.x;
				double moveForward = moveVector.y;

				// 2. Verticals
				boolean isJumping = player.input.keyPresses.jump();
				boolean isDescending = ModKeybinds.DESCEND_KEY.isDown()
						|| (Config.profile().descend == ClientProfile.KeyBinds.SNEAK && player.input.keyPresses.shift());

				// 1. Check Forward
				boolean isForward = player.input.keyPresses.forward();
				long now = client.level.getGameTime();

				// 2. Dismount double-tap tracking
				DISMOUNT_TRACKER.setWindowTicks(Config.profile().dismountWindow);
				DISMOUNT_TRACKER.update(player.input.keyPresses.shift(), now);

				// 3. Boost Logic
				// Get the actual Vanilla Sprint Window (configurable in settings)
				int vanillaWindow = client.options.sprintWindow().get();

				// Sync our tracker with that setting
				BOOST_TRACKER.setWindowTicks(vanillaWindow);

				// Update Tracker
				BOOST_TRACKER.update(player.input.keyPresses.forward(), now);

				// Set Boost State
				// 1. Check if Vanilla Sprint is held (Covers Toggle + Hold)
				// We use the direct keyPresses to ensure responsiveness
				if (BOOST_TRACKER.consumeDoubleTap() || player.input.keyPresses.sprint()) {
					isBoosting = true;
				}
				// 2. Reset Boost ONLY if we let go of W
				// (If sprint is still held, it hits Case A above and sets true anyway)
				// Note: We use keyPresses.forward() to ignore Auto-Walk/Auto-Jump
				if (!isForward) {
					isBoosting = false;
				}

				// 2. Base Directions
				Vec3 lookVector = player.getLookAngle();
				Vec3 planarForward = new Vec3(lookVector.x, 0.0D, lookVector.z);

				// Fallback if looking straight UP (0,0,0 vector is bad)
				if (planarForward.lengthSqr() < 1.0E-6D) {
					// Yaw-based fallback: at yaw 0 this gives (0, 0, 1), and at yaw 90 it gives
					// (-1, 0, 0), so the horizontal heading survives a straight-up or
					// straight-down look.
					double yawRad = Math.toRadians(player.getYRot());
					planarForward = new Vec3(-Math.sin(yawRad), 0.0D, Math.cos(yawRad));
				}

				Vec3 forwardDir = planarForward.normalize();
				// Perpendicular to forwardDir in the horizontal plane: forward (0, 0, 1) gives
				// right (1, 0, 0), so a positive strafe value moves along this vector.
				Vec3 rightDir = new Vec3(forwardDir.z, 0.0D, -forwardDir.x);

				double targetBaseSpeed = moveForward > 0 ? Config.profile().getForwardSpeed() : Config.profile().getBackwardSpeed();
				double targetStrafe = Config.profile().getStrafeSpeed();
				if (moveForward > 0 && isBoosting) {
					targetBaseSpeed = Config.profile().getBoostSpeed();
				}

				double planarSnapFactor = 1.0D;
				if (Config.profile().dynamicPitch) {
					// Horizontal share of the view direction (0 to 1).
					// Looking Forward = 1.0, Looking Vertical = 0.0
					planarSnapFactor = Math.sqrt(Math.max(0.0D, 1.0D - (lookVector.y * lookVector.y)));
				}

				// --- HORIZONTAL CALCULATION ---
				// 1. Forward/Backward: Multiply by 'snapFactor'
				Vec3 result = forwardDir.scale(moveForward * targetBaseSpeed * planarSnapFactor);

				// 2. Strafing: not affected by 'snapFactor'
				result = result.add(rightDir.scale(moveStrafe * targetStrafe));

				// --- VERTICAL CALCULATION ---
				double targetUp = 0;

				if (Config.profile().dynamicPitch) {
					// Forward input climbs or dives along the view pitch. Backward input
					// (moveForward < 0) inverts this, so pulling back while looking up descends.
					targetUp += lookVector.y * moveForward * targetBaseSpeed; // Natural Swoop
				}

				// Manual Vertical Overrides (Space/Descend) still work
				if (isJumping) targetUp += Config.profile().getAscendSpeed();
				if (isDescending) targetUp -= Config.profile().getDescendSpeed();

				// --- APPLY GLIDE ---
				Vec3 targetVelocity = new Vec3(result.x, targetUp, result.z);

				if (Config.profile().smoothGlide) {
					// Moves a tenth of the remaining gap each tick. From 0 toward a target of 1.0,
					// the first three ticks give 0.1, 0.19 and 0.271.
					currentVelocity = currentVelocity.add((targetVelocity.subtract(currentVelocity)).scale(0.1D));
				} else {
					currentVelocity = targetVelocity;
				}

				ghast.setDeltaMovement(currentVelocity);
				// Gravity is switched off whenever this branch steers. The else branch never
				// switches it back on.
				ghast.setNoGravity(true);
			} else {
				// 2. RESET LOGIC (Safety)
				// If we are riding but disabled, or not riding at all, clear buffers
				DISMOUNT_TRACKER.reset();
				BOOST_TRACKER.reset();
				// Zeroing here means smoothGlide always starts from rest after a remount or
				// re-enable.
				currentVelocity = Vec3.ZERO;
			}
		});

		LOGGER.info("Ghast Controls Initialized!");
	}
}
