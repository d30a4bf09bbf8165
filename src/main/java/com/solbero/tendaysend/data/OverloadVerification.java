/*
 * Runs a scripted check of ConsciousnessOverload and EchoData on one player, throwing
 * IllegalStateException at the first failed expectation and logging a pass line when all hold. It
 * refuses to run in production or in a save whose path lacks echo-visual-acceptance. Before the
 * script it keeps the echo compound, game mode, main-hand item and Weakness effect, and the
 * finally block puts all four back whether the script passes or throws. Time is driven by calling
 * tick methods in loops, not by waiting for server ticks.
 */
package com.solbero.tendaysend.data;

import com.solbero.tendaysend.echo.EchoType;
import com.solbero.tendaysend.registry.ModItems;
import com.mojang.logging.LogUtils;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.fml.loading.FMLEnvironment;

/** Development-only verification of the consciousness overload's 15s restoration and 40s debt. */
public final class OverloadVerification {
    private static void require(boolean condition, String message) {
        if (!condition) throw new IllegalStateException("OVERLOAD_VERIFY FAIL: " + message);
    }

    public static void run(ServerPlayer player) {
        if (FMLEnvironment.production || !player.m_20194_().m_129843_(LevelResource.f_78182_)
            .toString().contains("echo-visual-acceptance")) {
            throw new IllegalStateException("Isolated development save required");
        }
        // A copy, because the script rewrites the live compound.
        CompoundTag originalData = EchoData.tag(player).m_6426_();
        GameType originalMode = player.f_8941_.m_9290_();
        ItemStack originalHand = player.m_21205_().m_41777_();
        MobEffectInstance originalWeakness = player.m_21124_(MobEffects.f_19613_);
        try {
            // Known baseline: cap 100, SAN empty and locked, and no overload counters.
            EchoData.tag(player).m_128347_("MaxSan", 100D);
            EchoData.tag(player).m_128347_("San", 0D);
            EchoData.tag(player).m_128379_("SanLocked", true);
            EchoData.tag(player).m_128473_("OverloadTicks");
            EchoData.tag(player).m_128473_("OverloadDebtTicks");
            EchoData.tag(player).m_128473_("OverloadEchoLockTicks");
            Item overloader = ModItems.CONSCIOUSNESS_OVERLOADER.get();
            ItemStack stack = new ItemStack(overloader, 2);
            // Survival mode, so the stack-count checks see items consumed.
            player.m_143403_(GameType.SURVIVAL);
            player.m_21008_(InteractionHand.MAIN_HAND, stack);
            require(overloader.m_8105_(stack) == 60 && stack.m_41741_() == 16,
                "duration and stack size");
            // The use started here and the call after it must leave no overload in progress and
            // both items in the stack.
            overloader.m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
            player.m_5810_();
            require(!ConsciousnessOverload.busy(player) && stack.m_41613_() == 2,
                "interrupted injection unchanged");
            // One dose: each owned echo must gain a level capped at 5, and SAN must refill to the
            // temporary cap of 200 while the permanent cap stays 100 and the lock clears.
            overloader.m_5922_(stack, player.m_9236_(), player);
            for (EchoType echo : EchoData.owned(player)) require(EchoData.echoLevel(player, echo)
                == Math.min(5, EchoData.permanentEchoLevel(player, echo) + 1), "temporary rank boost");
            require(stack.m_41613_() == 1 && EchoData.san(player) == 200D
                && EchoData.maxSan(player) == 200D && EchoData.permanentMaxSan(player) == 100D
                && !EchoData.sanLocked(player), "one dose, temporary +100 cap and full recovery");
            // A second dose during the overload must be refused, leaving one item and the active
            // counter at 300 ticks, or 15 seconds.
            overloader.m_5922_(stack, player.m_9236_(), player);
            require(stack.m_41613_() == 1 && ConsciousnessOverload.active(player) == 300, "repeat dose rejected");
            require(EchoData.spendSan(player, 10D), "spend during overload");
            // 299 ticks keep the overload running, and SAN must stay at 190 after the 10 spent,
            // which shows no regeneration in the window.
            for (int i = 0; i < 299; ++i) {
                ConsciousnessOverload.tick(player);
                EchoData.tickSan(player);
            }
            require(EchoData.san(player) == 190D && EchoData.maxSan(player) == 200D,
                "no periodic healing and full 15-second window");
            // The 300th tick ends the overload: the cap falls to 100, stored SAN is clamped from
            // 190 to 100, and the debt starts at 800 ticks, or 40 seconds.
            ConsciousnessOverload.tick(player);
            EchoData.tickSan(player);
            require(EchoData.san(player) == 100D && EchoData.tag(player).m_128459_("San") == 100D
                && EchoData.maxSan(player) == 100D && ConsciousnessOverload.debt(player) == 800,
                "cap removed, excess SAN clamped, 40-second debt");
            require(!ConsciousnessOverload.start(player), "withdrawal blocks dose");
            // Spending 80 from 100 leaves exactly 20, which must still lock.
            require(EchoData.spendSan(player, 80D) && EchoData.sanLocked(player), "20 SAN still locks");
            // After 100 ticks of debt, SAN must stay at 20 and Weakness must be at amplifier 1,
            // shown as Weakness II.
            for (int i = 0; i < 100; ++i) {
                ConsciousnessOverload.tick(player);
                EchoData.tickSan(player);
            }
            require(EchoData.san(player) == 20D && player.m_21023_(MobEffects.f_19613_),
                "withdrawal blocks natural recovery and applies weakness");
            require(player.m_21124_(MobEffects.f_19613_).m_19564_() == 1, "Weakness II");
            require(EchoData.restoreSan(player, 20D) && EchoData.san(player) == 40D
                && !EchoData.sanLocked(player), "restorer works during withdrawal");
            // Stands in for save and reload: dropping the live debt key and writing the earlier
            // copy back must bring the remaining 700 ticks back.
            CompoundTag offlineCopy = EchoData.tag(player).m_6426_();
            EchoData.tag(player).m_128473_("OverloadDebtTicks");
            player.getPersistentData().m_128365_(EchoData.ROOT_KEY, offlineCopy);
            require(ConsciousnessOverload.debt(player) == 700, "remaining time survives NBT copy");
            // Draining the debt leaves a 400-tick echo lock that still blocks a dose, and the
            // level bonus must be gone.
            for (int i = 0; i < 700; ++i) ConsciousnessOverload.tick(player);
            require(ConsciousnessOverload.debt(player) == 0
                && ConsciousnessOverload.echoLock(player) == 400
                && !ConsciousnessOverload.start(player), "echo lock outlasts withdrawal");
            for (EchoType echo : EchoData.owned(player)) require(EchoData.echoLevel(player, echo)
                == EchoData.permanentEchoLevel(player, echo), "rank boost expires");
            for (int i = 0; i < 400; ++i) ConsciousnessOverload.tick(player);
            require(!ConsciousnessOverload.busy(player), "withdrawal ends");
            // With a permanent cap of 490, a dose must refill to 590. The enhancer then lifts the
            // permanent cap only to 500, for an effective 600, and a further increase must fail.
            EchoData.tag(player).m_128347_("MaxSan", 490D);
            require(ConsciousnessOverload.start(player) && EchoData.san(player) == 590D
                && EchoData.maxSan(player) == 590D, "high-rank full recovery");
            require(EchoData.increaseMaxSan(player, 10D) && EchoData.permanentMaxSan(player) == 500D
                && EchoData.maxSan(player) == 600D,
                "enhancer only changes permanent cap by ten during overload");
            EchoData.restoreSan(player, 100D);
            require(EchoData.san(player) == 600D && !EchoData.increaseMaxSan(player, 10D),
                "effective 600 cap, permanent 500 cap");
            // Death during the overload must end it, set the debt to 800 and drop the cap to 500;
            // a second death must leave the debt at 800.
            ConsciousnessOverload.onDeath(player);
            require(ConsciousnessOverload.active(player) == 0
                && ConsciousnessOverload.debt(player) == 800 && EchoData.san(player) == 500D
                && EchoData.maxSan(player) == 500D, "death removes temporary cap and adds debt");
            ConsciousnessOverload.onDeath(player);
            require(ConsciousnessOverload.debt(player) == 800, "death cannot clear debt");
            LogUtils.getLogger().info("OVERLOAD_VERIFY PASS: +100 temporary cap, full refill, "
                + "15s duration, no regen pulses, clamp, 40s debt, Weakness II, low-SAN lock, "
                + "enhancer compatibility, persistence and death");
        } finally {
            // Runs even on failure; Weakness is removed and then reapplied from a copy of the
            // original instance, if there was one.
            player.getPersistentData().m_128365_(EchoData.ROOT_KEY, originalData);
            player.m_21008_(InteractionHand.MAIN_HAND, originalHand);
            player.m_143403_(originalMode);
            player.m_21195_(MobEffects.f_19613_);
            if (originalWeakness != null) player.m_7292_(new MobEffectInstance(originalWeakness));
        }
    }
}
