// Stand-in for Minecraft's NearestAttackableTargetGoal: every 10 ticks, targets the nearest attackable entity of the class in follow range.
package net.minecraft.world.entity.ai.goal.target;

import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    protected final Mob f_26135_;
    protected final Class<T> f_26048_;
    private final boolean mustSee;
    private final Predicate<LivingEntity> filter;
    public NearestAttackableTargetGoal(Mob mob, Class<T> type, boolean mustSee) { this(mob, type, mustSee, null); }
    public NearestAttackableTargetGoal(Mob mob, Class<T> type, boolean mustSee, Predicate<LivingEntity> filter) {
        this.f_26135_ = mob; this.f_26048_ = type; this.mustSee = mustSee; this.filter = filter;
    }
    /**
     * interval and mustReach are dropped here. Minecraft rolls a one-in-interval random chance on
     * each check (10 by default) and can require a reachable path, while this stub checks every
     * tenth tick.
     */
    public NearestAttackableTargetGoal(Mob mob, Class<T> type, int interval, boolean mustSee, boolean mustReach, Predicate<LivingEntity> filter) { this(mob, type, mustSee, filter); }
    @Override public boolean m_8036_() {
        if (f_26135_.m_5448_() != null || f_26135_.f_19797_ % 10 != 0) return false;
        double range = f_26135_.m_21051_(Attributes.f_22277_) == null ? 16 : f_26135_.m_21133_(Attributes.f_22277_);
        T best = null; double bestD = range * range;
        for (T e : f_26135_.m_9236_().m_6443_(f_26048_, f_26135_.m_20191_().m_82400_(range), x -> x != f_26135_)) {
            if (!f_26135_.m_6779_(e) || (filter != null && !filter.test(e))) continue;
            if (mustSee && !f_26135_.m_142582_(e)) continue;
            double d = e.m_20280_(f_26135_);
            if (d <= bestD) { bestD = d; best = e; }
        }
        if (best == null) return false;
        f_26135_.m_6710_(best);
        return true;
    }
    @Override public boolean m_8045_() { return false; }
}
