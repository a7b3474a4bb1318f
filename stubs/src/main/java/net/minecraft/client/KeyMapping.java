// Stand-in for Minecraft's KeyMapping: a named key in a category that counts its presses.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    private final String name;
    private final InputConstants.Key key;
    private final Category category;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category) {
        this.name = name;
        // The type is ignored; Minecraft builds the key from type and code.
        this.key = new InputConstants.Key(keyCode);
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public Category getCategory() {
        return category;
    }

    public boolean isDown() {
        return down;
    }

    /** Pressing counts a click; releasing only lifts the key. */
    public void setDown(boolean down) {
        // Minecraft's setDown only sets the state and counts no click.
        if (down && !this.down) clickCount++;
        this.down = down;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public Component getTranslatedKeyMessage() {
        return Component.literal(key.getDisplayName());
    }

    public record Category(Identifier id) {
        public static final List<Category> SORT_ORDER = new ArrayList<>();

        public static Category register(Identifier id) {
            Category category = new Category(id);
            SORT_ORDER.add(category);
            return category;
        }

        public Component label() {
            return Component.translatable("key.category." + id.namespace() + "." + id.path());
        }
    }
}
