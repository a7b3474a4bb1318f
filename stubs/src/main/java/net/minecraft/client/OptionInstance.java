// Stand-in for Minecraft's OptionInstance: an option with a caption, a range and a value that
// tells a listener when it changes.
package net.minecraft.client;

import java.util.function.Consumer;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;

public class OptionInstance<T> {
    private final Component caption;
    private final CaptionBasedToString<T> toString;
    private final ValueSet<T> values;
    private final Consumer<T> onValueUpdate;
    private T value;

    /**
     * The tooltip supplier is dropped, unlike Minecraft.
     */
    public OptionInstance(String caption, TooltipSupplier<T> tooltip, CaptionBasedToString<T> toString, ValueSet<T> values, T initialValue, Consumer<T> onValueUpdate) {
        this.caption = Component.translatable(caption);
        this.toString = toString;
        this.values = values;
        this.value = initialValue;
        this.onValueUpdate = onValueUpdate;
    }

    public static <T> TooltipSupplier<T> cachedConstantTooltip(Component text) {
        Tooltip tooltip = Tooltip.create(text);
        return value -> tooltip;
    }

    public T get() {
        return value;
    }

    public void set(T newValue) {
        T valid = values.validate(newValue);
        if (!valid.equals(value)) {
            value = valid;
            onValueUpdate.accept(valid);
        }
    }

    public Component getMessage() {
        return toString.toString(caption, value);
    }

    public interface TooltipSupplier<T> {
        Tooltip apply(T value);
    }

    public interface CaptionBasedToString<T> {
        Component toString(Component caption, T value);
    }

    public interface ValueSet<T> {
        T validate(T value);
    }

    public record IntRange(int minInclusive, int maxInclusive) implements ValueSet<Integer> {
        @Override
        public Integer validate(Integer value) {
            // Clamps, so 12 gives 10; Minecraft's IntRange rejects out-of-range values and set
            // falls back to the initial value.
            return Math.max(minInclusive, Math.min(maxInclusive, value));
        }
    }
}
