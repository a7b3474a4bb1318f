/*
 * Builds the in-game settings screen for the Happy Ghast riding mod. It has three parts: a row of
 * profile tabs, the per-profile rider settings, and the server-wide settings. Profile widgets read
 * and write Config.profile(), and server widgets read and write Config.get(), on every change.
 * Nothing is written to disk until removed() calls Config.save. Adding, switching and deleting
 * profiles only change CONFIG.currentProfile, a 1-based index. refresh() then replaces this screen
 * with a fresh instance, so the captured fields, the slider ranges and every label are rebuilt
 * from the new state. When the client is connected to a remote server, setServerProperties locks
 * the server widgets.
 */
package com.cytafen.ghastcontrols.config.menu;

import com.cytafen.ghastcontrols.config.ClientConfig;
import com.cytafen.ghastcontrols.config.ClientProfile;
import com.cytafen.ghastcontrols.config.Config;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.OptionsSubScreen;
import net.minecraft.network.chat.Component;

public class ConfigScreen extends OptionsSubScreen {
    /**
     * Opaque ARGB text colours for the numeric edit boxes: the first is used when the text parses
     * as a number, the second when it does not.
     */
    private static final int ACTIVE_TEXT = 0xFFE0E0E0;
    private static final int INACTIVE_TEXT = 0xFF707070;
    /**
     * Captured once when the screen is constructed. After a profile switch or deletion these go
     * stale, which is why those actions rebuild the whole screen through refresh() instead of
     * updating widgets in place.
     */
    private ClientConfig CONFIG = Config.get();
    private ClientProfile PROFILE = Config.profile();
    // Minimum and maximum speeds allowed by the server
    private int MIN_SPEED = (int) (CONFIG.minSpeed * 100.0);
    private int MAX_SPEED = (int) (CONFIG.maxSpeed * 100.0);

    // Sliders set up as fields so they can be modified by the master speed slider
    private ConfigSlider forwardSlider;
    private ConfigSlider backwardSlider;
    private ConfigSlider strafeSlider;
    private ConfigSlider ascendSlider;
    private ConfigSlider descendSlider;
    private ConfigSlider boostRateSlider;
    private ConfigSlider dismountWindowSlider;

    public ConfigScreen(Screen previous) {
        // The title goes through Component.translatable, so the literal text is used as the
        // translation key and is shown as-is when no translation exists.
        super(previous, Minecraft.getInstance().options, Component.translatable("Better Happy Ghast Controls Config"));
    }

    public static boolean isServerConfigEditable() {
        // Server settings count as editable in singleplayer, where an integrated server is
        // running, or when there is no current server at all, such as from the title screen. On a
        // remote multiplayer server this returns false, which locks the server widgets and changes
        // the save flag in removed().
        return Minecraft.getInstance().hasSingleplayerServer() || Minecraft.getInstance().getCurrentServer() == null;
    }

