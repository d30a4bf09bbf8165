// Stand-in for Minecraft's Entity: only what this mod calls, plus the state the host keeps for it.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityEvent;

public class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    public enum RemovalReason {
        KILLED(true), DISCARDED(true), UNLOADED_TO_CHUNK(false), UNLOADED_WITH_PLAYER(false), CHANGED_DIMENSION(false);
        private final boolean destroy;
        RemovalReason(boolean destroy) { this.destroy = destroy; }
        public boolean m_146965_() { return destroy; }
    }

    private final EntityType<?> type;
    private Level level;
    private int id = NEXT_ID.getAndIncrement();
    protected UUID f_19820_ = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    public float f_19859_, f_19860_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    public double f_19790_, f_19791_, f_19792_; // previous tick position (xo, yo, zo)
    public int f_19797_;
    public int f_19802_;
    public float f_19789_;
    public boolean f_19862_;
    public boolean f_19863_;
    public boolean f_19864_;
    public boolean f_19794_; // noPhysics
    public final RandomSource f_19796_ = RandomSource.m_216335_(ThreadLocalRandom.current().nextLong());
    protected final SynchedEntityData f_19804_;
    private CompoundTag persistentData;
    private EntityDimensions dimensions;
    private float eyeHeight;
    private AABB bb;
    private RemovalReason removalReason;
    private boolean onGround, noGravity, invulnerable, invisible, silent, glowing, customNameVisible;
    private Component customName;
    private int remainingFireTicks;
    private int airSupply = 300;
    private int portalCooldown;
    private Entity vehicle;
    private final Set<String> tags = new HashSet<>();
    private boolean addedToWorld;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        this.dimensions = type != null ? type.m_20680_() : EntityDimensions.m_20395_(0.6F, 1.8F);
        this.eyeHeight = dimensions.f_20378_ * 0.85F;
        this.bb = dimensions.m_20384_(0, 0, 0);
        this.m_8097_();
    }

    /** defineSynchedData */
    protected void m_8097_() { }

    // ---- identity ----
    public EntityType<?> m_6095_() { return type; }
    public int m_19879_() { return id; }
    public void m_20234_(int id) { this.id = id; }
    public UUID m_20148_() { return f_19820_; }
    public String m_20149_() { return f_19820_.toString(); }
    public void m_20084_(UUID uuid) { this.f_19820_ = uuid; }
    public SynchedEntityData m_20088_() { return f_19804_; }
    public CompoundTag getPersistentData() { if (persistentData == null) persistentData = new CompoundTag(); return persistentData; }
    public RandomSource m_217043_() { return f_19796_; }
    public Set<String> m_19880_() { return tags; }
    /**
     * No cap here; Minecraft refuses a new tag once the entity already has 1024.
     */
    public boolean m_20049_(String tag) { return tags.add(tag); }

    // ---- level ----
    public Level m_9236_() { return level; }
    public Level m_20193_() { return level; }
    /** setLevel */
    public void m_284535_(Level level) { this.level = level; }
    public MinecraftServer m_20194_() { return level == null ? null : level.m_7654_(); }
    public DamageSources m_269291_() { return level.m_269111_(); }
    public boolean isAddedToWorld() { return addedToWorld; }
    public void onAddedToWorld() { addedToWorld = true; }
    public void onRemovedFromWorld() { addedToWorld = false; for (ServerPlayer sp : new java.util.ArrayList<>(trackedBy)) stopTracking(sp); }

    // ---- position ----
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public double m_20188_() { return y + eyeHeight; }
    public float m_20192_() { return eyeHeight; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public Vec3 m_146892_() { return new Vec3(x, y + eyeHeight, z); }
    public BlockPos m_20183_() { return new BlockPos(m_146903_(), (int) Math.floor(y), m_146907_()); }
    public BlockPos m_20097_() { return new BlockPos(m_146903_(), (int) Math.floor(y - 0.2), m_146907_()); }
    public int m_146903_() { return (int) Math.floor(x); }
    public int m_146904_() { return (int) Math.floor(y); }
    public int m_146907_() { return (int) Math.floor(z); }
    /** setPos: moves the entity and its box. */
    public void m_6034_(double x, double y, double z) {
        this.x = x; this.y = y; this.z = z;
        this.bb = dimensions.m_20384_(x, y, z);
    }
    public void m_146884_(Vec3 pos) { m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }
    public void m_20219_(Vec3 pos) { m_6027_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }
    /** moveTo without rotation */
    public void m_6027_(double x, double y, double z) { m_7678_(x, y, z, yRot, xRot); }
    /** moveTo: position, rotation, and previous values. */
    public void m_7678_(double x, double y, double z, float yaw, float pitch) {
        m_6034_(x, y, z);
        f_19790_ = x; f_19791_ = y; f_19792_ = z;
        m_146922_(yaw); m_146926_(pitch);
        f_19859_ = yRot; f_19860_ = xRot;
    }
    public void m_20035_(BlockPos pos, float yaw, float pitch) { m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yaw, pitch); }
    /** teleportTo within the level. */
    public void m_6021_(double x, double y, double z) { m_7678_(x, y, z, yRot, xRot); f_19789_ = 0; }
    public void m_20324_(double x, double y, double z) { m_6021_(x, y, z); }
    public AABB m_20191_() { return bb; }
    public void m_20011_(AABB box) { this.bb = box; }
    public float m_20205_() { return dimensions.f_20377_; }
    public float m_20206_() { return dimensions.f_20378_; }
    public double m_20280_(Entity other) { return m_20275_(other.x, other.y, other.z); }
    public float m_20270_(Entity other) { return (float) Math.sqrt(m_20280_(other)); }
    public double m_20275_(double ox, double oy, double oz) { double dx = x - ox, dy = y - oy, dz = z - oz; return dx * dx + dy * dy + dz * dz; }
    public double m_20238_(Vec3 v) { return m_20275_(v.f_82479_, v.f_82480_, v.f_82481_); }
    public boolean m_19950_(Entity other, double dist) { return m_20280_(other) < dist * dist; }

    // ---- rotation ----
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yaw) { if (Float.isFinite(yaw)) yRot = yaw; }
    /**
     * Pitch is clamped to -90..90 on every set here; Minecraft's setter keeps any finite value and
     * clamps only in callers such as turn.
     */
    public void m_146926_(float pitch) { if (Float.isFinite(pitch)) xRot = Math.max(-90F, Math.min(90F, pitch)); }
    public float m_6080_() { return 0F; }
    public void m_5616_(float headYaw) { }
    /**
     * Ignores the partial tick and gives the current yaw; Minecraft blends from the previous yaw
     * when partial is below 1.
     */
    public float m_5675_(float partial) { return yRot; }
    public Vec3 m_20154_() { return m_20171_(xRot, yRot); }
    protected final Vec3 m_20171_(float pitch, float yaw) {
        double p = Math.toRadians(pitch), w = Math.toRadians(-yaw);
        double cp = Math.cos(p);
        return new Vec3(Math.sin(w) * cp, -Math.sin(p), Math.cos(w) * cp);
    }
    public Direction m_6350_() {
        int i = (int) Math.floor(yRot / 90.0 + 0.5) & 3;
        return switch (i) { case 0 -> Direction.SOUTH; case 1 -> Direction.WEST; case 2 -> Direction.NORTH; default -> Direction.EAST; };
    }
    /** lookAt: turns to face the given point. */
    public void m_7618_(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        Vec3 from = anchor == EntityAnchorArgument.Anchor.EYES ? m_146892_() : m_20182_();
        double dx = target.f_82479_ - from.f_82479_, dy = target.f_82480_ - from.f_82480_, dz = target.f_82481_ - from.f_82481_;
        double h = Math.sqrt(dx * dx + dz * dz);
        m_146926_((float) -Math.toDegrees(Math.atan2(dy, h)));
        // The yaw is not wrapped here, so it can reach nearly -270; Minecraft wraps it into
        // -180..180.
        m_146922_((float) Math.toDegrees(Math.atan2(dz, dx)) - 90F);
        m_5616_(yRot);
        f_19860_ = xRot; f_19859_ = yRot;
    }

    // ---- motion ----
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 v) { deltaMovement = v; }
    public void m_20334_(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
    public void m_5997_(double x, double y, double z) { deltaMovement = deltaMovement.m_82520_(x, y, z); }
    public void m_246865_(Vec3 v) { m_5997_(v.f_82479_, v.f_82480_, v.f_82481_); }
    public boolean m_20096_() { return onGround; }
    public void m_6853_(boolean onGround) { this.onGround = onGround; }
    public boolean m_20068_() { return noGravity; }
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }
    /** move: plain motion by the delta, axis by axis (Y, X, Z), stopping at solid blocks; a blocked walker on the ground steps up one block. */
    public void m_6478_(MoverType type, Vec3 delta) {
        if (f_19794_ || level == null) { m_6034_(x + delta.f_82479_, y + delta.f_82480_, z + delta.f_82481_); return; }
        double cx = x, cy = y, cz = z;
        double dy = sweep(cx, cy, cz, 1, delta.f_82480_);
        cy += dy;
        boolean wasOnGround = onGround;
        if (delta.f_82480_ < 0) {
            onGround = dy > delta.f_82480_ + 1.0E-7;
            if (onGround) { if (f_19789_ > 0) m_7334_(); }
            else f_19789_ -= (float) dy;
        } else if (delta.f_82480_ > 0) onGround = false;
        if (dy != delta.f_82480_) deltaMovement = new Vec3(deltaMovement.f_82479_, 0, deltaMovement.f_82481_);
        double dx = sweep(cx, cy, cz, 0, delta.f_82479_);
        cx += dx;
        double dz = sweep(cx, cy, cz, 2, delta.f_82481_);
        cz += dz;
        f_19862_ = dx != delta.f_82479_ || dz != delta.f_82481_;
        if (f_19862_ && (onGround || wasOnGround) && this instanceof LivingEntity) {
            double rx = delta.f_82479_ - dx, rz = delta.f_82481_ - dz;
            // Steps up a full block; Minecraft steps only as high as the entity's step height, 0.6
            // for most living entities.
            if (level.m_45756_(this, dimensions.m_20384_(cx, cy + 1.0, cz)) && level.m_45756_(this, dimensions.m_20384_(cx + rx, cy + 1.0, cz + rz))) {
                cx += rx; cz += rz; cy += 1.0; f_19862_ = false;
            }
        }
        m_6034_(cx, cy, cz);
    }
    /** How far the box at (bx,by,bz) can go along one axis (0=x, 1=y, 2=z) before a solid block, in 1/16 steps. */
    private double sweep(double bx, double by, double bz, int axis, double wanted) {
        if (wanted == 0) return 0;
        if (level.m_45756_(this, shifted(bx, by, bz, axis, wanted))) return wanted;
        double step = Math.signum(wanted) / 16.0, done = 0;
        while (Math.abs(done + step) <= Math.abs(wanted)) {
            if (!level.m_45756_(this, shifted(bx, by, bz, axis, done + step))) break;
            done += step;
        }
        if (axis == 1 && wanted < 0) {
            // settle exactly on the block top below
            double bottom = by + done, snapped = Math.floor(bottom + 1.0E-7);
            if (bottom - snapped < 1.0 / 16.0 && level.m_45756_(this, dimensions.m_20384_(bx, snapped, bz))) done = snapped - by;
        }
        return done;
    }
    private AABB shifted(double bx, double by, double bz, int axis, double t) {
        return dimensions.m_20384_(bx + (axis == 0 ? t : 0), by + (axis == 1 ? t : 0), bz + (axis == 2 ? t : 0));
    }
    /** fall landing hook; living entities take fall damage. */
    protected void m_7334_() { f_19789_ = 0; }

    // ---- tick ----
    public void m_8119_() { m_6075_(); }
    /** baseTick */
    public void m_6075_() {
        f_19790_ = x; f_19791_ = y; f_19792_ = z;
        f_19859_ = yRot; f_19860_ = xRot;
        f_19797_++;
        if (portalCooldown > 0) portalCooldown--;
        // Burning only counts down here; Minecraft also hurts a burning entity every 20 ticks and
        // runs the timer down faster when it is fire immune.
        if (remainingFireTicks > 0) remainingFireTicks--;
        if (y < (level == null ? -64 : level.m_141937_()) - 64) m_6088_();
        updateTracking();
    }

    // ---- tracking: server players within the type's tracking range see this entity ----
    private final Set<ServerPlayer> trackedBy = new java.util.LinkedHashSet<>();
    public Set<ServerPlayer> trackingPlayers() { return java.util.Collections.unmodifiableSet(trackedBy); }
    /** Starts/stops tracking for server players entering/leaving range (startSeenByPlayer / stopSeenByPlayer and the Forge events). */
    public void updateTracking() {
        if (!(level instanceof ServerLevel server)) return;
        double range = (type == null ? 10 : Math.max(1, type.m_20681_())) * 16.0;
        Set<ServerPlayer> now = new java.util.LinkedHashSet<>();
        if (addedToWorld && !m_213877_())
            for (Player p : server.m_6907_())
                if (p instanceof ServerPlayer sp && sp != this && !sp.m_213877_() && Math.abs(sp.m_20185_() - x) <= range && Math.abs(sp.m_20189_() - z) <= range) now.add(sp);
        for (ServerPlayer sp : new java.util.ArrayList<>(trackedBy)) if (!now.contains(sp)) stopTracking(sp);
        for (ServerPlayer sp : now) if (trackedBy.add(sp)) {
            m_6457_(sp);
            MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerEvent.StartTracking(sp, this));
        }
    }
    private void stopTracking(ServerPlayer sp) {
        if (!trackedBy.remove(sp)) return;
        m_6452_(sp);
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerEvent.StopTracking(sp, this));
    }
    /** onBelowWorld */
    protected void m_6088_() { m_146870_(); }

    // ---- removal ----
    public boolean m_6084_() { return removalReason == null; }
    public boolean m_213877_() { return removalReason != null; }
    public RemovalReason m_146911_() { return removalReason; }
    /**
     * Only records the reason; Minecraft also dismounts a destroyed entity and its passengers and
     * tells the level to drop it.
     */
    public void m_142687_(RemovalReason reason) { if (removalReason == null) removalReason = reason; }
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }
    public void m_6074_() { m_142687_(RemovalReason.KILLED); }
    /** Clears the removal so an entity can be placed in a level again. */
    public void m_146912_() { removalReason = null; }
    public void revive() { removalReason = null; }

    // ---- names / flags ----
    public Component m_7755_() { return customName != null ? customName : m_5677_(); }
    protected Component m_5677_() { return type != null ? type.m_20676_() : Component.m_237113_("entity"); }
    public Component m_5446_() { return m_7755_(); }
    public boolean m_8077_() { return customName != null; }
    public Component m_7770_() { return customName; }
    public void m_6593_(Component name) { customName = name; }
    public void m_20340_(boolean visible) { customNameVisible = visible; }
    public boolean m_20151_() { return customNameVisible; }
    public boolean m_20147_() { return invulnerable; }
    public void m_20331_(boolean v) { invulnerable = v; }
    public boolean m_20145_() { return invisible; }
    public void m_6842_(boolean v) { invisible = v; }
    public boolean m_20067_() { return silent; }
    public void m_20225_(boolean v) { silent = v; }
    public boolean m_142038_() { return glowing; }
    public void m_146915_(boolean v) { glowing = v; }
    public boolean m_5833_() { return false; }
    public boolean m_5825_() { return type != null && type.m_20672_(); }
    public boolean m_6072_() { return true; }
    public boolean m_6087_() { return false; }
    public boolean m_6094_() { return false; }
    public boolean m_20310_(int level) { return false; }
    /**
     * Only the entity itself counts as an ally here; Minecraft decides by scoreboard team, so an
     * entity without a team has no allies, not even itself.
     */
    public boolean m_7307_(Entity other) { return other == this; }
    /**
     * Invulnerability also blocks a creative player's damage here; Minecraft lets that through.
     */
    public boolean m_6673_(DamageSource source) { return m_213877_() || invulnerable && !source.bypassesInvulnerability(); }

    // ---- fire / air / portal ----
    public void m_20254_(int seconds) { remainingFireTicks = Math.max(remainingFireTicks, seconds * 20); }
    public void m_20095_() { remainingFireTicks = 0; }
    public int m_20094_() { return remainingFireTicks; }
    public void m_7311_(int ticks) { remainingFireTicks = ticks; }
    public boolean m_6060_() { return !m_5825_() && remainingFireTicks > 0; }
    public int m_20146_() { return airSupply; }
    public void m_20301_(int air) { airSupply = air; }
    public int m_6062_() { return 300; }
    /**
     * True for any fluid, lava included, at the feet block and checked on each call; Minecraft
     * counts only water, through a flag refreshed each tick.
     */
    public boolean m_20069_() { return level != null && !level.m_6425_(m_20183_()).m_76178_(); }
    public boolean m_20072_() { return m_20069_(); }
    public boolean m_5842_() { return level != null && !level.m_6425_(BlockPos.m_274446_(m_146892_())).m_76178_(); }
    public boolean m_20071_() { return m_20069_(); }
    public boolean m_20092_() { return portalCooldown > 0; }
    public void m_287199_(int ticks) { portalCooldown = ticks; }
    public int m_287157_() { return portalCooldown; }
    public void m_20091_() { portalCooldown = 300; }

    // ---- riding ----
    public Entity m_20202_() { return vehicle; }
    public boolean m_20159_() { return vehicle != null; }
    public void m_8127_() { vehicle = null; }
    /**
     * Always succeeds and sets only this side; Minecraft checks whether riding is allowed and adds
     * this entity to the vehicle's passengers, which m_8127_ here does not undo either.
     */
    public boolean m_20329_(Entity v) { vehicle = v; return true; }

    // ---- interaction / damage hooks ----
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source)) return false;
        return false;
    }
    public boolean m_6097_() { return false; }
    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public void m_7822_(byte id) { }
    public void m_6457_(ServerPlayer player) { }
    public void m_6452_(ServerPlayer player) { }
    public void m_213846_(Component message) { }
    public boolean m_142391_() { return true; }
    // Forge capability lifecycle (no capabilities are attached here; the state is kept)
    private boolean capsValid = true;
    public void invalidateCaps() { capsValid = false; }
    public void reviveCaps() { capsValid = true; }
    public boolean capsValid() { return capsValid; }
    /** awardKillScore */
    public void m_5993_(Entity killed, int score, DamageSource source) { }

    // ---- drops ----
    public ItemEntity m_19998_(ItemLike item) { return m_19983_(new ItemStack(item)); }
    public ItemEntity m_19983_(ItemStack stack) { return m_5552_(stack, 0.0F); }
    /** spawnAtLocation with y offset: adds an item entity to the level, or to the running drop capture. */
    public ItemEntity m_5552_(ItemStack stack, float yOffset) {
        if (stack.m_41619_() || level == null || level.f_46443_) return null;
        ItemEntity item = new ItemEntity(level, x, y + yOffset, z, stack);
        item.m_32010_(10);
        if (captureDrops != null) captureDrops.add(item);
        else level.m_7967_(item);
        return item;
    }
    protected java.util.List<ItemEntity> captureDrops;
    public java.util.Collection<ItemEntity> captureDrops() { return captureDrops; }
    public java.util.Collection<ItemEntity> captureDrops(java.util.Collection<ItemEntity> value) {
        java.util.List<ItemEntity> old = captureDrops;
        // The given collection is copied, so later drops go into the copy and not the caller's
        // collection; Forge stores the collection itself.
        captureDrops = value == null ? null : new java.util.ArrayList<>(value);
        return old;
    }

    // ---- size ----
    public EntityDimensions m_6972_(Pose pose) { return type != null ? type.m_20680_() : dimensions; }
    public Pose m_20089_() { return Pose.STANDING; }
    protected float m_6380_(Pose pose, EntityDimensions size) { return size.f_20378_ * 0.85F; }
    /** refreshDimensions: recomputes size and eye height, letting EntityEvent.Size change them. */
    public void m_6210_() {
        EntityDimensions old = dimensions;
        Pose pose = m_20089_();
        EntityDimensions computed = m_6972_(pose);
        EntityEvent.Size event = new EntityEvent.Size(this, pose, old, computed, m_6380_(pose, computed));
        MinecraftForge.EVENT_BUS.post(event);
        dimensions = event.getNewSize();
        eyeHeight = event.getNewEyeHeight();
        bb = dimensions.m_20384_(x, y, z);
    }
    public EntityDimensions currentDimensions() { return dimensions; }

    // ---- save / load ----
    /** saveWithoutId */
    public CompoundTag m_20240_(CompoundTag tag) {
        // Position, motion and rotation use separate numeric keys here, with Tags and CustomName
        // as plain strings; Minecraft writes Pos, Motion and Rotation lists, a Tags list and
        // CustomName as component JSON.
        tag.m_128347_("PosX", x); tag.m_128347_("PosY", y); tag.m_128347_("PosZ", z);
        tag.m_128347_("MotionX", deltaMovement.f_82479_); tag.m_128347_("MotionY", deltaMovement.f_82480_); tag.m_128347_("MotionZ", deltaMovement.f_82481_);
        tag.m_128350_("Yaw", yRot); tag.m_128350_("Pitch", xRot);
        tag.m_128350_("FallDistance", f_19789_);
        tag.m_128405_("Fire", remainingFireTicks);
        tag.m_128405_("Air", airSupply);
        tag.m_128379_("OnGround", onGround);
        tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128405_("PortalCooldown", portalCooldown);
        tag.m_128362_("UUID", f_19820_);
        if (customName != null) tag.m_128359_("CustomName", customName.getString());
        if (customNameVisible) tag.m_128379_("CustomNameVisible", true);
        if (silent) tag.m_128379_("Silent", true);
        if (noGravity) tag.m_128379_("NoGravity", true);
        if (glowing) tag.m_128379_("Glowing", true);
        if (invisible) tag.m_128379_("Invisible", true);
        if (!tags.isEmpty()) tag.m_128359_("Tags", String.join("\n", tags));
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(tag);
        return tag;
    }
    /** save: with the type id; false when the entity is removed. */
    public boolean m_20223_(CompoundTag tag) {
        // Any removal refuses the save and a missing type id still saves here; Minecraft saves
        // entities unloaded to their chunk and refuses when the type id is missing.
        if (m_213877_()) return false;
        String id = m_20078_();
        if (id != null) tag.m_128359_("id", id);
        m_20240_(tag);
        return true;
    }
    public String m_20078_() { return type == null ? null : type.idString(); }
    /** load */
    public void m_20258_(CompoundTag tag) {
        if (tag.m_128441_("PosX")) {
            m_6034_(tag.m_128459_("PosX"), tag.m_128459_("PosY"), tag.m_128459_("PosZ"));
            f_19790_ = x; f_19791_ = y; f_19792_ = z;
        }
        deltaMovement = new Vec3(tag.m_128459_("MotionX"), tag.m_128459_("MotionY"), tag.m_128459_("MotionZ"));
        m_146922_(tag.m_128457_("Yaw")); m_146926_(tag.m_128457_("Pitch")); f_19859_ = yRot; f_19860_ = xRot;
        f_19789_ = tag.m_128457_("FallDistance");
        remainingFireTicks = tag.m_128451_("Fire");
        if (tag.m_128441_("Air")) airSupply = tag.m_128451_("Air");
        onGround = tag.m_128471_("OnGround");
        invulnerable = tag.m_128471_("Invulnerable");
        portalCooldown = tag.m_128451_("PortalCooldown");
        if (tag.m_128403_("UUID")) f_19820_ = tag.m_128342_("UUID");
        customName = tag.m_128441_("CustomName") ? Component.m_237113_(tag.m_128461_("CustomName")) : null;
        customNameVisible = tag.m_128471_("CustomNameVisible");
        silent = tag.m_128471_("Silent");
        noGravity = tag.m_128471_("NoGravity");
        glowing = tag.m_128471_("Glowing");
        invisible = tag.m_128471_("Invisible");
        tags.clear();
        for (String t : tag.m_128461_("Tags").split("\n")) if (!t.isEmpty()) tags.add(t);
        if (tag.m_128425_("ForgeData", 10)) persistentData = tag.m_128469_("ForgeData").m_6426_();
        m_7378_(tag);
    }
    /** readAdditionalSaveData */
    protected void m_7378_(CompoundTag tag) { }
    /** addAdditionalSaveData */
    protected void m_7380_(CompoundTag tag) { }

    @Override public String toString() {
        return getClass().getSimpleName() + "['" + m_7755_().getString() + "'/" + id + ", x=" + String.format("%.2f", x) + ", y=" + String.format("%.2f", y) + ", z=" + String.format("%.2f", z) + "]";
    }
}
