/*
 * Drives the mod's config screen through its widgets on a Fabric client that has joined its own
 * singleplayer world. Before each test the screen is opened with the open-config key. Widgets are
 * found by their type and by the start of their label through TestGame.widget, and each change is
 * checked against Config. All tests share one game and the one Config, so a test that joins
 * another server or sets a shared flag puts the connection or the flag back before it ends.
 */
package com.cytafen.ghastcontrols;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytafen.ghastcontrols.config.ClientProfile;
import com.cytafen.ghastcontrols.config.Config;
import com.cytafen.ghastcontrols.config.menu.ConfigScreen;
import com.cytafen.ghastcontrols.config.menu.ConfigSlider;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Game;
import standin.Hooks;

class ConfigScreenTest {
    /**
     * Created once for the class, so every test shares its client, server and config state.
     */
    static Game game;

    @BeforeAll
    static void start() throws Exception {
        game = TestGame.joined("fabric");
    }

    @BeforeEach
    void open() {
        // The key is held for exactly one tick so the client sees a press, then released so later
        // ticks begin with the key idle.
        game.key("key.ghastcontrols.openconfig", true);
        game.tick(1);
        game.key("key.ghastcontrols.openconfig", false);
    }

    /**
     * Throws an AssertionError when no widget of that type on the current screen has a label
     * starting with the text, and tests use that throw to show a button is absent.
     */
    static <T> T widget(Class<T> type, String text) {
        return TestGame.widget(game.client.screen, type, text);
    }

    static void press(String text) {
        widget(Button.class, text).onPress();
    }

