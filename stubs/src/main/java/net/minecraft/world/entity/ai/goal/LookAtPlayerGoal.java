// Stand-in for Minecraft's LookAtPlayerGoal: turns the head toward the nearest entity of a class in range.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    protected final Mob f_25512_;
    protected final Class<? extends LivingEntity> f_25517_;
    protected final float f_25514_;
    protected LivingEntity lookAt;
    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> type, float range) { this(mob, type, range, 0.02F); }
    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> type, float range, float probability) {
        // The probability is dropped here, so canUse succeeds whenever an entity is in range.
        // Minecraft rolls that chance before it looks.
        this.f_25512_ = mob; this.f_25517_ = type; this.f_25514_ = range;
    }
    @Override public boolean m_8036_() {
        if (f_25512_.m_5448_() != null) return false;
        lookAt = null; double best = f_25514_ * f_25514_;
        for (LivingEntity e : f_25512_.m_9236_().m_6443_(f_25517_, f_25512_.m_20191_().m_82400_(f_25514_), x -> x != f_25512_ && x.m_6084_())) {
            double d = e.m_20280_(f_25512_);
            if (d <= best) { best = d; lookAt = e; }
        }
        return lookAt != null;
    }
    @Override public void m_8037_() { if (lookAt != null) f_25512_.m_5616_(yawTo(lookAt)); }
    private float yawTo(LivingEntity e) {
        return (float) Math.toDegrees(Math.atan2(e.m_20189_() - f_25512_.m_20189_(), e.m_20185_() - f_25512_.m_20185_())) - 90F;
    }
}
