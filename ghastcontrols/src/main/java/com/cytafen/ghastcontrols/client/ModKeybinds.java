/*
 * Declares the mod's four key mappings, all in one category under the mod id, and creates them in
 * register(). The fields stay null until then, so the client tick handler that reads them depends
 * on register() having run first.
 */
package com.cytafen.ghastcontrols.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.cytafen.ghastcontrols.GhastControls;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

public class ModKeybinds {
    public static KeyMapping DESCEND_KEY;
    public static KeyMapping DISMOUNT_KEY;
    public static KeyMapping TOGGLE_PROFILE_KEY;
    public static KeyMapping OPEN_CONFIG_KEY;

    // 1. Define the Category once
    public static final KeyMapping.Category CATEGORY = KeyMapping.Category.register(
            Identifier.fromNamespaceAndPath(GhastControls.MOD_ID, "general")
    );

    /**
     * Each translation key is built as "key." + MOD_ID + suffix, for example
     * "key.ghast-controls.descend"; every mapping except the profile toggle starts unbound.
     */
    public static void register() {
        // 2. Register each key mapping in the category
        DESCEND_KEY = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key." + GhastControls.MOD_ID + ".descend",
                InputConstants.Type.KEYSYM,
                InputConstants.UNKNOWN.getValue(),
                CATEGORY
        ));

        // Unbound by default; when it is pressed while riding, the tick handler sends an input
        // packet with shift set instead of making the player sneak.
        DISMOUNT_KEY = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key." + GhastControls.MOD_ID + ".dismount",
                InputConstants.Type.KEYSYM,
                InputConstants.UNKNOWN.getValue(),
                CATEGORY
        ));

        // 96 = grave accent key
        TOGGLE_PROFILE_KEY = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key." + GhastControls.MOD_ID + ".toggleprofile",
                InputConstants.Type.KEYSYM,
                96,
                CATEGORY
        ));

        OPEN_CONFIG_KEY = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key." + GhastControls.MOD_ID + ".openconfig",
                InputConstants.Type.KEYSYM,
                InputConstants.UNKNOWN.getValue(),
                CATEGORY
        ));
    }
}
