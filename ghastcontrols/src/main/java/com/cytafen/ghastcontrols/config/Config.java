/*
 * Keeps the live settings in `current` and the file's contents in `data`, both tied to
 * config/ghastcontrols.json. load reads the file into `data` and copies only the values that are
 * present into `current`. Global speed limits are copied before profiles are rebuilt, so mapSpeed
 * clamps each profile speed against the newly loaded min and max. A missing file is created with
 * defaults instead of being read. save writes only on the client side. Errors in load, create and
 * save are printed, not rethrown.
 */
package com.cytafen.ghastcontrols.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cytafen.ghastcontrols.platform.Services;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;

public class Config {
    private static ClientConfig current = new ClientConfig();
    private static ClientConfig data = new ClientConfig();

    /**
     * Read once when the class loads; it picks the default file type in create and blocks writing
     * in save.
     */
    private static final boolean CLIENT = Services.PLATFORM.isClientSide();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final File FILE = new File("config/ghastcontrols.json");

    public static boolean isDisabled() {
        // A null `disabled` is treated as enabled.
        return current.disabled == null ? false : current.disabled;
    }

    public static ClientConfig get() {
        return current;
    }
    public static ClientProfile profile() {
        // currentProfile is 1-based; a stale value such as 0, or 4 with three profiles, is reset
        // to 1 and stored back, so the first profile is returned.
        if(current.currentProfile <= 0 || current.currentProfile > current.profiles.size())
            current.currentProfile = 1;
        return current.profiles.get(current.currentProfile - 1);
    }


    public static void load(boolean clientSpecific) {
        try {
            // On first run the default file is written and `current` keeps its built-in values.
            if (!FILE.exists()) {create(); return;}

            try (BufferedReader reader = new BufferedReader(new FileReader(FILE))) {
                data = GSON.fromJson(reader, ClientConfig.class);
            }

            // Gson gives null for an empty file, in which case `current` is left as it was.
            if (data == null) return;

            // With clientSpecific set, the global limits and gameplay switches in `current` are
            // kept and only profiles, selection and `disabled` are taken from the file.
            if(!clientSpecific) {
                if(data.disableRoaming != null) current.disableRoaming = data.disableRoaming;
                if(data.disableAmbientSound != null) current.disableAmbientSound = data.disableAmbientSound;
                if(data.disableMiningPenalty != null) current.disableMiningPenalty = data.disableMiningPenalty;
                if(data.reach != null) current.reach = data.reach;
                if(data.ghastSize != null) current.ghastSize = data.ghastSize;
                if(data.defaultSpeed != null) current.defaultSpeed = data.defaultSpeed;
                if(data.minSpeed != null) current.minSpeed = data.minSpeed;
                if(data.maxSpeed != null) current.maxSpeed = data.maxSpeed;
            }
            // An absent or empty profile list keeps the existing profiles rather than leaving
            // none.
            if(data.profiles != null && data.profiles.size() > 0) {
                current.profiles = new ArrayList<>();
                for (int i = 0; i < data.profiles.size(); i++) {
                    ClientProfile profile = data.profiles.get(i);
                    ClientProfile newProfile = new ClientProfile();
                    // An unnamed second entry, for example, becomes "Profile 2".
                    newProfile.name = profile.name != null ? profile.name : "Profile " + (i+1);
                    newProfile.forwardSpeed = mapSpeed(profile.forwardSpeed);
                    newProfile.backwardSpeed = mapSpeed(profile.backwardSpeed);
                    newProfile.strafeSpeed = mapSpeed(profile.strafeSpeed);
                    newProfile.ascendSpeed = mapSpeed(profile.ascendSpeed);
                    newProfile.descendSpeed = mapSpeed(profile.descendSpeed);
                    if(profile.boostRate != null) newProfile.boostRate = profile.boostRate;
                    if(profile.dynamicPitch != null) newProfile.dynamicPitch = profile.dynamicPitch;
                    if(profile.fixedRotation != null) newProfile.fixedRotation = profile.fixedRotation;
                    if(profile.smoothGlide != null) newProfile.smoothGlide = profile.smoothGlide;
                    if(profile.descend != null) newProfile.descend = profile.descend;
                    if(profile.dismount != null) newProfile.dismount = profile.dismount;
                    if(profile.dismountWindow != null) newProfile.dismountWindow = profile.dismountWindow;

                    // continue supporting the boolean values (old config settings) if present (legacy support)
                    if(profile.crouchToDescend != null) newProfile.descend = profile.crouchToDescend ? ClientProfile.KeyBinds.SNEAK : ClientProfile.KeyBinds.CUSTOM_KEYBIND;
                    if(profile.doubleTapToDismount != null) newProfile.dismount = profile.doubleTapToDismount ? ClientProfile.KeyBinds.DOUBLE_TAP_SNEAK : ClientProfile.KeyBinds.SNEAK;

                    current.profiles.add(newProfile);
                }
            }

            // Checked against the rebuilt list, so an index beyond the loaded profiles keeps the
            // current selection.
            if(data.currentProfile > 0 && data.currentProfile <= current.profiles.size())
                current.currentProfile = data.currentProfile;

            if(data.disabled != null) current.disabled = data.disabled;

        }
        catch (Exception e) { e.printStackTrace(); }
    }

    private static void create() {
        try {
            FILE.getParentFile().mkdirs();

            try (FileWriter writer = new FileWriter(FILE)) {
                if (CLIENT) GSON.toJson(new ClientConfig(), writer);
                else GSON.toJson(new ServerConfig(), writer);
            }
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    public static void save(boolean clientSpecific) {
        try {
            if(!CLIENT) return;

            // Only the profile list and selection are merged into the last-read data, so the other
            // values are written back as they were read.
            if(clientSpecific) {
                data.currentProfile = current.currentProfile;
                data.profiles = current.profiles;
            }
            else {
                // Both fields then refer to the same object, and the whole live config is written.
                data = current;
            }

            FILE.getParentFile().mkdirs();

            try (FileWriter writer = new FileWriter(FILE)) {
                GSON.toJson(data, writer);
            }
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Null means the entry omitted the speed and gets the default; otherwise it is clamped, e.g.
     * with min 0 and max 5, 7 becomes 5, -1 becomes 0 and 2.5 stays.
     */
    private static double mapSpeed(Double in) {
        if(in == null) return current.defaultSpeed;
        return in < current.minSpeed ? current.minSpeed : (in > current.maxSpeed ? current.maxSpeed : in);
    }

}