    @Override
    protected void addOptions() {
        // Every widget below is added to the options list, so nothing is built when the list is
        // absent.
        if(list != null) {
            // Disable Button
            if (Config.get().disabled != null) {
                // Shown only when the config carries an explicit disabled value. The click handler
                // flips the value from Config.isDisabled() rather than from the raw field, then
                // relabels the button from that same check.
                Button disabledButton = Button.builder(Component.literal(Config.isDisabled() ? "Disabled" : "Enabled"), (btn) -> {
                    Config.get().disabled = !Config.isDisabled();
                    btn.setMessage( Component.literal(Config.isDisabled() ? "Disabled" : "Enabled") );
                }).bounds(4, 4, 70, 20).build();

                this.addRenderableWidget(disabledButton);
            }

            // New Profile Button
            Button newProfileButton = Button.builder(Component.literal("➕ New"), (btn) -> {
                addProfile();
                refresh();
            }).bounds(this.width - 74, 4, 70, 20).build();
            newProfileButton.setTooltip(Tooltip.create(Component.literal("Create a new client profile you can toggle between in-game.")));
            this.addRenderableWidget(newProfileButton);

            // Ensure at least one profile exists
            if(CONFIG.profiles.size() == 0) {
                // Later code indexes the profile list by currentProfile, so an empty list is
                // seeded with one profile, which addProfile also selects.
                addProfile();
            }

            // Profile Selectors
            if(CONFIG.profiles.size() > 1) {
                // Tabs appear only when there is something to switch to. Each lambda captures its
                // own index copy, because the loop variable itself cannot be captured.
                ArrayList<AbstractWidget> profileButtons = new ArrayList<>();
                int numProfiles = CONFIG.profiles.size();

                for (int i = 0; i < numProfiles; i++) {
                    final int index = i;
                    ClientProfile profile = CONFIG.profiles.get(index);

                    Button profileButton = Button.builder(Component.literal(profile.name), (btn) -> {
                        selectProfile(index);
                        refresh();
                    }).build();

                    // currentProfile is 1-based while the list index is 0-based. For example,
                    // index 0 is the active tab when currentProfile is 1. The active tab is greyed
                    // out and gets no tooltip.
                    if (CONFIG.currentProfile == index + 1) {
                        profileButton.active = false;
                    } else {
                        profileButton.setTooltip( Tooltip.create(Component.literal("Switch to the '" + profile.name + "' profile.")) );
                    }

                    profileButtons.add(profileButton);
                }

                list.addSmall(profileButtons);
            }

            // Profile Name
            list.addHeader(Component.literal("Profile Settings"));
            ArrayList<AbstractWidget> profileWidgets = new ArrayList<>();

            EditBox nameField = new EditBox(Minecraft.getInstance().font, 0, 0, 150, 20, Component.literal("Profile Name"));
            nameField.setValue(PROFILE.name);
            // The responder writes each keystroke straight into the captured profile, so the name
            // is kept even if the user leaves without pressing anything else.
            nameField.setResponder((text) -> PROFILE.name = text);
            nameField.setTooltip( Tooltip.create(Component.literal("Enter a name for this profile.")) );
            profileWidgets.add(nameField);

            // Delete Profile Button - Only add if more than one profile exists
            if(CONFIG.profiles.size() > 1) {
                // Only offered when at least one other profile would remain, which keeps
                // removeProfile from emptying the list. The confirmation dialog replaces this
                // screen while it is shown.
                Button deleteProfileButton = Button.builder(Component.literal("➖ Delete Profile"), (btn) -> {
                    Minecraft.getInstance().setScreenAndShow(new ConfirmScreen(isConfirmed -> {
                        if(isConfirmed)  { removeProfile(); }
                        // The rebuild runs whether or not the user confirmed. It is also what
                        // takes the user back from the dialog to a fresh settings screen.
                        refresh();
                    }, Component.literal("Delete '" + PROFILE.name + "' Profile?"), Component.literal("This will permanently delete the profile. This cannot be undone."), Component.literal("Delete"), Component.literal("Cancel")));
                }).build();

                deleteProfileButton.setTooltip( Tooltip.create(Component.literal("Delete the '" + PROFILE.name + "' profile.")) );
                profileWidgets.add(deleteProfileButton);
            }

            list.addSmall(profileWidgets);


            // Speed Settings
            Double masterSpeed = PROFILE.speedsEqual() ? PROFILE.forwardSpeed : CONFIG.minSpeed;
            // Starts at the shared speed when all five speeds match, and otherwise at the server
            // minimum. For example, all speeds at 1.25 give a start position of 125. The label
            // shows "Overridden" whenever the speeds differ.
            OptionInstance<Integer> masterSpeedSlider = new OptionInstance<>("Master Speed",
                    OptionInstance.cachedConstantTooltip(Component.literal("Sets a consistent speed for all Happy Ghast movements. This simply sets all other speed settings at once.")),
                    (caption, value) -> {
                        // Show "Overridden" when the individual speeds differ
                        String percentage = value + "%";

                        if(!PROFILE.speedsEqual()) {
                            percentage = "Overridden";
                        }
                        return Component.literal(caption.getString() + ": " + percentage);
                    },
                    new OptionInstance.IntRange(MIN_SPEED, MAX_SPEED),
                    (int) (masterSpeed * 100),
                    (val) -> {
                        // Turns the percentage back into a multiplier (150 becomes 1.5) and pushes
                        // it into each individual slider. The null checks skip any slider that has
                        // not yet been assigned. These sliders are created after the master
                        // slider, further down in this method.
                        double value = val / 100.0;

                        // Update all sliders
                        if(forwardSlider != null) forwardSlider.set(value);
                        if(backwardSlider != null) backwardSlider.set(value);
                        if(strafeSlider != null) strafeSlider.set(value);
                        if(ascendSlider != null) ascendSlider.set(value);
                        if(descendSlider != null) descendSlider.set(value);
                    }
            );
            list.addBig(masterSpeedSlider);

            // Speed Settings
            forwardSlider = new ConfigSlider("Forward Speed", MIN_SPEED, MAX_SPEED, () -> Config.profile().forwardSpeed, (val) -> Config.profile().forwardSpeed = val);
            // The individual speed sliders share the server percentage range. Their getters and
            // setters call Config.profile() on each use instead of the captured PROFILE, so they
            // always act on whichever profile is current.
            forwardSlider.setTooltip( Tooltip.create(Component.literal("Sets the Happy Ghast speed while moving forward (W by default).")) );

            ascendSlider = new ConfigSlider("Ascend Speed", MIN_SPEED, MAX_SPEED, () -> Config.profile().ascendSpeed, (val) -> Config.profile().ascendSpeed = val);
            ascendSlider.setTooltip( Tooltip.create(Component.literal("Sets the Happy Ghast speed while ascending vertically (Space Bar by default).")) );

            backwardSlider = new ConfigSlider("Backward Speed", MIN_SPEED, MAX_SPEED, () -> Config.profile().backwardSpeed, (val) -> Config.profile().backwardSpeed = val);
            backwardSlider.setTooltip( Tooltip.create(Component.literal("Sets the Happy Ghast speed while moving backward (S by default).")) );

            descendSlider = new ConfigSlider("Descend Speed", MIN_SPEED, MAX_SPEED, () -> Config.profile().descendSpeed, (val) -> Config.profile().descendSpeed = val);
            descendSlider.setTooltip( Tooltip.create(Component.literal("Sets the Happy Ghast speed while descending vertically (Left Ctrl by default).")) );

            strafeSlider = new ConfigSlider("Strafe Speed", MIN_SPEED, MAX_SPEED, () -> Config.profile().strafeSpeed, (val) -> Config.profile().strafeSpeed = val);
            strafeSlider.setTooltip( Tooltip.create(Component.literal("Sets the Happy Ghast speed while moving sideways (A and D by default).")) );

            // Other Settings
            Button dynamicPitchToggle = Button.builder(Component.literal(Config.profile().dynamicPitch ? "Automatic Pitch: ON" : "Automatic Pitch: OFF"), (btn) -> {
                // Each toggle flips its boolean on the current profile, then rebuilds its label
                // from the stored value, so the text always matches what was saved.
                Config.profile().dynamicPitch = !Config.profile().dynamicPitch;
                btn.setMessage( Component.literal(Config.profile().dynamicPitch ? "Automatic Pitch: ON" : "Automatic Pitch: OFF") );
            }).build();
            dynamicPitchToggle.setTooltip( Tooltip.create(Component.literal("Adjusts the Happy Ghast vertical position while moving forward based on whether the player is looking up or down.")) );

            Button fixedRotationToggle = Button.builder(Component.literal(Config.profile().fixedRotation ? "Fixed Rotation: ON" : "Fixed Rotation: OFF"), (btn) -> {
                Config.profile().fixedRotation = !Config.profile().fixedRotation;
                btn.setMessage( Component.literal(Config.profile().fixedRotation ? "Fixed Rotation: ON" : "Fixed Rotation: OFF") );
            }).build();
            fixedRotationToggle.setTooltip( Tooltip.create(Component.literal("Fixes the Happy Ghast rotation to center around the player rider, allowing more precision while stationary and looking around.")) );

            Button smoothGlideToggle = Button.builder(Component.literal(Config.profile().smoothGlide ? "Smooth Glide: ON" : "Smooth Glide: OFF"), (btn) -> {
                Config.profile().smoothGlide = !Config.profile().smoothGlide;
                btn.setMessage( Component.literal(Config.profile().smoothGlide ? "Smooth Glide: ON" : "Smooth Glide: OFF") );
            }).build();
            smoothGlideToggle.setTooltip( Tooltip.create(Component.literal("Sets whether movements are smooth or instant while riding Happy Ghasts. Turn OFF for more precise movement.")) );

            Button crouchToDescendToggle = Button.builder(Component.literal(Config.profile().descend == ClientProfile.KeyBinds.SNEAK ? "Descend: Sneak" : "Descend: Custom Keybind"), (btn) -> {
                // Any value other than SNEAK, including the double-tap option, switches to SNEAK.
                // SNEAK switches to CUSTOM_KEYBIND.
                Config.profile().descend = (Config.profile().descend == ClientProfile.KeyBinds.SNEAK ? ClientProfile.KeyBinds.CUSTOM_KEYBIND : ClientProfile.KeyBinds.SNEAK);
                btn.setMessage( Component.literal(Config.profile().descend == ClientProfile.KeyBinds.SNEAK ? "Descend: Sneak" : "Descend: Custom Keybind") );
            }).build();
            crouchToDescendToggle.setTooltip( Tooltip.create(Component.literal("Select whether to use the Sneak/Crouch key to Descend while riding a Happy Ghast, or to only use the custom Descend keybind. If using Double-Tap to Dismount, this should use Custom Keybind only.")) );

            // The slider range of 10 to 30 stands for 1.0x to 3.0x, with the getter dividing the
            // stored rate by 10. The setter rounds back to one decimal. For example, a slider
            // value of 0.25 gives Math.round(25.0) = 25, then 25 / 10.0 = 2.5x. The label is read
            // from the stored rate, not from the slider position.
            boostRateSlider = new ConfigSlider("Speed Boost",10, 30, () -> Config.profile().boostRate / 10.0, (val) -> Config.profile().boostRate = (Math.round(val * 100.0) / 10.0) , () -> {
                Double val = Config.profile().boostRate;
                String label = "OFF";
                // A rate of 1.0 or less is shown as OFF, since it leaves the speed unchanged.
                if (val > 1) {
                    label = val + "x";
                }
                return Component.literal("Speed Boost: " + label);
            });
            boostRateSlider.setTooltip( Tooltip.create(Component.literal("Apply a speed boost multiplier when pressing the Sprint key while riding Happy Ghasts. Double-tapping forward also boosts based on the global Minecraft setting. Resulting speed must be within the server maxiumum.")) );

            // The label checks CUSTOM_KEYBIND, then SNEAK. Any other value, which in this cycle is
            // DOUBLE_TAP_SNEAK, reads as "Double-Tap Sneak".
            Button doubleTapDismountToggle = Button.builder(Component.literal(Config.profile().dismount == ClientProfile.KeyBinds.CUSTOM_KEYBIND ? "Dismount: Custom Keybind" : Config.profile().dismount == ClientProfile.KeyBinds.SNEAK ? "Dismount: Sneak" : "Dismount: Double-Tap Sneak"), (btn) -> {
                ClientProfile.KeyBinds previousValue = Config.profile().dismount;
                // Clicks cycle CUSTOM_KEYBIND to DOUBLE_TAP_SNEAK to SNEAK and back to
                // CUSTOM_KEYBIND. Any value outside that cycle falls through to CUSTOM_KEYBIND.
                if (previousValue == ClientProfile.KeyBinds.CUSTOM_KEYBIND) {
                    Config.profile().dismount = ClientProfile.KeyBinds.DOUBLE_TAP_SNEAK;
                } else if (previousValue == ClientProfile.KeyBinds.DOUBLE_TAP_SNEAK) {
                    Config.profile().dismount = ClientProfile.KeyBinds.SNEAK;
                } else {
                    Config.profile().dismount = ClientProfile.KeyBinds.CUSTOM_KEYBIND;
                }
                btn.setMessage( Component.literal(Config.profile().dismount == ClientProfile.KeyBinds.CUSTOM_KEYBIND ? "Dismount: Custom Keybind" : Config.profile().dismount == ClientProfile.KeyBinds.SNEAK ? "Dismount: Sneak" : "Dismount: Double-Tap Sneak") );
                // The window slider only matters for double-tap dismount, so it is enabled or
                // disabled on every click. Referencing the field here is fine, because it is
                // assigned before the button can be clicked.
                dismountWindowSlider.active = Config.profile().isDoubleTapToDismount();
            }).build();
            doubleTapDismountToggle.setTooltip( Tooltip.create(Component.literal("Select whether to require double tapping the Sneak/Crouch key to dismount while riding Happy Ghasts, or to apply the standard single tap Sneak/Crouch to dismount behaviour.")) );

            // The stored window is a whole number of ticks and the range is 1 to 10. For example,
            // 5 ticks reads back as 0.05, and the setter turns 0.05 into (int) 5.0 = 5.
            dismountWindowSlider = new ConfigSlider("Double-Tap Dismount Time", 1, 10, () -> Config.profile().dismountWindow / 100.0, (val) -> Config.profile().dismountWindow = (int) (val * 100) , "");
            dismountWindowSlider.setTooltip( Tooltip.create(Component.literal("Time window in ticks where double-tapping the Sneak/Crouch key dismounts the Happy Ghast. Only applies when Dismount is set to Double-Tap.")) );
            dismountWindowSlider.active = Config.profile().isDoubleTapToDismount();

            // The order of this list sets the on-screen order of the profile widgets.
            list.addSmall(List.of(forwardSlider, ascendSlider, backwardSlider, descendSlider, strafeSlider, dynamicPitchToggle, fixedRotationToggle, smoothGlideToggle, crouchToDescendToggle, boostRateSlider, doubleTapDismountToggle, dismountWindowSlider));


            // Server config
            list.addHeader(Component.literal("Server Settings"));

            // The server toggles below write to the shared config object rather than the profile,
            // so every profile sees the same values.
            Button serverDisableRoamingButton = Button.builder(Component.literal(Config.get().disableRoaming ? "Disable Roaming: ON" : "Disable Roaming: OFF"), (btn) -> {
                Config.get().disableRoaming = !Config.get().disableRoaming;
                btn.setMessage(Component.literal(Config.get().disableRoaming ? "Disable Roaming: ON" : "Disable Roaming: OFF"));
            }).build();
            // Each server widget goes through setServerProperties after it is built, so on a
            // remote server it is locked and its tooltip mentions server management.
            setServerProperties(serverDisableRoamingButton, "Makes all Happy Ghasts stop roaming while not being ridden. Only applies when wearing a Harness.");

            Button disableAmbientSoundToggle = Button.builder(Component.literal(Config.get().disableAmbientSound ? "Disable Ambient Sound: ON" : "Disable Ambient Sound: OFF"), (btn) -> {
                Config.get().disableAmbientSound = !Config.get().disableAmbientSound;
                btn.setMessage(Component.literal(Config.get().disableAmbientSound ? "Disable Ambient Sound: ON" : "Disable Ambient Sound: OFF"));
            }).build();
            setServerProperties(disableAmbientSoundToggle, "Turn ON to silence all Happy Ghast ambient sounds (does not affect hurt/death sounds). Turn OFF to maintain all original sounds.");

            Button serverDisableMiningPenaltyButton = Button.builder(Component.literal(Config.get().disableMiningPenalty ? "Disable Mining Penalty: ON" : "Disable Mining Penalty: OFF"), (btn) -> {
                Config.get().disableMiningPenalty = !Config.get().disableMiningPenalty;
                btn.setMessage(Component.literal(Config.get().disableMiningPenalty ? "Disable Mining Penalty: ON" : "Disable Mining Penalty: OFF"));
            }).build();
            setServerProperties(serverDisableMiningPenaltyButton, "Turn ON to allow players to destroy blocks at normal speed while riding a Happy Ghast. Turn OFF to keep the default 5x slowness applied for not being on ground.");

            // The cast applies before the multiplication, so the top of the range is the reach
            // rounded up to whole blocks, times 100, and never below 200. For example, reach 3.2
            // gives 400 and reach 1.5 gives 200. This keeps the current value within the slider.
            ConfigSlider reachSlider = new ConfigSlider("Reach", 0, Math.max(200, ((int)Math.ceil(Config.get().reach) * 100)), () -> Config.get().reach, (val) -> Config.get().reach = val);
            setServerProperties(reachSlider, "Sets the distance players can reach blocks and entities while riding a Happy Ghast. Normal reach is 4.5 blocks.");

            list.addSmall(serverDisableRoamingButton, disableAmbientSoundToggle);
            list.addSmall(serverDisableMiningPenaltyButton, reachSlider);

            String ghastSizeText = "Ghast Size";
            StringWidget ghastSizeLabel = new StringWidget(150, 20, Component.literal(ghastSizeText), this.font);
            EditBox serverGhastSizeField = new EditBox(Minecraft.getInstance().font, 150, 20, Component.literal(ghastSizeText));
            serverGhastSizeField.setValue(Config.get().ghastSize.toString());
            // The config is only updated when the whole text parses as a double. Empty or partial
            // input, such as "1.", "-" or "", leaves the last good value in place and greys the
            // text instead.
            serverGhastSizeField.setResponder((text) -> {
                try {
                    double val = Double.parseDouble(text);
                    Config.get().ghastSize = val;
                    serverGhastSizeField.setTextColor(ACTIVE_TEXT);
                } catch (NumberFormatException e) {
                    serverGhastSizeField.setTextColor(INACTIVE_TEXT);
                }
            });
            setServerProperties(serverGhastSizeField, "Set the size of all Happy Ghasts to be smaller (or bigger). Normal size is 1.0.");
            list.addSmall(ghastSizeLabel, serverGhastSizeField);

            String defaultSpeedText = "Default Speed";
            StringWidget defaultSpeedLabel = new StringWidget(150, 20, Component.literal(defaultSpeedText), this.font);
            EditBox serverDefaultSpeedField = new EditBox(Minecraft.getInstance().font, 150, 20, Component.literal(defaultSpeedText));
            serverDefaultSpeedField.setValue(Config.get().defaultSpeed.toString());
            serverDefaultSpeedField.setResponder((text) -> {
                try {
                    double val = Double.parseDouble(text);
                    Config.get().defaultSpeed = val;
                    serverDefaultSpeedField.setTextColor(ACTIVE_TEXT);
                } catch (NumberFormatException e) {
                    serverDefaultSpeedField.setTextColor(INACTIVE_TEXT);
                }
            });
            setServerProperties(serverDefaultSpeedField, "Sets the default speed while riding Happy Ghasts. This also applies the default speed for anyone not using the client-side mod. Normal speed is 1.0.");
            list.addSmall(defaultSpeedLabel, serverDefaultSpeedField);

            String minimumSpeedText = "Minimum Speed";
            StringWidget minimumSpeedLabel = new StringWidget(150, 20, Component.literal(minimumSpeedText), this.font);
            EditBox serverMinimumSpeedField = new EditBox(Minecraft.getInstance().font, 150, 20, Component.literal(minimumSpeedText));
            serverMinimumSpeedField.setValue(Config.get().minSpeed.toString());
            // Changing the minimum or maximum here does not move the speed slider bounds on this
            // screen, because MIN_SPEED and MAX_SPEED were fixed at construction. They only change
            // once the screen is rebuilt or reopened.
            serverMinimumSpeedField.setResponder((text) -> {
                try {
                    double val = Double.parseDouble(text);
                    Config.get().minSpeed = val;
                    serverMinimumSpeedField.setTextColor(ACTIVE_TEXT);
                } catch (NumberFormatException e) {
                    serverMinimumSpeedField.setTextColor(INACTIVE_TEXT);
                }
            });
            setServerProperties(serverMinimumSpeedField, "Sets the minimum client speed settings allowed while riding Happy Ghasts. Normal speed is 1.0. Overrides any client config that exeeds this.");
            list.addSmall(minimumSpeedLabel, serverMinimumSpeedField);

            String maximumSpeedText = "Maximum Speed";
            StringWidget maximumSpeedLabel = new StringWidget(150, 20, Component.literal(maximumSpeedText), this.font);
            EditBox serverMaximumSpeedField = new EditBox(Minecraft.getInstance().font, 150, 20, Component.literal(maximumSpeedText));
            serverMaximumSpeedField.setValue(Config.get().maxSpeed.toString());
            serverMaximumSpeedField.setResponder((text) -> {
                try {
                    double val = Double.parseDouble(text);
                    Config.get().maxSpeed = val;
                    serverMaximumSpeedField.setTextColor(ACTIVE_TEXT);
                } catch (NumberFormatException e) {
                    serverMaximumSpeedField.setTextColor(INACTIVE_TEXT);
                }
            });
            setServerProperties(serverMaximumSpeedField, "Sets the maximum client speed settings allowed while riding Happy Ghasts. Normal speed is 1.0. Overrides any client config that exeeds this.");
            list.addSmall(maximumSpeedLabel, serverMaximumSpeedField);
        }
    }

