/*
 * Keeps the live ClientConfig in memory and syncs it with config/ghast-controls.json through Gson.
 * load reads the file into a separate data object and copies only the values that are present into
 * current, rebuilding profiles with speeds clamped between minSpeed and maxSpeed. If the file is
 * missing, load writes defaults instead. save writes either current as a whole or only the profile
 * list and selection merged into data. profile() returns the selected entry. Exceptions in load,
 * create and save are printed, not thrown.
 */
package com.cytafen.ghastcontrols.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;

public class Config {

    /**
     * current is the live state the game reads; data holds what was last read from the file and is
     * what save writes.
     */
    private static ClientConfig current = new ClientConfig();
    private static ClientConfig data = new ClientConfig();

    /**
     * Decides whether create writes client or server defaults, and makes save do nothing outside
     * the client.
     */
    private static final boolean CLIENT = FabricLoader.getInstance().getEnvironmentType() == EnvType.CLIENT;
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final File FILE = new File("config/ghast-controls.json");

    public static boolean isDisabled() {
        if (current.disabled == null) return false;
        return current.disabled;
    }

    public static ClientConfig get() {
        return current;
    }

    public static ClientProfile profile() {
        // currentProfile is one-based; with two profiles, 0 or 3 is reset to 1 and index 0 is
        // returned.
        if (current.currentProfile <= 0 || current.currentProfile > current.profiles.size())
            current.currentProfile = 1;

        return current.profiles.get(current.currentProfile - 1);
    }

    public static void load(boolean profilesOnly) {
        try {
            if (!FILE.exists()) {
                // The defaults are written but not read back, so current keeps its constructed
                // values.
                create();
                return;
            }

            try (BufferedReader reader = new BufferedReader(new FileReader(FILE))) {
                // Gson returns null for an empty file, which the next check handles.
                data = GSON.fromJson(reader, ClientConfig.class);
            }

            if (data == null) {
                return;
            }

            // The top-level values are copied before the profiles because mapSpeed reads current's
            // min, max and default.
            if (!profilesOnly) {
                if (data.ghastSize != null)
                    current.ghastSize = data.ghastSize;
                if (data.disableRoaming != null)
                    current.disableRoaming = data.disableRoaming;
                if (data.defaultSpeed != null)
                    current.defaultSpeed = data.defaultSpeed;
                if (data.minSpeed != null)
                    current.minSpeed = data.minSpeed;
                if (data.maxSpeed != null)
                    current.maxSpeed = data.maxSpeed;
            }
            // An absent or empty list in the file leaves the existing profiles untouched.
            if (data.profiles != null && data.profiles.size() > 0) {
                current.profiles = new ArrayList<>();
                for (int i = 0; i < data.profiles.size(); i++) {
                    var desired = data.profiles.get(i);
                    // Every non-speed field starts at the ClientProfile defaults and is replaced
                    // only when the file gives a value.
                    var state = new ClientProfile();

                    state.name = desired.name != null ? desired.name : "Profile " + (i + 1);

                    state.ascendSpeed = mapSpeed(desired.ascendSpeed);
                    state.descendSpeed = mapSpeed(desired.descendSpeed);
                    state.forwardSpeed = mapSpeed(desired.forwardSpeed);
                    state.backwardSpeed = mapSpeed(desired.backwardSpeed);
                    state.strafeSpeed = mapSpeed(desired.strafeSpeed);

                    if (desired.dynamicPitch != null)
                        state.dynamicPitch = desired.dynamicPitch;
                    if (desired.fixedRotation != null)
                        state.fixedRotation = desired.fixedRotation;
                    if (desired.smoothGlide != null)
                        state.smoothGlide = desired.smoothGlide;
                    if (desired.boostRate != null)
                        state.boostRate = desired.boostRate;

                    // The legacy booleans below run after these two fields are set, so they win
                    // when a file has both.
                    if (desired.descend != null)
                        state.descend = desired.descend;
                    if (desired.dismount != null)
                        state.dismount = desired.dismount;


                    if (desired.dismountWindow != null)
                        state.dismountWindow = desired.dismountWindow;

                    // deprecated migration
                    if (desired.crouchToDescend != null)
                        state.descend = desired.crouchToDescend ? ClientProfile.KeyBinds.SNEAK : ClientProfile.KeyBinds.CUSTOM_KEYBIND;
                    if (desired.doubleTapToDismount != null)
                        state.dismount = desired.doubleTapToDismount ? ClientProfile.KeyBinds.DOUBLE_TAP_SNEAK : ClientProfile.KeyBinds.SNEAK;


                    current.profiles.add(state);
                }
            }

            // A selection outside the rebuilt list is ignored, and the previous index stays until
            // profile() corrects it.
            if (data.currentProfile > 0 && data.currentProfile <= current.profiles.size())
                current.currentProfile = data.currentProfile;

            if (data.disabled != null)
                current.disabled = data.disabled;
        }
        catch (Exception error) {
            error.printStackTrace();
        }
    }

    private static void create() {
        try {
            FILE.getParentFile().mkdirs();
            try (FileWriter writer = new FileWriter(FILE)) {
                // A server file gets only the ServerConfig fields, with no profile list.
                if (CLIENT) GSON.toJson(new ClientConfig(), writer);
                else        GSON.toJson(new ServerConfig(), writer);
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    public static void save(boolean profilesOnly) {
        if (!CLIENT) return;
        try {

            if (profilesOnly) {
                // Other fields of data stay as last read from the file, so a profiles-only save
                // does not write in-memory changes to them.
                data.currentProfile = current.currentProfile;
                data.profiles = current.profiles;
            }
            else data = current;

            FILE.getParentFile().mkdirs();
            try (FileWriter writer = new FileWriter(FILE)) {
                GSON.toJson(data, writer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With min 0, max 5 and default 1: null gives 1, -1 gives 0, 7 gives 5, and 2.5 stays 2.5.
     */
    private static double mapSpeed(Double configSpeed) {
        if (configSpeed == null) return current.defaultSpeed;
        if (configSpeed < current.minSpeed) return current.minSpeed;
        if (configSpeed > current.maxSpeed) return current.maxSpeed;

        return configSpeed;
    }
}
