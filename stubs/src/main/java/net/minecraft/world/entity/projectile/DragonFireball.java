// Stand-in for Minecraft's DragonFireball: on impact, instant harm to living entities within 4 blocks (no lingering cloud here).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/**
 * Deals 6 indirect magic damage directly to living non-owners within squared distance 16 of
 * impact, whereas the real fireball hurts only through its cloud's effect.
 */
public class DragonFireball extends AbstractHurtingProjectile {
    public DragonFireball(EntityType<? extends DragonFireball> type, Level level) { super(type, level); }
    public DragonFireball(Level level, LivingEntity shooter, double dx, double dy, double dz) { super(EntityType.DRAGON_FIREBALL, shooter, dx, dy, dz, level); }
    @Override protected boolean m_5603_(net.minecraft.world.entity.Entity target) { return super.m_5603_(target) && target != m_19749_(); }
    @Override protected void m_6532_(HitResult hit) {
        super.m_6532_(hit);
        if (m_9236_().f_46443_) return;
        for (LivingEntity e : m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82377_(4.0, 2.0, 4.0), x -> x != m_19749_() && x.m_6084_()))
            if (m_20280_(e) < 16.0) e.m_6469_(m_269291_().m_269104_(this, m_19749_()), 6.0F);
        m_146870_();
    }
}
