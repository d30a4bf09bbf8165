// Stand-in for Minecraft's AbstractHurtingProjectile: a fireball-like projectile pushed by constant power, no gravity.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Normalizes the given direction to a push of 0.1 per tick, for example (3, 0, 4) to (0.06, 0,
 * 0.08), adds it after each parent flight step and removes it on the server after 1200 ticks.
 */
public abstract class AbstractHurtingProjectile extends Projectile {
    public double f_36813_, f_36814_, f_36815_; // power per tick

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) { super(type, level); }
    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, double x, double y, double z, double dx, double dy, double dz, Level level) {
        this(type, level);
        m_7678_(x, y, z, m_146908_(), m_146909_());
        double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (len != 0.0) { f_36813_ = dx / len * 0.1; f_36814_ = dy / len * 0.1; f_36815_ = dz / len * 0.1; }
    }
    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, LivingEntity shooter, double dx, double dy, double dz, Level level) {
        this(type, shooter.m_20185_(), shooter.m_20186_(), shooter.m_20189_(), dx, dy, dz, level);
        m_5602_(shooter);
        m_146922_(shooter.m_146908_()); m_146926_(shooter.m_146909_());
    }
    @Override protected float inertia() { return 0.95F; }
    @Override protected void flyStep() {
        super.flyStep();
        if (!m_213877_()) m_20256_(m_20184_().m_82520_(f_36813_, f_36814_, f_36815_));
        if (f_19797_ > 1200 && !m_9236_().f_46443_) m_146870_();
    }
    @Override protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128347_("powerX", f_36813_); tag.m_128347_("powerY", f_36814_); tag.m_128347_("powerZ", f_36815_);
    }
    @Override protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        f_36813_ = tag.m_128459_("powerX"); f_36814_ = tag.m_128459_("powerY"); f_36815_ = tag.m_128459_("powerZ");
    }
}
