/*
 * Builds the train dimension in queued batches, moves players between it and the End Land, and
 * spawns TrainZodiac mobs in its cars. travel() either starts planning a train that is not ready
 * or teleports the player, with a per-player cooldown kept in persistent data. plan() and its
 * helpers never place blocks directly; they append edits to the shared BUILD queue. tick() applies
 * up to 128 edits per server tick, then assigns chest loot and sets the flag blocks at MARKER and
 * above that ready() and later plan() calls read. stop() resets the static state when the server
 * stops.
 */
package com.solbero.tendaysend.world;

import com.solbero.tendaysend.block.TrainGateBlock;
import com.solbero.tendaysend.entity.TrainZodiac;
import com.solbero.tendaysend.registry.ModBlocks;
import com.solbero.tendaysend.registry.ModEntities;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The train dimension: builds its cars in queued batches, handles travel to
 * and from the End Land, and spawns zodiac mobs inside the cars.
 */
@Mod.EventBusSubscriber(modid = "tendaysend_echoes")
public final class TerminusTrain {
    public static final ResourceKey<Level> DIMENSION = ResourceKey.m_135785_(
            Registries.f_256858_, new ResourceLocation("tendaysend_echoes", "terminus_train"));
    /**
     * MARKER and the three positions above it are completion flags: plan() checks MARKER for the
     * base car, MARKER+1 for the rooms and MARKER+2 for the extension, and ready() also needs
     * MARKER+3.
     */
    private static final BlockPos MARKER = new BlockPos(0, 60, 0);
    private record Edit(BlockPos pos, BlockState state) {
    }
    /**
     * Edits are applied first in, first out, so a later edit to the same position overwrites an
     * earlier one; the extension's air in the z = 0 wall relies on this.
     */
    private static final ArrayDeque<Edit> BUILD = new ArrayDeque<>();
    /**
     * Set by plan() and cleared only when BUILD drains, so travel() and tick() never queue a
     * second plan while one is still being applied.
     */
    private static boolean building;
    /**
     * Chest positions are kept until the queue drains, because loot can only be assigned once the
     * chest has actually been placed.
     */
    private static final List<BlockPos> ROOM_CHESTS = new ArrayList<>();
    private static final List<BlockPos> SUPPLY_CHESTS = new ArrayList<>();

    /**
     * True only when MARKER matches Blocks.f_50752_ and MARKER+3 holds a bulkhead; tick() sets
     * MARKER+3 near the end of a finished build.
     */
    public static boolean ready(ServerLevel level) {
        return level.m_8055_(MARKER).m_60713_(Blocks.f_50752_)
                && level.m_8055_(MARKER.m_6630_(3)).m_60713_(ModBlocks.TRAIN_BULKHEAD.get());
    }

