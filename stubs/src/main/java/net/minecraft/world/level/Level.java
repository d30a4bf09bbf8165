// Stand-in for Minecraft's Level: blocks, block entities, entities, time and ticks in memory; only what this mod calls.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.level.ExplosionEvent;

public class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether"));
    public static final ResourceKey<Level> f_46430_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_end"));

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT }

    public final boolean f_46443_;
    public final RandomSource f_46441_;
    protected final ResourceKey<Level> dimensionKey;
    protected long gameTime, dayTime;
    protected final Map<Long, ChunkAccess> chunks = new LinkedHashMap<>();
    protected final Map<Long, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final Map<BlockEntity, BlockEntityTicker<?>> tickers = new HashMap<>();
    protected final Map<UUID, Entity> entities = new LinkedHashMap<>();
    protected final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    protected final WorldBorder border = new WorldBorder();
    protected final Set<Long> forcedChunks = new HashSet<>();
    private DamageSources damageSources;
    private final long seed;
    protected record ScheduledTick(BlockPos pos, Block block, long due) {}

    public Level(ResourceKey<Level> dimension, boolean clientSide, long seed) {
        this.dimensionKey = dimension;
        this.f_46443_ = clientSide;
        this.seed = seed;
        // The random is seeded from the world seed and the dimension, so runs repeat; Minecraft's
        // level random is unseeded.
        this.f_46441_ = RandomSource.m_216335_(seed ^ dimension.m_135782_().hashCode());
    }

    // ---- identity, time ----
    public ResourceKey<Level> m_46472_() { return dimensionKey; }
    public boolean m_5776_() { return f_46443_; }
    public long m_46467_() { return gameTime; }
    public long m_46468_() { return dayTime; }
    public void m_8615_(long time) { dayTime = time; }
    public void setGameTime(long time) { gameTime = time; }
    public MinecraftServer m_7654_() { return null; }
    public long m_7328_() { return seed; }
    public GameRules m_46469_() { MinecraftServer s = m_7654_(); return s != null ? s.m_129900_() : GameRules.SHARED_CLIENT; }
    public Difficulty m_46791_() { MinecraftServer s = m_7654_(); return s != null ? s.difficulty() : Difficulty.NORMAL; }
    public WorldBorder m_6857_() { return border; }
    public DamageSources m_269111_() { if (damageSources == null) damageSources = new DamageSources(); return damageSources; }
    private int minY = -64, height = 384;
    /** Build limits from the dimension type (min_y, height). */
    public void setBuildLimits(int minY, int height) { this.minY = minY; this.height = height; terrainLayers = null; }
    public int m_141937_() { return minY; }
    public int m_151558_() { return minY + height; }
    public boolean m_151570_(BlockPos pos) { return pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_(); }

    // ---- chunks ----
    public static long chunkKey(int x, int z) { return ((long) x & 0xffffffffL) | (((long) z & 0xffffffffL) << 32); }
    public boolean m_7232_(int x, int z) { return chunks.containsKey(chunkKey(x, z)); }
    public boolean m_46805_(BlockPos pos) { return m_7232_(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }
    /**
     * A missing chunk is created empty and kept for good, while Minecraft loads or generates it
     * through its chunk source and later unloads it.
     */
    public ChunkAccess m_6325_(int x, int z) {
        long key = chunkKey(x, z);
        ChunkAccess chunk = chunks.get(key);
        if (chunk != null) return chunk;
        chunk = new ChunkAccess(this, new ChunkPos(x, z));
        chunks.put(key, chunk);
        onNewChunk(chunk);
        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, true));
        return chunk;
    }
    protected void onNewChunk(ChunkAccess chunk) { }
    public ChunkAccess m_46745_(BlockPos pos) { return m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }
    public Collection<ChunkAccess> loadedChunks() { return Collections.unmodifiableCollection(chunks.values()); }
    public boolean m_8602_(int x, int z, boolean forced) {
        if (forced) { m_6325_(x, z); return forcedChunks.add(chunkKey(x, z)); }
        return forcedChunks.remove(chunkKey(x, z));
    }
    /** Flat stand-in terrain, layers from the bottom: bedrock, stone, four dirt up to y=63 unless set from the dimension file. */
    private List<BlockState> terrainLayers;
    public void setTerrainLayers(List<BlockState> layers) { terrainLayers = new ArrayList<>(layers); }
    private List<BlockState> layers() {
        if (terrainLayers == null) {
            terrainLayers = new ArrayList<>();
            for (int y = m_141937_(); y <= Math.min(63, m_151558_() - 1); y++)
                terrainLayers.add((y == m_141937_() ? Blocks.f_50752_ : y >= 60 ? Blocks.f_50493_ : Blocks.f_50069_).m_49966_());
        }
        return terrainLayers;
    }
    public BlockState terrainAt(int y) {
        int i = y - m_141937_();
        List<BlockState> l = layers();
        return i >= 0 && i < l.size() ? l.get(i) : Blocks.f_50016_.m_49966_();
    }
    /** Top terrain block y of a fresh chunk (below the floor when the terrain is empty). */
    public int terrainSurfaceY() { return m_141937_() + layers().size() - 1; }

    // ---- blocks ----
    @Override public BlockState m_8055_(BlockPos pos) {
        // Minecraft returns void air outside the build limits, but this returns plain air.
        if (m_151570_(pos)) return Blocks.f_50016_.m_49966_();
        return m_46745_(pos).m_8055_(pos);
    }
    @Override public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); }
    public boolean m_46859_(BlockPos pos) { return m_8055_(pos).m_60795_(); }
    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }
    /**
     * Of the flags only 2 has an effect here, with no neighbor, shape or light updates, and the
     * old and new blocks' hooks always get false for moving; in Minecraft flag 1 updates
     * neighbors.
     */
    @Override public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (m_151570_(pos)) return false;
        pos = pos.m_7949_();
        ChunkAccess chunk = m_46745_(pos);
        BlockState old = chunk.m_8055_(pos);
        if (old == state) return false;
        chunk.m_6978_(pos, state, false);
        Block oldBlock = old.m_60734_(), newBlock = state.m_60734_();
        if (!f_46443_) oldBlock.m_6810_(old, this, pos, state, false);
        if (oldBlock != newBlock && blockEntities.containsKey(pos.m_121878_())) m_46747_(pos);
        if (!f_46443_) newBlock.m_6807_(state, this, pos, old, false);
        if (newBlock instanceof EntityBlock eb && m_8055_(pos) == state) {
            BlockEntity be = blockEntities.get(pos.m_121878_());
            if (be == null) {
                be = eb.m_142194_(pos, state);
                if (be != null) m_151523_(be);
            } else be.m_155250_(state);
        }
        if ((flags & 2) != 0) m_7260_(pos, old, state, flags);
        return true;
    }
    /**
     * The moving argument is ignored; Minecraft adds flag 64 when it is true.
     */
    public boolean m_7471_(BlockPos pos, boolean moving) { return m_7731_(pos, m_6425_(pos).m_76188_(), 3); }
    public boolean m_46961_(BlockPos pos, boolean drop) { return m_7740_(pos, drop, null); }
    public boolean m_7740_(BlockPos pos, boolean drop, Entity breaker) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        if (drop && !f_46443_) {
            BlockEntity be = m_7702_(pos);
            Block.m_49881_(state, this, pos, be, breaker, net.minecraft.world.item.ItemStack.f_41583_);
        }
        return m_7731_(pos, m_6425_(pos).m_76188_(), 3);
    }
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) { }

    // ---- block entities ----
    @Override public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos.m_121878_()); }
    /**
     * The block at the position is not checked, whereas Minecraft's chunk refuses a block entity
     * whose block has none.
     */
    public void m_151523_(BlockEntity be) {
        BlockPos pos = be.m_58899_();
        BlockEntity old = blockEntities.put(pos.m_121878_(), be);
        if (old != null && old != be) { old.m_7651_(); tickers.remove(old); }
        be.m_142339_(this);
        be.onLoad();
    }
    public void m_46747_(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos.m_121878_());
        if (be != null) { tickers.remove(be); be.m_7651_(); }
    }
    public Collection<BlockEntity> blockEntities() { return Collections.unmodifiableCollection(blockEntities.values()); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void tickBlockEntities() {
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            if (be.m_58901_() || blockEntities.get(be.m_58899_().m_121878_()) != be) continue;
            BlockState state = m_8055_(be.m_58899_());
            if (!(state.m_60734_() instanceof EntityBlock eb)) continue;
            // The ticker is fetched once per block entity and kept after later state changes,
            // while Minecraft fetches it again when the block state changes.
            BlockEntityTicker ticker = tickers.computeIfAbsent(be, b -> {
                BlockEntityTicker<?> t = eb.m_142354_(this, state, b.m_58903_());
                return t != null ? t : NO_TICKER;
            });
            if (ticker != NO_TICKER) ticker.m_155252_(this, be.m_58899_(), state, be);
        }
    }
    private static final BlockEntityTicker<?> NO_TICKER = (l, p, s, b) -> { };

    // ---- scheduled and random block ticks ----
    public void m_186460_(BlockPos pos, Block block, int delay) { scheduledTicks.add(new ScheduledTick(pos.m_7949_(), block, gameTime + delay)); }
    public boolean hasScheduledTick(BlockPos pos, Block block) {
        for (ScheduledTick t : scheduledTicks) if (t.pos.equals(pos) && t.block == block) return true;
        return false;
    }
    protected void runScheduledTicks() {
        List<ScheduledTick> due = new ArrayList<>();
        for (Iterator<ScheduledTick> it = scheduledTicks.iterator(); it.hasNext(); ) {
            ScheduledTick t = it.next();
            if (t.due <= gameTime) { due.add(t); it.remove(); }
        }
        due.sort(Comparator.comparingLong(ScheduledTick::due));
        for (ScheduledTick t : due) {
            BlockState state = m_8055_(t.pos);
            if (state.m_60734_() == t.block && this instanceof net.minecraft.server.level.ServerLevel sl)
                t.block.m_213897_(state, sl, t.pos, f_46441_);
        }
    }
    /** Vanilla picks 3 random positions per 16^3 section per tick; here each placed (non-terrain) block has that chance. */
    protected void runRandomTicks(int perSection) {
        if (!(this instanceof net.minecraft.server.level.ServerLevel sl)) return;
        for (ChunkAccess chunk : new ArrayList<>(chunks.values())) {
            for (BlockPos p : chunk.randomTickingBlocks()) {
                BlockState state = chunk.m_8055_(p);
                // Only block states get random ticks here, while Minecraft also random-ticks fluid
                // states.
                if (state.m_60823_() && f_46441_.m_188503_(4096) < perSection) state.m_60734_().m_213898_(state, sl, p, f_46441_);
            }
        }
    }

    // ---- heights ----
    @Override public int m_6924_(Heightmap.Types type, int x, int z) { return m_6325_(x >> 4, z >> 4).m_5885_(type, x & 15, z & 15) + 1; }

    // ---- entities ----
    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_()) return false;
        if (entities.containsKey(entity.m_20148_())) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        if (entity.m_213877_()) return false;
        if (entity.m_9236_() != this) entity.m_284535_(this);
        entities.put(entity.m_20148_(), entity);
        entity.onAddedToWorld();
        return true;
    }
    /** Takes an entity out of this level (removal or a move to another level), posting EntityLeaveLevelEvent. */
    public void removeEntity(Entity entity) {
        if (entities.remove(entity.m_20148_()) != null) {
            MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
            entity.onRemovedFromWorld();
        }
    }
    protected void purgeRemovedEntities() {
        for (Entity e : new ArrayList<>(entities.values())) if (e.m_213877_()) removeEntity(e);
    }
    public Entity m_6815_(int id) { for (Entity e : entities.values()) if (e.m_19879_() == id) return e; return null; }
    public Entity entityByUuid(UUID id) { Entity e = entities.get(id); return e == null || e.m_213877_() ? null : e; }
    public Iterable<Entity> allEntities() { List<Entity> l = new ArrayList<>(); for (Entity e : entities.values()) if (!e.m_213877_()) l.add(e); return l; }
    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities.values()) if (e instanceof Player p) out.add(p);
        return out;
    }
    public Player m_46003_(UUID id) { return entities.get(id) instanceof Player p ? p : null; }
    public Player m_45924_(double x, double y, double z, double dist, boolean notCreative) {
        Player best = null; double bestD = Double.MAX_VALUE;
        for (Player p : m_6907_()) {
            if (p.m_5833_() || (notCreative && p.m_7500_())) continue;
            double d = p.m_20275_(x, y, z);
            if ((dist < 0 || d < dist * dist) && d < bestD) { best = p; bestD = d; }
        }
        return best;
    }
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : new ArrayList<>(entities.values()))
            if (!e.m_213877_() && type.isInstance(e) && e.m_20191_().m_82381_(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> !e.m_5833_()); }
    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : new ArrayList<>(entities.values()))
            if (e != except && !e.m_213877_() && e.m_20191_().m_82381_(box) && filter.test(e)) out.add(e);
        return out;
    }
    public List<Entity> m_45933_(Entity except, AABB box) { return m_6249_(except, box, e -> !e.m_5833_()); }
    /**
     * The event goes straight to the entity in this level; in Minecraft a server level sends it to
     * clients, which handle it there.
     */
    public void m_7605_(Entity entity, byte event) { entity.m_7822_(event); }

    // ---- collisions / ray casts (blocks are full cubes when not air and not replaceable by fluid) ----
    protected boolean solidAt(BlockPos pos) {
        BlockState s = m_8055_(pos);
        return !s.m_60795_() && s.m_60819_().m_76178_();
    }
    public boolean m_45772_(AABB box) { return m_45756_(null, box); }
    public boolean m_45786_(Entity entity) { return m_45756_(entity, entity.m_20191_()); }
    /**
     * Blocks count as full cubes, and entity collisions and the world border are not checked,
     * unlike Minecraft's shape-based test.
     */
    public boolean m_45756_(Entity entity, AABB box) {
        int x0 = (int) Math.floor(box.f_82288_), x1 = (int) Math.ceil(box.f_82291_) - 1;
        int y0 = (int) Math.floor(box.f_82289_), y1 = (int) Math.ceil(box.f_82292_) - 1;
        int z0 = (int) Math.floor(box.f_82290_), z1 = (int) Math.ceil(box.f_82293_) - 1;
        for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++)
            if (solidAt(new BlockPos(x, y, z))) return false;
        return true;
    }
    public boolean m_46855_(AABB box) {
        int x0 = (int) Math.floor(box.f_82288_), x1 = (int) Math.ceil(box.f_82291_) - 1;
        int y0 = (int) Math.floor(box.f_82289_), y1 = (int) Math.ceil(box.f_82292_) - 1;
        int z0 = (int) Math.floor(box.f_82290_), z1 = (int) Math.ceil(box.f_82293_) - 1;
        for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++)
            if (!m_6425_(new BlockPos(x, y, z)).m_76178_()) return true;
        return false;
    }
    /** Steps along the segment in small increments and stops at the first solid block (or fluid when asked). */
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.m_45702_(), to = ctx.m_45693_();
        Vec3 delta = to.m_82546_(from);
        double len = delta.m_82553_();
        // With eight samples per block of length, the ray can step past a block grazed at an edge
        // or corner, and the hit point is the sample, not the face crossing; Minecraft walks every
        // block on the line and tests its shape.
        int steps = Math.max(1, (int) Math.ceil(len * 8));
        BlockPos last = null;
        for (int i = 0; i <= steps; i++) {
            Vec3 p = from.m_82549_(delta.m_82490_((double) i / steps));
            BlockPos bp = BlockPos.m_274446_(p);
            if (bp.equals(last)) continue;
            last = bp;
            BlockState s = m_8055_(bp);
            boolean hit = ctx.blockMode() == ClipContext.Block.OUTLINE ? !s.m_60795_() : solidAt(bp);
            if (!hit && ctx.fluidMode() != ClipContext.Fluid.NONE && !s.m_60819_().m_76178_()) hit = true;
            if (hit) {
                Vec3 prev = i == 0 ? p : from.m_82549_(delta.m_82490_((double) (i - 1) / steps));
                return new BlockHitResult(p, faceBetween(prev, bp), bp, false);
            }
        }
        return BlockHitResult.m_82426_(to, faceBetween(from, BlockPos.m_274446_(to)), BlockPos.m_274446_(to));
    }
    private static net.minecraft.core.Direction faceBetween(Vec3 from, BlockPos pos) {
        double dx = from.f_82479_ - (pos.m_123341_() + 0.5), dy = from.f_82480_ - (pos.m_123342_() + 0.5), dz = from.f_82481_ - (pos.m_123343_() + 0.5);
        double ax = Math.abs(dx), ay = Math.abs(dy), az = Math.abs(dz);
        if (ay >= ax && ay >= az) return dy > 0 ? net.minecraft.core.Direction.UP : net.minecraft.core.Direction.DOWN;
        if (ax >= az) return dx > 0 ? net.minecraft.core.Direction.EAST : net.minecraft.core.Direction.WEST;
        return dz > 0 ? net.minecraft.core.Direction.SOUTH : net.minecraft.core.Direction.NORTH;
    }

    // ---- explosions ----
    public Explosion m_254849_(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        return m_255391_(source, x, y, z, radius, false, interaction);
    }
    public Explosion m_255391_(Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        // Every interaction but NONE breaks blocks, whereas Minecraft's MOB explosions leave
        // blocks alone when mobGriefing is off.
        Explosion explosion = new Explosion(this, source, x, y, z, radius, fire, interaction != ExplosionInteraction.NONE);
        if (MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Start(this, explosion))) return explosion;
        explosion.m_46061_();
        explosion.m_46075_(true);
        return explosion;
    }

    // ---- effects: no sound or particles here ----
    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { }
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) { }

    /** One tick of this level's world content (time, block ticks, block entities); entities are ticked by the server. */
    public void tickWorld() {
        gameTime++;
        if (m_46469_().m_46207_(GameRules.f_46140_)) dayTime++;
        runScheduledTicks();
        runRandomTicks(m_46469_().m_46215_(GameRules.f_46143_));
        tickBlockEntities();
    }
}
