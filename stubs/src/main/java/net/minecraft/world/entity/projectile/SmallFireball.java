// Stand-in for Minecraft's SmallFireball: 5 fire damage and 5 seconds of fire on the entity hit.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class SmallFireball extends AbstractHurtingProjectile {
    public SmallFireball(EntityType<? extends SmallFireball> type, Level level) { super(type, level); }
    public SmallFireball(Level level, LivingEntity shooter, double dx, double dy, double dz) { super(EntityType.SMALL_FIREBALL, shooter, dx, dy, dz, level); }
    public SmallFireball(Level level, double x, double y, double z, double dx, double dy, double dz) { super(EntityType.SMALL_FIREBALL, x, y, z, dx, dy, dz, level); }
    @Override protected void m_5790_(EntityHitResult hit) {
        Entity target = hit.m_82443_();
        if (target.m_5825_()) return;
        int before = target.m_20094_();
        target.m_20254_(5);
        if (!target.m_6469_(m_269291_().m_269453_(this, m_19749_()), 5.0F)) target.m_7311_(before);
    }
    /**
     * There is no block handling here, while Minecraft's small fireball also sets fire beside the
     * block it hits.
     */
    @Override protected void m_6532_(HitResult hit) { super.m_6532_(hit); if (!m_9236_().f_46443_) m_146870_(); }
}