    public static void travel(ServerPlayer player, BlockPos gate) {
        CompoundTag data = player.getPersistentData();
        final long now = player.m_20194_().m_129783_().m_46467_();
        // While the stored cooldown tick is still ahead of the current time, the gate does
        // nothing.
        if (now < data.m_128454_("TrainTravelCooldown")) {
            return;
        }
        if (player.m_9236_().m_46472_().equals(DIMENSION)) {
            ServerLevel back = player.m_20194_().m_129880_(EndLandManager.END_LAND);
            if (back == null) {
                return;
            }
            // TrainReturn holds a packed position written on entry; without it, a position from
            // the End Land level is used.
            BlockPos returnPos = data.m_128441_("TrainReturn")
                    ? BlockPos.m_122022_(data.m_128454_("TrainReturn")) : back.m_220360_();
            back.m_46745_(returnPos);
            BlockPos safe = null;
            // Scans up to 8 layers upward, each a 7x7 square around returnPos, for a spot with a
            // solid block below and room for feet and head. The order is dy, then dx, then dz,
            // starting at corner (-3, 0, -3), so a corner of the lowest layer can win over
            // returnPos itself. The inner break ends only the dz loop; the dx and dy conditions
            // stop the rest.
            for (int dy = 0; dy < 8 && safe == null; dy++) {
                for (int dx = -3; dx <= 3 && safe == null; dx++) {
                    for (int dz = -3; dz <= 3; dz++) {
                        BlockPos candidate = returnPos.m_7918_(dx, dy, dz);
                        if (back.m_8055_(candidate.m_7495_()).m_60804_(back, candidate.m_7495_())
                                && back.m_8055_(candidate).m_60795_() && back.m_8055_(candidate.m_7494_()).m_60795_()) {
                            safe = candidate;
                            break;
                        }
                    }
                }
            }
            // No cooldown is set here, so the player can retry at once.
            if (safe == null) {
                player.m_5661_(Component.m_237115_("train.return_blocked"), true);
                return;
            }
            // The 80-tick cooldown keeps an arriving player from being sent straight back through
            // a gate.
            data.m_128356_("TrainTravelCooldown", now + 80L);
            player.m_8999_(back, safe.m_123341_() + 0.5D, safe.m_123342_(), safe.m_123343_() + 0.5D, player.m_146908_(), 0.0F);
            TrainRules.update(player);
            return;
        }
        // Entry into the train is only allowed from the End Land.
        if (!player.m_9236_().m_46472_().equals(EndLandManager.END_LAND)) {
            return;
        }
        BlockPos origin = TrainGateBlock.origin(player.m_9236_(), gate, true);
        // A null origin means the gate position does not resolve, so no travel takes place.
        if (origin == null) {
            return;
        }
        ServerLevel train = player.m_20194_().m_129880_(DIMENSION);
        if (train == null) {
            return;
        }
        // A train that is not ready starts planning once and applies only a short 40-tick
        // cooldown, so the player can try again soon.
        if (!ready(train)) {
            if (!building) {
                plan(train);
            }
            player.m_5661_(Component.m_237115_("train.preparing"), true);
            data.m_128356_("TrainTravelCooldown", now + 40L);
            return;
        }
        // The saved return point is two blocks in x and z from the gate origin; the return search
        // above starts from it.
        data.m_128356_("TrainReturn", origin.m_7918_(2, 0, 2).m_121878_());
        data.m_128356_("TrainTravelCooldown", now + 80L);
        // Arrival is in the extension, a few blocks in front of its far portal at z = -159.
        player.m_8999_(train, 0.5D, 65.0D, -156.5D, 0.0F, 0.0F);
        TrainRules.update(player);
    }

    private static void add(int x, int y, int z, Block block) {
        BUILD.add(new Edit(new BlockPos(x, y, z), block.m_49966_()));
    }

    /**
     * Each section is queued only if its flag block is missing, in the order base car, rooms,
     * extension, supply rooms. That order matters because later edits overwrite earlier ones.
     * supplyRooms() always runs, but it skips rooms whose space is already filled.
     */
    private static void plan(ServerLevel level) {
        building = true;
        // The base car spans z 0 to 79, x -4 to 4 and y 63 to 70, and the if-chain sets priority:
        // floor, planks, ceiling, side walls, end walls, then the interior. For example, z = 20, x
        // = 0, y = 66 stays air as a doorway, while z = 20, x = 3 becomes a log.
        if (!level.m_8055_(MARKER).m_60713_(Blocks.f_50752_)) {
            for (int z = 0; z < 80; z++) {
                for (int x = -4; x <= 4; x++) {
                    for (int y = 63; y <= 70; y++) {
                        Block block = Blocks.f_50016_;
                        if (y == 63) {
                            block = Blocks.f_50734_;
                        } else if (y == 64) {
                            block = ModBlocks.CRIMSON_PLANKS.get();
                        } else if (y == 70) {
                            block = Blocks.f_152559_;
                        } else if (Math.abs(x) == 4) {
                            // Side walls get windows only at y 66 to 68 and where z % 20 lies from
                            // 3 to 16, so each 20-block car keeps solid wall at its ends.
                            block = y >= 66 && y <= 68 && z % 20 > 2 && z % 20 < 17
                                    ? Blocks.f_50214_ : Blocks.f_50735_;
                        } else if (z == 0 || z == 79) {
                            block = Blocks.f_50735_;
                        } else if (z % 20 == 0 && Math.abs(x) > 1) {
                            block = ModBlocks.CRIMSON_LOG.get();
                        } else if (y == 65 && Math.abs(x) == 3 && z > 7 && z % 4 != 0) {
                            block = Blocks.f_50601_;
                        } else if (y == 69 && x == 0 && z % 5 == 0) {
                            block = Blocks.f_50701_;
                        }
                        add(x, y, z, block);
                    }
                }
            }
            // Places blocks under the side walls at z = 2, 18, 34, 50 and 66.
            for (int z = 2; z < 78; z += 16) {
                for (int x : new int[] {-4, 4}) {
                    add(x, 62, z, Blocks.f_50734_);
                }
            }
            add(0, 65, 1, ModBlocks.TRAIN_PORTAL.get());
            add(0, 66, 1, ModBlocks.TRAIN_PORTAL.get());
        }
        if (!level.m_8055_(MARKER.m_7494_()).m_60713_(ModBlocks.TRAIN_BULKHEAD.get())) {
            rooms(level);
        }
        if (!level.m_8055_(MARKER.m_6630_(2)).m_60713_(ModBlocks.TRAIN_BULKHEAD.get())) {
            extension(level);
        }
        supplyRooms(level);
    }

