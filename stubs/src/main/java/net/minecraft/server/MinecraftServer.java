// Stand-in for Minecraft's MinecraftServer: levels, players, tick loop, commands, advancements; only what this mod calls.
package net.minecraft.server;

import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BooleanSupplier;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.fml.LogicalSide;

public class MinecraftServer {
    private static MinecraftServer current;
    private final String worldName;
    private final long seed;
    private final Path worldDir;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList;
    private final GameRules gameRules = new GameRules();
    private Difficulty difficulty = Difficulty.NORMAL;
    private GameType defaultGameMode = GameType.SURVIVAL;
    private boolean pvp = true;
    private final Commands commands = new Commands(Commands.CommandSelection.ALL);
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private Thread serverThread;
    private int tickCount;
    private boolean running, stopped;
    /** Every chat line the server printed (system messages broadcast to all). */
    public final List<String> log = new ArrayList<>();

    public MinecraftServer() { this("world", 0L); }
    public MinecraftServer(String worldName, long seed) { this(worldName, seed, Paths.get("run", "saves", worldName)); }
    public MinecraftServer(String worldName, long seed, Path worldDir) {
        this.worldName = worldName;
        this.seed = seed;
        this.worldDir = worldDir;
        this.serverThread = Thread.currentThread();
        this.playerList = new PlayerList(this);
        current = this;
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_, seed, List.of(new ResourceLocation("plains")), new ResourceLocation("overworld")));
        // Extra dimensions come from data/<ns>/dimension JSON files found on the classpath and are
        // parsed here, while Minecraft builds its levels from the world's dimension registry.
        for (ResourceLocation id : findDimensionFiles()) {
            ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, id);
            if (levels.containsKey(key)) continue;
            Object json = StandinJson.readResource("data/" + id.m_135827_() + "/dimension/" + id.m_135815_() + ".json");
            List<String> biomeIds = new ArrayList<>();
            ResourceLocation effects = new ResourceLocation("overworld");
            int minY = -64, height = 384;
            if (json instanceof Map<?, ?> m) {
                Object gen = m.get("generator");
                if (gen instanceof Map<?, ?> g) {
                    StandinJson.collectStrings(g.get("biome_source"), Set.of("biome", "biomes"), null, biomeIds);
                    if (g.get("settings") instanceof Map<?, ?> st && st.get("biome") instanceof String b) biomeIds.add(b);
                }
                if (m.get("type") instanceof String type) {
                    ResourceLocation t = new ResourceLocation(type);
                    if (StandinJson.readResource("data/" + t.m_135827_() + "/dimension_type/" + t.m_135815_() + ".json") instanceof Map<?, ?> dt) {
                        effects = dt.get("effects") instanceof String eff ? new ResourceLocation(eff) : t;
                        if (dt.get("min_y") instanceof Number n) minY = n.intValue();
                        if (dt.get("height") instanceof Number n) height = n.intValue();
                    } else effects = t;
                }
            }
            List<ResourceLocation> biomes = new ArrayList<>();
            // Biome entries starting with # are tags, and they are dropped here rather than
            // expanded into their member biomes as Minecraft's registries would.
            for (String b : biomeIds) if (!b.startsWith("#")) biomes.add(new ResourceLocation(b));
            ServerLevel level = new ServerLevel(this, key, seed, biomes, effects);
            level.setBuildLimits(minY, height);
            if (json instanceof Map<?, ?> m && m.get("generator") instanceof Map<?, ?> g && "minecraft:flat".equals(g.get("type"))) level.setTerrainLayers(flatLayers(g.get("settings")));
            levels.put(key, level);
        }
        advancements.loadFromClasspath();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.m_82094_(), Commands.CommandSelection.ALL));
        running = true;
    }
    public static MinecraftServer current() { return current; }

    /** The layers of a flat generator's settings (bottom first); unknown blocks count as stone. */
    private static List<net.minecraft.world.level.block.state.BlockState> flatLayers(Object settings) {
        List<net.minecraft.world.level.block.state.BlockState> out = new ArrayList<>();
        if (settings instanceof Map<?, ?> s && s.get("layers") instanceof List<?> layers)
            for (Object o : layers) if (o instanceof Map<?, ?> layer) {
                net.minecraft.world.level.block.Block b = net.minecraftforge.registries.ForgeRegistries.BLOCKS.getValue(new ResourceLocation(String.valueOf(layer.get("block"))));
                if (b == null) b = net.minecraft.world.level.block.Blocks.f_50069_;
                int h = layer.get("height") instanceof Number n ? n.intValue() : 1;
                for (int i = 0; i < h; i++) out.add(b.m_49966_());
            }
        return out;
    }

    /** data/<ns>/dimension/<path>.json files on the classpath. */
    private static List<ResourceLocation> findDimensionFiles() {
        List<ResourceLocation> out = new ArrayList<>();
        for (String path : listClasspath("data/")) {
            String[] parts = path.split("/", 4);
            if (parts.length == 4 && parts[2].equals("dimension") && parts[3].endsWith(".json"))
                out.add(new ResourceLocation(parts[1], parts[3].substring(0, parts[3].length() - 5)));
        }
        return out;
    }
    /** Every resource path under the prefix on the classpath (directories and jars). */
    public static List<String> listClasspath(String prefix) {
        Set<String> out = new TreeSet<>();
        try {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            if (cl == null) cl = MinecraftServer.class.getClassLoader();
            Enumeration<URL> roots = cl.getResources(prefix);
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if ("file".equals(url.getProtocol())) {
                    Path root = Paths.get(url.toURI());
                    try (var walk = Files.walk(root)) {
                        walk.filter(Files::isRegularFile).forEach(p -> out.add(prefix + root.relativize(p).toString().replace('\\', '/')));
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements(); ) {
                        JarEntry e = en.nextElement();
                        if (!e.isDirectory() && e.getName().startsWith(prefix)) out.add(e.getName());
                    }
                }
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new RuntimeException("classpath scan failed for " + prefix, e);
        }
        return new ArrayList<>(out);
    }

    // ---- levels ----
    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }
    /**
     * Returns a copy of the level list, while Minecraft's getAllLevels returns the live values
     * view of its level map.
     */
    public Iterable<ServerLevel> m_129785_() { return new ArrayList<>(levels.values()); }
    public Set<ResourceKey<Level>> m_129784_() { return levels.keySet(); }
    public Path m_129843_(LevelResource resource) { return worldDir.resolve(resource.m_78187_()); }
    public String worldName() { return worldName; }
    public long seed() { return seed; }

    // ---- settings ----
    public PlayerList m_6846_() { return playerList; }
    public GameRules m_129900_() { return gameRules; }
    public Difficulty difficulty() { return difficulty; }
    public void setDifficulty(Difficulty d) { difficulty = d; }
    public GameType m_130008_() { return defaultGameMode; }
    public void setDefaultGameMode(GameType mode) { defaultGameMode = mode; }
    /**
     * PvP is always true here and nothing can change it, unlike Minecraft's server, which has
     * setPvpAllowed.
     */
    public boolean m_129799_() { return pvp; }
    public int m_129921_() { return tickCount; }
    public Commands m_129892_() { return commands; }
    public ServerAdvancementManager m_129889_() { return advancements; }
    public CommandSourceStack m_129893_() {
        ServerLevel o = m_129783_();
        return new CommandSourceStack(this, o, net.minecraft.world.phys.Vec3.m_82539_(o.m_220360_()), "Server", Component.m_237113_("Server"), 4, null);
    }
    /** Runs a command line (without the leading slash) as the server console; returns the command result. */
    public int runCommand(String command) { return commands.m_230957_(m_129893_(), command); }

    // ---- server thread ----
    public boolean m_18695_() { return Thread.currentThread() == serverThread; }
    public void execute(Runnable task) {
        if (m_18695_() && !stopped) task.run(); else tasks.add(task);
    }
    /** tell: always queued for the next tick, as work from the network thread is. */
    public void m_6937_(Runnable task) { tasks.add(task); }
    public void runQueuedTasks() { Runnable r; while ((r = tasks.poll()) != null) r.run(); }

    // ---- ticking ----
    /** One server tick: START event, queued tasks, every level (time, block ticks, entities, players), END event. */
    public void m_5705_(BooleanSupplier haveTime) {
        // The server thread becomes whichever thread calls the tick, so m_18695_ and execute
        // follow the caller; Minecraft fixes its server thread when the server starts.
        serverThread = Thread.currentThread();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, haveTime, this));
        tickCount++;
        // Queued tasks are drained inside the tick, here and again after players tick; Minecraft
        // runs them between ticks in its main loop, and its tick also autosaves, which this stub
        // never does.
        runQueuedTasks();
        for (ServerLevel level : m_129785_()) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, level, haveTime));
            level.m_8793_(haveTime);
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, level, haveTime));
        }
        playerList.m_11288_();
        runQueuedTasks();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, haveTime, this));
    }
    public void tickServer() { m_5705_(() -> true); }
    public void runTicks(int n) { for (int i = 0; i < n; i++) tickServer(); }

    /** Saves the saved data of every level to NBT. */
    public boolean m_195514_(boolean quiet, boolean flush, boolean force) {
        // All three flags are ignored, and only each level's saved data is written, with no
        // chunks, while Minecraft's saveAllChunks also saves every level's chunks.
        for (ServerLevel level : m_129785_()) level.m_8895_().m_78151_();
        return true;
    }
    public void stopServer() {
        if (stopped) return;
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        for (ServerPlayer p : new ArrayList<>(playerList.m_11314_())) playerList.m_11286_(p);
        m_195514_(true, true, true);
        running = false;
        stopped = true;
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(this));
        if (current == this) current = null;
    }

    // ---- messages ----
    public void m_213846_(Component message) { log.add(message.getString()); System.out.println("[server] " + message.getString()); }
    public Entity findEntity(UUID id) {
        for (ServerLevel l : levels.values()) { Entity e = l.m_8791_(id); if (e != null) return e; }
        return null;
    }
}
