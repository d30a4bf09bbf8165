/*
 * Runs one boss's timed area attacks, one tick at a time. While idle, `cooldown` counts down. It
 * then snapshots the boss position, the direction to the nearest player and up to four player
 * positions. For the next ticks it draws a telegraph every 4 ticks. At the strike tick or ticks it
 * damages whoever is inside the shape for the boss variant, then goes back to cooldown. All state
 * lives in fields, so each boss needs its own instance, and `tick` must be called once per server
 * tick.
 */
package com.solbero.tendaysend.entity;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.phys.Vec3;

public final class DivineCombat {
    /**
     * Ticks left before the next attack may start. It starts at 80, so a fresh boss waits 80
     * ticks.
     */
    private int cooldown = 80;
    /**
     * A value of -1 means idle. A value of 0 or more counts the ticks into the current attack.
     */
    private int elapsed = -1;
    private Vec3 origin = Vec3.f_82478_;
    private Vec3 direction = Vec3.f_82478_;
    /**
     * Up to four positions of the nearest players, taken when the attack starts. The list is
     * emptied whenever the attack ends.
     */
    private List<Vec3> marks = List.of();

    public void cancel() {
        elapsed = -1;
        marks = List.of();
        // `Math.max` keeps a cooldown that is already longer, but still guarantees at least 40
        // idle ticks after an abort.
        cooldown = Math.max(cooldown, 40);
    }

    private List<ServerPlayer> targets(TerminusEchoBoss boss) {
        // The box is inflated by 28, and 784 is 28 squared, so only players within a 28-block
        // radius who pass the state and boss checks are kept.
        return ((ServerLevel)boss.m_9236_()).m_6443_(ServerPlayer.class, boss.m_20191_().m_82400_(28), p -> p.m_6084_() && !p.m_7500_() && !p.m_5833_() && p.m_20280_(boss) <= 784 && boss.m_142582_(p));
    }

