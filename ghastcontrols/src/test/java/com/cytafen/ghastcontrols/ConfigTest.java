/*
 * Checks how Config reads and writes its JSON file on a Fabric client that has not joined a world.
 * The load helper writes literal JSON to the config path and reloads it, so each test builds the
 * file it needs. Tests share the in-memory Config, which each load refills from the file.
 */
package com.cytafen.ghastcontrols;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytafen.ghastcontrols.config.ClientProfile;
import com.cytafen.ghastcontrols.config.Config;
import com.google.gson.JsonObject;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ConfigTest {
    @BeforeAll
    static void start() throws Exception {
        // false starts a client rather than a dedicated server, so the file written is the
        // client-shaped one with profiles.
        TestGame.start("fabric", false);
    }

    private static void load(String json) throws Exception {
        Files.writeString(TestGame.CONFIG, json);
        Config.load(false);
    }

    @Test
    void firstLoadWritesClientShapedFile() throws Exception {
        // With no file on disk, loading creates one that holds a single profile, selects it as 1
        // and disables roaming.
        Files.delete(TestGame.CONFIG);
        Config.load(false);
        JsonObject file = TestGame.configFile();
        assertEquals(1, file.getAsJsonArray("profiles").size());
        assertEquals(1, file.get("currentProfile").getAsInt());
        assertTrue(file.get("disableRoaming").getAsBoolean());
    }

    @Test
    void savedProfilesLoadBack() throws Exception {
        ClientProfile fast = new ClientProfile();
        fast.name = "Fast";
        fast.forwardSpeed = 2.5;
        Config.get().profiles.add(fast);
        int count = Config.get().profiles.size();
        Config.get().currentProfile = count;
        // currentProfile counts from 1, so setting it to the list size selects the profile just
        // added.
        Config.save(false);
        Config.get().profiles.clear();
        Config.load(false);
        assertEquals(count, Config.get().profiles.size());
        assertEquals("Fast", Config.profile().name);
        assertEquals(2.5, Config.profile().forwardSpeed);
    }

    @Test
    void speedsAreClampedToTheServerRange() throws Exception {
        // On load, profile speeds are clamped to the file's range from minSpeed to maxSpeed: 9
        // becomes 3, 0.1 becomes 0.5, and 2 is kept.
        load("{\"minSpeed\": 0.5, \"maxSpeed\": 3, \"profiles\": [{\"forwardSpeed\": 9, \"backwardSpeed\": 0.1, \"strafeSpeed\": 2}]}");
        assertEquals(3.0, Config.profile().forwardSpeed);
        assertEquals(0.5, Config.profile().backwardSpeed);
        assertEquals(2.0, Config.profile().strafeSpeed);
    }

    @Test
    void olderBooleanSettingsBecomeDescendAndDismount() throws Exception {
        // The older boolean keys map onto the enums. crouchToDescend false gives Custom Keybind
        // and true gives Sneak. doubleTapToDismount false gives Sneak and true gives Double-Tap
        // Sneak.
        load("{\"profiles\": [{\"crouchToDescend\": false, \"doubleTapToDismount\": false}, {\"crouchToDescend\": true, \"doubleTapToDismount\": true}]}");
        assertEquals(ClientProfile.KeyBinds.CUSTOM_KEYBIND, Config.get().profiles.get(0).descend);
        assertEquals(ClientProfile.KeyBinds.SNEAK, Config.get().profiles.get(0).dismount);
        assertEquals(ClientProfile.KeyBinds.SNEAK, Config.get().profiles.get(1).descend);
        assertEquals(ClientProfile.KeyBinds.DOUBLE_TAP_SNEAK, Config.get().profiles.get(1).dismount);
    }

    @Test
    void badCurrentProfileFallsBackToTheFirst() throws Exception {
        Config.get().currentProfile = 3;
        // A currentProfile of 7 is past the two profiles, so it resets to 1, the first one.
        load("{\"currentProfile\": 7, \"profiles\": [{\"name\": \"A\"}, {\"name\": \"B\"}]}");
        assertEquals("A", Config.profile().name);
        assertEquals(1, Config.get().currentProfile);
    }

    @Test
    void disabledFlagIsHonoured() throws Exception {
        // The file's disabled key decides isDisabled in both directions.
        load("{\"disabled\": true}");
        assertTrue(Config.isDisabled());
        load("{\"disabled\": false}");
        assertFalse(Config.isDisabled());
    }
}
