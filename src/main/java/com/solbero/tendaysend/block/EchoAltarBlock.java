/*
 * Runs a timed summoning ritual at this altar in the EndLandManager.END_LAND level, with progress
 * kept in AltarProgress. Using the altar with a terminus or divine core stores a ritual under the
 * altar's packed position. The static serverTick handler then counts it down every 5 server ticks
 * and draws particles, sound and lightning. When the countdown ends, finishRitual spawns the boss
 * and seals the altar through AltarProgress.finish. Until it is sealed, the block's own scheduled
 * ticks keep rebuilding four corner pillars and sending up a beacon of particles and lightning.
 */
package com.solbero.tendaysend.block;

import com.solbero.tendaysend.data.AltarProgress;
import com.solbero.tendaysend.data.ModAdvancements;
import com.solbero.tendaysend.entity.TerminusEchoBoss;
import com.solbero.tendaysend.network.ModNetwork;
import com.solbero.tendaysend.registry.ModBlocks;
import com.solbero.tendaysend.registry.ModEntities;
import com.solbero.tendaysend.registry.ModItems;
import com.solbero.tendaysend.text.ModText;
import com.solbero.tendaysend.world.EndLandManager;

import java.util.ArrayList;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "tendaysend_echoes")
public final class EchoAltarBlock extends Block {
    /**
     * Length of a full countdown. renderRitual measures elapsed time from this value, so the
     * shrinking ring assumes rituals start at 120 remaining.
     */
    private static final int RITUAL_DURATION_TICKS = 120;
    /**
     * Interval between countdown steps. It is also the amount subtracted from the remaining time
     * at each step.
     */
    private static final int RITUAL_STEP_TICKS = 5;

