// Stand-in for Minecraft's Mob: target, navigation, goal selectors (run plainly), no-AI flag, persistence, drop chances.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.sounds.SoundEvent;

public class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    protected int f_21364_;
    protected PathNavigation f_21344_;
    private LivingEntity target;
    private boolean noAi, persistenceRequired, leftHanded;
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    private BlockPos restrictCenter = BlockPos.f_121853_;
    private float restrictRadius = -1.0F;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21344_ = m_6037_(level);
        if (level != null && !level.f_46443_) m_8099_();
    }

    public static AttributeSupplier.Builder m_21552_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0).m_22266_(Attributes.f_22282_);
    }
    protected PathNavigation m_6037_(Level level) { return new GroundPathNavigation(this); }
    /** registerGoals */
    protected void m_8099_() { }
    public PathNavigation m_21573_() { return f_21344_; }
    public LivingEntity m_5448_() { return target; }
    public void m_6710_(LivingEntity target) { this.target = target; }
    public boolean m_21525_() { return noAi; }
    public void m_21557_(boolean noAi) { this.noAi = noAi; }
    public boolean m_21532_() { return persistenceRequired; }
    public void m_21530_() { persistenceRequired = true; }
    public void m_21409_(EquipmentSlot slot, float chance) { dropChances.put(slot, chance); }
    public float dropChance(EquipmentSlot slot) { return dropChances.getOrDefault(slot, 0.085F); }
    public void m_21446_(BlockPos center, int radius) { restrictCenter = center; restrictRadius = radius; }
    public BlockPos m_21534_() { return restrictCenter; }
    public float m_21535_() { return restrictRadius; }
    public boolean m_21536_() { return restrictRadius != -1.0F; }
    public void m_21662_() { restrictRadius = -1.0F; }
    public int m_213860_() { return f_21364_; }
    public boolean m_21531_() { return leftHanded; }
    public void m_21559_(boolean left) { leftHanded = left; }

    @Override public boolean m_21515_() { return super.m_21515_() && !noAi; }
    /** serverAiStep: target selector, goals, navigation, then customServerAiStep. */
    @Override protected void m_6140_() {
        if (target != null && (!target.m_6084_() || target.m_9236_() != m_9236_())) target = null;
        f_21346_.m_25373_();
        f_21345_.m_25373_();
        f_21344_.m_7638_();
        m_8024_();
    }
    /** customServerAiStep */
    protected void m_8024_() { }

    /** doHurtTarget: attack damage as a mob attack, with knockback. */
    @Override public boolean m_7327_(Entity target) {
        // If an attack damage or knockback attribute is missing, this stub uses 0, while the
        // game's lookup throws. The game also adds enchantment damage and knockback bonuses,
        // applies fire aspect and slows the attacker; this stub does none of these.
        float damage = m_21051_(Attributes.f_22281_) == null ? 0F : (float) m_21133_(Attributes.f_22281_);
        float knockback = m_21051_(Attributes.f_22282_) == null ? 0F : (float) m_21133_(Attributes.f_22282_);
        boolean hurt = target.m_6469_(m_269291_().m_269333_(this), damage);
        if (hurt) {
            if (knockback > 0 && target instanceof LivingEntity living) {
                double yaw = Math.toRadians(m_146908_());
                living.m_147240_(knockback * 0.5F, Math.sin(yaw), -Math.cos(yaw));
            }
            m_21335_(target);
        }
        return hurt;
    }
    /** interact: mobInteract for a living mob. */
    @Override public InteractionResult m_6096_(Player player, InteractionHand hand) {
        // The game handles leads, name tags and spawn eggs before mobInteract; this stub goes
        // straight to m_6071_.
        if (!m_6084_()) return InteractionResult.PASS;
        return m_6071_(player, hand);
    }
    protected InteractionResult m_6071_(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public SpawnGroupData m_6518_(LevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, SpawnGroupData data, CompoundTag tag) { return data; }
    public boolean m_8023_() { return false; }
    public void m_8032_() { }
    protected SoundEvent m_7515_() { return null; }
    protected SoundEvent m_7975_(DamageSource source) { return null; }
    protected SoundEvent m_5592_() { return null; }

    /** dropCustomDeathLoot: equipment drops by chance (1 or more always drops). */
    @Override protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        super.m_7472_(source, looting, recentlyHit);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = m_6844_(slot);
            float chance = dropChance(slot);
            if (!stack.m_41619_() && chance > 0 && (chance > 1.0F || recentlyHit && f_19796_.m_188501_() < chance)) {
                m_19983_(stack);
                m_8061_(slot, ItemStack.f_41583_);
            }
        }
    }

    @Override protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("NoAI", noAi);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
        tag.m_128379_("LeftHanded", leftHanded);
        for (Map.Entry<EquipmentSlot, Float> e : dropChances.entrySet()) tag.m_128350_("DropChance_" + e.getKey().m_20751_(), e.getValue());
    }
    @Override protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        noAi = tag.m_128471_("NoAI");
        persistenceRequired = tag.m_128471_("PersistenceRequired");
        leftHanded = tag.m_128471_("LeftHanded");
        for (EquipmentSlot s : EquipmentSlot.values()) if (tag.m_128441_("DropChance_" + s.m_20751_())) dropChances.put(s, tag.m_128457_("DropChance_" + s.m_20751_()));
    }
}
