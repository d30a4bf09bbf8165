/*
 * Runs the two-boss finale in the train dimension, stored as per-level saved data of four UUID
 * sets: tracked bosses, bosses killed, players taking part and players who finished. open spawns
 * both bosses when a player holds the key, resets the first three sets and clears the arena
 * doorway. contribution adds each player who damages a tracked boss, and died records deaths; once
 * both are dead it moves participants into completed, grants the advancement and reseals the
 * doorway. The server tick regrants that advancement every 100 ticks and returns tracked bosses
 * that stray from the arena. createGate searches around a given position for room and builds a 5x5
 * gate frame there.
 */
package com.solbero.tendaysend.world;

import com.solbero.tendaysend.block.TrainGateBlock;
import com.solbero.tendaysend.data.AltarProgress;
import com.solbero.tendaysend.data.ModAdvancements;
import com.solbero.tendaysend.echo.EchoDamage;
import com.solbero.tendaysend.entity.TerminusEchoBoss;
import com.solbero.tendaysend.network.ModNetwork;
import com.solbero.tendaysend.registry.ModBlocks;
import com.solbero.tendaysend.registry.ModEntities;
import com.solbero.tendaysend.registry.ModItems;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "tendaysend_echoes")
public final class TrainFinale extends SavedData
{
    /**
     * UUIDs of the two bosses from the latest open; died and tick act only on entities listed
     * here.
     */
    private final Set<UUID> bosses = new HashSet<>();
    /**
     * Tracked bosses that have died; the fight counts as running until this holds both.
     */
    private final Set<UUID> dead = new HashSet<>();
    /**
     * Players who started the fight or damaged a tracked boss; open resets it to just the opener.
     */
    private final Set<UUID> participants = new HashSet<>();
    /**
     * Players who finished a fight; open does not clear it and nothing shown removes entries, so
     * they carry across later fights.
     */
    private final Set<UUID> completed = new HashSet<>();

    public static TrainFinale get(ServerLevel level)
    {
        return level.m_8895_().m_164861_(TrainFinale::load, TrainFinale::new,
                "train_finale");
    }

    public static TrainFinale load(CompoundTag tag)
    {
        TrainFinale data = new TrainFinale();
        read(tag, "Bosses", data.bosses);
        read(tag, "Dead", data.dead);
        read(tag, "Participants", data.participants);
        read(tag, "Completed", data.completed);
        return data;
    }

    /**
     * A missing key yields an empty list, and an entry that is not a valid UUID is dropped instead
     * of failing the whole load.
     */
    private static void read(CompoundTag tag, String key, Set<UUID> out)
    {
        // 8 is the string tag type
        for (Tag value : tag.m_128437_(key, 8))
        {
            try
            {
                out.add(UUID.fromString(value.m_7916_()));
            } catch (IllegalArgumentException ignored)
            {
            }
        }
    }

    private static void write(CompoundTag tag, String key, Set<UUID> values)
    {
        ListTag list = new ListTag();
        // Each UUID is stored in its string form, the same text read parses back.
        values.forEach(value -> list.add(StringTag.m_129297_(value.toString())));
        tag.m_128365_(key, list);
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag)
    {
        write(tag, "Bosses", bosses);
        write(tag, "Dead", dead);
        write(tag, "Participants", participants);
        write(tag, "Completed", completed);
        return tag;
    }

    public boolean complete(UUID player)
    {
        return completed.contains(player);
    }

