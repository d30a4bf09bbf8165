/*
 * Drives SoulMorph's environment hooks directly on a development save and throws
 * IllegalStateException on the first wrong result. Each aquatic form is unlocked, selected and
 * checked for air refill, drowning immunity, the dry-out grace period and its reset, then stopped
 * to confirm that human behaviour returns. Blaze fire immunity and the poison and fall rules of
 * three more forms follow the same pattern of select, fire an event, stop. Air and the
 * invulnerability counter are saved first and restored in finally, together with a last stop.
 */
package com.solbero.tendaysend.data;

import com.solbero.tendaysend.echo.SoulMorph;
import com.mojang.logging.LogUtils;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.loading.FMLEnvironment;

public final class SoulMorphEnvironmentVerification {
    private static void require(boolean condition, String message) {
        if (!condition) throw new IllegalStateException("SOUL_MORPH_ENV FAIL: " + message);
    }

    public static void run(ServerPlayer p) {
        String worldPath = p.m_20194_().m_129843_(LevelResource.f_78182_).toString();
        if (FMLEnvironment.production || !worldPath.contains("echo-visual-acceptance")) throw new IllegalStateException("Isolated development save required");
        // Captured before any change so that finally can put them back even when a check throws.
        int air = p.m_20146_(), invulnerableTime = p.f_19802_;
        try {
            for (String fish : List.of("cod", "squid", "glow_squid")) {
                EchoData.tag(p).m_128469_("SoulMorphKills").m_128379_("minecraft:" + fish, true);
                // Resetting San to 100 and clearing SanLocked gives every select the same starting
                // SAN state, whatever the previous form used.
                EchoData.tag(p).m_128347_("San", 100.0); EchoData.tag(p).m_128379_("SanLocked", false);
                SoulMorph.select(p, "minecraft:" + fish);
                require(SoulMorph.remaining(p) > 0, "select " + fish);
                // Full health, a zero invulnerability counter and zero air give a fixed baseline,
                // so both an air refill and any dry-out damage become visible.
                p.m_21153_(p.m_21233_()); p.f_19802_ = 0; p.m_20301_(0);
                SoulMorph.tickBreathing(p, true);
                require(p.m_20146_() == p.m_6062_(), "underwater breathing " + fish);
                var drown = new LivingAttackEvent(p, p.m_269291_().m_269063_(), 2.0F);
                SoulMorph.damage(drown);
                require(drown.isCanceled(), "drowning immunity " + fish);
                // 319 dry ticks must leave health untouched and the next must hurt, so damage
                // begins on the 320th consecutive dry tick, 16 seconds at 20 ticks per second.
                for (int i = 0; i < 319; i++) SoulMorph.tickBreathing(p, false);
                require(p.m_21223_() == p.m_21233_(), "dry grace period " + fish);
                SoulMorph.tickBreathing(p, false);
                require(p.m_21223_() < p.m_21233_(), "dry-out damage " + fish);
                SoulMorph.tickBreathing(p, true);
                // One wet tick must set the dry counter back to 0, and stop() must then delete the
                // key entirely.
                require(EchoData.tag(p).m_128451_("SoulMorphDryTicks") == 0, "water resets dry timer " + fish);
                SoulMorph.stop(p);
                require(!EchoData.tag(p).m_128441_("SoulMorphDryTicks"), "timer removed " + fish);
                drown = new LivingAttackEvent(p, p.m_269291_().m_269063_(), 2.0F);
                SoulMorph.damage(drown);
                require(!drown.isCanceled(), "human drowning restored " + fish);
            }
            EchoData.tag(p).m_128469_("SoulMorphKills").m_128379_("minecraft:blaze", true);
            EchoData.tag(p).m_128347_("San", 100.0);
            SoulMorph.select(p, "minecraft:blaze");
            var fire = new LivingAttackEvent(p, p.m_269291_().m_269387_(), 2.0F);
            SoulMorph.damage(fire);
            require(fire.isCanceled(), "blaze fire immunity");
            SoulMorph.stop(p);
            fire = new LivingAttackEvent(p, p.m_269291_().m_269387_(), 2.0F);
            SoulMorph.damage(fire);
            require(!fire.isCanceled(), "human fire damage restored");
            for (String species : List.of("spider", "zombie", "cat")) {
                EchoData.tag(p).m_128469_("SoulMorphKills").m_128379_("minecraft:" + species, true);
                EchoData.tag(p).m_128347_("San", 100.0); SoulMorph.select(p, "minecraft:" + species);
                var poison = new MobEffectEvent.Applicable(p, new MobEffectInstance(MobEffects.f_19614_, 100));
                SoulMorph.effects(poison);
                // Poison must be denied for spider and zombie but allowed for cat.
                require((poison.getResult() == Event.Result.DENY) == !species.equals("cat"), "species poison immunity " + species);
                var fall = new LivingAttackEvent(p, p.m_269291_().m_268989_(), 5.0F);
                SoulMorph.damage(fall);
                // Fall damage is the reverse: it is cancelled only in cat form.
                require(fall.isCanceled() == species.equals("cat"), "species fall protection " + species);
                SoulMorph.stop(p);
            }
            LogUtils.getLogger().info("SOUL_MORPH_ENV PASS: fish/squid air, drowning immunity, dry-out grace/damage/reset, cleanup and fire immunity rollback");
        } finally { SoulMorph.stop(p); p.m_20301_(air); p.f_19802_ = invulnerableTime; }
    }
}
