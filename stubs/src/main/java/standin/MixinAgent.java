// Stand-in for a mod loader's Mixin bootstrap, as a java agent: on the first game class that
// loads it boots the real Mixin with the mixin configs named in the loader metadata on the class
// path (fabric.mod.json or META-INF/neoforge.mods.toml), on the side given by the system
// property standin.side (CLIENT unless SERVER), then transforms every class as it loads. A
// mixin that fails to apply stops the JVM, as it would stop the game.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent implements ClassFileTransformer {
    private static final Pattern TOML_CONFIG = Pattern.compile("config\\s*=\\s*\"([^\"]+)\"");
    private static IMixinTransformer transformer;
    private static boolean booting;

    public static void premain(String args, Instrumentation instrumentation) {
        instrumentation.addTransformer(new MixinAgent());
    }

    @Override
    public synchronized byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (name == null || redefined != null || booting) return null;
        try {
            if (transformer == null) {
                if (!name.startsWith("net/minecraft/")) return null;
                boot();
            }
            String className = name.replace('/', '.');
            return transformer.transformClassBytes(className, className, bytes);
        } catch (Throwable t) {
            t.printStackTrace();
            Runtime.getRuntime().halt(1);
            return null;
        }
    }

    private static void boot() throws Exception {
        booting = true;
        MixinBootstrap.init();
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
            try (var reader = new InputStreamReader(url.openStream())) {
                var mod = JsonParser.parseReader(reader).getAsJsonObject();
                if (mod.has("mixins")) {
                    // Only plain string entries are read here; Fabric Loader also accepts objects
                    // that give a config and an environment.
                    for (JsonElement config : mod.getAsJsonArray("mixins")) Mixins.addConfiguration(config.getAsString());
                }
            }
        }
        for (URL url : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            // Any config = "..." line in the file counts here, not only those under [[mixins]] as
            // NeoForge reads.
            Matcher config = TOML_CONFIG.matcher(new String(url.openStream().readAllBytes()));
            while (config.find()) Mixins.addConfiguration(config.group(1));
        }
        boolean server = "SERVER".equalsIgnoreCase(System.getProperty("standin.side"));
        MixinEnvironment.getDefaultEnvironment().setSide(server ? MixinEnvironment.Side.SERVER : MixinEnvironment.Side.CLIENT);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        transformer = ((MixinService) org.spongepowered.asm.service.MixinService.getService()).createTransformer();
        booting = false;
    }
}
