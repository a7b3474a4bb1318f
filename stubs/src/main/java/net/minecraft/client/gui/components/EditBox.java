// Stand-in for Minecraft's EditBox: a text field that tells its responder of each change; typing
// goes in only while it is active and editable.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private Consumer<String> responder;
    private boolean editable = true;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public EditBox(Font font, int width, int height, Component message) {
        this(font, 0, 0, width, height, message);
    }

    public String getValue() {
        return value;
    }

    /**
     * No 32-character cap or filter here, unlike the game's box.
     */
    public void setValue(String value) {
        this.value = value;
        if (responder != null) responder.accept(value);
    }

    /** Typed text, added at the end when the box takes input. */
    public void insertText(String text) {
        if (active && editable) setValue(value + text);
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /** Nothing is drawn, so the colour is not kept. */
    public void setTextColor(int textColor) {
    }
}
