/*
 * Checks the profile toggle key and the registration of the mod's key mappings on a Fabric client
 * in its own world. The toggle acts only while riding. Each press then moves to the next profile,
 * wrapping from the last back to 1, shows the new profile's name and saves the choice to the file.
 */
package com.cytafen.ghastcontrols;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytafen.ghastcontrols.config.ClientProfile;
import com.cytafen.ghastcontrols.config.Config;

import net.minecraft.client.KeyMapping;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Game;

class ProfileKeyTest {
    static Game game;

    @BeforeAll
    static void start() throws Exception {
        game = TestGame.joined("fabric");
    }

    static void pressToggle() {
        game.key("key.ghastcontrols.toggleprofile", true);
        game.tick(1);
        game.key("key.ghastcontrols.toggleprofile", false);
    }

    @Test
    void toggleKeyCyclesProfilesWhileRidingAndSavesTheChoice() throws Exception {
        ClientProfile fast = new ClientProfile();
        fast.name = "Fast";
        Config.get().profiles.add(fast);
        // The player is not riding yet, so the press leaves currentProfile at 1.
        pressToggle();
        assertEquals(1, Config.get().currentProfile);

        game.mount();
        pressToggle();
        assertEquals(2, Config.get().currentProfile);
        assertEquals("Profile: Fast", game.client.overlayMessage.getString());
        assertEquals(2, TestGame.configFile().get("currentProfile").getAsInt());
        // With two profiles, the next press wraps back to the first.
        pressToggle();
        assertEquals(1, Config.get().currentProfile);
    }

    @Test
    void keyMappingsAreRegisteredUnderTheModsCategory() {
        // Every mapping that ModKeybinds returns must be in the client's options list and in the
        // ghastcontrols:general category.
        for (KeyMapping mapping : ModKeybinds.get()) {
            assertTrue(game.client.options.keyMappings.contains(mapping), mapping.getName());
            assertEquals("ghastcontrols:general", mapping.getCategory().id().toString());
        }
    }
}
