// Stand-in for Fabric Loader: launch reads every fabric.mod.json on the class path, ties the
// Fabric API events to the game's hooks and runs the "main" then (on a client) the "client"
// entry points, as Fabric does.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.locale.Language;
import standin.Hooks;

public final class FabricLoader {
    private static FabricLoader instance;
    private final EnvType environment;
    private final Set<String> mods = new HashSet<>();
    private final Map<String, List<String>> entrypoints = new HashMap<>();

    private FabricLoader(EnvType environment) {
        this.environment = environment;
    }

    /**
     * Null until launch runs, unlike Fabric, where the loader exists before mod code.
     */
    public static FabricLoader getInstance() {
        return instance;
    }

    public EnvType getEnvironmentType() {
        return environment;
    }

    public boolean isModLoaded(String id) {
        return mods.contains(id);
    }

    public boolean isDevelopmentEnvironment() {
        return Boolean.getBoolean("fabric.development");
    }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> result = new ArrayList<>();
        for (String className : entrypoints.getOrDefault(key, List.of())) {
            try {
                // Each call makes new instances with the no-argument constructor; Fabric keeps one
                // instance per entry, also allows field or method references, and throws
                // EntrypointException.
                result.add(type.cast(Class.forName(className).getConstructor().newInstance()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create entry point " + className, e);
            }
        }
        return result;
    }

    public static void launch(EnvType environment) throws Exception {
        FabricLoader loader = instance = new FabricLoader(environment);
        for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
            JsonObject mod;
            try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mod = JsonParser.parseReader(reader).getAsJsonObject();
            }
            loader.mods.add(mod.get("id").getAsString());
            Language.NAMESPACES.add(mod.get("id").getAsString());
            if (mod.has("entrypoints")) {
                for (Map.Entry<String, JsonElement> entry : mod.getAsJsonObject("entrypoints").entrySet()) {
                    // Entries must be plain strings; Fabric's object form with an adapter fails
                    // here.
                    for (JsonElement name : entry.getValue().getAsJsonArray()) {
                        loader.entrypoints.computeIfAbsent(entry.getKey(), k -> new ArrayList<>()).add(name.getAsString());
                    }
                }
            }
        }
        Hooks.serverTickEnd = server -> ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
        Hooks.playerJoined = (server, player) -> ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.connection, player.connection::send, server);
        Hooks.clientTickEnd = client -> ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        // Its sender throws on every payload; Fabric's sends it to the server.
        Hooks.clientJoined = client -> ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(client.player.connection, payload -> {
            throw new UnsupportedOperationException("no serverbound payload types");
        }, client);
        Hooks.clientLeft = client -> ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(client.player.connection, client);
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        if (environment == EnvType.CLIENT) {
            loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        }
    }
}
