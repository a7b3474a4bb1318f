package com.cytafen.ghastcontrols;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.OptionsSubScreen;

import standin.Game;

/** Starts the stand-in game with a fresh config file in the tests' game directory. */
public final class TestGame {
    public static final Path CONFIG = Path.of("config/ghastcontrols.json");

    public static Game start(String loader, boolean dedicated) throws Exception {
        Files.deleteIfExists(CONFIG);
        return Game.start(loader, dedicated);
    }

    public static JsonObject configFile() throws IOException {
        return JsonParser.parseString(Files.readString(CONFIG)).getAsJsonObject();
    }

    /** The widget on the screen, or in its options list, whose message starts with the text. */
    @SuppressWarnings("unchecked")
    public static <T extends AbstractWidget> T widget(Screen screen, String text) {
        var widgets = new java.util.ArrayList<Object>(screen.children());
        if (screen instanceof OptionsSubScreen options) widgets.addAll(options.list.entries);
        return (T) widgets.stream()
                .filter(w -> w instanceof AbstractWidget a && a.getMessage().getString().startsWith(text))
                .findFirst().orElseThrow(() -> new AssertionError("no widget " + text));
    }
}
