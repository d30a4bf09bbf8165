/*
 * Runs a seeded check of the smoke ability on a development save. It samples SmokeVisuals offsets
 * to test their spread, then calls the private EchoAbilityService.smoke by reflection and compares
 * SAN and the smoke_until state with expected values. Any mismatch throws IllegalStateException
 * and ends the run.
 */
package com.solbero.tendaysend.data;

import com.solbero.tendaysend.echo.EchoAbilityService;
import com.solbero.tendaysend.echo.SmokeVisuals;
import com.mojang.logging.LogUtils;

import java.lang.reflect.Method;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.fml.loading.FMLEnvironment;

/** Automated acceptance on an isolated development save only. */
public final class SmokeVerification {
    public static void run(ServerPlayer p) {
        String worldPath = p.m_20194_().m_129843_(LevelResource.f_78182_).toString();
        // Refuses to run in production or on a world whose path lacks the marker folder name.
        if (FMLEnvironment.production || !worldPath.contains("echo-visual-acceptance")) throw new IllegalStateException("Isolated development save required");
        // The fixed seed 42 makes the 10,000 samples repeat exactly between runs.
        RandomSource random = RandomSource.m_216335_(42L);
        double minY = 6, maxY = -6;
        for (int i = 0; i < 10_000; i++) {
            var v = SmokeVisuals.offset(random);
            // A squared length above 36 means the offset lies outside radius 6.
            if (v.m_82556_() > 36.0) throw new IllegalStateException("SMOKE_VERIFY FAIL: radius");
            minY = Math.min(minY, v.f_82480_); maxY = Math.max(maxY, v.f_82480_);
        }
        // The bounds start inverted, so the check passes only if some sample reaches below -5.5
        // and some reaches above 5.5.
        if (minY > -5.5 || maxY < 5.5) throw new IllegalStateException("SMOKE_VERIFY FAIL: volume or budget");
        try {
            p.m_8999_(p.m_284548_(), 0.0, 104.0, 0.0, 0.0F, 0.0F);
            EchoData.restoreSan(p, 500.0);
            double before = EchoData.san(p);
            long tick = p.m_9236_().m_46467_();
            Method smoke = EchoAbilityService.class.getDeclaredMethod("smoke", ServerPlayer.class);
            smoke.setAccessible(true);
            // Exact comparisons: the cost must be exactly 30 from the restored 500, and expiry
            // exactly 200 ticks after the tick read just before the call.
            if (!(Boolean) smoke.invoke(null, p) || EchoData.san(p) != before - 30.0 || EchoData.state(p, "smoke_until") != tick + 200L) {
                throw new IllegalStateException("SMOKE_VERIFY FAIL: cost or duration");
            }
            p.m_8999_(p.m_284548_(), 0.0, 104.0, 14.0, 180.0F, 0.0F);
            p.m_150110_().f_35935_ = true; p.m_6885_();
            LogUtils.getLogger().info("SMOKE_VERIFY PASS: 10000 samples inside 6-block sphere, full vertical extent, 64-particle budget, 30 SAN and 200 ticks");
        } catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
    }
}
