// Stand-in for NeoForge's RegisterKeyMappingsEvent: adds key mappings, in known categories, to
// the game's controls.
package net.neoforged.neoforge.client.event;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    private final Options options;
    private final Set<KeyMapping.Category> categories = new HashSet<>();

    public RegisterKeyMappingsEvent(Options options) {
        this.options = options;
        options.keyMappings.forEach(mapping -> categories.add(mapping.getCategory()));
    }

    public void registerCategory(KeyMapping.Category category) {
        categories.add(category);
    }

    public void register(KeyMapping mapping) {
        if (!categories.contains(mapping.getCategory())) {
            throw new IllegalArgumentException("Category " + mapping.getCategory().id() + " of " + mapping.getName() + " is not registered");
        }
        options.keyMappings.add(mapping);
    }
}
