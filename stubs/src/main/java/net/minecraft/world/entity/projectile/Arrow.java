// Stand-in for Minecraft's Arrow: an arrow that can carry extra effects applied on hit.
package net.minecraft.world.entity.projectile;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Only added effects apply on hit, at an eighth of their duration; the real arrow also applies its
 * potion.
 */
public class Arrow extends AbstractArrow {
    private final List<MobEffectInstance> effects = new ArrayList<>();
    public Arrow(EntityType<? extends Arrow> type, Level level) { super(type, level); }
    public Arrow(Level level, double x, double y, double z) { super(EntityType.ARROW, x, y, z, level); }
    public Arrow(Level level, LivingEntity shooter) { super(EntityType.ARROW, shooter, level); }
    /** addEffect */
    public void m_36870_(MobEffectInstance effect) { effects.add(effect); }
    @Override protected void m_7761_(LivingEntity target) {
        for (MobEffectInstance e : effects) target.m_147207_(new MobEffectInstance(e.m_19544_(), Math.max(e.m_19557_() / 8, 1), e.m_19564_()), m_19749_());
    }
}
