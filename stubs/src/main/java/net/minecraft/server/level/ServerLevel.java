// Stand-in for Minecraft's ServerLevel: a Level owned by the server, ticking its entities; only what this mod calls.
package net.minecraft.server.level;

import java.util.*;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final long seed;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final ServerChunkCache chunkSource;
    private final DimensionType dimensionType;
    private BlockPos spawnPos;
    private final ChunkDecorator decorator = new ChunkDecorator(this);
    /** Chunks within this radius of each player are kept loaded (and generated on first load). */
    public static int viewChunks = 3;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed, List<ResourceLocation> biomes, ResourceLocation effects) {
        super(dimension, false, seed);
        this.server = server;
        this.seed = seed;
        this.chunkSource = new ServerChunkCache(this, new ChunkGenerator(new BiomeSource(biomes, seed)));
        this.dimensionType = new DimensionType(effects);
    }

    @Override public MinecraftServer m_7654_() { return server; }
    @Override public long m_7328_() { return seed; }
    public DimensionDataStorage m_8895_() { return dataStorage; }
    public ServerChunkCache m_7726_() { return chunkSource; }
    public DimensionType m_6042_() { return dimensionType; }
    public RecipeManager m_7465_() { return RecipeManager.get(); }
    @Override public Holder<Biome> m_204166_(BlockPos pos) {
        return chunkSource.m_8481_().m_62218_().m_203407_(pos.m_123341_() >> 2, pos.m_123342_() >> 2, pos.m_123343_() >> 2, chunkSource.m_214994_().m_224579_());
    }
    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(m_46791_(), m_46468_(), 0L, 0.0F); }

    /** World spawn: x=0,z=0 on top of the terrain unless set. */
    public BlockPos m_220360_() {
        if (spawnPos == null) spawnPos = new BlockPos(0, m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, 0, 0), 0);
        return spawnPos;
    }

    // ---- entities ----
    public Entity m_8791_(UUID id) { return entityByUuid(id); }
    public Iterable<Entity> m_8583_() { return allEntities(); }
    @Override public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities.values()) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }
    public List<ServerPlayer> m_8795_(Predicate<? super ServerPlayer> filter) {
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer p : m_6907_()) if (filter.test(p)) out.add(p);
        return out;
    }
    /** sendBlockUpdated: the block and its block entity's update packet go to every player in this level. */
    @Override public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        BlockEntity be = m_7702_(pos);
        var data = be == null ? null : be.m_58483_();
        for (ServerPlayer player : m_6907_()) {
            if (player.f_8906_ == null) continue;
            player.f_8906_.m_9829_(new net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket(pos, newState));
            if (data != null) player.f_8906_.m_9829_(data);
        }
    }
    /** Adds a player that moved here (or logged in) to this level. */
    public void addPlayerHost(ServerPlayer player) { m_7967_(player); }

    @Override protected void onNewChunk(net.minecraft.world.level.chunk.ChunkAccess chunk) { decorator.newChunk(chunk.m_7697_()); }

    // ---- particles: none drawn; returns how many would be sent ----
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return m_6907_().size();
    }

    /** One tick of this level: time, block ticks and block entities, chunks around players, then every entity. */
    public void m_8793_(BooleanSupplier haveTime) {
        for (ServerPlayer p : m_6907_()) {
            int cx = p.m_146903_() >> 4, cz = p.m_146907_() >> 4;
            for (int dx = -viewChunks; dx <= viewChunks; dx++) for (int dz = -viewChunks; dz <= viewChunks; dz++) m_6325_(cx + dx, cz + dz);
        }
        decorator.tick(m_6907_(), viewChunks);
        tickWorld();
        for (Entity e : new ArrayList<>(entities.values())) {
            if (e.m_213877_() || e.m_9236_() != this) continue;
            tickEntity(e);
        }
        purgeRemovedEntities();
    }
    /** Ticks one entity: players get PlayerTickEvent START/END around their tick (LivingTickEvent is posted by LivingEntity's tick). */
    public void tickEntity(Entity e) {
        if (e instanceof Player p) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
        if (!e.m_213877_()) e.m_8119_();
        if (!e.m_213877_() && e.m_9236_() == this) checkInsideBlocks(e);
        if (e instanceof Player p) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
    }
    /** Calls entityInside on every block the entity's box is in (after its tick, as its movement would). */
    public void checkInsideBlocks(Entity e) {
        net.minecraft.world.phys.AABB box = e.m_20191_();
        int x0 = (int) Math.floor(box.f_82288_ + 1.0E-7), x1 = (int) Math.floor(box.f_82291_ - 1.0E-7);
        int y0 = (int) Math.floor(box.f_82289_ + 1.0E-7), y1 = (int) Math.floor(box.f_82292_ - 1.0E-7);
        int z0 = (int) Math.floor(box.f_82290_ + 1.0E-7), z1 = (int) Math.floor(box.f_82293_ - 1.0E-7);
        for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++) {
            if (e.m_213877_() || e.m_9236_() != this) return;
            BlockPos pos = new BlockPos(x, y, z);
            net.minecraft.world.level.block.state.BlockState state = m_8055_(pos);
            if (!state.m_60795_()) state.m_60734_().m_7892_(state, this, pos, e);
        }
    }
}