    public void tick(TerminusEchoBoss boss) {
        ServerLevel level = (ServerLevel)boss.m_9236_();
        if (elapsed < 0) {
            // The decrement comes first, so a cooldown of 1 reaches 0 and starts the attack on
            // this same tick.
            if (--cooldown > 0)
                return;
            List<ServerPlayer> nearby = targets(boss);
            if (nearby.isEmpty()) {
                // When nobody is in range, it retries in 20 ticks instead of checking every tick.
                cooldown = 20;
                return;
            }
            // Origin, direction and marks are frozen here for the whole attack, so players who
            // move after the telegraph can step out of the shape.
            origin = boss.m_20182_();
            ServerPlayer first = nearby.stream().min(Comparator.comparingDouble(boss::m_20280_)).orElseThrow();
            direction = first.m_20182_().m_82546_(origin).m_82541_();
            marks = nearby.stream().sorted(Comparator.comparingDouble(boss::m_20280_)).limit(4).map(ServerPlayer::m_20182_).toList();
            elapsed = 0;
            // Variants 12, 13 and 14 have their own lines. Every other value, including 15, takes
            // the default.
            String line; switch (boss.getVariant()) {
            case 12:
                line = "焚羽落地，离开火印！";
                break;
            case 13:
                line = "风刃将至！";
                break;
            case 14:
                line = "撼地之势，退开！";
                break;
            default:
                line = "雷印已落，天威三叠！";
                break;
            }
            boss.say(line);
            if (boss.getVariant() == 14)
                boss.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 40, 2));
            level.m_5594_(null, boss.m_20183_(), SoundEvents.f_11736_, SoundSource.HOSTILE, 2, .7f);
        }

        // The telegraph redraws at elapsed 0, 4, 8 and so on, for as long as the attack runs.
        if (elapsed % 4 == 0)
            switch (boss.getVariant()) {
            case 12:
                marks.forEach(p -> ring(level, p, 3, true));
                break;
            case 13:
                // Particles every 2 blocks out to 20 trace the same 20-block line that `inSlash`
                // tests.
                for (int i = 0; i <= 20; i += 2) {
                    Vec3 p = origin.m_82549_(direction.m_82490_(i));
                    level.m_8767_(ParticleTypes.f_123796_, p.f_82479_, p.f_82480_ + .4, p.f_82481_, 2, .2, .2, .2, 0);
                }
                break;
            case 14:
                ring(level, origin, 10, false);
                break;
            case 15:
                marks.forEach(p -> ring(level, p, 2.5, false));
                break;
            }

        // Variant 15 strikes three times, at 20, 40 and 60. The others strike once, at 20.
        boolean strike = boss.getVariant() == 15 ? (elapsed == 20 || elapsed == 40 || elapsed == 60) : elapsed == 20;
        if (strike) {
            // Targets are queried again at strike time, so current positions are tested against
            // the shapes frozen at the start.
            for (ServerPlayer player : targets(boss)) {
                Vec3 playerPos = player.m_20182_();
                boolean hit;
                switch (boss.getVariant()) {
                case 12:
                    // 9 is 3 squared, matching the radius-3 flame rings drawn around each mark.
                    hit = marks.stream().anyMatch(m -> m.m_82557_(playerPos) <= 9);
                    break;
                case 13:
                    hit = inSlash(playerPos, origin, direction);
                    break;
                case 14:
                    // 100 is 10 squared, the radius of the ring drawn around the origin.
                    hit = playerPos.m_82557_(origin) <= 100;
                    break;
                default:
                    // 6.25 is 2.5 squared, matching the 2.5-radius rings of variant 15.
                    hit = marks.stream().anyMatch(m -> m.m_82557_(playerPos) <= 6.25);
                    break;
                }
                if (!hit)
                    continue;
                // Damage is 12 for variant 13, 10 for variant 15 and 8 for the others.
                player.m_6469_(boss.m_269291_().m_269333_(boss), boss.getVariant() == 13 ? 12 : boss.getVariant() == 15 ? 10 : 8);
                if (boss.getVariant() == 12)
                    player.m_20254_(4);
                if (boss.getVariant() == 13) {
                    Vec3 knockback = direction.m_82490_(1.1);
                    player.m_5997_(knockback.f_82479_, .25, knockback.f_82481_);
                    player.f_19864_ = true;
                }
                if (boss.getVariant() == 14) {
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 2));
                    player.m_5997_(0, .45, 0);
                    player.f_19864_ = true;
                }
            }
            if (boss.getVariant() == 15)
                for (Vec3 mark : marks) {
                    LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
                    if (bolt != null) {
                        bolt.m_20874_(true);
                        bolt.m_20219_(mark);
                        level.m_7967_(bolt);
                    }
                }
            level.m_5594_(null, boss.m_20183_(), boss.getVariant() == 12 ? SoundEvents.f_11874_ : SoundEvents.f_11913_, SoundSource.HOSTILE, 2, .8f);
            level.m_8767_(ParticleTypes.f_123813_, origin.f_82479_, origin.f_82480_ + 1, origin.f_82481_, 8, 1, .5, 1, 0);
        }
        // The attack ends once elapsed passes the limit. For example, with a limit of 24, elapsed
        // 24 becomes 25 and resets, so the attack spans ticks 0 to 24. Variant 15 spans 0 to 60
        // and then waits 80 ticks. The others wait 120.
        if (++elapsed > (boss.getVariant() == 15 ? 60 : 24)) {
            elapsed = -1;
            marks = List.of();
            cooldown = boss.getVariant() == 15 ? 80 : 120;
        }
    }

    // True when the point lies within 2 blocks of the 20-block line from origin along direction.
    public static boolean inSlash(Vec3 p, Vec3 o, Vec3 d) {
        Vec3 r = p.m_82546_(o);
        double along = r.m_82526_(d);
        return along >= 0 && along <= 20 && r.m_82546_(d.m_82490_(along)).m_82556_() <= 4;
    }

    /**
     * Draws 20 particles spaced PI/10 (18 degrees) apart to close one full circle, raised 0.15
     * above the centre.
     */
    private static void ring(ServerLevel level, Vec3 c, double r, boolean flame) {
        for (int i = 0; i < 20; i++) {
            double angle = i * Math.PI / 10;
            level.m_8767_(flame ? ParticleTypes.f_123744_ : ParticleTypes.f_123745_, c.f_82479_ + Math.cos(angle) * r, c.f_82480_ + .15,
                    c.f_82481_ + Math.sin(angle) * r, 1, 0, 0, 0, 0);
        }
    }
}
