/*
 * Declares the mod's four key mappings in one category and returns them as a list for
 * registration. Descend, dismount and open-config start unbound; toggle-profile starts with a
 * default key code.
 */
package com.cytafen.ghastcontrols;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

public class ModKeybinds {
    /**
     * NeoForgeClient registers this category before the mappings that use it.
     */
    public static final KeyMapping.Category CATEGORY = KeyMapping.Category.register(Identifier.fromNamespaceAndPath(Common.MOD_ID, "general"));
    public static KeyMapping DESCEND_KEY = new KeyMapping("key.ghastcontrols.descend", InputConstants.Type.KEYBOARD, InputConstants.UNKNOWN.getValue(), CATEGORY);
    public static KeyMapping DISMOUNT_KEY = new KeyMapping("key.ghastcontrols.dismount", InputConstants.Type.KEYBOARD, InputConstants.UNKNOWN.getValue(), CATEGORY);
    public static KeyMapping TOGGLE_PROFILE_KEY = new KeyMapping("key.ghastcontrols.toggleprofile", InputConstants.Type.KEYBOARD, 96, CATEGORY);
    public static KeyMapping OPEN_CONFIG_KEY = new KeyMapping("key.ghastcontrols.openconfig", InputConstants.Type.KEYBOARD, InputConstants.UNKNOWN.getValue(), CATEGORY);
    
    /**
     * Returns an immutable List.of each call; NeoForgeClient registers every mapping in it.
     */
    public static List<KeyMapping> get() {
        return List.of(
            DESCEND_KEY,
            DISMOUNT_KEY,
            TOGGLE_PROFILE_KEY,
            OPEN_CONFIG_KEY
        );
    }
}
