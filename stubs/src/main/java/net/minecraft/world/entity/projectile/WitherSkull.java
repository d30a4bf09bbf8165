// Stand-in for Minecraft's WitherSkull: 8 damage and 10 seconds of wither on the entity hit.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class WitherSkull extends AbstractHurtingProjectile {
    public WitherSkull(EntityType<? extends WitherSkull> type, Level level) { super(type, level); }
    public WitherSkull(Level level, LivingEntity shooter, double dx, double dy, double dz) { super(EntityType.WITHER_SKULL, shooter, dx, dy, dz, level); }
    @Override protected void m_5790_(EntityHitResult hit) {
        Entity target = hit.m_82443_();
        Entity owner = m_19749_();
        boolean hurt = owner instanceof LivingEntity ? target.m_6469_(m_269291_().m_269526_(this, owner), 8.0F) : target.m_6469_(m_269291_().m_269425_(), 5.0F);
        // This always lasts 200 ticks here, while Minecraft scales wither by difficulty and heals
        // the owner 5 when the skull kills.
        if (hurt && target instanceof LivingEntity living) living.m_147207_(new MobEffectInstance(MobEffects.f_19615_, 200, 1), owner);
    }
    @Override protected void m_6532_(HitResult hit) {
        super.m_6532_(hit);
        if (!m_9236_().f_46443_) {
            m_9236_().m_254849_(this, m_20185_(), m_20186_(), m_20189_(), 1.0F, Level.ExplosionInteraction.MOB);
            m_146870_();
        }
    }
}
