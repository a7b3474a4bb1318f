package com.cytafen.ghastcontrols;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import net.minecraft.client.OptionInstance;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.OptionsSubScreen;

import standin.Game;

/** Starts the stand-in game with a fresh config file in the tests' game directory. */
public final class TestGame {
    /**
     * Relative, so it resolves against the working directory.
     */
    public static final Path CONFIG = Path.of("config/ghastcontrols.json");

    public static Game start(String loader, boolean dedicated) throws Exception {
        // Deleted first so each game starts from a freshly written default file.
        Files.deleteIfExists(CONFIG);
        return Game.start(loader, dedicated);
    }

    /** Starts a client game that has joined its singleplayer world and taken the server's config. */
    public static Game joined(String loader) throws Exception {
        Game game = start(loader, false).join();
        // Joining alone leaves the fallback values. The server's settings arrive with this tick.
        game.tick(1);
        return game;
    }

    public static JsonObject configFile() throws IOException {
        return JsonParser.parseString(Files.readString(CONFIG)).getAsJsonObject();
    }

    /** The widget of that type on the screen, or in its options list, whose message starts with the text. */
    public static <T> T widget(Screen screen, Class<T> type, String text) {
        // Copied so adding the options entries leaves the screen's own list untouched.
        var widgets = new ArrayList<Object>(screen.children());
        // Option entries are not among the screen's children and must be added separately.
        if (screen instanceof OptionsSubScreen options) widgets.addAll(options.list.entries);
        return widgets.stream()
                .filter(w -> type.isInstance(w) && message(w).startsWith(text))
                .map(type::cast)
                .findFirst().orElseThrow(() -> new AssertionError("no " + type.getSimpleName() + " " + text));
    }

    private static String message(Object widget) {
        if (widget instanceof AbstractWidget w) return w.getMessage().getString();
        // Other objects give "", which matches only an empty search text.
        return widget instanceof OptionInstance<?> o ? o.getMessage().getString() : "";
    }
}
