// Stand-in for Minecraft's HurtByTargetGoal: targets whatever last hurt the mob.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

public class HurtByTargetGoal extends Goal {
    private final PathfinderMob mob;
    private final Class<?>[] toIgnoreDamage;
    private int timestamp;
    public HurtByTargetGoal(PathfinderMob mob, Class<?>... ignore) { this.mob = mob; this.toIgnoreDamage = ignore; }
    @Override public boolean m_8036_() {
        LivingEntity attacker = mob.m_21188_();
        if (attacker == null || mob.m_21213_() == timestamp || !attacker.m_6084_()) return false;
        for (Class<?> c : toIgnoreDamage) if (c.isInstance(attacker)) return false;
        return mob.m_6779_(attacker);
    }
    /**
     * Always false here, so the goal stops the tick after it starts. Minecraft keeps it while the
     * target stays valid.
     */
    @Override public boolean m_8045_() { return false; }
    @Override public void m_8056_() { mob.m_6710_(mob.m_21188_()); timestamp = mob.m_21213_(); }
}
