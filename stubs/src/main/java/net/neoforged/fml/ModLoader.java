// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.neoforged.fml;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.world.chunk.RegisterTicketControllersEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Loads mods as the loader does: finds each jar or folder with a META-INF/neoforge.mods.toml, constructs
 * its @Mod class with the mod bus and container, registers its @EventBusSubscriber classes, then posts
 * the registration, config and set-up events. Loading happens once per JVM.
 */
public final class ModLoader {
    private static final String MOD_DESCRIPTOR = "Lnet/neoforged/fml/common/Mod;";
    private static final String SUBSCRIBER_DESCRIPTOR = "Lnet/neoforged/fml/common/EventBusSubscriber;";
    private static final List<ModContainer> CONTAINERS = new ArrayList<>();
    private static final List<Event> POSTED = new ArrayList<>();
    private static boolean loaded;

    private ModLoader() {}

    public static synchronized List<ModContainer> load(Dist dist) {
        if (loaded) {
            return CONTAINERS;
        }
        loaded = true;
        // The event bus logs through log4j; without log4j-core, its simple logger is enough.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        FMLLoader.setDist(dist);
        BuiltInRegistries.bootstrap();
        try {
            List<String> classNames = scanModClasses();
            for (String name : classNames) {
                Class<?> type = Class.forName(name, false, ModLoader.class.getClassLoader());
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && Arrays.asList(mod.dist()).contains(dist)) {
                    construct(type, mod.value(), classNames, dist);
                }
            }
        } catch (ReflectiveOperationException | IOException | URISyntaxException e) {
            throw new IllegalStateException("Failed to load mods", e);
        }
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            postOnModBuses(new RegisterEvent(registry.key(), registry));
        }
        postOnModBuses(new EntityAttributeCreationEvent(new HashMap<>()));
        postOnModBuses(new RegisterTicketControllersEvent());
        postOnModBuses(new RegisterPayloadHandlersEvent());
        for (ModContainer container : CONTAINERS) {
            for (ModConfig config : container.getConfigs()) {
                // Every config, of every type, is loaded here from its spec alone, and no file is
                // read; NeoForge reads each config file from disk and loads SERVER configs only
                // when a server starts.
                config.getSpec().load();
                container.getEventBus().post(new ModConfigEvent.Loading(config));
            }
        }
        // Set-up events reach each mod in turn on this thread, whereas NeoForge dispatches them to
        // mods in parallel.
        postOnModBuses(new FMLCommonSetupEvent());
        if (dist.isClient()) {
            postOnModBuses(new FMLClientSetupEvent());
            Minecraft.getInstance().fireClientRegistration(
                    CONTAINERS.stream().map(ModContainer::getEventBus).toArray(IEventBus[]::new));
        }
        return CONTAINERS;
    }

    /** Posts a mod-bus event on every mod's bus and keeps it, so the host can show what was registered. */
    public static <T extends Event & IModBusEvent> T postOnModBuses(T event) {
        for (ModContainer container : CONTAINERS) {
            container.getEventBus().post(event);
        }
        POSTED.add(event);
        return event;
    }

    /** The mod-bus events posted so far, in order. */
    public static List<Event> postedEvents() {
        return List.copyOf(POSTED);
    }

    /** Reloads every config of one type (values keep what was set) and posts ModConfigEvent.Reloading. */
    public static void reloadConfigs(ModConfig.Type type) {
        for (ModContainer container : CONTAINERS) {
            for (ModConfig config : container.getConfigs()) {
                if (config.getType() == type) {
                    container.getEventBus().post(new ModConfigEvent.Reloading(config));
                }
            }
        }
    }

    private static void construct(Class<?> type, String modId, List<String> classNames, Dist dist) throws ReflectiveOperationException {
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        ModContainer container = new ModContainer(modId, modBus);
        ModList.get().add(container);
        CONTAINERS.add(container);
        for (String name : classNames) {
            Class<?> subscriber = Class.forName(name, false, ModLoader.class.getClassLoader());
            EventBusSubscriber annotation = subscriber.getAnnotation(EventBusSubscriber.class);
            if (annotation == null || !Arrays.asList(annotation.value()).contains(dist)
                    || !(annotation.modid().isEmpty() || annotation.modid().equals(modId))) {
                continue;
            }
            (annotation.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(subscriber);
        }
        Constructor<?> constructor = type.getDeclaredConstructor(IEventBus.class, ModContainer.class);
        // Only a constructor taking exactly (IEventBus, ModContainer) is accepted, else the
        // NoSuchMethodException ends loading as an IllegalStateException; NeoForge also accepts
        // other combinations of these and Dist, or no arguments.
        constructor.newInstance(modBus, container);
    }

    /** Class names of every class in a mod root that carries @Mod or @EventBusSubscriber. */
    private static List<String> scanModClasses() throws IOException, URISyntaxException {
        List<String> found = new ArrayList<>();
        Enumeration<URL> descriptors = ModLoader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml");
        while (descriptors.hasMoreElements()) {
            URL url = descriptors.nextElement();
            if ("jar".equals(url.getProtocol())) {
                try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                    for (JarEntry entry : java.util.Collections.list(jar.entries())) {
                        if (entry.getName().endsWith(".class")) {
                            try (InputStream in = jar.getInputStream(entry)) {
                                check(entry.getName(), in.readAllBytes(), found);
                            }
                        }
                    }
                }
            } else {
                Path root = Paths.get(url.toURI()).getParent().getParent();
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                        check(root.relativize(file).toString().replace('\\', '/'), Files.readAllBytes(file), found);
                    }
                }
            }
        }
        return found;
    }

    private static void check(String entryName, byte[] bytes, List<String> found) {
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        // A class is picked if its bytes, read as Latin-1 text, contain either annotation
        // descriptor anywhere; NeoForge instead reads annotations with a bytecode scan, and load()
        // and construct() recheck each hit with getAnnotation.
        if (text.contains(MOD_DESCRIPTOR) || text.contains(SUBSCRIBER_DESCRIPTOR)) {
            found.add(entryName.substring(0, entryName.length() - ".class".length()).replace('/', '.'));
        }
    }
}
