// Stand-in for Minecraft's Options: the movement key mappings (plus those mods add) and the
// sprint double-tap window.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.Identifier;

public class Options {
    private static final KeyMapping.Category MOVEMENT = KeyMapping.Category.register(Identifier.fromNamespaceAndPath("minecraft", "movement"));
    public final KeyMapping keyUp = key("key.forward", 'W');
    public final KeyMapping keyLeft = key("key.left", 'A');
    public final KeyMapping keyDown = key("key.back", 'S');
    public final KeyMapping keyRight = key("key.right", 'D');
    public final KeyMapping keyJump = key("key.jump", 32);
    public final KeyMapping keyShift = key("key.sneak", 340);
    public final KeyMapping keySprint = key("key.sprint", 341);
    /** The mappings shown and bound in the controls; mods add theirs when they register them. */
    public final List<KeyMapping> keyMappings = new ArrayList<>(List.of(keyUp, keyLeft, keyDown, keyRight, keyJump, keyShift, keySprint));
    private final OptionInstance<Integer> sprintWindow = new OptionInstance<>("options.sprintWindow", value -> null, (caption, value) -> caption, new OptionInstance.IntRange(0, 10), 7, value -> {});

    private static KeyMapping key(String name, int keyCode) {
        return new KeyMapping(name, InputConstants.Type.KEYSYM, keyCode, MOVEMENT);
    }

    public OptionInstance<Integer> sprintWindow() {
        return sprintWindow;
    }

    /** Presses or releases the bound mapping of that name, as the keyboard would; false if none is bound. */
    public boolean setKey(String name, boolean down) {
        for (KeyMapping mapping : keyMappings) {
            if (mapping.getName().equals(name)) {
                mapping.setDown(down);
                return true;
            }
        }
        return false;
    }
}
