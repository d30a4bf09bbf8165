/*
 * Picks chunks in the End Land dimension for generated structures and builds a fortress or a
 * watchtower there over several server ticks. candidate decides from the dimension seed alone
 * whether a chunk hosts a structure, and queue records a Job for it in the shared static JOBS map.
 * On each tick, tick takes the oldest queued job whose surrounding chunks are ready, plans its
 * block edits once with plan and room, and then drains them. When the edits run out it fills
 * chests, spawns guards, writes a marker block and drops the job. JOBS is cleared when the server
 * stops.
 */
package com.solbero.tendaysend.world;

import com.solbero.tendaysend.registry.ModBlocks;
import com.mojang.logging.LogUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;

// Places a fortress or a watchtower in at most one chunk per 12x12-chunk grid cell, away from
// altars and villages. A queued job waits until its neighbouring chunks are loaded and then
// writes up to 256 blocks per server tick with flag 2.
@Mod.EventBusSubscriber(modid = "tendaysend_echoes")
public final class EndStrongholds {
    private static final int SPACING_CHUNKS = 12;
    private static final int REGION_MARGIN = 4;
    /**
     * Keyed by the packed chunk long, so each chunk has at most one job; insertion order makes
     * tick prefer the earliest-queued job that is ready.
     */
    private static final LinkedHashMap<Long, Job> JOBS = new LinkedHashMap<>();

