// Stand-in for FML's loading: launch reads each META-INF/neoforge.mods.toml on the class path,
// scans that mod's classes (with ASM, loading none) for @Mod and @EventBusSubscriber, constructs
// the @Mod classes of this side with (IEventBus, ModContainer), registers the subscribers' static
// @SubscribeEvent methods (mod-bus events on the mod's bus, others on the game bus), posts the
// registration events and ties the game's hooks to NeoForge's events.
package net.neoforged.fml.loading;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.locale.Language;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import standin.Hooks;

public class FMLLoader {
    private static final String MOD = "Lnet/neoforged/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/neoforged/fml/common/EventBusSubscriber;";
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
    private static final LoadingModList LOADING_MODS = new LoadingModList();

    public static LoadingModList getLoadingModList() {
        return LOADING_MODS;
    }

    public static void launch(Dist dist) throws Exception {
        FMLEnvironment.dist = dist;
        // Mods load in the order the class loader lists their files, with no dependency sorting,
        // unlike FML, which orders mods by the ordering rules in their dependency entries.
        for (URL url : Collections.list(FMLLoader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
            String toml = new String(url.openStream().readAllBytes());
            // Takes only the first modId in the file, so each mods.toml yields one container,
            // whereas a NeoForge mods.toml may list several mods entries.
            Matcher id = MOD_ID.matcher(toml);
            if (!id.find()) throw new IllegalStateException("No modId in " + url);
            ModContainer container = new ModContainer(id.group(1), BusBuilder.builder().markerType(IModBusEvent.class).build());
            LOADING_MODS.mods.put(container.getModId(), container);
            Language.NAMESPACES.add(container.getModId());
            load(url, dist, container);
        }
        Hooks.serverTickEnd = server -> NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
        Hooks.playerJoined = (server, player) -> NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        Hooks.clientTickEnd = client -> NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        Hooks.clientJoined = client -> NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
        Hooks.clientLeft = client -> NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        for (ModContainer container : LOADING_MODS.mods.values()) {
            container.getEventBus().post(new RegisterPayloadHandlersEvent());
            if (dist == Dist.CLIENT) container.getEventBus().post(new RegisterKeyMappingsEvent(Minecraft.getInstance().options));
        }
    }

    private static void load(URL toml, Dist dist, ModContainer container) throws Exception {
        String location = toml.toString().substring(0, toml.toString().length() - "META-INF/neoforge.mods.toml".length());
        FileSystem jar = location.startsWith("jar:") ? FileSystems.newFileSystem(URI.create(location.substring(0, location.length() - 2)), Map.of()) : null;
        Path root = jar != null ? jar.getPath("/") : Path.of(URI.create(location));
        List<String> mods = new ArrayList<>();
        List<String> subscribers = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                Map<String, List<String>> annotations = annotations(Files.readAllBytes(file));
                String name = root.relativize(file).toString().replace('/', '.').replace(".class", "");
                if (onSide(annotations.get(MOD), dist)) mods.add(name);
                if (onSide(annotations.get(SUBSCRIBER), dist)) subscribers.add(name);
            }
        }
        if (jar != null) jar.close();
        for (String name : mods) {
            // Needs a public constructor taking exactly (IEventBus, ModContainer) in that order,
            // whereas FML also accepts other orders, a subset of these parameters, or a Dist
            // parameter.
            Class.forName(name).getConstructor(IEventBus.class, ModContainer.class).newInstance(container.getEventBus(), container);
        }
        for (String name : subscribers) {
            for (Method method : Class.forName(name).getDeclaredMethods()) {
                if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())) {
                    subscribe(method, container.getEventBus());
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Event> void subscribe(Method method, IEventBus modBus) {
        Class<T> type = (Class<T>) method.getParameterTypes()[0];
        method.setAccessible(true);
        IEventBus bus = IModBusEvent.class.isAssignableFrom(type) ? modBus : NeoForge.EVENT_BUS;
        bus.addListener(type, event -> {
            try {
                method.invoke(null, event);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** The @Mod and @EventBusSubscriber annotations of a class, each with the sides it lists. */
    private static Map<String, List<String>> annotations(byte[] bytes) {
        Map<String, List<String>> found = new HashMap<>();
        new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                if (!descriptor.equals(MOD) && !descriptor.equals(SUBSCRIBER)) return null;
                List<String> sides = found.computeIfAbsent(descriptor, d -> new ArrayList<>());
                return new AnnotationVisitor(Opcodes.ASM9) {
                    @Override
                    public AnnotationVisitor visitArray(String name) {
                        return new AnnotationVisitor(Opcodes.ASM9) {
                            @Override
                            public void visitEnum(String n, String d, String value) {
                                sides.add(value);
                            }
                        };
                    }
                };
            }
        }, ClassReader.SKIP_CODE);
        return found;
    }

    private static boolean onSide(List<String> sides, Dist dist) {
        return sides != null && (sides.isEmpty() || sides.contains(dist.name()));
    }
}
