// Stand-in for Minecraft's Projectile: owner, shoot, and per-tick flight that hits entities and blocks (onHit/onHitEntity/onHitBlock).
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;

public abstract class Projectile extends Entity {
    private UUID ownerUUID;
    private Entity cachedOwner;
    private boolean leftOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    public void m_5602_(Entity owner) {
        cachedOwner = owner;
        ownerUUID = owner == null ? null : owner.m_20148_();
    }
    public Entity m_19749_() {
        if (cachedOwner != null && !cachedOwner.m_213877_()) return cachedOwner;
        if (ownerUUID != null && m_9236_() instanceof ServerLevel level) { cachedOwner = level.m_8791_(ownerUUID); return cachedOwner; }
        return cachedOwner;
    }
    /** shoot: direction normalised, scaled by velocity, with random spread by inaccuracy. */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 dir = new Vec3(x, y, z).m_82541_();
        dir = dir.m_82520_((f_19796_.m_188500_() - f_19796_.m_188500_()) * 0.0172275 * inaccuracy, (f_19796_.m_188500_() - f_19796_.m_188500_()) * 0.0172275 * inaccuracy, (f_19796_.m_188500_() - f_19796_.m_188500_()) * 0.0172275 * inaccuracy).m_82490_(velocity);
        m_20256_(dir);
        double h = Math.sqrt(dir.f_82479_ * dir.f_82479_ + dir.f_82481_ * dir.f_82481_);
        m_146922_((float) Math.toDegrees(Math.atan2(dir.f_82479_, dir.f_82481_)));
        m_146926_((float) Math.toDegrees(Math.atan2(dir.f_82480_, h)));
        f_19859_ = m_146908_(); f_19860_ = m_146909_();
    }
    /** shootFromRotation */
    public void m_37251_(Entity shooter, float pitch, float yaw, float roll, float velocity, float inaccuracy) {
        Vec3 look = m_20171_(pitch, yaw);
        m_6686_(look.f_82479_, look.f_82480_, look.f_82481_, velocity, inaccuracy);
        Vec3 sm = shooter.m_20184_();
        m_20256_(m_20184_().m_82520_(sm.f_82479_, shooter.m_20096_() ? 0 : sm.f_82480_, sm.f_82481_));
    }
    protected boolean m_5603_(Entity target) {
        if (target.m_5833_() || !target.m_6084_() || target == this) return false;
        Entity owner = m_19749_();
        return owner == null || leftOwner || target != owner;
    }
    /** onHit: dispatches to onHitEntity / onHitBlock. */
    protected void m_6532_(HitResult hit) {
        if (hit.m_6662_() == HitResult.Type.ENTITY) m_5790_((EntityHitResult) hit);
        else if (hit.m_6662_() == HitResult.Type.BLOCK) m_8060_((BlockHitResult) hit);
    }
    protected void m_5790_(EntityHitResult hit) { }
    /**
     * This does nothing here, while Minecraft's Projectile passes a block hit on to the struck
     * block state's onProjectileHit.
     */
    protected void m_8060_(BlockHitResult hit) { }

    /** Gravity per tick (0 for fireballs). */
    protected float m_7139_() { return 0.0F; }
    protected float inertia() { return 0.99F; }

    /**
     * Minecraft's Projectile tick only tracks whether the projectile has left its owner; flight
     * and hit checks like flyStep live in its subclasses there.
     */
    @Override public void m_8119_() {
        super.m_8119_();
        if (!leftOwner) leftOwner = checkLeftOwner();
        if (m_213877_()) return;
        flyStep();
    }
    /** One step of flight: find the first block or entity on the path, call onHit, then move. */
    protected void flyStep() {
        Vec3 from = m_20182_();
        Vec3 motion = m_20184_();
        Vec3 to = from.m_82549_(motion);
        HitResult hit = null;
        if (m_9236_() != null && motion.m_82556_() > 0) {
            BlockHitResult blockHit = m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
            if (blockHit.m_6662_() != HitResult.Type.MISS) { hit = blockHit; to = blockHit.m_82450_(); }
            EntityHitResult entityHit = findHitEntity(from, to);
            if (entityHit != null) hit = entityHit;
        }
        if (hit != null && hit.m_6662_() != HitResult.Type.MISS && !m_9236_().f_46443_) {
            m_6532_(hit);
            f_19864_ = true;
        }
        if (m_213877_()) return;
        Vec3 now = m_20184_();
        m_6034_(m_20185_() + now.f_82479_, m_20186_() + now.f_82480_, m_20189_() + now.f_82481_);
        float drag = m_20069_() ? 0.8F : inertia();
        m_20256_(now.m_82490_(drag).m_82520_(0, m_20068_() ? 0 : -m_7139_(), 0));
    }
    protected EntityHitResult findHitEntity(Vec3 from, Vec3 to) {
        AABB sweep = m_20191_().m_82369_(m_20184_()).m_82400_(1.0);
        Entity best = null; Vec3 bestAt = null; double bestD = Double.MAX_VALUE;
        for (Entity e : m_9236_().m_6249_(this, sweep, this::m_5603_)) {
            AABB box = e.m_20191_().m_82400_(0.3);
            var clip = box.m_82371_(from, to);
            Vec3 at = clip.orElse(box.m_82390_(from) ? from : null);
            if (at == null) continue;
            double d = from.m_82557_(at);
            if (d < bestD) { bestD = d; best = e; bestAt = at; }
        }
        return best == null ? null : new EntityHitResult(best, bestAt);
    }
    private boolean checkLeftOwner() {
        Entity owner = m_19749_();
        if (owner == null) return true;
        // Only the owner itself counts here, while Minecraft compares root vehicles, so there the
        // owner's mount also keeps the projectile from having left.
        return m_9236_().m_6249_(this, m_20191_().m_82369_(m_20184_()).m_82400_(1.0), e -> e == owner).isEmpty();
    }

    @Override protected void m_7380_(CompoundTag tag) {
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
        if (leftOwner) tag.m_128379_("LeftOwner", true);
    }
    @Override protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) { ownerUUID = tag.m_128342_("Owner"); cachedOwner = null; }
        leftOwner = tag.m_128471_("LeftOwner");
    }
}