    @Test
    void modMenuOpensTheScreenOverTheModList() {
        // An empty anonymous screen acts as the parent, so the test can check that closing returns
        // to exactly this object.
        Screen mods = new Screen(Component.literal("Mods")) {
        };
        // Takes the first modmenu entrypoint and asks its factory for a screen built over the
        // parent.
        ModMenuApi api = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0);
        game.client.setScreenAndShow(api.getModConfigScreenFactory().create(mods));
        assertInstanceOf(ConfigScreen.class, game.client.screen);
        game.client.screen.onClose();
        assertSame(mods, game.client.screen);
    }

    @Test
    void profilesAreAddedSwitchedRenamedAndDeletedOnlyAfterConfirming() {
        assertInstanceOf(ConfigScreen.class, game.client.screen);
        // Adding a profile also switches to it. currentProfile counts from 1, so the second
        // profile is number 2 and gets the default name Profile 2.
        press("➕ New");
        assertEquals(2, Config.get().currentProfile);
        assertEquals("Profile 2", Config.profile().name);
        press("Default");
        assertEquals(1, Config.get().currentProfile);
        // The text lands after the existing name, giving Default Slow, and the edit reaches the
        // profile at once without any save step.
        widget(EditBox.class, "Profile Name").insertText(" Slow");
        assertEquals("Default Slow", Config.profile().name);

        // Delete first opens a ConfirmScreen. Cancel keeps both profiles, and only the Delete
        // button removes the current one, Default, which leaves Profile 2 current.
        press("➖ Delete Profile");
        assertInstanceOf(ConfirmScreen.class, game.client.screen);
        press("Cancel");
        assertEquals(2, Config.get().profiles.size());
        press("➖ Delete Profile");
        press("Delete");
        assertEquals(1, Config.get().profiles.size());
        assertEquals("Profile 2", Config.profile().name);
        // With a single profile left the delete button is not offered, so the lookup throws.
        assertThrows(AssertionError.class, () -> press("➖ Delete Profile"));
    }

    @Test
    @SuppressWarnings("unchecked")
    void slidersAndTogglesChangeTheProfile() {
        // Master Speed takes a percentage: 150 sets both the ascend and strafe speeds to 1.5.
        widget(OptionInstance.class, "Master Speed").set(150);
        ClientProfile profile = Config.profile();
        assertEquals(1.5, profile.ascendSpeed);
        assertEquals(1.5, profile.strafeSpeed);
        // Slider values run from 0 to 1, and for Forward Speed 0.5 yields half of the server's
        // maxSpeed.
        widget(ConfigSlider.class, "Forward Speed").setValue(0.5);
        assertEquals(Config.get().maxSpeed / 2, profile.forwardSpeed);

        // Each toggle is found by its current label, and pressing it flips the setting. The
        // descend button moves from Sneak to Custom Keybind.
        press("Automatic Pitch: ON");
        press("Fixed Rotation: ON");
        press("Smooth Glide: OFF");
        press("Descend: Sneak");
        assertFalse(profile.dynamicPitch);
        assertFalse(profile.fixedRotation);
        assertTrue(profile.smoothGlide);
        assertEquals(ClientProfile.KeyBinds.CUSTOM_KEYBIND, profile.descend);

        // A full Speed Boost slider gives a rate of 3.0, and a full dismount window slider gives
        // 10.
        widget(ConfigSlider.class, "Speed Boost").setValue(1.0);
        assertEquals(3.0, profile.boostRate);
        ConfigSlider window = widget(ConfigSlider.class, "Double-Tap Dismount Time");
        window.setValue(1.0);
        assertEquals(10, profile.dismountWindow);
        // The dismount button shows the current mode and advances it: Double-Tap Sneak goes to
        // Sneak, then to Custom Keybind, then back. The window slider is active only in double-tap
        // mode.
        press("Dismount: Double-Tap Sneak");
        assertEquals(ClientProfile.KeyBinds.SNEAK, profile.dismount);
        assertFalse(window.active);
        press("Dismount: Sneak");
        assertEquals(ClientProfile.KeyBinds.CUSTOM_KEYBIND, profile.dismount);
        press("Dismount: Custom Keybind");
        assertTrue(window.active);
    }

    @Test
    void serverSettingsAreEditableOnlyInSingleplayerOrOffline() {
        boolean roaming = Config.get().disableRoaming;
        // While the client hosts its own world, the server settings write straight into Config.
        press("Disable Roaming");
        assertEquals(!roaming, Config.get().disableRoaming);
        EditBox size = widget(EditBox.class, "Ghast Size");
        size.setValue("1.5");
        // Appending a letter makes the text no longer a number, so ghastSize keeps the last valid
        // value, 1.5.
        size.insertText("x");
        assertEquals(1.5, Config.get().ghastSize);
        widget(EditBox.class, "Maximum Speed").setValue("4");
        assertEquals(4.0, Config.get().maxSpeed);

        game.client.setScreenAndShow(null);
        // Joining game.server through joinServer rather than game.join puts the client on a server
        // it does not host, and the screen then locks the server settings.
        game.client.disconnect();
        game.client.joinServer(game.server, false, Hooks.RECEIVERS.keySet());
        game.tick(1);
        open();
        // On such a server the Reach slider is inactive, and pressing or typing into the other
        // server settings leaves Config unchanged.
        assertFalse(widget(ConfigSlider.class, "Reach").active);
        boolean mining = Config.get().disableMiningPenalty;
        press("Disable Mining Penalty");
        widget(EditBox.class, "Ghast Size").insertText("5");
        assertEquals(mining, Config.get().disableMiningPenalty);
        assertEquals(1.5, Config.get().ghastSize);

        game.client.setScreenAndShow(null);
        // With no connection at all the server settings become editable again. The test then
        // rejoins its own world so later tests find it connected.
        game.client.disconnect();
        open();
        assertTrue(widget(ConfigSlider.class, "Reach").active);
        game.join();
        game.tick(1);
    }

    @Test
    void enabledButtonShowsOnlyWhenTheFileSetsItAndFlipsIt() {
        // disabled is null here, so no Enabled button is shown.
        assertThrows(AssertionError.class, () -> press("Enabled"));
        Config.get().disabled = false;
        open();
        press("Enabled");
        assertTrue(Config.isDisabled());
        assertEquals("Disabled", widget(Button.class, "Disabled").getMessage().getString());
        // Clears the flag again so later tests start without it.
        Config.get().disabled = null;
    }

    static double savedForwardSpeed() throws Exception {
        // Reads forwardSpeed of the first profile from the file on disk rather than from memory.
        return TestGame.configFile().getAsJsonArray("profiles").get(0).getAsJsonObject().get("forwardSpeed").getAsDouble();
    }

    @Test
    void closingSavesTheFileButOnlyTheProfilesWhileOnAnotherServer() throws Exception {
        // reach is changed only in memory, and closing the screen writes both it and the profile
        // to the file.
        Config.get().reach = 1.5;
        widget(ConfigSlider.class, "Forward Speed").setValue(0.3);
        game.client.screen.onClose();
        assertEquals(Config.profile().forwardSpeed, savedForwardSpeed());
        assertEquals(1.5, TestGame.configFile().get("reach").getAsDouble());

        game.client.disconnect();
        game.client.joinServer(game.server, false, Hooks.RECEIVERS.keySet());
        game.tick(1);
        open();
        // While on another server, closing still saves the profiles, but it does not save the
        // server values in memory, so the file keeps reach 1.5.
        Config.get().reach = 2.0;
        widget(ConfigSlider.class, "Forward Speed").setValue(0.6);
        game.client.screen.onClose();
        assertEquals(Config.profile().forwardSpeed, savedForwardSpeed());
        assertEquals(1.5, TestGame.configFile().get("reach").getAsDouble());
        game.client.disconnect();
        game.join();
        game.tick(1);
    }
}
