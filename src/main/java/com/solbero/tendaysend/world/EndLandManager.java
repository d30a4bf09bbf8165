/*
 * Adds a separate dimension that players reach with a command or a 2x2 portal pool, and fills its
 * chunks with generated structures. Chunk load events queue chunks, and the server tick handles
 * them a few at a time. For each chunk it chooses an altar, a village, a stronghold hand-off, or
 * plain ground with a rare ruin, and a marker block just above the chunk's bottom records that the
 * chunk is finished. Altars and villages wait in their own queues until the surrounding chunks are
 * loaded. Every 10 ticks the tick also looks for the catalyst item lying in a flower-ringed pool
 * and turns the pool into a portal. All queues are static and are cleared when the server stops.
 */
package com.solbero.tendaysend.world;

import com.solbero.tendaysend.echo.EchoType;
import com.solbero.tendaysend.entity.EndLandNative;
import com.solbero.tendaysend.item.EchoEyeItem;
import com.solbero.tendaysend.registry.ModBlocks;
import com.solbero.tendaysend.registry.ModEntities;
import com.solbero.tendaysend.registry.ModItems;
import com.solbero.tendaysend.text.ModText;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "tendaysend_echoes")
public final class EndLandManager {
    /**
     * Compared against a level's or player's dimension key to tell whether they are inside this
     * dimension.
     */
    public static final ResourceKey<Level> END_LAND = ResourceKey.m_135785_(Registries.f_256858_,
            new ResourceLocation("tendaysend_echoes", "end_land"));
    /**
     * Chunks waiting to be populated. The paired set holds their packed long keys, so a chunk
     * loaded many times sits in the queue only once.
     */
    private static final ConcurrentLinkedQueue<ChunkPos> PENDING_CHUNKS = new ConcurrentLinkedQueue<>();
    private static final Set<Long> QUEUED_CHUNKS = ConcurrentHashMap.newKeySet();
    /**
     * Village and altar chunks wait here separately until structureAreaReady passes. Each keeps
     * its key in the matching set while queued.
     */
    private static final ConcurrentLinkedQueue<ChunkPos> PENDING_VILLAGES = new ConcurrentLinkedQueue<>();
    private static final Set<Long> QUEUED_VILLAGES = ConcurrentHashMap.newKeySet();
    private static final ConcurrentLinkedQueue<ChunkPos> PENDING_ALTARS = new ConcurrentLinkedQueue<>();
    private static final Set<Long> QUEUED_ALTARS = ConcurrentHashMap.newKeySet();
    /**
     * Villages get one candidate chunk per 15x15-chunk region, at a local offset of 3 + nextInt(15
     * - 6), which is 3 to 11.
     */
    private static final int VILLAGE_SPACING_CHUNKS = 15;
    /**
     * Altars get one candidate per 16x16-chunk region, at a local offset of 3 + nextInt(10), which
     * is 3 to 12.
     */
    private static final int ALTAR_SPACING_CHUNKS = 16;
    /**
     * A plain chunk gets a ruin when nextInt(128) is 0, so about 1 chunk in 128.
     */
    private static final int RUIN_CHANCE_DENOMINATOR = 128;
    /**
     * Each of these is compared as nextFloat() < chance, so 0.25F means about one chest in four.
     */
    private static final float ECHO_EYE_CHEST_CHANCE = 0.25F;
    private static final float INJECTOR_CHEST_CHANCE = 0.30F;
    private static final float FERMENTED_SPIDER_EYE_CHEST_CHANCE = 0.20F;
    private static final float CORE_FRAGMENT_CHEST_CHANCE = 0.35F;

    private EndLandManager() {}

