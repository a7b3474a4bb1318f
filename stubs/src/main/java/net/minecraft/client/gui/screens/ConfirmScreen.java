// Stand-in for Minecraft's ConfirmScreen: a question with a yes and a no button, each of which
// answers the callback.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class ConfirmScreen extends Screen {
    private final BooleanConsumer callback;
    private final Component yesButton;
    private final Component noButton;

    public ConfirmScreen(BooleanConsumer callback, Component title, Component message, Component yesButton, Component noButton) {
        super(title);
        this.callback = callback;
        this.yesButton = yesButton;
        this.noButton = noButton;
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(yesButton, button -> callback.accept(true)).build());
        addRenderableWidget(Button.builder(noButton, button -> callback.accept(false)).build());
    }

    public interface BooleanConsumer {
        void accept(boolean value);
    }
}