    /**
     * Up to eight supply rooms per side along the extension; a room is skipped
     * where its space is already occupied.
     */
    private static void supplyRooms(ServerLevel level) {
        SUPPLY_CHESTS.clear();
        // Seeding from m_7328_ XOR a constant gives the same chest choices on every call for the
        // same level.
        Random rng = new Random(level.m_7328_() ^ 0x53455016L);
        for (int i = 0; i < 8; i++) {
            for (int side : new int[] {-1, 1}) {
                // Rooms begin at z0 = -150, -130 and so on up to -10, and each is 9 blocks long; i
                // = 7 covers z -10 to -2.
                final int z0 = -150 + i * 20;
                // The chest roll is made before the occupancy check, so skipped rooms do not shift
                // the rolls for later rooms.
                boolean chest = rng.nextFloat() < 0.4F;
                boolean occupied = false;
                // Checks x 5 to 10 on that side; step 4 is the car wall itself. Any position
                // failing m_46859_ marks the room occupied.
                for (int step = 5; step <= 10 && !occupied; step++) {
                    for (int z = z0; z <= z0 + 8 && !occupied; z++) {
                        for (int y = 63; y <= 70; y++) {
                            if (!level.m_46859_(new BlockPos(step * side, y, z))) {
                                occupied = true;
                                break;
                            }
                        }
                    }
                }
                if (occupied) {
                    continue;
                }
                // Step 4 shares the car's side wall and gets a one-wide, three-high doorway at
                // z0+4; the far wall at step 10 gets windows.
                for (int step = 4; step <= 10; step++) {
                    for (int z = z0; z <= z0 + 8; z++) {
                        for (int y = 63; y <= 70; y++) {
                            boolean edge = step == 4 || step == 10 || z == z0 || z == z0 + 8;
                            Block block = y == 63 ? Blocks.f_50734_ : y == 64 ? ModBlocks.CRIMSON_PLANKS.get()
                                    : y == 70 ? Blocks.f_152559_ : edge ? Blocks.f_50735_ : Blocks.f_50016_;
                            if (step == 4 && z == z0 + 4 && y >= 65 && y <= 67) {
                                block = Blocks.f_50016_;
                            }
                            if (step == 10 && z > z0 + 1 && z < z0 + 7 && y >= 66 && y <= 68) {
                                block = Blocks.f_50214_;
                            }
                            add(step * side, y, z, block);
                        }
                    }
                }
                add(8 * side, 65, z0 + 2, Blocks.f_50041_);
                add(8 * side, 65, z0 + 3, Blocks.f_50108_);
                add(6 * side, 65, z0 + 6, Blocks.f_50078_);
                add(6 * side, 66, z0 + 6, Blocks.f_50247_);
                add(7 * side, 69, z0 + 4, Blocks.f_50701_);
                add(7 * side, 65, z0 + 4, Blocks.f_50350_);
                // Recorded so tick() can give this chest the supplies loot table after it is
                // placed.
                if (chest) {
                    BlockPos chestPos = new BlockPos(8 * side, 65, z0 + 6);
                    add(chestPos.m_123341_(), chestPos.m_123342_(), chestPos.m_123343_(), Blocks.f_50087_);
                    SUPPLY_CHESTS.add(chestPos);
                }
            }
        }
    }