    /**
     * Returns true after building the gate at the first spot that fits, or false after telling
     * nearby players that no spot was found.
     */
    public static boolean createGate(ServerLevel level, BlockPos death)
    {
        // Search outward in rings along eight directions for a clear 5x5 spot.
        for (int distance = 6; distance <= 48; distance += 6)
        {
            // Distances run 6, 12 up to 48, eight rings of eight candidates, with all eight
            // directions tried at one distance before the next; a diagonal moves the full distance
            // on both axes, so (1, 1) at 6 is x+6, z+6.
            for (int[] direction : new int[][]
                    {
                            {1, 0}, {-1, 0}, {0, 1}, {0, -1}, {1, 1},
                            {-1, -1}, {1, -1}, {-1, 1}
                    })
            {
                int x = death.m_123341_() + direction[0] * distance;
                int z = death.m_123343_() + direction[1] * distance;
                // The columns at x and x+4, the two ends of the gate, must both be in loaded
                // chunks, else the candidate is skipped.
                if (!level.m_46805_(new BlockPos(x, death.m_123342_(), z))
                        || !level.m_46805_(
                                new BlockPos(x + 4, death.m_123342_(), z)))
                    continue;

                int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                        x, z);
                // The gate stands at the surface height given by the heightmap and is rejected
                // when y lies above the build limit minus 6.
                if (y > level.m_151558_() - 6) continue;

                BlockPos origin = new BlockPos(x, y, z);

                // The gate is a single 5-wide plane along x at this z; each column needs a block
                // below that passes the state's solidity test and five replaceable blocks from y
                // up.
                boolean clear = true;
                // The break inside the height loop only leaves that loop; the clear test in this
                // loop's condition then stops the column loop.
                for (int ox = 0; ox < 5 && clear; ox++)
                {
                    if (!level.m_8055_(origin.m_7918_(ox, -1, 0))
                            .m_60804_(level, origin.m_7918_(ox, -1, 0)))
                    {
                        clear = false;
                        break;
                    }
                    for (int oy = 0; oy < 5; oy++)
                    {
                        if (!level.m_8055_(origin.m_7918_(ox, oy, 0))
                                .m_247087_())
                        {
                            clear = false;
                            break;
                        }
                    }
                }
                if (!clear) continue;

                for (int ox = 0; ox < 5; ox++)
                {
                    for (int oy = 0; oy < 5; oy++)
                    {
                        // Socket cells get the gate block, the other cells of the 3x3 interior (ox
                        // and oy from 1 to 3) get air, and the rest of the border gets the frame
                        // block.
                        BlockState state = TrainGateBlock.socket(ox, oy)
                                ? ModBlocks.TRAIN_GATE.get().m_49966_()
                                : ox > 0 && ox < 4 && oy > 0 && oy < 4
                                ? Blocks.f_50016_.m_49966_()
                                : Blocks.f_50737_.m_49966_();
                        level.m_7731_(origin.m_7918_(ox, oy, 0), state, 3);
                    }
                }

                // 16384 is 128 squared, so this reaches players within 128 blocks of the centre of
                // the death block.
                for (ServerPlayer nearby : level.m_8795_(player ->
                        player.m_20238_(death.m_252807_()) < 16384.0))
                {
                    nearby.m_213846_(Component.m_237110_(
                            "train.gate_created", new Object[]{x, y, z}));
                    nearby.m_213846_(Component.m_237115_(
                            "train.gate_instructions"));
                    // Title timing in ticks: 10 fading in, 100 shown, 20 fading out.
                    nearby.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(
                            10, 100, 20));
                    nearby.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(
                            Component.m_237115_("train.gate_title")));
                    nearby.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(
                            Component.m_237115_("train.gate_hint")));
                }
                // Particles centred in the gate: x+2.5 is the middle of the five columns and y+3
                // is its upper middle.
                level.m_8767_(ParticleTypes.f_123810_, x + 2.5, y + 3,
                        z + 0.5, 60, 2.0, 2.0, 0.3, 0.04);
                return true;
            }
        }
        // Reached only after all 64 candidates fail.
        for (ServerPlayer nearby : level.m_8795_(player ->
                player.m_20238_(death.m_252807_()) < 16384.0))
        {
            nearby.m_213846_(Component.m_237115_("train.gate_blocked"));
        }
        return false;
    }

    /**
     * Needs a ready train dimension, no fight in progress and the key in the given hand; each
     * failed check returns with nothing changed.
     */
    public static void open(ServerPlayer player, InteractionHand hand)
    {
        if (!player.m_9236_().m_46472_().equals(TerminusTrain.DIMENSION)
                || !TerminusTrain.ready(player.m_284548_()))
            return;
        TrainFinale data = get(player.m_284548_());
        // A fight is running while bosses are tracked and fewer than two are dead; after a full
        // kill dead holds both, so a new fight may start.
        if (!data.bosses.isEmpty() && data.dead.size() < 2)
        {
            player.m_5661_(Component.m_237115_(
                    "train.finale_active"), true);
            return;
        }
        if (!player.m_21120_(hand).m_150930_(ModItems.AZURE_TRAIN_KEY.get()))
        {
            player.m_5661_(Component.m_237115_(
                    "train.key_required"), true);
            return;
        }

        ServerLevel level = player.m_284548_();
        TerminusEchoBoss azure = ModEntities.TERMINUS_ECHO_BOSS.get().m_20615_(level);
        TerminusEchoBoss sky = ModEntities.TERMINUS_ECHO_BOSS.get().m_20615_(level);
        // Entity creation may return null; both bosses must exist before either is spawned.
        if (azure == null || sky == null) return;

        // The variant also decides where tick returns a boss: 15 goes to x -4, any other variant
        // to x 4.
        azure.setVariant(15);
        azure.configureDivine();
        sky.setVariant(4);
        azure.m_7678_(-4.0, 65.0, 94.0, 180.0F, 0.0F);
        sky.m_7678_(4.0, 65.0, 94.0, 180.0F, 0.0F);
        for (TerminusEchoBoss boss : List.of(azure, sky))
        {
            // Tagged in persistent data and marked as required to persist, so the bosses are not
            // despawned.
            boss.getPersistentData().m_128379_(
                    "TrainFinaleBoss", true);
            boss.m_21530_();
        }

        // If the second spawn fails, the first boss is discarded so no half-spawned pair remains;
        // the saved sets are only reset once both are in the level.
        if (!level.m_7967_(azure)) return;
        if (!level.m_7967_(sky))
        {
            azure.m_146870_();
            return;
        }

        data.bosses.clear();
        data.dead.clear();
        data.participants.clear();
        data.bosses.add(azure.m_20148_());
        data.bosses.add(sky.m_20148_());
        data.participants.add(player.m_20148_());
        data.m_77762_();
        // When the End land level exists, both spawned variants are also marked discovered for the
        // opener in its altar progress.
        ServerLevel end = player.m_20194_().m_129880_(EndLandManager.END_LAND);
        if (end != null)
        {
            AltarProgress altar = AltarProgress.get(end);
            altar.discover(player.m_20148_(), 15);
            altar.discover(player.m_20148_(), 4);
        }
        ModNetwork.sync(player);
        // The key is used up only outside creative mode.
        if (!player.m_7500_())
        {
            player.m_21120_(hand).m_41774_(1);
        }
        // Clear the doorway into the arena.
        for (int x = -1; x <= 1; x++)
        {
            for (int y = 65; y <= 67; y++)
            {
                level.m_7731_(new BlockPos(x, y, 79),
                        Blocks.f_50016_.m_49966_(), 3);
            }
        }
        player.m_5661_(Component.m_237115_(
                "train.finale_begin"), false);
    }

    /**
     * Ignores bosses outside the train dimension or not tracked; the completion step runs when the
     * second tracked boss dies.
     */
    public static void died(TerminusEchoBoss boss)
    {
        if (!(boss.m_9236_() instanceof ServerLevel level)
                || !level.m_46472_().equals(TerminusTrain.DIMENSION))
        {
            return;
        }
        TrainFinale data = get(level);
        if (!data.bosses.contains(boss.m_20148_())) return;
        data.dead.add(boss.m_20148_());
        // Needs exactly two tracked bosses, all dead. Example: azure dies and dead holds 1, so
        // nothing more happens; sky then dies, both are dead, and participants move into
        // completed.
        if (data.dead.containsAll(data.bosses) && data.bosses.size() == 2)
        {
            data.completed.addAll(data.participants);
            // Only online participants get the advancement and message here; offline ones are
            // already in completed, so tick grants it once they are online.
            for (ServerPlayer player : level.m_7654_().m_6846_()
                    .m_11314_())
            {
                if (data.participants.contains(player.m_20148_()))
                {
                    ModAdvancements.grant(player, "train_completed");
                    player.m_213846_(Component.m_237115_(
                            "train.completed"));
                }
            }
            // Seal the doorway again.
            for (int x = -1; x <= 1; x++)
            {
                for (int y = 65; y <= 67; y++)
                {
                    level.m_7731_(new BlockPos(x, y, 79),
                            ModBlocks.TRAIN_LOCK.get().m_49966_(), 3);
                }
            }
        }
        // Saved on every tracked death, so a single death survives a restart and still counts
        // toward the two.
        data.m_77762_();
    }

    /**
     * Lowest priority lets every other handler cancel or change the damage first; cancelled or
     * zero damage never adds a participant.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void contribution(LivingHurtEvent event)
    {
        if (event.isCanceled() || event.getAmount() <= 0.0F) return;
        // An actor reported by EchoDamage takes precedence over the source's causing entity, so
        // damage dealt through it still credits that player; only server players are counted.
        Player proxy = EchoDamage.actor();
        Entity source = proxy != null ? proxy
                : event.getSource().m_7639_();
        if (event.getEntity() instanceof TerminusEchoBoss boss
                && boss.m_9236_() instanceof ServerLevel level
                && level.m_46472_().equals(TerminusTrain.DIMENSION)
                && source instanceof ServerPlayer player)
        {
            TrainFinale data = get(level);
            if (data.bosses.contains(boss.m_20148_()))
            {
                data.participants.add(player.m_20148_());
                data.m_77762_();
            }
        }
    }

    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent event)
    {
        // Acts once per server tick, at the end phase, and only when the train level exists.
        if (event.phase != TickEvent.Phase.END) return;
        ServerLevel level = event.getServer().m_129880_(TerminusTrain.DIMENSION);
        if (level == null) return;
        TrainFinale data = get(level);
        // Every 100 ticks of the train level's game time, completed players who are online are
        // granted the advancement again, covering those who were offline when died ran.
        if (level.m_46467_() % 100L == 0L)
        {
            for (ServerPlayer player : event.getServer().m_6846_()
                    .m_11314_())
            {
                if (data.completed.contains(player.m_20148_()))
                {
                    ModAdvancements.grant(player, "train_completed");
                }
            }
        }
        // Pull bosses that left the arena back to their start position.
        for (UUID id : data.bosses)
        {
            // Skips bosses that are not loaded in this level or no longer alive.
            if (!(level.m_8791_(id) instanceof TerminusEchoBoss boss)
                    || !boss.m_6084_())
                continue;
            // The arena spans x -10 to 10, y 64 to 75 and z 82 to 106. Example: a boss at z 80 is
            // moved to (-4 or 4, 65, 94) by variant, with its velocity zeroed.
            if (Math.abs(boss.m_20185_()) > 10.0 || boss.m_20189_() < 82.0
                    || boss.m_20189_() > 106.0 || boss.m_20186_() < 64.0
                    || boss.m_20186_() > 75.0)
            {
                boss.m_6021_(boss.getVariant() == 15 ? -4.0 : 4.0,
                        65.0, 94.0);
                boss.m_20334_(0.0, 0.0, 0.0);
            }
        }
    }
}
