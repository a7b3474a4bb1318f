// Stand-in for Minecraft's AbstractSliderButton: a slider whose value runs from 0 to 1.
package net.minecraft.client.gui.components;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    /**
     * Ignores keys; the game's slider steps on arrow keys.
     */
    public boolean keyPressed(KeyEvent event) {
        return false;
    }

    /** Drags the handle to this fraction of the slider's width, when the slider is active. */
    public void setValue(double fraction) {
        if (!active) return;
        double old = value;
        value = Math.max(0, Math.min(1, fraction));
        if (old != value) applyValue();
        updateMessage();
    }
}
