// Stand-in for Minecraft's PathNavigation: a straight-line move toward a point or an entity, stepped each tick.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    protected final Mob f_26494_;
    private Vec3 targetPos;
    private Entity targetEntity;
    private double speedModifier;

    public PathNavigation(Mob mob) { this.f_26494_ = mob; }
    /**
     * Returns true without any reachability check here. Minecraft returns false when it can build
     * no path to the point.
     */
    public boolean m_26519_(double x, double y, double z, double speed) {
        targetEntity = null; targetPos = new Vec3(x, y, z); speedModifier = speed; return true;
    }
    public boolean m_5624_(Entity entity, double speed) {
        if (entity == null) return false;
        targetEntity = entity; targetPos = null; speedModifier = speed; return true;
    }
    public void m_26573_() { targetEntity = null; targetPos = null; }
    public boolean m_26571_() { return targetPos == null && targetEntity == null; }
    public boolean m_26572_() { return !m_26571_(); }
    public Vec3 target() { return targetEntity != null ? targetEntity.m_20182_() : targetPos; }
    public double speedModifier() { return speedModifier; }
    /** tick: steps the mob horizontally toward the target; arrives within half a block. */
    public void m_7638_() {
        if (targetEntity != null && (!targetEntity.m_6084_() || targetEntity.m_9236_() != f_26494_.m_9236_())) { m_26573_(); return; }
        Vec3 goal = target();
        if (goal == null) return;
        double dx = goal.f_82479_ - f_26494_.m_20185_(), dz = goal.f_82481_ - f_26494_.m_20189_();
        double dist = Math.sqrt(dx * dx + dz * dz);
        double stopAt = targetEntity != null ? (f_26494_.m_20205_() + targetEntity.m_20205_()) / 2.0 + 0.5 : 0.5;
        if (dist <= stopAt) { if (targetEntity == null) m_26573_(); return; }
        double speed = (f_26494_.m_21051_(Attributes.f_22279_) == null ? 0.25 : f_26494_.m_21133_(Attributes.f_22279_)) * speedModifier;
        double step = Math.min(dist - stopAt, speed);
        Vec3 v = f_26494_.m_20184_();
        // The velocity points straight at the goal through any blocks, while Minecraft follows a
        // computed path.
        f_26494_.m_20334_(dx / dist * step, v.f_82480_, dz / dist * step);
        float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90F;
        f_26494_.m_146922_(yaw); f_26494_.f_20883_ = yaw; f_26494_.m_5616_(yaw);
    }
}
