// Stand-in for Minecraft's Language: en_us texts read from assets/<namespace>/lang/en_us.json for
// the game and every loaded mod.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class Language {
    /** Namespaces whose lang files are read; the loaders add each mod id. */
    public static final Set<String> NAMESPACES = new LinkedHashSet<>(Set.of("minecraft"));
    private static Language instance;
    private final Map<String, String> texts = new HashMap<>();

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
            for (String namespace : NAMESPACES) {
                try {
                    for (URL url : Collections.list(Language.class.getClassLoader().getResources("assets/" + namespace + "/lang/en_us.json"))) {
                        try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                            instance.texts.putAll(new Gson().fromJson(reader, new TypeToken<Map<String, String>>() {}.getType()));
                        }
                    }
                } catch (Exception e) {
                    // One unreadable lang file makes this stub throw, whereas Minecraft logs the
                    // error and goes on without those strings.
                    throw new IllegalStateException("Cannot read the lang files of " + namespace, e);
                }
            }
        }
        return instance;
    }

    public String getOrDefault(String key) {
        return texts.getOrDefault(key, key);
    }
}