    @Override
    public void removed() {
        // Everything edited on the screen is saved at once when the screen closes. The flag passed
        // is true exactly when the server settings were locked for editing.
        Config.save(!isServerConfigEditable());
    }

    private void addProfile() {
        // Names come from the list size, so after a deletion a new profile can repeat an existing
        // name. For example, deleting "Profile 2" out of three and then adding one gives a second
        // "Profile 3".
        ClientProfile newProfile = new ClientProfile();
        newProfile.name = "Profile " + (CONFIG.profiles.size() + 1);
        CONFIG.profiles.add(newProfile);
        selectProfile(CONFIG.profiles.size() - 1);
    }

    private void removeProfile() {
        // Removes the current profile using the 1-based index. If the last profile was removed,
        // the index is clamped to the new size: deleting profile 3 of 3 selects 2. Otherwise the
        // same number now points at the next profile: deleting 2 of 3 selects what was profile 3.
        CONFIG.profiles.remove(CONFIG.currentProfile - 1);

        if(CONFIG.currentProfile > CONFIG.profiles.size()) {
            CONFIG.currentProfile = CONFIG.profiles.size();
        }

        selectProfile(CONFIG.currentProfile - 1);
    }

    private void selectProfile(int index) {
        // Stores the 0-based list index as the 1-based currentProfile. The caller must rebuild the
        // screen for the change to show.
        CONFIG.currentProfile = index + 1;
    }

    private void refresh() {
        // Reuses the original parent screen, so going back from the rebuilt screen still returns
        // to where the user came from. The new instance re-reads the config into its fields.
        Minecraft.getInstance().setScreenAndShow(new ConfigScreen(this.lastScreen));
    }

    // Sets the tooltip, and disables the widget when the server manages the config
    private void setServerProperties(AbstractWidget widget, String tooltip) {
        // On a remote server, edit boxes are also made non-editable as well as inactive, and the
        // tooltip gains a note that the server manages the value. A null tooltip leaves any
        // existing tooltip unchanged.
        if (isServerConfigEditable()) {
            if (tooltip != null) widget.setTooltip(Tooltip.create(Component.literal(tooltip)));
        } else {
            widget.active = false;
            if (widget instanceof EditBox editBox) {
                editBox.setEditable(false);
            }
            if (tooltip != null) widget.setTooltip(Tooltip.create(Component.literal(tooltip + " This is managed by the server.")));
        }
    }
}
