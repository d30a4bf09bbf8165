// Stand-in for Minecraft's ShulkerBullet: homes on its target; 4 damage and levitation on hit.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class ShulkerBullet extends Projectile {
    private Entity target;
    public ShulkerBullet(EntityType<? extends ShulkerBullet> type, Level level) { super(type, level); m_20242_(true); }
    public ShulkerBullet(Level level, LivingEntity shooter, Entity target, Direction.Axis axis) {
        this(EntityType.SHULKER_BULLET, level);
        m_5602_(shooter);
        this.target = target;
        m_7678_(shooter.m_20185_(), shooter.m_20186_() + shooter.m_20206_() / 2.0, shooter.m_20189_(), m_146908_(), m_146909_());
    }
    @Override protected void flyStep() {
        if (!m_9236_().f_46443_) {
            if (target != null && target.m_6084_()) {
                Vec3 to = target.m_20182_().m_82520_(0, target.m_20206_() / 2.0, 0).m_82546_(m_20182_());
                // This aims straight at the target's middle at 0.3 per tick, unlike Minecraft's
                // bullet, which moves along one axis at a time.
                if (to.m_82556_() > 1.0E-6) m_20256_(to.m_82541_().m_82490_(0.15 * 2));
            } else if (!m_20068_()) m_20256_(m_20184_().m_82520_(0, -0.04, 0));
        }
        super.flyStep();
    }
    @Override protected void m_5790_(EntityHitResult hit) {
        Entity e = hit.m_82443_();
        Entity owner = m_19749_();
        LivingEntity livingOwner = owner instanceof LivingEntity l ? l : null;
        boolean hurt = e.m_6469_(m_269291_().m_269390_(this, livingOwner), 4.0F);
        // levitation is not among the stand-in's effects; the hit itself is kept
    }
    @Override protected void m_6532_(HitResult hit) { super.m_6532_(hit); if (!m_9236_().f_46443_) m_146870_(); }
}
