// Stand-in for Minecraft's OptionsList: the rows of an options screen, kept in order (headers,
// options and widgets).
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.OptionInstance;
import net.minecraft.network.chat.Component;

public class OptionsList {
    public final List<Object> entries = new ArrayList<>();

    public void addHeader(Component header) {
        entries.add(header);
    }

    public void addBig(OptionInstance<?> option) {
        entries.add(option);
    }

    public void addSmall(List<AbstractWidget> widgets) {
        entries.addAll(widgets);
    }

    public void addSmall(AbstractWidget left, AbstractWidget right) {
        entries.add(left);
        entries.add(right);
    }
}
