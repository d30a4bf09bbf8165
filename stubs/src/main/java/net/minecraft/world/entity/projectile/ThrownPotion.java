// Stand-in for Minecraft's ThrownPotion: on impact applies the potion's effects to living entities within 4 blocks.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public class ThrownPotion extends ThrowableItemProjectile {
    public ThrownPotion(EntityType<? extends ThrownPotion> type, Level level) { super(type, level); }
    public ThrownPotion(Level level, LivingEntity owner) { super(EntityType.POTION, owner, level); }
    @Override protected Item m_7881_() { return Items.f_42736_; }
    @Override protected float m_7139_() { return 0.05F; }
    @Override protected void m_6532_(HitResult hit) {
        super.m_6532_(hit);
        if (m_9236_().f_46443_) return;
        var effects = PotionUtils.m_43547_(m_7846_());
        if (!effects.isEmpty()) {
            for (LivingEntity target : m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82377_(4.0, 2.0, 4.0), LivingEntity::m_6084_)) {
                double d = m_20280_(target);
                if (d >= 16.0) continue;
                double scale = 1.0 - Math.sqrt(d) / 4.0;
                for (MobEffectInstance e : effects) {
                    int duration = (int) (scale * e.m_19557_() + 0.5);
                    // Instant effects also go through this duration check here, while Minecraft
                    // applies them at once, with their strength scaled by distance.
                    if (duration > 20) target.m_147207_(new MobEffectInstance(e.m_19544_(), duration, e.m_19564_()), m_19749_());
                }
            }
        }
        m_146870_();
    }
}