    /**
     * A 160-block section behind the marker (z from -160 to -1) in the same
     * car pattern, with a portal at its far end; opens the wall at z = 0 and
     * moves the entry portal aside.
     */
    private static void extension(ServerLevel level) {
        for (int z = -160; z < 0; z++) {
            for (int x = -4; x <= 4; x++) {
                for (int y = 63; y <= 70; y++) {
                    // floorMod keeps the section in 0 to 19 for negative z; z = -1 gives 19,
                    // whereas -1 % 20 would give -1 and never match the window or log tests.
                    int section = Math.floorMod(z, 20);
                    Block block = Blocks.f_50016_;
                    if (y == 63) {
                        block = Blocks.f_50734_;
                    } else if (y == 64) {
                        block = ModBlocks.CRIMSON_PLANKS.get();
                    } else if (y == 70) {
                        block = Blocks.f_152559_;
                    } else if (z == -160) {
                        block = Blocks.f_50735_;
                    } else if (Math.abs(x) == 4) {
                        block = y >= 66 && y <= 68 && section > 2 && section < 17
                                ? Blocks.f_50214_ : Blocks.f_50735_;
                    } else if (section == 0 && Math.abs(x) > 1) {
                        block = ModBlocks.CRIMSON_LOG.get();
                    } else if (y == 65 && Math.abs(x) == 3 && section > 5 && section % 4 != 0) {
                        block = Blocks.f_50601_;
                    } else if (y == 69 && x == 0 && section % 5 == 0) {
                        block = Blocks.f_50701_;
                    }
                    add(x, y, z, block);
                }
            }
        }
        // Opens a 3x3 passage in the z = 0 wall; queued after the base car, so it overrides that
        // wall.
        for (int x = -1; x <= 1; x++) {
            for (int y = 65; y <= 67; y++) {
                add(x, y, 0, Blocks.f_50016_);
            }
        }
        for (int y = 65; y <= 66; y++) {
            // The old entry portal is cleared if it exists now, or if the base car is queued in
            // this same plan and would place it. The replacement goes at x = 3.
            if (level.m_8055_(new BlockPos(0, y, 1)).m_60713_(ModBlocks.TRAIN_PORTAL.get())
                    || !level.m_8055_(MARKER).m_60713_(Blocks.f_50752_)) {
                add(0, y, 1, Blocks.f_50016_);
            }
            add(3, y, 1, ModBlocks.TRAIN_PORTAL.get());
        }
        add(0, 65, -159, ModBlocks.TRAIN_PORTAL.get());
        add(0, 66, -159, ModBlocks.TRAIN_PORTAL.get());
    }