    /**
     * Registers the argument-free /end_land command. It toggles the player between this dimension
     * and the overworld.
     */
    @SubscribeEvent public static void registerCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        LiteralArgumentBuilder<CommandSourceStack> command = Commands.m_82127_("end_land").executes(context -> teleport(context.getSource()));
        dispatcher.register(command);
    }

    /**
     * Returns 1 when the player moves and 0 on failure. The player lookup throws
     * CommandSyntaxException for a non-player source, and the catch turns that into an error
     * message. The command path never writes the return-point tags that teleportThroughPortal
     * uses.
     */
    private static int teleport(CommandSourceStack source) {
        try {
            ServerPlayer player = source.m_81375_();
            MinecraftServer server = source.m_81377_();
            // Leaving by command always goes to the overworld shared spawn, centred on the block
            // (+0.5) and one block up.
            if (player.m_9236_().m_46472_().equals(END_LAND)) {
                ServerLevel overworld = server.m_129783_();
                BlockPos spawn = overworld.m_220360_();
                player.m_8999_(overworld, spawn.m_123341_() + 0.5D, spawn.m_123342_() + 1.0D, spawn.m_123343_() + 0.5D,
                        player.m_146908_(), player.m_146909_());
                player.m_5661_(ModText.component("你离开了终焉之地"), false);
                return 1;
            }

            // The dimension can be absent when its data pack did not load, so a null here is
            // reported rather than dereferenced.
            ServerLevel destination = server.m_129880_(END_LAND);
            if (destination == null) {
                source.m_81352_(ModText.component("终焉之地未能加载，请检查模组数据包"));
                return 0;
            }
            // A return pool is built at the player's current x and z. The player is then placed
            // beside the pool, not on its portal blocks.
            BlockPos poolOrigin = prepareSafeArrival(destination, player.m_20183_().m_123341_(), player.m_20183_().m_123343_());
            Vec3 arrival = findSafeBesidePortal(destination, poolOrigin);
            player.m_287199_(100);
            player.m_8999_(destination, arrival.f_82479_, arrival.f_82480_, arrival.f_82481_,
                    player.m_146908_(), player.m_146909_());
            player.m_6885_();
            player.m_5661_(ModText.component("你踏入了终焉之地……再次输入 /end_land 返回"), false);
            return 1;
        } catch (CommandSyntaxException exception) {
            source.m_81352_(ModText.component("该命令只能由玩家使用"));
            return 0;
        }
    }

    /**
     * Runs only in the END phase, so each server tick does this work once.
     */
    @SubscribeEvent public static void serverTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        ServerLevel endLand = event.getServer().m_129880_(END_LAND);
        // At most 4 chunks are populated per tick. A polled chunk that is no longer loaded is
        // dropped. It has no crimson-planks marker, so chunkLoad queues it again on its next load.
        for (int processed = 0; processed < 4; processed++) {
            ChunkPos pending = PENDING_CHUNKS.poll();
            if (pending == null) break;
            // The key is removed before population, so a later load of a still-unmarked chunk can
            // queue it again.
            QUEUED_CHUNKS.remove(pending.m_45588_());
            if (endLand != null && endLand.m_7232_(pending.f_45578_, pending.f_45579_)) populateChunk(endLand, pending);
        }
        // Structures are retried later until all surrounding chunks are loaded
        ChunkPos altar = event.getServer().m_129921_() % 20 == 0 ? PENDING_ALTARS.poll() : null;
        // Altars are tried when tick % 20 == 0 and villages when tick % 20 == 10, so at most one
        // structure of either kind is built every 10 ticks.
        if (altar != null) {
            QUEUED_ALTARS.remove(altar.m_45588_());
            // A structure that is not ready goes to the back of its queue, so other waiting
            // structures get a turn. If the dimension is unloaded, the entry is dropped instead.
            if (endLand != null && structureAreaReady(endLand, altar)) generateQueuedAltar(endLand, altar);
            else if (endLand != null && QUEUED_ALTARS.add(altar.m_45588_())) PENDING_ALTARS.add(altar);
        }
        ChunkPos village = event.getServer().m_129921_() % 20 == 10 ? PENDING_VILLAGES.poll() : null;
        if (village != null) {
            QUEUED_VILLAGES.remove(village.m_45588_());
            if (endLand != null && structureAreaReady(endLand, village)) generateQueuedVillage(endLand, village);
            else if (endLand != null && QUEUED_VILLAGES.add(village.m_45588_())) PENDING_VILLAGES.add(village);
        }
        // The pool scan runs every 10 ticks and covers every loaded level, including this
        // dimension.
        if (event.getServer().m_129921_() % 10 != 0) return;
        for (ServerLevel level : event.getServer().m_129785_()) {
            // A snapshot, since activating a pool discards the item and adds lightning.
            List<Entity> entities = new ArrayList<>();
            level.m_8583_().forEach(entities::add);
            for (Entity entity : entities) {
                // Only live item entities holding the catalyst item are checked. This is the same
                // item that addFermentedSpiderEyes puts into chests.
                if (entity instanceof ItemEntity item && item.m_6084_() && item.m_32055_().m_150930_(Items.f_42592_)) {
                    BlockPos origin = findValidWaterPool(level, item.m_20183_());
                    if (origin != null) activatePool(level, origin, item);
                }
            }
        }
    }

    /**
     * The item can rest on any of the four cells of a 2x2 pool, so each of the four possible
     * corner origins is tried (dx, dz in -1..0). Each origin is the pool's lowest-x, lowest-z
     * cell. For an item at (10,64,10), the tries are (9,64,9), (9,64,10), (10,64,9) and (10,64,10)
     * in that order, and the first valid one wins. Returns null when none match.
     */
    private static BlockPos findValidWaterPool(ServerLevel level, BlockPos itemPos) {
        for (int dx = -1; dx <= 0; dx++) for (int dz = -1; dz <= 0; dz++) {
            BlockPos origin = itemPos.m_7918_(dx, 0, dz);
            boolean valid = true;
            for (int x = 0; x < 2; x++) for (int z = 0; z < 2; z++) {
                BlockState state = level.m_8055_(origin.m_7918_(x, 0, z));
                // Every pool cell must be Blocks.f_49990_ with a fluid amount of exactly 8, so a
                // partial fluid level fails.
                if (!state.m_60713_(Blocks.f_49990_) || state.m_60819_().m_76186_() != 8) valid = false;
            }
            for (int x = -1; x <= 2; x++) for (int z = -1; z <= 2; z++) {
                // The 12 cells of the 4x4 ring around the pool, one block above pool level, must
                // all be flesh flowers. These are the same cells buildReturnPool fills.
                if ((x < 0 || x > 1 || z < 0 || z > 1) && !level.m_8055_(origin.m_7918_(x, 1, z)).m_60713_(ModBlocks.FLESH_FLOWER.get())) valid = false;
            }
            if (valid) return origin;
        }
        return null;
    }

    /**
     * Turns the four pool cells into portal blocks, uses up one catalyst item, then plays a sound,
     * particles and lightning.
     */
    private static void activatePool(ServerLevel level, BlockPos origin, ItemEntity catalyst) {
        for (int x = 0; x < 2; x++) for (int z = 0; z < 2; z++) level.m_7731_(origin.m_7918_(x, 0, z), ModBlocks.END_LAND_PORTAL.get().m_49966_(), 3);
        // One item is taken from a copy of the stack. A stack of 3 leaves 2 on the ground, while a
        // stack of 1 removes the entity.
        ItemStack stack = catalyst.m_32055_().m_41777_();
        stack.m_41774_(1);
        if (stack.m_41619_()) catalyst.m_146870_(); else catalyst.m_32045_(stack);
        level.m_5594_(null, origin, SoundEvents.f_12288_, SoundSource.BLOCKS, 1.5F, 0.65F);
        // The particles are centred at origin + 1 on x and z, which is the middle of the 2x2 pool.
        level.m_8767_(ParticleTypes.f_123789_, origin.m_123341_() + 1.0D, origin.m_123342_() + 0.5D, origin.m_123343_() + 1.0D,
                80, 1.2D, 0.4D, 1.2D, 0.08D);
        summonPortalLightning(level, origin);
    }

    /**
     * The four strike points are the outer corners of the flower ring, one block above pool level.
     */
    private static void summonPortalLightning(ServerLevel level, BlockPos origin) {
        BlockPos[] strikes = {origin.m_7918_(-1, 1, -1), origin.m_7918_(2, 1, -1),
                origin.m_7918_(-1, 1, 2), origin.m_7918_(2, 1, 2)};
        for (BlockPos strike : strikes) {
            LightningBolt lightning = EntityType.f_20465_.m_20615_(level);
            if (lightning != null) {
                lightning.m_20219_(Vec3.m_82539_(strike));
                level.m_7967_(lightning);
            }
        }
    }

    /**
     * Portal entry point. Inside this dimension it sends the player to the stored return point, or
     * to the overworld spawn if no point is stored. Elsewhere it records a spot beside the touched
     * portal as the return point, then builds a pool at the same x and z in this dimension and
     * places the player beside it. Does nothing if the server or destination level is missing.
     */
    public static void teleportThroughPortal(ServerPlayer player, BlockPos touchedPortal) {
        MinecraftServer server = player.m_20194_();
        if (server == null) return;
        player.m_287199_(100);
        if (player.m_9236_().m_46472_().equals(END_LAND)) {
            ServerLevel overworld = server.m_129783_();
            double x; double y; double z;
            // Only the Y tag is checked for presence, so X and Z are assumed to exist whenever Y
            // does.
            if (player.getPersistentData().m_128441_("EndLandReturnY")) {
                x = player.getPersistentData().m_128459_("EndLandReturnX");
                y = player.getPersistentData().m_128459_("EndLandReturnY");
                z = player.getPersistentData().m_128459_("EndLandReturnZ");
                // Return points stored as int tags point at the portal itself; move them beside it
                if (player.getPersistentData().m_128435_("EndLandReturnX") == 3) {
                    // The stored int y is taken as one above the portal block, so y - 1 rebuilds
                    // the portal position.
                    BlockPos legacyPortal = new BlockPos((int) x, (int) y - 1, (int) z);
                    Vec3 repaired = findSafeBesidePortal(overworld, findPortalOrigin(overworld, legacyPortal));
                    x = repaired.f_82479_; y = repaired.f_82480_; z = repaired.f_82481_;
                    // The repaired point is written back as doubles, so the type-3 check fails
                    // next time and the repair runs only once.
                    player.getPersistentData().m_128347_("EndLandReturnX", x);
                    player.getPersistentData().m_128347_("EndLandReturnY", y);
                    player.getPersistentData().m_128347_("EndLandReturnZ", z);
                }
            } else {
                BlockPos spawn = overworld.m_220360_();
                x = spawn.m_123341_() + 0.5D; y = spawn.m_123342_() + 1.0D; z = spawn.m_123343_() + 0.5D;
            }
            player.m_8999_(overworld, x, y, z, player.m_146908_(), player.m_146909_());
            player.m_287199_(100);
            player.m_6885_();
            return;
        }
        ServerLevel destination = server.m_129880_(END_LAND);
        if (destination == null) return;
        // The touched block may be any of the four portal cells, so the full pool's corner is
        // resolved first. The return point and the destination then line up with the same pool.
        BlockPos sourceOrigin = findPortalOrigin(player.m_284548_(), touchedPortal);
        Vec3 returnPoint = findSafeBesidePortal(player.m_284548_(), sourceOrigin);
        player.getPersistentData().m_128347_("EndLandReturnX", returnPoint.f_82479_);
        player.getPersistentData().m_128347_("EndLandReturnY", returnPoint.f_82480_);
        player.getPersistentData().m_128347_("EndLandReturnZ", returnPoint.f_82481_);
        // Every outgoing trip rebuilds the return pool at the source corner's x and z, clearing
        // the area around it again.
        BlockPos destinationOrigin = prepareSafeArrival(destination, sourceOrigin.m_123341_(), sourceOrigin.m_123343_());
        Vec3 arrival = findSafeBesidePortal(destination, destinationOrigin);
        player.m_8999_(destination, arrival.f_82479_, arrival.f_82480_, arrival.f_82481_,
                player.m_146908_(), player.m_146909_());
        player.m_287199_(100);
        player.m_6885_();
    }

    /**
     * Uses the same four-corner search as findValidWaterPool, but requires portal blocks in all
     * four cells. If no complete 2x2 is found, the touched position itself is returned.
     */
    private static BlockPos findPortalOrigin(ServerLevel level, BlockPos touched) {
        for (int dx = -1; dx <= 0; dx++) for (int dz = -1; dz <= 0; dz++) {
            BlockPos candidate = touched.m_7918_(dx, 0, dz);
            boolean complete = true;
            for (int x = 0; x < 2; x++) for (int z = 0; z < 2; z++) {
                if (!level.m_8055_(candidate.m_7918_(x, 0, z)).m_60713_(ModBlocks.END_LAND_PORTAL.get())) complete = false;
            }
            if (complete) return candidate;
        }
        return touched;
    }

    /**
     * The candidates are 4 blocks toward +x, 3 toward -x, 4 toward +z and 3 toward -z. Each sits
     * one block beyond the flower ring on that side. Feet height is the heightmap value, raised to
     * the portal's y if lower, and two air blocks are needed. Example: origin (100,70,200) with a
     * heightmap of 68 at x 104 tries feet at (104,70,200). If no candidate fits, a spot 4 toward
     * +x is carved out, with a ground block under it.
     */
    private static Vec3 findSafeBesidePortal(ServerLevel level, BlockPos origin) {
        BlockPos[] candidates = {origin.m_7918_(4, 0, 0), origin.m_7918_(-3, 0, 0),
                origin.m_7918_(0, 0, 4), origin.m_7918_(0, 0, -3)};
        for (BlockPos near : candidates) {
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, near.m_123341_(), near.m_123343_());
            BlockPos feet = new BlockPos(near.m_123341_(), Math.max(y, origin.m_123342_()), near.m_123343_());
            if (level.m_8055_(feet).m_60795_() && level.m_8055_(feet.m_7494_()).m_60795_()) {
                // Centring on the block and adding 0.05 keeps the player just above the floor
                // surface.
                return new Vec3(feet.m_123341_() + 0.5D, feet.m_123342_() + 0.05D, feet.m_123343_() + 0.5D);
            }
        }
        BlockPos fallback = origin.m_7918_(4, 0, 0);
        // The fallback floor is rotten soil in this dimension and Blocks.f_50493_ anywhere else.
        BlockState fallbackGround = level.m_46472_().equals(END_LAND) ?
                ModBlocks.ROTTEN_SOIL.get().m_49966_() : Blocks.f_50493_.m_49966_();
        level.m_7731_(fallback.m_7495_(), fallbackGround, 3);
        level.m_7731_(fallback, Blocks.f_50016_.m_49966_(), 3);
        level.m_7731_(fallback.m_7494_(), Blocks.f_50016_.m_49966_(), 3);
        return new Vec3(fallback.m_123341_() + 0.5D, fallback.m_123342_() + 0.05D, fallback.m_123343_() + 0.5D);
    }

    /**
     * Picks the pool height for column (x, z), builds the pool there and returns its corner.
     * Shifting right by 4 is a floor division by 16, so x = -1 loads chunk -1. A surface within 4
     * blocks of the level bottom counts as empty, and the pool goes to y = 80. Otherwise it goes
     * one above the surface, capped 4 below the level's top height. Example: with a bottom of -64,
     * a surface of -62 gives 80 and a surface of 70 gives 71.
     */
    private static BlockPos prepareSafeArrival(ServerLevel level, int x, int z) {
        level.m_6325_(x >> 4, z >> 4);
        int surfaceY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        int safeY = surfaceY <= level.m_141937_() + 4 ? 80 : surfaceY + 1;
        safeY = Math.min(safeY, level.m_151558_() - 4);
        BlockPos origin = new BlockPos(x, safeY, z);
        buildReturnPool(level, origin);
        return origin;
    }

    /**
     * Builds a 12x12 platform (offsets -5..6): rotten soil at y-1 and air at y and y+1. The portal
     * and its ring go on top. The platform covers the four spots findSafeBesidePortal tries (+4
     * and -3 on each axis), so those normally find rotten soil with air above.
     */
    private static void buildReturnPool(ServerLevel level, BlockPos origin) {
        for (int x = -5; x <= 6; x++) for (int z = -5; z <= 6; z++) {
            level.m_7731_(origin.m_7918_(x, -1, z), ModBlocks.ROTTEN_SOIL.get().m_49966_(), 2);
            level.m_7731_(origin.m_7918_(x, 0, z), Blocks.f_50016_.m_49966_(), 2);
            level.m_7731_(origin.m_7918_(x, 1, z), Blocks.f_50016_.m_49966_(), 2);
        }
        for (int x = -1; x <= 2; x++) for (int z = -1; z <= 2; z++) {
            // The inner 2x2 becomes portal blocks. The surrounding ring gets rotten soil at pool
            // level and flesh flowers above, the same shape findValidWaterPool checks for.
            if (x >= 0 && x <= 1 && z >= 0 && z <= 1) {
                level.m_7731_(origin.m_7918_(x, 0, z), ModBlocks.END_LAND_PORTAL.get().m_49966_(), 2);
            } else {
                level.m_7731_(origin.m_7918_(x, 0, z), ModBlocks.ROTTEN_SOIL.get().m_49966_(), 2);
                level.m_7731_(origin.m_7918_(x, 1, z), ModBlocks.FLESH_FLOWER.get().m_49966_(), 2);
            }
        }
    }

    /**
     * Only loads in this dimension are handled. A new chunk chosen by EndStrongholds.candidate
     * gets a rotten-soil marker. Any chunk without the crimson-planks marker is queued for
     * population, at most once while it waits.
     */
    @SubscribeEvent public static void chunkLoad(ChunkEvent.Load event) {
        if (!(event.getLevel() instanceof ServerLevel level) || !level.m_46472_().equals(END_LAND)) return;
        ChunkAccess chunk = event.getChunk();
        ChunkPos chunkPos = chunk.m_7697_();
        // A block just above the bottom of the chunk marks its state: rotten soil = stronghold candidate, crimson planks = populated
        BlockPos marker = new BlockPos(chunkPos.m_45604_(), chunk.m_141937_() + 1, chunkPos.m_45605_());
        if (event.isNewChunk() && EndStrongholds.candidate(level.m_7328_(), chunkPos)) {
            chunk.m_6978_(marker, ModBlocks.ROTTEN_SOIL.get().m_49966_(), false);
            chunk.m_8092_(true);
        }
        if (!chunk.m_8055_(marker).m_60713_(ModBlocks.CRIMSON_PLANKS.get()) && QUEUED_CHUNKS.add(chunkPos.m_45588_())) PENDING_CHUNKS.add(chunkPos);
    }

    /**
     * Checks the marker again, because the chunk may have been covered by an altar after it was
     * queued. Order of choice: altar, village, stronghold candidate, plain ground. Only the plain
     * branch sets the marker here. Altar and village chunks stay unmarked until their structure is
     * built, and the queued sets stop them from being queued twice meanwhile.
     */
    private static void populateChunk(ServerLevel level, ChunkPos chunkPos) {
        ChunkAccess chunk = level.m_6325_(chunkPos.f_45578_, chunkPos.f_45579_);
        BlockPos populationMarker = new BlockPos(chunkPos.m_45604_(), chunk.m_141937_() + 1, chunkPos.m_45605_());
        if (chunk.m_8055_(populationMarker).m_60713_(ModBlocks.CRIMSON_PLANKS.get())) return;
        // The seed is a fixed function of the world seed and chunk coordinates, so the same world
        // always gives the same ruin result for a chunk. The int coordinates are widened to long
        // before multiplying.
        long seed = level.m_7328_() ^ chunkPos.f_45578_ * 341873128712L ^ chunkPos.f_45579_ * 132897987541L;
        RandomSource random = RandomSource.m_216335_(seed);
        if (isAltarChunk(level.m_7328_(), chunkPos)) {
            if (QUEUED_ALTARS.add(chunkPos.m_45588_())) PENDING_ALTARS.add(chunkPos);
        } else if (isVillageChunk(level.m_7328_(), chunkPos)) {
            if (QUEUED_VILLAGES.add(chunkPos.m_45588_())) PENDING_VILLAGES.add(chunkPos);
        } else if (chunk.m_8055_(populationMarker).m_60713_(ModBlocks.ROTTEN_SOIL.get())) {
            EndStrongholds.queue(level, chunkPos);
        } else {
            chunk.m_6978_(populationMarker, ModBlocks.CRIMSON_PLANKS.get().m_49966_(), false);
            // Ruins are only rolled for plain chunks that have already been marked.
            if (random.m_188503_(RUIN_CHANCE_DENOMINATOR) == 0) generateRuin(level, chunk, chunkPos, random);
        }
        chunk.m_8092_(true);
    }

    /**
     * Marks the chunk before building, so the village is built at most once. It reseeds with the
     * same per-chunk formula as populateChunk, so the village layout depends only on the world and
     * chunk.
     */
    private static void generateQueuedVillage(ServerLevel level, ChunkPos pos) {
        ChunkAccess chunk = level.m_6325_(pos.f_45578_, pos.f_45579_);
        BlockPos marker = new BlockPos(pos.m_45604_(), chunk.m_141937_() + 1, pos.m_45605_());
        if (chunk.m_8055_(marker).m_60713_(ModBlocks.CRIMSON_PLANKS.get())) return;
        chunk.m_6978_(marker, ModBlocks.CRIMSON_PLANKS.get().m_49966_(), false);
        long seed = level.m_7328_() ^ pos.f_45578_ * 341873128712L ^ pos.f_45579_ * 132897987541L;
        generateVillage(level, chunk, pos, RandomSource.m_216335_(seed));
        chunk.m_8092_(true);
    }

    /**
     * Marks the centre chunk before building. generateEchoAltar then also marks every chunk the
     * altar covers.
     */
    private static void generateQueuedAltar(ServerLevel level, ChunkPos pos) {
        ChunkAccess chunk = level.m_6325_(pos.f_45578_, pos.f_45579_);
        BlockPos marker = new BlockPos(pos.m_45604_(), chunk.m_141937_() + 1, pos.m_45605_());
        if (chunk.m_8055_(marker).m_60713_(ModBlocks.CRIMSON_PLANKS.get())) return;
        chunk.m_6978_(marker, ModBlocks.CRIMSON_PLANKS.get().m_49966_(), false);
        generateEchoAltar(level, pos);
        chunk.m_8092_(true);
    }

    /**
     * Pure function of the seed and position. floorDiv keeps negative chunks correct, since chunk
     * -1 is in region -1. The X draw comes before the Z draw. Example: region (0,0) drawing 5 then
     * 2 gives the candidate chunk (8,5). A candidate is then rejected if any chunk within 4 chunks
     * (a 9x9 block) is an altar chunk.
     */
    static boolean isVillageChunk(long seed, ChunkPos pos) {
        int regionX = Math.floorDiv(pos.f_45578_, VILLAGE_SPACING_CHUNKS);
        int regionZ = Math.floorDiv(pos.f_45579_, VILLAGE_SPACING_CHUNKS);
        RandomSource choice = RandomSource.m_216335_(seed ^ regionX * 73428767L ^ regionZ * 912931L ^ 0x5a17c9e3L);
        int candidateX = regionX * VILLAGE_SPACING_CHUNKS + 3 + choice.m_188503_(VILLAGE_SPACING_CHUNKS - 6);
        int candidateZ = regionZ * VILLAGE_SPACING_CHUNKS + 3 + choice.m_188503_(VILLAGE_SPACING_CHUNKS - 6);
        if (pos.f_45578_ != candidateX || pos.f_45579_ != candidateZ) return false;
        // Villages never spawn close to an altar
        for (int dx = -4; dx <= 4; dx++) for (int dz = -4; dz <= 4; dz++) {
            if (isAltarChunk(seed, new ChunkPos(pos.f_45578_ + dx, pos.f_45579_ + dz))) return false;
        }
        return true;
    }

    /**
     * Empties every queue and set. Chunks that are still unmarked are queued again by chunkLoad
     * the next time they load.
     */
    @SubscribeEvent public static void serverStopped(ServerStoppedEvent event) {
        PENDING_CHUNKS.clear();
        QUEUED_CHUNKS.clear();
        PENDING_ALTARS.clear();
        QUEUED_ALTARS.clear();
        PENDING_VILLAGES.clear();
        QUEUED_VILLAGES.clear();
    }

    /**
     * Works like isVillageChunk, with 16-chunk regions and its own multipliers and constant. The Z
     * comparison draws only when X already matches. Each call seeds a new generator, so the result
     * is the same either way.
     */
    static boolean isAltarChunk(long seed, ChunkPos pos) {
        int regionX = Math.floorDiv(pos.f_45578_, ALTAR_SPACING_CHUNKS);
        int regionZ = Math.floorDiv(pos.f_45579_, ALTAR_SPACING_CHUNKS);
        RandomSource choice = RandomSource.m_216335_(seed ^ regionX * 19491001L ^ regionZ * 32452843L ^ 0x7e2d91a5L);
        return pos.f_45578_ == regionX * ALTAR_SPACING_CHUNKS + 3 + choice.m_188503_(ALTAR_SPACING_CHUNKS - 6)
                && pos.f_45579_ == regionZ * ALTAR_SPACING_CHUNKS + 3 + choice.m_188503_(ALTAR_SPACING_CHUNKS - 6);
    }

    /**
     * Requires the 5x5 chunks around pos to be loaded. Structures reach about 18 blocks from the
     * chunk centre, which stays within one chunk on each side, so the extra ring is margin.
     */
    private static boolean structureAreaReady(ServerLevel level, ChunkPos pos) {
        for (int x = -2; x <= 2; x++) for (int z = -2; z <= 2; z++) {
            if (!level.m_7232_(pos.f_45578_ + x, pos.f_45579_ + z)) return false;
        }
        return true;
    }

    /**
     * The floor is one below the heightmap at the chunk centre, clamped to at least 8 above the
     * bottom and at most 20 below the top. That keeps the 18-tall pillars and their caps below the
     * top. Builds a 37x37 rotten-soil base, a wall ring 16 out, a 9x9 step, a 5x5 step, the altar
     * block on top, and four corner pillars.
     */
    private static void generateEchoAltar(ServerLevel level, ChunkPos pos) {
        int centerX = pos.m_45604_() + 8;
        int centerZ = pos.m_45605_() + 8;
        int floorY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, centerX, centerZ) - 1;
        floorY = Math.max(level.m_141937_() + 8, Math.min(floorY, level.m_151558_() - 20));
        BlockPos center = new BlockPos(centerX, floorY, centerZ);
        final int BASE_RADIUS = 18;
        final int STEP_RADIUS = 16;
        final int WALL_RADIUS = 16;

        for (int x = -BASE_RADIUS; x <= BASE_RADIUS; x++) for (int z = -BASE_RADIUS; z <= BASE_RADIUS; z++) {
            BlockPos ground = center.m_7918_(x, 0, z);
            level.m_7731_(ground, ModBlocks.ROTTEN_SOIL.get().m_49966_(), 2);
            // Fills downward up to 12 blocks, only while the block below is replaceable, so the
            // base does not float over hollows.
            for (int depth = 1; depth <= 12 && level.m_8055_(ground.m_6625_(depth)).m_247087_(); depth++) {
                level.m_7731_(ground.m_6625_(depth), ModBlocks.ROTTEN_SOIL.get().m_49966_(), 2);
            }
            for (int y = 1; y <= 8; y++) level.m_7731_(ground.m_6630_(y), Blocks.f_50016_.m_49966_(), 2);
        }
        for (int x = -WALL_RADIUS; x <= WALL_RADIUS; x++) for (int z = -WALL_RADIUS; z <= WALL_RADIUS; z++) {
            int edge = Math.max(Math.abs(x), Math.abs(z));
            // Chebyshev distance 16 gives a square 33x33 wall ring, one block high.
            if (edge == WALL_RADIUS) set(level, center.m_7918_(x, 1, z), ModBlocks.ECHO_ALTAR_BRICKS.get());
        }
        // STEP_RADIUS / 4 is 4, so this lower step is 9x9.
        for (int x = -STEP_RADIUS / 4; x <= STEP_RADIUS / 4; x++) for (int z = -STEP_RADIUS / 4; z <= STEP_RADIUS / 4; z++) {
            set(level, center.m_7918_(x, 1, z), ModBlocks.ECHO_ALTAR_BRICKS.get());
        }
        for (int x = -2; x <= 2; x++) for (int z = -2; z <= 2; z++) {
            set(level, center.m_7918_(x, 2, z), ModBlocks.ECHO_ALTAR_BRICKS.get());
        }
        set(level, center.m_7918_(0, 3, 0), ModBlocks.ECHO_ALTAR.get());
        // The pillars stand at offsets ±13 (18 - 5) on both axes, are 18 blocks tall, and have a
        // 3x3 cap at the top.
        for (int x : new int[] {-BASE_RADIUS + 5, BASE_RADIUS - 5}) for (int z : new int[] {-BASE_RADIUS + 5, BASE_RADIUS - 5}) {
            for (int y = 1; y <= 18; y++) set(level, center.m_7918_(x, y, z), ModBlocks.ECHO_ALTAR_BRICKS.get());
            for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
                set(level, center.m_7918_(x + dx, 18, z + dz), ModBlocks.ECHO_ALTAR_BRICKS.get());
            }
        }
        // Mark every chunk the altar covers as populated so nothing else generates over it
        int minChunkX = Math.floorDiv(centerX - BASE_RADIUS, 16), maxChunkX = Math.floorDiv(centerX + BASE_RADIUS, 16);
        int minChunkZ = Math.floorDiv(centerZ - BASE_RADIUS, 16), maxChunkZ = Math.floorDiv(centerZ + BASE_RADIUS, 16);
        // With the base reaching 18 blocks either side of a chunk centre, this always spans three
        // chunks on each axis. Example: centre x 40 covers x 22..58, which is chunks 1 to 3.
        for (int chunkX = minChunkX; chunkX <= maxChunkX; chunkX++) for (int chunkZ = minChunkZ; chunkZ <= maxChunkZ; chunkZ++) {
            ChunkAccess covered = level.m_6325_(chunkX, chunkZ);
            covered.m_6978_(new BlockPos(chunkX << 4, covered.m_141937_() + 1, chunkZ << 4), ModBlocks.CRIMSON_PLANKS.get().m_49966_(), false);
            covered.m_8092_(true);
        }
    }

    private static void generateCrimsonTrees(ServerLevel level, ChunkAccess chunk, ChunkPos pos, RandomSource random) {
        int count = 1 + random.m_188503_(3);
        for (int i = 0; i < count; i++) {
            int x = pos.m_45604_() + 3 + random.m_188503_(10), z = pos.m_45605_() + 3 + random.m_188503_(10);
            int y = solidSurface(chunk, x, z) + 1;
            if (y <= level.m_141937_() + 4 || y >= level.m_151558_() - 10 || !chunk.m_8055_(new BlockPos(x, y - 1, z)).m_60713_(ModBlocks.ROTTEN_SOIL.get())) continue;
            growCrimsonTree(level, new BlockPos(x, y, z), random);
        }
    }

    /**
     * The trunk is 4 to 6 logs tall, and the crown centre is the top log. The leaves form five
     * layers from crown-2 to crown+2, with radius 1 on the outer layers and 2 on the inner ones.
     * Each corner of a layer is dropped on a coin flip. Leaves only go where the current block is
     * replaceable, so they never replace the trunk.
     */
    private static void growCrimsonTree(ServerLevel level, BlockPos base, RandomSource random) {
        int height = 4 + random.m_188503_(3);
        for (int y = 0; y < height; y++) set(level, base.m_6630_(y), ModBlocks.CRIMSON_LOG.get());
        BlockPos crown = base.m_6630_(height - 1);
        for (int y = -2; y <= 2; y++) {
            int radius = Math.abs(y) == 2 ? 1 : 2;
            for (int x = -radius; x <= radius; x++) for (int z = -radius; z <= radius; z++) {
                if (Math.abs(x) == radius && Math.abs(z) == radius && random.m_188499_()) continue;
                BlockPos leafPos = crown.m_7918_(x, y, z);
                if (level.m_8055_(leafPos).m_247087_()) set(level, leafPos, ModBlocks.CRIMSON_LEAVES.get());
            }
        }
    }

    /**
     * Builds at the chunk centre, one above the solid surface. Gives up too close to the bottom
     * (within 5) or the top (within 12). The caller has already set the marker, so an abandoned
     * village is never retried. Order: roads, then the well, houses and trees, each placed at the
     * surface as it stands after earlier steps. Then three natives and a golem are spawned.
     */
    private static void generateVillage(ServerLevel level, ChunkAccess chunk, ChunkPos pos, RandomSource random) {
        int centerX = pos.m_45604_() + 8, centerZ = pos.m_45605_() + 8;
        int baseY = solidSurface(chunk, centerX, centerZ) + 1;
        if (baseY <= level.m_141937_() + 5 || baseY >= level.m_151558_() - 12) return;
        BlockPos center = new BlockPos(centerX, baseY, centerZ);
        buildVillageRoads(level, center);
        buildVillageWell(level, surfaceAt(level, center));
        // Each house origin is its minimum corner. The four houses sit in the four quadrants, and
        // each uses a different entrance side.
        buildVillageHouse(level, surfaceAt(level, center.m_7918_(-12, 0, -9)), 0, random);
        buildVillageHouse(level, surfaceAt(level, center.m_7918_(7, 0, -11)), 1, random);
        buildVillageHouse(level, surfaceAt(level, center.m_7918_(-11, 0, 7)), 2, random);
        buildVillageHouse(level, surfaceAt(level, center.m_7918_(8, 0, 8)), 3, random);
        growCrimsonTree(level, surfaceAt(level, center.m_7918_(-15, 0, 14)), random);
        growCrimsonTree(level, surfaceAt(level, center.m_7918_(15, 0, -14)), random);
        for (int i = 0; i < 3; i++) {
            EndLandNative villager = ModEntities.END_LAND_NATIVE.get().m_20615_(level);
            if (villager == null) continue;
            // The natives stand on a short row at offsets (3,5), (4,5) and (5,5) from the centre.
            BlockPos nativePos = surfaceAt(level, center.m_7918_(i + 3, 0, 5));
            villager.m_7678_(nativePos.m_123341_() + 0.5D, nativePos.m_123342_(), nativePos.m_123343_() + 0.5D, random.m_188501_() * 360.0F, 0.0F);
            villager.m_21530_();
            level.m_7967_(villager);
        }
        IronGolem golem = EntityType.f_20460_.m_20615_(level);
        if (golem != null) {
            BlockPos golemPos = surfaceAt(level, center.m_7918_(0, 0, 6));
            golem.m_7678_(golemPos.m_123341_() + 0.5D, golemPos.m_123342_(), golemPos.m_123343_() + 0.5D, random.m_188501_() * 360.0F, 0.0F);
            golem.m_28887_(false);
            golem.m_21530_();
            // This persistent-data flag is the only mark that separates this golem from any other.
            golem.getPersistentData().m_128379_("EndLandHostileGolem", true);
            level.m_7967_(golem);
        }
    }

    /**
     * Returns the heightmap value for the column, which is the first position above the top
     * motion-blocking non-leaf block. Callers that want the surface block use the block below it.
     */
    private static BlockPos surfaceAt(ServerLevel level, BlockPos horizontal) {
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, horizontal.m_123341_(), horizontal.m_123343_());
        return new BlockPos(horizontal.m_123341_(), y, horizontal.m_123343_());
    }

    /**
     * Two 3-wide strips, 37 blocks long, cross at the centre. Each step replaces the top block of
     * one cell on each strip with Blocks.f_50735_.
     */
    private static void buildVillageRoads(ServerLevel level, BlockPos center) {
        for (int i = -18; i <= 18; i++) for (int w = -1; w <= 1; w++) {
            BlockPos eastWest = surfaceAt(level, center.m_7918_(i, 0, w));
            BlockPos northSouth = surfaceAt(level, center.m_7918_(w, 0, i));
            set(level, eastWest.m_7495_(), Blocks.f_50735_);
            set(level, northSouth.m_7495_(), Blocks.f_50735_);
        }
    }

    private static void buildVillageWell(ServerLevel level, BlockPos center) {
        // This floors a 7x7 area with CRIMSON_PLANKS at 0 and clears five blocks above it. The
        // basin is at +1 with a CRIMSON_PLANKS rim, the corner posts run from +2 to +4, and the
        // roof is at +5.
        for (int x = -3; x <= 3; x++) for (int z = -3; z <= 3; z++) for (int y = 0; y <= 5; y++) level.m_7731_(center.m_7918_(x, y, z), (y == 0 ? ModBlocks.CRIMSON_PLANKS.get() : Blocks.f_50016_).m_49966_(), 2);
        // The 5x5 basin has a plank rim on its edge and Blocks.f_49990_ filling the inner 3x3.
        for (int x = -2; x <= 2; x++) for (int z = -2; z <= 2; z++) set(level, center.m_7918_(x, 1, z), Math.abs(x) == 2 || Math.abs(z) == 2 ? ModBlocks.CRIMSON_PLANKS.get() : Blocks.f_49990_);
        // The corner posts stand on the rim corners and hold up the roof.
        for (int x : new int[] {-2, 2}) for (int z : new int[] {-2, 2}) for (int y = 2; y <= 4; y++) set(level, center.m_7918_(x, y, z), ModBlocks.CRIMSON_LOG.get());
        for (int x = -3; x <= 3; x++) for (int z = -3; z <= 3; z++) set(level, center.m_7918_(x, 5, z), Blocks.f_50452_);
    }

    /**
     * Origin is the minimum corner of a 7x7 house. A 9x9 area (-1..7) is cleared from y to y+5
     * over rotten soil. The house has a plank floor, walls at y1..4 with logs at the corners, and
     * a 9x9 roof overhang at y5. Blocks.f_50370_ goes in the middle of the z=0 and z=6 walls.
     */
    private static void buildVillageHouse(ServerLevel level, BlockPos origin, int entranceSide, RandomSource random) {
        final int W = 7;
        for (int x = -1; x <= W; x++) for (int z = -1; z <= W; z++) {
            level.m_7731_(origin.m_7918_(x, -1, z), ModBlocks.ROTTEN_SOIL.get().m_49966_(), 2);
            for (int y = 0; y <= 5; y++) level.m_7731_(origin.m_7918_(x, y, z), Blocks.f_50016_.m_49966_(), 2);
        }
        for (int x = 0; x < W; x++) for (int z = 0; z < W; z++) set(level, origin.m_7918_(x, 0, z), ModBlocks.CRIMSON_PLANKS.get());
        for (int y = 1; y <= 4; y++) for (int x = 0; x < W; x++) for (int z = 0; z < W; z++) {
            if (x == 0 || x == W - 1 || z == 0 || z == W - 1) {
                boolean corner = (x == 0 || x == W - 1) && (z == 0 || z == W - 1);
                set(level, origin.m_7918_(x, y, z), corner ? ModBlocks.CRIMSON_LOG.get() : ModBlocks.CRIMSON_PLANKS.get());
            }
        }
        for (int x = -1; x <= W; x++) for (int z = -1; z <= W; z++) set(level, origin.m_7918_(x, 5, z), Blocks.f_50452_);
        set(level, origin.m_7918_(3, 2, 0), Blocks.f_50370_);
        set(level, origin.m_7918_(3, 2, W - 1), Blocks.f_50370_);
        // A two-high gap is opened in one wall. Side 1 is x=0, side 2 is z=6, side 3 is x=6, and 0
        // or any other value is z=0.
        BlockPos door = switch (entranceSide) {
            case 1 -> origin.m_7918_(0, 1, 3); case 2 -> origin.m_7918_(3, 1, W - 1);
            case 3 -> origin.m_7918_(W - 1, 1, 3); default -> origin.m_7918_(3, 1, 0);
        };
        level.m_7731_(door, Blocks.f_50016_.m_49966_(), 2);
        level.m_7731_(door.m_7494_(), Blocks.f_50016_.m_49966_(), 2);
        // The chest is at (2,1,2), inside the walls and away from every door gap.
        placeVillageChest(level, origin.m_7918_(2, 1, 2), random);
    }

    /**
     * Fixed slots 0, 4, 8 and 12 get guaranteed or likely items. Amounts are 2..6, 2..7 and 4..12
     * planks for the first three, and slot 12 gets an item 35% of the time. Slot 16 gets an echo
     * eye 25% of the time. The extras from the helper methods go to random empty slots, so they
     * never replace these. If the block entity is not a chest, nothing is filled.
     */
    private static void placeVillageChest(ServerLevel level, BlockPos pos, RandomSource random) {
        level.m_7731_(pos, Blocks.f_50087_.m_49966_(), 2);
        if (!(level.m_7702_(pos) instanceof ChestBlockEntity chest)) return;
        chest.m_6836_(0, new ItemStack(Items.f_42406_, 2 + random.m_188503_(5)));
        chest.m_6836_(4, new ItemStack(Items.f_42732_, 2 + random.m_188503_(6)));
        chest.m_6836_(8, new ItemStack(ModItems.CRIMSON_PLANKS.get(), 4 + random.m_188503_(9)));
        if (random.m_188501_() < 0.35F) chest.m_6836_(12, new ItemStack(Items.f_42616_, 1 + random.m_188503_(3)));
        if (random.m_188501_() < ECHO_EYE_CHEST_CHANCE) chest.m_6836_(16, EchoEyeItem.create(EchoType.randomExploration(random)));
        addInjectors(chest, random);
        addFermentedSpiderEyes(chest, random);
        addCoreFragments(chest, random);
        chest.m_6596_();
    }

    /**
     * floorMod turns world x -1 into local x 15. The scan starts one below the WORLD_SURFACE_WG
     * height and moves down to the first block that is neither air nor holding fluid, skipping
     * water and similar blocks. Example: fluid from 59 to 62 over sand at 58 returns 58. If
     * nothing qualifies, it returns the chunk's bottom y.
     */
    private static int solidSurface(ChunkAccess chunk, int worldX, int worldZ) {
        int localX = Math.floorMod(worldX, 16), localZ = Math.floorMod(worldZ, 16);
        int y = chunk.m_5885_(Heightmap.Types.WORLD_SURFACE_WG, localX, localZ) - 1;
        while (y > chunk.m_141937_()) {
            BlockState state = chunk.m_8055_(new BlockPos(worldX, y, worldZ));
            if (!state.m_60795_() && state.m_60819_().m_76178_()) return y;
            y--;
        }
        return y;
    }

    /**
     * Uses the same height limits as generateVillage, then picks one of three ruin kinds with
     * nextInt(3).
     */
    private static void generateRuin(ServerLevel level, ChunkAccess chunk, ChunkPos pos, RandomSource random) {
        int centerX = pos.m_45604_() + 8, centerZ = pos.m_45605_() + 8;
        int baseY = solidSurface(chunk, centerX, centerZ) + 1;
        if (baseY <= level.m_141937_() + 5 || baseY >= level.m_151558_() - 12) return;
        switch (random.m_188503_(3)) {
            case 0 -> ruinedShrine(level, new BlockPos(centerX, baseY, centerZ), random);
            case 1 -> brokenTower(level, new BlockPos(centerX, baseY, centerZ), random);
            default -> collapsedHall(level, new BlockPos(centerX, baseY, centerZ), random);
        }
    }

    /**
     * A 9x9 floor, broken pillars at the four corners (±4), a five-block row at y1, a single block
     * on top in the centre, and a chest two blocks toward +z.
     */
    private static void ruinedShrine(ServerLevel level, BlockPos origin, RandomSource random) {
        floor(level, origin, 9, 9, Blocks.f_50735_);
        for (int x : new int[] {-4, 4}) for (int z : new int[] {-4, 4}) pillar(level, origin.m_7918_(x, 0, z), 5, random);
        for (int x = -2; x <= 2; x++) set(level, origin.m_7918_(x, 1, 0), Blocks.f_50737_);
        set(level, origin.m_7918_(0, 2, 0), Blocks.f_50723_);
        placeChest(level, origin.m_7918_(0, 1, 2), random);
    }

    /**
     * Walls of a 7x7 ring rise 6 high. Each wall block is skipped 27% of the time, and the cells
     * at x=0, z=-3 with y ≤ 2 are always left open as an entrance. Wall blocks pick one of two
     * kinds on a coin flip.
     */
    private static void brokenTower(ServerLevel level, BlockPos origin, RandomSource random) {
        floor(level, origin, 7, 7, Blocks.f_152589_);
        for (int y = 1; y <= 6; y++) for (int x = -3; x <= 3; x++) for (int z = -3; z <= 3; z++) {
            if ((Math.abs(x) == 3 || Math.abs(z) == 3) && !(random.m_188501_() < 0.27F) && !(z == -3 && x == 0 && y <= 2)) {
                set(level, origin.m_7918_(x, y, z), random.m_188499_() ? Blocks.f_152589_ : Blocks.f_152594_);
            }
        }
        placeChest(level, origin.m_7918_(1, 1, 1), random);
    }

    /**
     * floor(11, 7) covers x -5..5 and z -3..3. The wall at z=-3 keeps each block with 75% chance
     * and the one at z=3 with 60%, both three high. Corner pillars stand at (±5, ±3). A second
     * chest appears half the time.
     */
    private static void collapsedHall(ServerLevel level, BlockPos origin, RandomSource random) {
        floor(level, origin, 11, 7, Blocks.f_50452_);
        for (int x = -5; x <= 5; x++) for (int y = 1; y <= 3; y++) {
            if (random.m_188501_() > 0.25F) set(level, origin.m_7918_(x, y, -3), Blocks.f_50197_);
            if (random.m_188501_() > 0.40F) set(level, origin.m_7918_(x, y, 3), Blocks.f_50713_);
        }
        for (int x : new int[] {-5, 5}) for (int z : new int[] {-3, 3}) pillar(level, origin.m_7918_(x, 0, z), 4, random);
        placeChest(level, origin.m_7918_(-2, 1, 0), random);
        if (random.m_188499_()) placeChest(level, origin.m_7918_(3, 1, 1), random);
    }

    /**
     * Half sizes round down, so odd sizes are exact: 9 covers -4..4, which is 9 blocks. An even
     * size would come out one block wider.
     */
    private static void floor(ServerLevel level, BlockPos origin, int width, int depth, Block block) {
        int halfWidth = width / 2, halfDepth = depth / 2;
        for (int x = -halfWidth; x <= halfWidth; x++) for (int z = -halfDepth; z <= halfDepth; z++) set(level, origin.m_7918_(x, 0, z), block);
    }

    /**
     * Height is max(2, height - 0..2), so height 5 gives 3 to 5 and height 4 gives 2 to 4. Blocks
     * start one above base, and each has a 30% chance of being Blocks.f_50736_.
     */
    private static void pillar(ServerLevel level, BlockPos base, int height, RandomSource random) {
        int actualHeight = Math.max(2, height - random.m_188503_(3));
        for (int y = 1; y <= actualHeight; y++) set(level, base.m_6630_(y), random.m_188501_() < 0.3F ? Blocks.f_50736_ : Blocks.f_50735_);
    }

    /**
     * The base loot uses slots drawn on their own: 2..7 of one item, 1..4 of another, and 2..8 of
     * a third half the time. A 25% echo eye follows. The helper extras then go into empty slots.
     * Package-visible, unlike placeVillageChest.
     */
    static void placeChest(ServerLevel level, BlockPos pos, RandomSource random) {
        level.m_7731_(pos, Blocks.f_50087_.m_49966_(), 2);
        if (!(level.m_7702_(pos) instanceof ChestBlockEntity chest)) return;
        chest.m_6836_(random.m_188503_(chest.m_6643_()), new ItemStack(Items.f_42583_, 2 + random.m_188503_(6)));
        chest.m_6836_(random.m_188503_(chest.m_6643_()), new ItemStack(Items.f_42500_, 1 + random.m_188503_(4)));
        if (random.m_188499_()) chest.m_6836_(random.m_188503_(chest.m_6643_()), new ItemStack(Items.f_42749_, 2 + random.m_188503_(7)));
        if (random.m_188501_() < ECHO_EYE_CHEST_CHANCE) {
            chest.m_6836_(random.m_188503_(chest.m_6643_()), EchoEyeItem.create(EchoType.randomExploration(random)));
        }
        addInjectors(chest, random);
        addFermentedSpiderEyes(chest, random);
        addCoreFragments(chest, random);
        chest.m_6596_();
    }

    /**
     * Three separate rolls, so a chest can hold none, any one, or all three: 8% overloader, 30%
     * enhancer, 30% restorer.
     */
    private static void addInjectors(ChestBlockEntity chest, RandomSource random) {
        if (random.m_188501_() < 0.08F) putInRandomEmptySlot(chest, new ItemStack(ModItems.CONSCIOUSNESS_OVERLOADER.get()), random);
        if (random.m_188501_() < INJECTOR_CHEST_CHANCE) putInRandomEmptySlot(chest, new ItemStack(ModItems.CONSCIOUSNESS_ENHANCER.get()), random);
        if (random.m_188501_() < INJECTOR_CHEST_CHANCE) putInRandomEmptySlot(chest, new ItemStack(ModItems.CONSCIOUSNESS_RESTORER.get()), random);
    }

    private static void addFermentedSpiderEyes(ChestBlockEntity chest, RandomSource random) {
        // A 20% chance of 1 or 2 of the pool catalyst item.
        if (random.m_188501_() >= FERMENTED_SPIDER_EYE_CHEST_CHANCE) return;
        putInRandomEmptySlot(chest, new ItemStack(Items.f_42592_, 1 + random.m_188503_(2)), random);
    }

    private static void addCoreFragments(ChestBlockEntity chest, RandomSource random) {
        // Two separate rolls: 30% for 1..3 of DAO and 35% for 1..3 core fragments.
        if (random.m_188501_() < 0.3F) putInRandomEmptySlot(chest, new ItemStack(ModItems.DAO.get(), 1 + random.m_188503_(3)), random);
        if (random.m_188501_() < CORE_FRAGMENT_CHEST_CHANCE) putInRandomEmptySlot(chest, new ItemStack(ModItems.TERMINUS_CORE_FRAGMENT.get(), 1 + random.m_188503_(3)), random);
    }

    /**
     * Scans from a random slot and wraps around. Example: with 27 slots and a start of 25, it
     * tries 25, 26, 0, 1 and so on. If every slot is full, the stack is not placed.
     */
    private static void putInRandomEmptySlot(ChestBlockEntity chest, ItemStack stack, RandomSource random) {
        int start = random.m_188503_(chest.m_6643_());
        for (int offset = 0; offset < chest.m_6643_(); offset++) {
            int slot = (start + offset) % chest.m_6643_();
            if (chest.m_8020_(slot).m_41619_()) { chest.m_6836_(slot, stack); return; }
        }
    }

    /**
     * Places the block's default state with flag 2, the value most structure code here uses.
     */
    private static void set(ServerLevel level, BlockPos pos, Block block) { level.m_7731_(pos, block.m_49966_(), 2); }
}
