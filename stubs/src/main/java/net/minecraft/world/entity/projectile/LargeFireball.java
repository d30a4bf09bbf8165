// Stand-in for Minecraft's LargeFireball: 6 damage on the entity hit, then an explosion of its power.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class LargeFireball extends AbstractHurtingProjectile {
    private int explosionPower = 1;
    public LargeFireball(EntityType<? extends LargeFireball> type, Level level) { super(type, level); }
    public LargeFireball(Level level, LivingEntity shooter, double dx, double dy, double dz, int power) {
        super(EntityType.FIREBALL, shooter, dx, dy, dz, level); this.explosionPower = power;
    }
    /**
     * Damage is dealt here on either side, unlike Minecraft, which hurts the target only on the
     * server.
     */
    @Override protected void m_5790_(EntityHitResult hit) { hit.m_82443_().m_6469_(m_269291_().m_269453_(this, m_19749_()), 6.0F); }
    @Override protected void m_6532_(HitResult hit) {
        super.m_6532_(hit);
        if (!m_9236_().f_46443_) {
            m_9236_().m_254849_(this, m_20185_(), m_20186_(), m_20189_(), explosionPower, Level.ExplosionInteraction.MOB);
            m_146870_();
        }
    }
}
