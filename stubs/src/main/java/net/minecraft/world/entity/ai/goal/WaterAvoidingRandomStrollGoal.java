// Stand-in for Minecraft's WaterAvoidingRandomStrollGoal: kept, not run (mobs idle in place).
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

public class WaterAvoidingRandomStrollGoal extends Goal {
    protected final PathfinderMob f_25725_;
    protected final double f_25727_;
    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speed) { this.f_25725_ = mob; this.f_25727_ = speed; }
    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speed, float probability) { this(mob, speed); }
    /**
     * Always false here, while Minecraft picks random land spots to wander to.
     */
    @Override public boolean m_8036_() { return false; }
}
