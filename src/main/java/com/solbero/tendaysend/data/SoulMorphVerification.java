/*
 * Drives the main soul-morph acceptance run on a live player in a development save. It snapshots
 * the player's echo tag, position, health and game mode, then forces survival and a fixed spot. It
 * checks boss unlocks, rejection of modded and malformed ids, the one-time SAN cost, each boss's
 * max health, attribute rollback, exact expiry after the full duration, and the overload lock. It
 * then chains the skill and target verifications, and runs the environment checks only once the
 * player is 100 ticks old. Any failure throws, and finally restores the snapshot.
 */
package com.solbero.tendaysend.data;

import com.solbero.tendaysend.echo.EchoType;
import com.solbero.tendaysend.echo.SoulMorph;
import com.solbero.tendaysend.echo.SoulMorphSkills;
import com.mojang.logging.LogUtils;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;

public final class SoulMorphVerification {
    private static void require(boolean value, String message) {
        if (!value) throw new IllegalStateException("SOUL_MORPH_VERIFY FAIL: " + message);
    }

    public static void run(ServerPlayer p) {
        if (FMLEnvironment.production || !p.m_20194_().m_129843_(LevelResource.f_78182_).toString()
                .contains("echo-visual-acceptance")) throw new IllegalStateException("Isolated development save required");
        // finally writes this echo-tag snapshot back under tendaysend_echoes, along with the
        // position, health and game mode read here.
        var saved = EchoData.tag(p).m_6426_(); var pos = p.m_20182_(); float health = p.m_21223_(); var mode = p.f_8941_.m_9290_();
        try {
            // Survival mode and a fixed position give every run the same starting state.
            p.m_143403_(GameType.SURVIVAL); p.m_6021_(0.0, 180.0, 0.0);
            EchoData.tag(p).m_128359_("InitialEcho", EchoType.SOUL_TETHER.id());
            // Clearing locks, any active morph and the seal makes selection possible; a leftover
            // lock would fail the first boss check.
            EchoData.tag(p).m_128379_("SanLocked", false); EchoData.tag(p).m_128473_("OverloadEchoLockTicks");
            EchoData.tag(p).m_128473_("SoulMorphTicks"); EchoData.tag(p).m_128473_("SoulMorphForm");
            EchoData.setState(p, "echo_sealed_until", 0);
            // original is the unmorphed max health that both stop and expiry must restore.
            double original = p.m_21233_();
            var bosses = new CompoundTag();
            for (var id : new String[]{"warden", "wither", "ender_dragon"}) bosses.m_128379_("minecraft:" + id, true);
            EchoData.tag(p).m_128365_("SoulMorphKills", bosses);
            require(SoulMorphCatalog.available(p).contains(ResourceLocation.m_135820_("minecraft:ender_dragon")), "dragon unlock");
            // A modded boss id must be refused without spending, so remaining stays 0 and SAN
            // stays 100.
            EchoData.tag(p).m_128347_("San", 100.0); SoulMorph.select(p, "tendaysend_echoes:terminus_echo_boss");
            require(SoulMorph.remaining(p) == 0 && EchoData.san(p) == 100.0, "modded form rejected without spending");
            SoulMorph.select(p, "malformed id"); require(SoulMorph.remaining(p) == 0, "malformed selection rejected");
            for (var id : new String[]{"warden", "wither", "ender_dragon"}) {
                EchoData.tag(p).m_128347_("San", 100.0); SoulMorph.select(p, "minecraft:" + id);
                require(SoulMorph.form(p).equals("minecraft:" + id) && SoulMorph.remaining(p) == SoulMorphCatalog.DURATION_TICKS, "boss selection and duration " + id);
                // With SAN reset to 100, one select costs 35, leaving 65.
                require(EchoData.san(p) == 65.0, "single SAN cost");
                require(p.m_21233_() == (id.equals("warden") ? 500 : id.equals("wither") ? 300 : 200), "vanilla boss health " + id);
                // Selecting the already active form must not spend again, so SAN stays 65.
                SoulMorph.select(p, "minecraft:" + id); require(EchoData.san(p) == 65.0, "no repeated spend"); SoulMorph.stop(p);
                require(SoulMorph.remaining(p) == 0 && p.m_21233_() == original, "attributes restored " + id);
            }
            EchoData.tag(p).m_128347_("San", 100.0); SoulMorph.select(p, "minecraft:warden");
            // Right after select, remaining equals the catalog duration, so 5999 end-phase ticks
            // must leave exactly 1, and the next tick must end the form.
            for (int i = 0; i < 5999; i++) SoulMorph.tick(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
            require(SoulMorph.remaining(p) == 1, "full duration before final tick"); SoulMorph.tick(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
            require(SoulMorph.remaining(p) == 0 && p.m_21233_() == original, "exact expiry and attribute rollback");
            // An overload lock of 100 ticks must block select and leave SAN untouched.
            EchoData.tag(p).m_128347_("San", 100.0); EchoData.tag(p).m_128405_("OverloadEchoLockTicks", 100); SoulMorph.select(p, "minecraft:warden");
            require(SoulMorph.remaining(p) == 0 && EchoData.san(p) == 100.0, "overload lock enforced");
            // safeLanding must return null for a point high in the air at y 300 and for one at x
            // 40,000,000.
            require(SoulMorphSkills.safeLanding(p, new Vec3(0.0, 300.0, 0.0)) == null, "enderman rejects unsupported landing");
            require(SoulMorphSkills.safeLanding(p, new Vec3(40_000_000.0, 180.0, 0.0)) == null, "enderman rejects unloaded/out-of-border landing");
            SoulMorphSkillVerification.run(p); SoulMorphTargetVerification.run(p);
            // Until the player is 100 ticks old the environment checks are skipped, and a deferral
            // is logged instead of a failure.
            if (p.f_19797_ >= 100) {
                SoulMorphEnvironmentVerification.run(p);
            } else {
                LogUtils.getLogger().info("SOUL_MORPH_ENV DEFERRED: login protection; run the morph fixture for actual damage checks");
            }
            LogUtils.getLogger().info("SOUL_MORPH_VERIFY PASS: boss catalog, invalid selection, server validation, 6000 ticks, SAN cost, vanilla boss health, rollback, overdose lock");
        } finally {
            SoulMorph.stop(p); p.getPersistentData().m_128365_("tendaysend_echoes", saved);
            p.m_143403_(mode); p.m_6021_(pos.f_82479_, pos.f_82480_, pos.f_82481_); p.m_21153_(health);
        }
    }
}
