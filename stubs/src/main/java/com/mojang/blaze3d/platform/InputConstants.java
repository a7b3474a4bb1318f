// Stand-in for Minecraft's InputConstants: key types and key codes, with the names of the keys
// the game and the mod bind.
package com.mojang.blaze3d.platform;

import java.util.Map;

public class InputConstants {
    public static final Key UNKNOWN = new Key(-1);
    private static final Map<Integer, String> NAMES = Map.of(-1, "Not Bound", 32, "Space", 96, "`", 340, "Left Shift", 341, "Left Control");

    public enum Type {
        KEYBOARD,
        KEYSYM
    }

    public record Key(int value) {
        public int getValue() {
            return value;
        }

        /**
         * The game's version returns a Component.
         */
        public String getDisplayName() {
            return NAMES.getOrDefault(value, String.valueOf((char) value));
        }
    }
}
