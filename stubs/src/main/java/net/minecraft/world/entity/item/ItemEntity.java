// Stand-in for Minecraft's ItemEntity: a dropped stack that falls, ages, and is picked up by players standing on it.
package net.minecraft.world.entity.item;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    private int age;
    private int pickupDelay;
    private UUID thrower, target;
    public int lifespan = 6000;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(level, x, y, z, stack, 0, 0.2, 0);
        m_20334_((f_19796_.m_188500_() * 0.2 - 0.1), 0.2, (f_19796_.m_188500_() * 0.2 - 0.1));
    }
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
        this(EntityType.ITEM, level);
        m_6034_(x, y, z);
        m_146922_(f_19796_.m_188501_() * 360F);
        m_20334_(dx, dy, dz);
        m_32045_(stack);
    }
    public ItemStack m_32055_() { return item; }
    public void m_32045_(ItemStack stack) { item = stack == null ? ItemStack.f_41583_ : stack; }
    public void m_32010_(int delay) { pickupDelay = delay; }
    public void m_32060_() { pickupDelay = 10; }
    public void m_32061_() { pickupDelay = 0; }
    public void m_32064_() { pickupDelay = 32767; }
    public boolean m_32063_() { return pickupDelay > 0; }
    public void m_32052_(UUID id) { thrower = id; }
    public UUID m_32057_() { return thrower; }
    public void m_266426_(UUID id) { target = id; }
    public int m_32059_() { return age; }

    @Override public void m_8119_() {
        if (item.m_41619_()) { m_146870_(); return; }
        super.m_8119_();
        if (pickupDelay > 0 && pickupDelay != 32767) --pickupDelay;
        Vec3 v = m_20184_();
        if (!m_20068_()) v = v.m_82520_(0, -0.04, 0);
        m_20256_(v);
        if (!m_20096_() || v.m_82556_() > 1.0E-5) m_6478_(MoverType.SELF, v);
        // Ground drag uses a fixed friction of 0.6 here. Minecraft reads the block below, so items
        // slide further on ice.
        double drag = m_20096_() ? 0.6 * 0.98 : 0.98;
        Vec3 after = m_20184_();
        m_20334_(after.f_82479_ * drag, after.f_82480_ * 0.98, after.f_82481_ * drag);
        // Downward speed on landing is zeroed here. Minecraft flips it at half strength, so items
        // bounce.
        if (m_20096_() && m_20184_().f_82480_ < 0) m_20334_(m_20184_().f_82479_, 0, m_20184_().f_82481_);
        if (age != -32768) ++age;
        if (!m_9236_().f_46443_ && age >= lifespan) { m_146870_(); return; }
        // The item's own tick does pickup here. In Minecraft the player's tick touches items, and
        // item ticks merge nearby matching stacks, which never happens here.
        if (!m_9236_().f_46443_ && pickupDelay == 0) {
            for (Player p : m_9236_().m_6443_(Player.class, m_20191_().m_82377_(1.0, 0.5, 1.0), Player::m_6084_)) {
                if (p.m_5833_() || target != null && !target.equals(p.m_20148_())) continue;
                m_6123_(p);
                if (m_213877_()) break;
            }
        }
    }
    /** playerTouch: moves what fits into the player's inventory. */
    public void m_6123_(Player player) {
        if (m_9236_().f_46443_ || pickupDelay > 0) return;
        ItemStack stack = item;
        player.m_150109_().m_36054_(stack);
        if (stack.m_41619_()) m_146870_();
    }
    @Override protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Age", age);
        tag.m_128405_("PickupDelay", pickupDelay);
        tag.m_128405_("Lifespan", lifespan);
        if (thrower != null) tag.m_128362_("Thrower", thrower);
        if (target != null) tag.m_128362_("Owner", target);
        if (!item.m_41619_()) tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
    }
    @Override protected void m_7378_(CompoundTag tag) {
        age = tag.m_128451_("Age");
        pickupDelay = tag.m_128451_("PickupDelay");
        if (tag.m_128441_("Lifespan")) lifespan = tag.m_128451_("Lifespan");
        thrower = tag.m_128403_("Thrower") ? tag.m_128342_("Thrower") : null;
        target = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        item = ItemStack.m_41712_(tag.m_128469_("Item"));
        if (item.m_41619_()) m_146870_();
    }
}
