/*
 * Edits a fractional setting as whole hundredths: the getter is read once into intValue (value ×
 * 100, rounded), and the inherited 0..1 thumb position is derived from intValue and the min..max
 * range. Drags, key presses and set calls each snap intValue to a whole step, re-derive the thumb
 * and pass intValue / 100 to the setter. The caption comes from messageGetter if one is given,
 * otherwise from label, intValue and suffix.
 */
package com.cytafen.ghastcontrols.config.menu;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class ConfigSlider extends AbstractSliderButton {
    private final int minValue;
    private final int maxValue;
    private int intValue;
    private final String label;
    private final Consumer<Double> onValueChange;
    private final Supplier<Component> messageGetter;
    private final String suffix;

    public ConfigSlider(String label, int min, int max, Supplier<Double> getter, Consumer<Double> setter, Supplier<Component> messageGetter) {
        this(0, 0, 150, 20, label, min, max, getter, setter, messageGetter, null);
    }

    public ConfigSlider(String label, int min, int max, Supplier<Double> getter, Consumer<Double> setter, String suffix) {
        this(0, 0, 150, 20, label, min, max, getter, setter, null, suffix);
    }

    public ConfigSlider(String label, int min, int max, Supplier<Double> getter, Consumer<Double> setter) {
        this(0, 0, 150, 20, label, min, max, getter, setter, null, "%");
    }

    public ConfigSlider(int x, int y, int width, int height, String label, int min, int max, Supplier<Double> getter, Consumer<Double> setter, Supplier<Component> messageGetter, String suffix) {
        super(x, y, width, height, Component.literal(label), 0);
        this.minValue = min;
        this.maxValue = max;

        // A getter value of 0.35 becomes intValue 35, which the next line maps to thumb position
        // (35 - 0) / (200 - 0) = 0.175 on a 0..200 slider.
        this.intValue = (int) Math.round(getter.get() * 100);

        this.value = (double)(intValue - minValue) / (maxValue - min);
        this.label = label;
        this.onValueChange = setter;
        this.messageGetter = messageGetter;
        this.suffix = (suffix != null) ? suffix : "";
        this.updateMessage();
    }

    public double get() {
        return intValue / 100.0;
    }

    public void set(double value) {
        // Rounds to the nearest hundredth, then clamps: set(1.234) gives 123, and set(5.0) on a
        // 0..200 slider gives 200; the setter is called even when nothing changed.
        intValue = Math.max(minValue, Math.min(maxValue, (int) Math.round(value * 100)));
        this.value = (double)(intValue - minValue) / (maxValue - minValue);
        updateMessage();
        applyIntValue();
    }

    public void setCustomLabel(Component message) {
        this.setMessage(message);
    }

    @Override
    protected void updateMessage() {
        if (messageGetter != null) {
            this.setMessage(messageGetter.get());
            return;
        }

        this.setMessage(Component.literal(label + ": " + intValue + suffix));
    }

    @Override
    protected void applyValue() {
        // Snaps the dragged thumb to a whole step: value 0.4 on a 0..150 slider gives 60, and the
        // next line moves the thumb onto that step.
        intValue = (int) Math.round(minValue + (maxValue - minValue) * value);

        value = (double)(intValue - minValue) / (maxValue - minValue);
        applyIntValue();
    }

    protected void applyIntValue() {
        if (onValueChange != null) onValueChange.accept(intValue / 100.0);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!this.active || !this.visible) {
            return false;
        }
        int keyCode = event.key();
        int step = 1;
        // These two key codes step intValue down or up by one, stopping at the range ends; any
        // other key falls through to the base slider.
        if (keyCode == 263) {
            intValue = Math.max(minValue, intValue - step);
            updateSliderValue();
            return true;
        } else if (keyCode == 262) {
            intValue = Math.min(maxValue, intValue + step);
            updateSliderValue();
            return true;
        }
        return super.keyPressed(event);
    }

    private void updateSliderValue() {
        this.value = (double)(intValue - minValue) / (maxValue - minValue);
        updateMessage();
        applyIntValue();
    }
}