    /**
     * Every chunk in a region rebuilds the same seeded random, so all chunks agree on one target
     * without sharing state. For example, chunk x = -5 gives regionX = floorDiv(-5, 12) = -1, and
     * the target then lies at -12 + 4 plus a draw bounded by 12 - 8 = 4.
     */
    public static boolean candidate(long dimensionSeed, ChunkPos chunk) {
        int regionX = Math.floorDiv(chunk.f_45578_, SPACING_CHUNKS);
        int regionZ = Math.floorDiv(chunk.f_45579_, SPACING_CHUNKS);
        RandomSource random = RandomSource.m_216335_(dimensionSeed ^ regionX * 19_349_663L ^ regionZ * 83_492_791L ^ 0x0DA0_1234L);
        int targetX = regionX * SPACING_CHUNKS + REGION_MARGIN + random.m_188503_(SPACING_CHUNKS - REGION_MARGIN * 2);
        int targetZ = regionZ * SPACING_CHUNKS + REGION_MARGIN + random.m_188503_(SPACING_CHUNKS - REGION_MARGIN * 2);
        if (chunk.f_45578_ != targetX || chunk.f_45579_ != targetZ) {
            return false;
        }
        // A target is rejected when any chunk within 4 in either axis, a 9x9 square, is an altar
        // or village chunk.
        for (int dx = -REGION_MARGIN; dx <= REGION_MARGIN; dx++) {
            for (int dz = -REGION_MARGIN; dz <= REGION_MARGIN; dz++) {
                ChunkPos neighbor = new ChunkPos(chunk.f_45578_ + dx, chunk.f_45579_ + dz);
                if (EndLandManager.isAltarChunk(dimensionSeed, neighbor)
                        || EndLandManager.isVillageChunk(dimensionSeed, neighbor)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * computeIfAbsent keeps an existing job, and its progress, when the same chunk is queued
     * again. The fortress or watchtower choice is seeded by the level seed XOR the chunk key, so
     * it repeats for that chunk.
     */
    public static void queue(ServerLevel endLand, ChunkPos chunk) {
        JOBS.computeIfAbsent(chunk.m_45588_(), key -> new Job(chunk,
                RandomSource.m_216335_(endLand.m_7328_() ^ key).m_188499_()));
    }

    /**
     * Development hook that forces the structure type; put replaces any existing job for the
     * chunk, so it starts again unplanned.
     */
    public static void verifyQueue(ServerLevel endLand, ChunkPos chunk, boolean fortress) {
        if (FMLEnvironment.production) {
            throw new IllegalStateException("Development only");
        }
        JOBS.put(chunk.m_45588_(), new Job(chunk, fortress));
    }

    private record Edit(BlockPos pos, BlockState state) {
    }

    /**
     * Mutable build state for one chunk. edits is filled once by plan and consumed in order by
     * tick, while chests and guards are only used after the edits are exhausted.
     */
    private static final class Job {
        final ChunkPos chunk;
        final boolean fortress;
        final ArrayDeque<Edit> edits = new ArrayDeque<>();
        final List<BlockPos> chests = new ArrayList<>();
        final List<BlockPos> guards = new ArrayList<>();
        boolean planned;

        Job(ChunkPos chunk, boolean fortress) {
            this.chunk = chunk;
            this.fortress = fortress;
        }
    }

    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent event) {
        // Work is done once per tick, in the END phase.
        if (event.phase != TickEvent.Phase.END || JOBS.isEmpty()) {
            return;
        }
        ServerLevel level = event.getServer().m_129880_(EndLandManager.END_LAND);
        if (level == null) {
            return;
        }
        // Only one job advances per tick, the first ready one in queue order; jobs whose
        // neighbours are not ready are skipped, not removed.
        var iterator = JOBS.values().iterator();
        Job job = null;
        while (iterator.hasNext()) {
            Job candidateJob = iterator.next();
            if (ready(level, candidateJob.chunk)) {
                job = candidateJob;
                break;
            }
        }
        if (job == null) {
            return;
        }
        if (!job.planned) {
            plan(level, job);
        }
        // At most 256 edits are applied per tick. They are written in the order they were queued,
        // so a later put at the same position overrides an earlier one.
        for (int i = 0; i < 256 && !job.edits.isEmpty(); i++) {
            Edit edit = job.edits.removeFirst();
            level.m_7731_(edit.pos(), edit.state(), 2);
        }
        if (!job.edits.isEmpty()) {
            return;
        }
        // Chest contents are seeded from the level seed and the chunk key, so they do not depend
        // on when the job finished.
        RandomSource random = RandomSource.m_216335_(level.m_7328_() ^ job.chunk.m_45588_());
        for (BlockPos pos : job.chests) {
            EndLandManager.placeChest(level, pos, random);
        }
        if (!FMLEnvironment.production) {
            LogUtils.getLogger().info("ECHO_STRUCTURE {} at {}: {} chests",
                    job.fortress ? "fortress" : "watchtower", job.chunk, job.chests.size());
        }
        // Fortress and watchtower jobs spawn different entity types and give them different
        // main-hand items; a null from m_20615_ just skips that guard.
        for (BlockPos pos : job.guards) {
            Mob guard = job.fortress ? EntityType.f_20497_.m_20615_(level) : EntityType.f_20513_.m_20615_(level);
            if (guard == null) {
                continue;
            }
            guard.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0.0F, 0.0F);
            guard.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(job.fortress ? Items.f_42425_ : Items.f_42717_));
            level.m_7967_(guard);
        }
        // Marker block at the bottom of the chunk once the structure is finished
        BlockPos marker = new BlockPos(job.chunk.m_45604_(), level.m_141937_() + 1, job.chunk.m_45605_());
        level.m_7731_(marker, ModBlocks.CRIMSON_PLANKS.get().m_49966_(), 2);
        // A job whose plan bailed out has no edits, chests or guards, so it reaches this point on
        // its first ready tick, gets only the marker and is removed.
        JOBS.remove(job.chunk.m_45588_());
    }

    /**
     * Checks the 3x3 chunks centred on the job's chunk; the build spans up to 15 blocks from the
     * centre, so it can reach into the neighbours.
     */
    private static boolean ready(ServerLevel level, ChunkPos chunk) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (!level.m_7232_(chunk.f_45578_ + dx, chunk.f_45579_ + dz)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static void put(Job job, BlockPos origin, int x, int y, int z, Block block) {
        job.edits.add(new Edit(origin.m_7918_(x, y, z), block.m_49966_()));
    }

    /**
     * planned is set before any check, so a rejected site is never planned again and ends up with
     * an empty edit list.
     */
    private static void plan(ServerLevel level, Job job) {
        job.planned = true;
        int centerX = job.chunk.m_45604_() + 8;
        int centerZ = job.chunk.m_45605_() + 8;
        int topY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, centerX, centerZ);
        // Sites too close to the bottom (within 20) or the top (within 24) of the level are
        // skipped.
        if (topY < level.m_141937_() + 20 || topY > level.m_151558_() - 24) {
            return;
        }
        BlockPos origin = new BlockPos(centerX, topY, centerZ);
        // The site test covers a (2 * footprint + 1) square up to 20 blocks above the surface,
        // 31x31x21 for a fortress; any block matching one of the tests rejects the whole site.
        int footprint = job.fortress ? 15 : 5;
        for (int x = -footprint; x <= footprint; x++) {
            for (int z = -footprint; z <= footprint; z++) {
                for (int y = 0; y <= 20; y++) {
                    BlockPos pos = origin.m_7918_(x, y, z);
                    BlockState existing = level.m_8055_(pos);
                    if (existing.m_155947_() || !existing.m_60819_().m_76178_()
                            || existing.m_60713_(ModBlocks.END_LAND_PORTAL.get()) || existing.m_60713_(ModBlocks.ECHO_ALTAR.get())) {
                        return;
                    }
                }
            }
        }
        if (job.fortress) {
            for (int x = -15; x <= 15; x++) {
                for (int z = -15; z <= 15; z++) {
                    // A cell is built if it lies on the 5-wide central cross, in a corner tower
                    // base (both offsets at least 9) or on the 3-wide rampart bands at offsets 10
                    // to 12.
                    boolean corridor = Math.abs(x) <= 2 || Math.abs(z) <= 2;
                    boolean towerBase = Math.abs(x) >= 9 && Math.abs(z) >= 9;
                    boolean rampart = (Math.abs(x) >= 10 && Math.abs(x) <= 12) || (Math.abs(z) >= 10 && Math.abs(z) <= 12);
                    if (!corridor && !towerBase && !rampart) {
                        continue;
                    }
                    for (int y = 1; y <= 9; y++) {
                        put(job, origin, x, y, z, Blocks.f_50016_);
                    }
                    put(job, origin, x, 4, z, Blocks.f_50452_);
                    // Pillars run from 8 below the surface up to the y = 4 floor at offsets that
                    // are multiples of 5, such as (5, 10), and on a tower base's outer edge.
                    // Java's % gives 0 for -5 as well, so the grid is symmetric.
                    if ((x % 5 == 0 && z % 5 == 0) || (towerBase && (Math.abs(x) == 15 || Math.abs(z) == 15))) {
                        for (int y = -8; y < 4; y++) {
                            put(job, origin, x, y, z, Blocks.f_50197_);
                        }
                    }
                    if (corridor && (Math.abs(x) == 2 || Math.abs(z) == 2)) {
                        put(job, origin, x, 5, z, Blocks.f_50198_);
                    }
                }
            }
            // Corner rooms start at y = 4 so their floors match the deck; the central room is
            // wider and lower.
            for (int x : new int[]{-12, 12}) {
                for (int z : new int[]{-12, 12}) {
                    room(job, origin.m_7918_(x, 4, z), 3, 7);
                }
            }
            room(job, origin.m_6630_(4), 4, 6);
            // Five steps climb one block per step from z = -7 to z = -3, reaching the deck height
            // of 4 across the 3-wide corridor.
            for (int i = 0; i < 5; i++) {
                put(job, origin, -1, i, -7 + i, Blocks.f_50452_);
                put(job, origin, 0, i, -7 + i, Blocks.f_50452_);
                put(job, origin, 1, i, -7 + i, Blocks.f_50452_);
            }
            // y = 5 is the first level above the room floors at y = 4.
            job.chests.add(origin.m_7918_(-12, 5, -12));
            job.chests.add(origin.m_7918_(12, 5, 12));
            job.chests.add(origin.m_7918_(0, 5, 0));
            job.guards.add(origin.m_7918_(12, 5, -12));
            job.guards.add(origin.m_7918_(-12, 5, 12));
            job.guards.add(origin.m_7918_(0, 5, 3));
        } else {
            for (int x = -5; x <= 5; x++) {
                for (int z = -5; z <= 5; z++) {
                    for (int y = 0; y <= 18; y++) {
                        // Solid layers at y = 0, 6, 12 and 17 form the floors and roof; other
                        // layers get logs at the four (±4, ±4) corners and f_50016_ elsewhere.
                        if (y == 0 || y == 6 || y == 12 || y == 17) {
                            put(job, origin, x, y, z, y == 0 ? Blocks.f_50735_ : ModBlocks.CRIMSON_PLANKS.get());
                        } else {
                            boolean corner = Math.abs(x) == 4 && Math.abs(z) == 4;
                            put(job, origin, x, y, z, corner ? ModBlocks.CRIMSON_LOG.get() : Blocks.f_50016_);
                        }
                        // This edit is queued after the one for the same position, so it wins and
                        // rings the y = 13 level at the outer edge.
                        if (y == 13 && (Math.abs(x) == 5 || Math.abs(z) == 5)) {
                            put(job, origin, x, y, z, Blocks.f_50198_);
                        }
                    }
                }
            }
            // The log at z = 3 gives each ladder at z = 2 a block behind it, from y = 1 up through
            // the floors at 6 and 12.
            for (int y = 1; y <= 12; y++) {
                put(job, origin, 3, y, 3, ModBlocks.CRIMSON_LOG.get());
                job.edits.add(new Edit(origin.m_7918_(3, y, 2), Blocks.f_50155_.m_49966_().m_61124_(LadderBlock.f_54337_, Direction.NORTH)));
            }
            put(job, origin, 3, 6, 2, Blocks.f_50016_);
            put(job, origin, 3, 12, 2, Blocks.f_50016_);
            job.edits.add(new Edit(origin.m_7918_(3, 6, 2), Blocks.f_50155_.m_49966_().m_61124_(LadderBlock.f_54337_, Direction.NORTH)));
            job.edits.add(new Edit(origin.m_7918_(3, 12, 2), Blocks.f_50155_.m_49966_().m_61124_(LadderBlock.f_54337_, Direction.NORTH)));
            job.chests.add(origin.m_7918_(0, 13, 0));
            // One guard is on the top floor beside the chest and one on the ground floor.
            job.guards.add(origin.m_7918_(2, 13, 0));
            job.guards.add(origin.m_7918_(-2, 1, 0));
            // Corner footings run 8 blocks below the surface level.
            for (int x : new int[]{-4, 4}) {
                for (int z : new int[]{-4, 4}) {
                    for (int y = -8; y < 0; y++) {
                        put(job, origin, x, y, z, Blocks.f_50735_);
                    }
                }
            }
        }
    }

    /**
     * Builds a hollow box: floor at y = 0, ceiling at y = height, and walls on the outer ring.
     * Each wall has a 3-high doorway on its centre line, where x or z is 0.
     */
    private static void room(Job job, BlockPos origin, int radius, int height) {
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                for (int y = 0; y <= height; y++) {
                    boolean wall = Math.abs(x) == radius || Math.abs(z) == radius;
                    boolean door = (x == 0 || z == 0) && y >= 1 && y <= 3;
                    put(job, origin, x, y, z, (y == 0 || y == height || (wall && !door)) ? Blocks.f_50452_ : Blocks.f_50016_);
                    // Battlements go above the wall where x + z is even; for odd negative sums %
                    // gives -1, so the alternation holds on every side.
                    if (y == height && wall && (x + z) % 2 == 0) {
                        put(job, origin, x, y + 1, z, Blocks.f_50198_);
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void stop(ServerStoppedEvent event) {
        JOBS.clear();
    }
}