    private static void rooms(ServerLevel level) {
        ROOM_CHESTS.clear();
        // A separate seed from supplyRooms() gives independent chest rolls; each room draws once,
        // in fixed order.
        Random rng = new Random(level.m_7328_() ^ 0x1224da0L);
        for (int i = 0; i < 6; i++) {
            for (int side : new int[] {-1, 1}) {
                // Rooms begin at z0 = 8, 19, 30, 41, 52 and 63 and reach x = 12, leaving a
                // two-block gap between neighbours.
                final int z0 = 8 + i * 11;
                for (int step = 4; step <= 12; step++) {
                    for (int z = z0; z <= z0 + 8; z++) {
                        for (int y = 63; y <= 70; y++) {
                            boolean edge = step == 4 || step == 12 || z == z0 || z == z0 + 8;
                            Block block = y == 63 ? Blocks.f_50734_ : y == 64 ? ModBlocks.CRIMSON_PLANKS.get()
                                    : y == 70 ? Blocks.f_152559_ : edge ? Blocks.f_50735_ : Blocks.f_50016_;
                            if (step == 4 && z == z0 + 4 && y >= 65 && y <= 67) {
                                block = Blocks.f_50016_;
                            }
                            if (step == 12 && z > z0 + 1 && z < z0 + 7 && y >= 66 && y <= 68) {
                                block = Blocks.f_50214_;
                            }
                            add(step * side, y, z, block);
                        }
                    }
                }
                add(10 * side, 65, z0 + 2, Blocks.f_50041_);
                // Alternates by room index, so neighbouring rooms on one side differ.
                add(10 * side, 65, z0 + 3, i % 2 == 0 ? Blocks.f_50108_ : Blocks.f_50103_);
                add(6 * side, 65, z0 + 2, Blocks.f_50483_);
                add(6 * side, 66, z0 + 2, Blocks.f_50172_);
                add(6 * side, 65, z0 + 6, Blocks.f_50078_);
                add(6 * side, 66, z0 + 6, Blocks.f_50247_);
                add(10 * side, 65, z0 + 6, ModBlocks.CRIMSON_LOG.get());
                add(10 * side, 66, z0 + 6, ModBlocks.CRIMSON_PLANKS.get());
                add(8 * side, 69, z0 + 4, Blocks.f_50701_);
                for (int z = z0 + 3; z <= z0 + 5; z++) {
                    add(8 * side, 65, z, i % 2 == 0 ? Blocks.f_50350_ : Blocks.f_50345_);
                }
                if (rng.nextFloat() < 0.6F) {
                    BlockPos chest = new BlockPos(9 * side, 65, z0 + 6);
                    add(chest.m_123341_(), chest.m_123342_(), chest.m_123343_(), Blocks.f_50087_);
                    ROOM_CHESTS.add(chest);
                }
            }
        }
        // A hall at x -11 to 11 and z 79 to 108, walled in bulkheads. Being queued after the base
        // car, it replaces that car's end wall at z = 79.
        for (int x = -11; x <= 11; x++) {
            for (int z = 79; z <= 108; z++) {
                for (int y = 63; y <= 76; y++) {
                    boolean shell = Math.abs(x) == 11 || z == 79 || z == 108 || y == 63 || y == 64 || y == 76;
                    Block block = shell ? ModBlocks.TRAIN_BULKHEAD.get() : Blocks.f_50016_;
                    // x % 5 is also 0 for negative multiples such as -5, so the pattern is
                    // symmetric about x = 0.
                    if (y == 75 && x % 5 == 0 && z % 5 == 0) {
                        block = Blocks.f_50701_;
                    }
                    if (y == 65 && Math.abs(x) < 5 && z > 82 && z < 105) {
                        block = Blocks.f_50345_;
                    }
                    add(x, y, z, block);
                }
            }
        }
        // Fills the opening between the car and the hall with lock blocks.
        for (int x = -1; x <= 1; x++) {
            for (int y = 65; y <= 67; y++) {
                add(x, y, 79, ModBlocks.TRAIN_LOCK.get());
            }
        }
        add(0, 65, 106, ModBlocks.TRAIN_PORTAL.get());
        add(0, 66, 106, ModBlocks.TRAIN_PORTAL.get());
    }

    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        ServerLevel level = event.getServer().m_129880_(DIMENSION);
        if (level == null) {
            return;
        }
        // When a ready train still has its entry portal at x = 0 and both x = 3 spots pass
        // m_46859_, the portal is moved to x = 3.
        if (ready(level) && level.m_8055_(new BlockPos(0, 65, 1)).m_60713_(ModBlocks.TRAIN_PORTAL.get())
                && level.m_46859_(new BlockPos(3, 65, 1)) && level.m_46859_(new BlockPos(3, 66, 1))) {
            for (int y = 65; y <= 66; y++) {
                level.m_7731_(new BlockPos(3, y, 1), ModBlocks.TRAIN_PORTAL.get().m_49966_(), 3);
                level.m_7471_(new BlockPos(0, y, 1), false);
            }
        }
        // Players already inside a train that is not ready also start a build, not only gate
        // users.
        if (!building && !level.m_6907_().isEmpty() && !ready(level)) {
            plan(level);
        }
        if (building) {
            // At 128 edits per tick, the base car's 80 x 9 x 8 = 5760 edits alone take 45 ticks.
            for (int i = 0; i < 128 && !BUILD.isEmpty(); i++) {
                Edit edit = BUILD.removeFirst();
                level.m_7731_(edit.pos(), edit.state(), 2);
            }
            // A chest is filled only if a ChestBlockEntity is present; each gets its own seed,
            // m_7328_ XOR its packed position.
            if (BUILD.isEmpty()) {
                for (BlockPos pos : ROOM_CHESTS) {
                    if (level.m_7702_(pos) instanceof ChestBlockEntity chest) {
                        chest.m_59626_(new ResourceLocation("tendaysend_echoes", "chests/train_cabin"),
                                level.m_7328_() ^ pos.m_121878_());
                    }
                }
                ROOM_CHESTS.clear();
                level.m_7731_(MARKER, Blocks.f_50752_.m_49966_(), 2);
                for (BlockPos pos : SUPPLY_CHESTS) {
                    if (level.m_7702_(pos) instanceof ChestBlockEntity chest) {
                        chest.m_59626_(new ResourceLocation("tendaysend_echoes", "chests/train_supplies"),
                                level.m_7328_() ^ pos.m_121878_());
                    }
                }
                SUPPLY_CHESTS.clear();
                // Set near the end, so ready() becomes true only once every queued edit has been
                // applied.
                level.m_7731_(MARKER.m_6630_(3), ModBlocks.TRAIN_BULKHEAD.get().m_49966_(), 2);
                level.m_7731_(MARKER.m_7494_(), ModBlocks.TRAIN_BULKHEAD.get().m_49966_(), 2);
                level.m_7731_(MARKER.m_6630_(2), ModBlocks.TRAIN_BULKHEAD.get().m_49966_(), 2);
                building = false;
            }
        }
        // A player below y 50 in a ready train is put back at the start of the base car.
        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_20186_() < 50.0D && ready(level)) {
                player.m_8999_(level, 0.5D, 65.0D, 3.5D, 0.0F, 0.0F);
            }
        }
        if (ready(level)) {
            TrainDecorations.tick(level);
        }
        // Spawning runs only every 100 ticks, with players present, a ready train and a difficulty
        // other than peaceful.
        if (level.m_6907_().isEmpty() || level.m_46467_() % 100L != 0L || !ready(level)
                || level.m_46791_() == Difficulty.PEACEFUL) {
            return;
        }
        AABB bounds = new AABB(
                -13.0D, 63.0D, -160.0D, 13.0D, 77.0D, 109.0D);
        int count = level.m_45976_(TrainZodiac.class, bounds).size();
        // At most four attempts per cycle, and none once 72 zodiacs are inside the bounds.
        for (int i = 0; i < 4 && count < 72; i++) {
            // z falls in -148 to 75 (224 values) and x in -2 to 2, along the centre of the
            // extension and base car.
            int z = -148 + level.f_46441_.m_188503_(224);
            int x = level.f_46441_.m_188503_(5) - 2;
            BlockPos pos = new BlockPos(x, 65, z);
            // The spot is skipped if it fails m_46805_ or if m_45924_ finds something within 6
            // blocks.
            if (!level.m_46805_(pos) || level.m_45924_(x + 0.5D, 65.0D, z + 0.5D, 6.0D, false) != null) {
                continue;
            }
            TrainZodiac zodiac = ModEntities.TRAIN_ZODIAC.get().m_20615_(level);
            if (zodiac != null) {
                zodiac.configure(level.f_46441_.m_188503_(12), level.f_46441_.m_188503_(4) == 0);
                zodiac.m_7678_(x + 0.5D, 65.0D, z + 0.5D, 180.0F, 0.0F);
                // The count rises only when the entity passes m_45786_ and is added.
                if (level.m_45786_(zodiac)) {
                    level.m_7967_(zodiac);
                    count++;
                }
            }
        }
    }

    @SubscribeEvent
    public static void stop(ServerStoppedEvent event) {
        // A partly applied build is dropped; since its flag blocks were never set, the next tick
        // with a player inside plans it again.
        BUILD.clear();
        ROOM_CHESTS.clear();
        SUPPLY_CHESTS.clear();
        building = false;
    }
}
