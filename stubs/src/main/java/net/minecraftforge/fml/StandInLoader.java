// Stand-in (not a Forge class): loads the mod as Forge would — finds the @Mod class, wires its buses, fires the loading events.
package net.minecraftforge.fml;

import com.mojang.logging.LogUtils;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.registries.StandInRegistry;
import org.slf4j.Logger;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public final class StandInLoader {
    private static final Logger LOGGER = LogUtils.getLogger();
    /** Package scanned for the mod's classes, as Forge scans a mod file. */
    public static final String MOD_PACKAGE = "com.solbero";

    /** Vanilla holder classes initialised before the registry phase so their entries are registered. Owners may add. */
    public static final List<String> VANILLA_BOOTSTRAP = new CopyOnWriteArrayList<>(List.of(
            "net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items",
            "net.minecraft.world.entity.EntityType", "net.minecraft.world.effect.MobEffects",
            "net.minecraft.sounds.SoundEvents", "net.minecraft.world.item.enchantment.Enchantments",
            "net.minecraft.core.particles.ParticleTypes", "net.minecraft.world.item.alchemy.Potions",
            "net.minecraft.world.level.block.entity.BlockEntityType", "net.minecraft.world.inventory.MenuType",
            "net.minecraft.world.entity.ai.attributes.Attributes", "net.minecraft.world.damagesource.DamageTypes"));

    // ---- Places for the lead / other owners to add loading steps (events are posted on the mod bus) ----
    /** Posted after the registry phase, before common setup (e.g. EntityAttributeCreationEvent). */
    public static final List<Supplier<? extends Event>> AFTER_REGISTRIES = new CopyOnWriteArrayList<>();
    /** Posted after FMLCommonSetupEvent (both sides). */
    public static final List<Supplier<? extends Event>> AFTER_COMMON_SETUP = new CopyOnWriteArrayList<>();
    /** Client only: posted after FMLClientSetupEvent (key mappings, renderers, layer definitions, add layers, reload listeners, dimension effects...). */
    public static final List<Supplier<? extends Event>> CLIENT_AFTER_SETUP = new CopyOnWriteArrayList<>();
    /** Run at the very end of loading, in order. */
    public static final List<Runnable> AFTER_LOAD = new CopyOnWriteArrayList<>();

    /** What loading produced. */
    public record Loaded(Dist dist, String modId, Object mod, IEventBus modBus, List<Class<?>> subscribers) {}

    private static Loaded loaded;

    private StandInLoader() {}

    public static synchronized Loaded loaded() { return loaded; }

    /** Loads the mod once for this side; later calls return the first result. */
    public static synchronized Loaded load(Dist dist) {
        if (loaded != null) {
            if (loaded.dist() != dist) throw new IllegalStateException("Already loaded for " + loaded.dist());
            return loaded;
        }
        FMLEnvironment.dist = dist;
        for (String name : VANILLA_BOOTSTRAP) {
            try { Class.forName(name, true, StandInLoader.class.getClassLoader()); }
            catch (ClassNotFoundException ignored) { }
        }

        // Only classes under MOD_PACKAGE are looked at, and each is loaded to read its
        // annotations, while Forge reads annotations from the mod file's class data without
        // loading the classes.
        List<Class<?>> classes = scan(MOD_PACKAGE);
        Class<?> modClass = null;
        for (Class<?> c : classes) {
            if (c.isAnnotationPresent(Mod.class)) {
                if (modClass != null) throw new IllegalStateException("Two @Mod classes: " + modClass + " and " + c);
                modClass = c;
            }
        }
        if (modClass == null) throw new IllegalStateException("No @Mod class found under " + MOD_PACKAGE);
        String modId = modClass.getAnnotation(Mod.class).value();

        EventBus modBus = new EventBus("mod:" + modId);
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
        Object mod;
        try {
            var ctor = modClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            mod = ctor.newInstance();
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw new IllegalStateException("Constructing " + modClass.getName() + " failed", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct " + modClass.getName(), e);
        }

        List<Class<?>> subscribers = new ArrayList<>();
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null) continue;
            if (!sub.modid().isEmpty() && !sub.modid().equals(modId)) continue;
            if (!Arrays.asList(sub.value()).contains(dist)) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
            subscribers.add(c);
            LOGGER.debug("Subscribed {} to the {} bus", c.getName(), sub.bus());
        }

        // Registry phase: blocks, then items, then the rest in creation order.
        List<StandInRegistry<?>> order = new ArrayList<>();
        order.add((StandInRegistry<?>) ForgeRegistries.BLOCKS);
        order.add((StandInRegistry<?>) ForgeRegistries.ITEMS);
        // Registries after blocks and items go in the order they were created, while Forge sorts
        // the rest by name.
        for (StandInRegistry<?> r : StandInRegistry.all()) if (!order.contains(r)) order.add(r);
        for (StandInRegistry<?> r : order) modBus.post(new RegisterEvent(r));

        for (Supplier<? extends Event> s : AFTER_REGISTRIES) postAndRun(modBus, s.get());
        postAndRun(modBus, new FMLCommonSetupEvent());
        for (Supplier<? extends Event> s : AFTER_COMMON_SETUP) postAndRun(modBus, s.get());
        if (dist == Dist.CLIENT) {
            postAndRun(modBus, new FMLClientSetupEvent());
            for (Supplier<? extends Event> s : CLIENT_AFTER_SETUP) postAndRun(modBus, s.get());
        }
        loaded = new Loaded(dist, modId, mod, modBus, List.copyOf(subscribers));
        for (Runnable r : AFTER_LOAD) r.run();
        LOGGER.info("Loaded mod {} ({}) for {}: {} subscriber classes", modId, modClass.getName(), dist, subscribers.size());
        return loaded;
    }

    private static void postAndRun(IEventBus bus, Event event) {
        bus.post(event);
        // Work a listener enqueued runs right after the post on this thread, while Forge runs
        // setup listeners in parallel across mods and runs the queued work afterwards on the main
        // thread.
        if (event instanceof ParallelDispatchEvent p) p.runEnqueuedWork();
    }

    /** Every class under the package, from the class path's directories and jars. */
    public static List<Class<?>> scan(String pkg) {
        String prefix = pkg.replace('.', '/') + "/";
        TreeSet<String> names = new TreeSet<>();
        ClassLoader cl = StandInLoader.class.getClassLoader();
        try {
            Enumeration<URL> roots = cl.getResources(prefix);
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("file")) {
                    Path dir = Paths.get(url.toURI());
                    try (Stream<Path> walk = Files.walk(dir)) {
                        walk.filter(p -> p.toString().endsWith(".class")).forEach(p ->
                                names.add(pkg + "." + dir.relativize(p).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "")));
                    }
                } else if (url.getProtocol().equals("jar")) {
                    JarURLConnection conn = (JarURLConnection) url.openConnection();
                    conn.setUseCaches(false);
                    try (JarFile jar = new JarFile(URLDecoder.decode(conn.getJarFileURL().getPath(), StandardCharsets.UTF_8))) {
                        for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                            String n = e.nextElement().getName();
                            if (n.startsWith(prefix) && n.endsWith(".class")) names.add(n.substring(0, n.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot scan the class path for " + pkg, e);
        }
        List<Class<?>> out = new ArrayList<>();
        for (String n : names) {
            if (n.endsWith("module-info") || n.endsWith("package-info")) continue;
            try { out.add(Class.forName(n, false, cl)); }
            catch (ClassNotFoundException | LinkageError e) { LOGGER.warn("Skipping class {}: {}", n, e.toString()); }
        }
        return out;
    }
}