    public EchoAltarBlock(BlockBehaviour.Properties properties) { super(properties); }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moving) {
        super.m_6807_(state, level, pos, oldState, moving);
        // Only on the server, and only when the block was not already an altar. This starts the
        // beacon loop 40 ticks after placement.
        if (!level.f_46443_ && !oldState.m_60713_(state.m_60734_())) level.m_186460_(pos, this, 40);
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // A sealed altar returns before the reschedule at the end, so its beacon loop stops for
        // good.
        if (AltarProgress.get(level).sealed(pos.m_121878_())) return;
        ensureSignalPillars(level, pos);
        var signal = EntityType.f_20465_.m_20615_(level);
        // A bolt of the same kind summonRitualLightning uses, centred three blocks above the
        // altar.
        if (signal != null) { signal.m_20874_(true); signal.m_20219_(Vec3.m_82539_(pos.m_6630_(3))); level.m_7967_(signal); }
        // Seventeen bursts from y+2 to y+34, alternating between two particle types every 2
        // blocks.
        for (int y = 2; y <= 34; y += 2) {
            level.m_8767_(y % 4 == 0 ? ParticleTypes.f_123744_ : ParticleTypes.f_123745_, pos.m_123341_() + 0.5,
                    pos.m_123342_() + y, pos.m_123343_() + 0.5, 3, 0.18, 0.35, 0.18, 0.015);
        }
        // Reschedules itself every 200 ticks, which keeps the pulse going until the altar is
        // sealed.
        level.m_186460_(pos, this, 200);
    }

    @SubscribeEvent
    public static void serverTick(TickEvent.ServerTickEvent event) {
        // Acts only in the END phase and only on server ticks that are multiples of 5, which
        // matches the step subtracted below.
        if (event.phase != TickEvent.Phase.END || event.getServer().m_129921_() % RITUAL_STEP_TICKS != 0) return;
        ServerLevel level = event.getServer().m_129880_(EndLandManager.END_LAND);
        if (level == null) return;
        AltarProgress progress = AltarProgress.get(level);
        // Iterates over a copy, because cancel, finish and put can change the map during the loop.
        for (var entry : new ArrayList<>(progress.rituals.entrySet())) {
            BlockPos pos = BlockPos.m_122022_(entry.getKey());
            AltarProgress.Ritual ritual = entry.getValue();
            // A ritual in an unloaded chunk is skipped, not cancelled, so it pauses until the
            // chunk loads again.
            if (!level.m_46805_(pos)) continue;
            // If the altar block has been removed, the ritual is dropped.
            if (!level.m_8055_(pos).m_60713_(ModBlocks.ECHO_ALTAR.get())) { progress.cancel(entry.getKey()); continue; }
            // Renders with the value from before the decrement. A ritual stored with 120 remaining
            // is drawn at 120, 115, and so on down to 5, and finishes on the 24th step.
            renderRitual(level, pos, ritual.remaining());
            int remaining = ritual.remaining() - RITUAL_STEP_TICKS;
            // If finishRitual returns early, the entry is not updated, so the same final step is
            // tried again 5 ticks later.
            if (remaining <= 0) finishRitual(level, pos, ritual.variant());
            else { progress.rituals.put(entry.getKey(), new AltarProgress.Ritual(remaining, ritual.variant(), ritual.owner())); progress.m_77762_(); }
        }
    }

    private static void renderRitual(ServerLevel level, BlockPos pos, int remainingTicks) {
        // For example, remaining 60 gives elapsed 60, a radius of 7 - 0.5 * 5.5 = 4.25 and a
        // height rise of 0.75.
        int elapsed = RITUAL_DURATION_TICKS - remainingTicks;
        double radius = 7.0D - elapsed / (double) RITUAL_DURATION_TICKS * 5.5D;
        for (int i = 0; i < 18; i++) {
            // Eighteen points spaced evenly on a circle. The circle turns 0.18 radians for each
            // elapsed tick as it shrinks from radius 7 toward 1.5.
            double angle = elapsed * 0.18D + Math.PI * 2D * i / 18D;
            double y = pos.m_123342_() + 1.0D + (i % 3) * 0.35D + elapsed / (double) RITUAL_DURATION_TICKS * 1.5D;
            level.m_8767_(i % 3 == 0 ? ParticleTypes.f_123745_ : ParticleTypes.f_123784_,
                    pos.m_123341_() + 0.5D + Math.cos(angle) * radius, y, pos.m_123343_() + 0.5D + Math.sin(angle) * radius, 1, 0.03, 0.05, 0.03, 0.005);
        }
        // A central column of six bursts at heights 1 to 11.
        for (int y = 0; y < 12; y += 2) {
            level.m_8767_(y % 4 == 0 ? ParticleTypes.f_123789_ : ParticleTypes.f_123746_,
                    pos.m_123341_() + 0.5D, pos.m_123342_() + 1 + y, pos.m_123343_() + 0.5D, 4, 0.18, 0.25, 0.18, 0.02);
        }
        // Fires only when the countdown lands exactly on 120, 80 or 40. Each of these is reached
        // because steps are multiples of 5.
        if (remainingTicks == RITUAL_DURATION_TICKS || remainingTicks == 80 || remainingTicks == 40) {
            level.m_5594_(null, pos, remainingTicks == RITUAL_DURATION_TICKS ? SoundEvents.f_11736_ : SoundEvents.f_12376_,
                    SoundSource.HOSTILE, 3.0F, 0.55F + elapsed / 240.0F);
            // Integer division narrows the lightning ring: elapsed 0 gives radius 6, 40 gives 5
            // and 80 gives 4. The pitch rises from 0.55 to about 0.88 over the same points.
            summonRitualLightning(level, pos, Math.max(2, 6 - elapsed / 30));
        }
    }

    private static void summonRitualLightning(ServerLevel level, BlockPos pos, int radius) {
        for (int i = 0; i < 4; i++) {
            // Angles 0, π/2, π and 3π/2 put one bolt on each side of the altar, one block above
            // it.
            double angle = Math.PI * i / 2.0D;
            var bolt = EntityType.f_20465_.m_20615_(level);
            if (bolt == null) continue;
            bolt.m_20874_(true);
            bolt.m_20219_(new Vec3(pos.m_123341_() + 0.5D + Math.cos(angle) * radius, pos.m_123342_() + 1, pos.m_123343_() + 0.5D + Math.sin(angle) * radius));
            level.m_7967_(bolt);
        }
    }

    private static void finishRitual(ServerLevel level, BlockPos pos, int variant) {
        TerminusEchoBoss boss = ModEntities.TERMINUS_ECHO_BOSS.get().m_20615_(level);
        // Returns without sealing, so the ritual entry survives and the spawn is tried again.
        if (boss == null) return;
        boss.setVariant(variant);
        boss.configureDivine();
        // Places the boss two blocks above the altar, facing a random yaw.
        boss.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_() + 2.0D, pos.m_123343_() + 0.5D, level.f_46441_.m_188501_() * 360F, 0F);
        boss.setAltarOrigin(pos);
        boss.m_21530_();
        // A failed spawn also leaves the ritual in place for a retry.
        if (!level.m_7967_(boss)) return;
        // The owner is read before finish changes the stored progress for this altar.
        AltarProgress.Ritual pending = AltarProgress.get(level).rituals.get(pos.m_121878_());
        AltarProgress.get(level).finish(pos.m_121878_(), boss.m_20148_());
        // An owner who is offline resolves to null, and then no sync is sent.
        var summoner = pending == null ? null : level.m_7654_().m_6846_().m_11259_(pending.owner());
        if (summoner != null) ModNetwork.sync(summoner);
        level.m_8767_(ParticleTypes.f_123812_, pos.m_123341_() + 0.5D, pos.m_123342_() + 2.0D, pos.m_123343_() + 0.5D, 2, 0.0D, 0.0D, 0.0D, 0.0D);
        level.m_8767_(ParticleTypes.f_123745_, pos.m_123341_() + 0.5D, pos.m_123342_() + 2.0D, pos.m_123343_() + 0.5D, 120, 2.5D, 3.0D, 2.5D, 0.15D);
        summonRitualLightning(level, pos, 3);
        level.m_5594_(null, pos, SoundEvents.f_12563_, SoundSource.HOSTILE, 5.0F, 0.65F);
        Component message = ModText.component("%s已被唤醒！此祭坛已永久封印。", boss.m_7755_());
        for (ServerPlayer nearby : level.m_8795_(
                candidate -> candidate.m_20238_(Vec3.m_82512_(pos)) <= 96.0D * 96.0D)) {
            nearby.m_5661_(message, false);
        }
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Random ticks run the same pulse, including its pillar repair and reschedule.
        m_213897_(state, level, pos, random);
    }

    /**
     * 在祭坛四个斜角（±13, ±13）处补齐从 -2 到 15 高的立柱，并在顶端铺设 3×3 平台。
     */
    private static void ensureSignalPillars(ServerLevel level, BlockPos altar) {
        // One pillar at each of the four diagonal corners, 13 blocks out on both axes.
        for (int x : new int[]{-13, 13}) for (int z : new int[]{-13, 13}) {
            BlockPos top = altar.m_7918_(x, 15, z);
            // A corner whose top centre is already bricks is skipped. Other missing bricks there
            // are not repaired.
            if (level.m_8055_(top).m_60713_(ModBlocks.ECHO_ALTAR_BRICKS.get())) continue;
            // Flag 2 sends the change to clients without notifying neighbours.
            for (int y = -2; y <= 15; y++) level.m_7731_(altar.m_7918_(x, y, z), ModBlocks.ECHO_ALTAR_BRICKS.get().m_49966_(), 2);
            for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++)
                level.m_7731_(altar.m_7918_(x + dx, 15, z + dz), ModBlocks.ECHO_ALTAR_BRICKS.get().m_49966_(), 2);
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack held = player.m_21120_(hand);
        boolean terminusCore = held.m_150930_(ModItems.TERMINUS_CORE.get());
        // Any other item passes, so normal item use goes on.
        if (!terminusCore && !held.m_150930_(ModItems.DIVINE_CORE.get())) return InteractionResult.PASS;
        // The client reports success at once. Everything below runs only on the server.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        if (!(level instanceof ServerLevel serverLevel) || !(player instanceof ServerPlayer serverPlayer)) return InteractionResult.CONSUME;
        // Outside END_LAND, the core is kept and only a message is shown.
        if (!serverLevel.m_46472_().equals(EndLandManager.END_LAND)) {
            serverPlayer.m_5661_(ModText.component("终焉核心只会在终焉之地响应。"), true);
            return InteractionResult.CONSUME;
        }
        AltarProgress progress = AltarProgress.get(serverLevel);
        if (progress.sealed(pos.m_121878_())) {
            serverPlayer.m_5661_(ModText.component("这座祭坛已经永久封印，请寻找新的祭坛。"), true);
            return InteractionResult.CONSUME;
        }
        // Refuses while any living TerminusEchoBoss is inside a box that reaches 96 blocks out
        // from the altar.
        if (!serverLevel.m_6443_(TerminusEchoBoss.class, new AABB(pos).m_82400_(96), boss -> boss.m_6084_()).isEmpty()) {
            serverPlayer.m_5661_(ModText.component("祭坛附近已有终焉回响体。"), true);
            return InteractionResult.CONSUME;
        }
        // Only one ritual can run per altar at a time.
        if (progress.rituals.containsKey(pos.m_121878_())) {
            serverPlayer.m_5661_(ModText.component("祭坛的唤醒仪式仍在进行。"), true);
            return InteractionResult.CONSUME;
        }
        // Players with instant-build abilities keep their core.
        boolean consumeCore = !serverPlayer.m_150110_().f_35937_;
        boolean divine = held.m_150930_(ModItems.DIVINE_CORE.get());
        // A divine core lets progress.next pick a variant for this player, and a negative result
        // means refusal. A terminus core picks a random variant from 0 to 11.
        int variant = divine ? progress.next(serverPlayer.m_20148_(), serverLevel.f_46441_) : serverLevel.f_46441_.m_188503_(12);
        if (variant < 0) {
            serverPlayer.m_5661_(ModText.component("请先击败本轮已召唤的神兽；前三兽全部击败后才能唤醒青龙。"), true);
            return InteractionResult.CONSUME;
        }
        // The ritual is recorded before the core is used up, and both happen only after every
        // refusal check has passed.
        progress.begin(pos.m_121878_(), variant, serverPlayer.m_20148_());
        if (consumeCore) held.m_41774_(1);
        serverPlayer.m_5661_(ModText.component("终焉核心沉入祭坛，唤醒仪式开始……").m_130940_(ChatFormatting.DARK_RED), false);
        ModAdvancements.grant(serverPlayer, "awaken_terminus");
        return InteractionResult.CONSUME;
    }
}
