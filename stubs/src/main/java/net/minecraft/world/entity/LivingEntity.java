// Stand-in for Minecraft's LivingEntity: health, attributes, effects, equipment and the Forge damage pipeline.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.*;
import net.minecraftforge.eventbus.api.Event;

public class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float absorption;
    private float lastHurt;
    public float f_20883_, f_20884_, f_20885_, f_20886_; // body yaw, previous body yaw, head yaw, previous head yaw
    public int f_20916_, f_20917_; // hurtTime, hurtDuration
    public int f_20919_; // deathTime
    public float f_20920_, f_20921_; // previous and current attack animation
    public boolean f_20890_; // dead
    public final WalkAnimationState f_267362_ = new WalkAnimationState();
    public boolean f_20911_; // swinging
    public int f_20913_; // swingTime
    protected int f_20889_; // lastHurtByPlayerTime
    protected Player f_20888_; // lastHurtByPlayer
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private LivingEntity lastHurtMob;
    private ItemStack useItem = ItemStack.f_41583_;
    private int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    protected float f_20902_, f_20901_, f_20900_; // xxa, yya, zza inputs (unused by the host)
    private boolean jumping;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = type == null ? null : DefaultAttributes.m_22297_(type);
        this.attributes = new AttributeMap(supplier != null ? supplier : m_21183_().m_22265_());
        this.health = m_21233_();
        this.f_20883_ = m_146908_();
    }

    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_).m_22266_(Attributes.f_22279_)
                .m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
    }

    // ---- attributes / health ----
    public AttributeMap m_21204_() { return attributes; }
    public AttributeInstance m_21051_(Attribute a) { return attributes.m_22146_(a); }
    public double m_21133_(Attribute a) { return attributes.m_22181_(a); }
    public double m_21172_(Attribute a) { return attributes.m_22185_(a); }
    public int m_21230_() { return m_21051_(Attributes.f_22284_) == null ? 0 : (int) Math.floor(m_21133_(Attributes.f_22284_)); }
    public float m_21223_() { return health; }
    public void m_21153_(float value) { health = Math.max(0F, Math.min(m_21233_(), value)); }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public float m_6103_() { return absorption; }
    public void m_7911_(float value) { absorption = Math.max(0F, value); }
    private void clampHealth() { if (health > m_21233_()) health = m_21233_(); }
    public boolean m_21224_() { return health <= 0F; }
    @Override public boolean m_6084_() { return !m_213877_() && health > 0F; }

    // ---- effects ----
    public Collection<MobEffectInstance> m_21220_() { return activeEffects.values(); }
    public Map<MobEffect, MobEffectInstance> m_21221_() { return activeEffects; }
    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }
    public MobEffectInstance m_21124_(MobEffect effect) { return activeEffects.get(effect); }
    public boolean m_7292_(MobEffectInstance inst) { return m_147207_(inst, null); }
    /** canBeAffected: MobEffectEvent.Applicable decides first; DEFAULT falls back to the undead rules. */
    public boolean m_7301_(MobEffectInstance inst) {
        MobEffectEvent.Applicable event = new MobEffectEvent.Applicable(this, inst);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getResult() != Event.Result.DEFAULT) return event.getResult() == Event.Result.ALLOW;
        if (m_6336_() == MobType.f_21641_) {
            MobEffect e = inst.m_19544_();
            return e != MobEffects.f_19605_ && e != MobEffects.f_19614_;
        }
        return true;
    }
    public boolean m_147207_(MobEffectInstance inst, Entity source) {
        if (!m_7301_(inst)) return false;
        MobEffectInstance old = activeEffects.get(inst.m_19544_());
        MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Added(this, old, inst, source));
        if (old == null) {
            activeEffects.put(inst.m_19544_(), inst);
            inst.m_19544_().m_6385_(this, attributes, inst.m_19564_());
            return true;
        }
        if (old.m_19558_(inst)) {
            old.m_19544_().m_6386_(this, attributes, old.m_19564_());
            old.m_19544_().m_6385_(this, attributes, old.m_19564_());
            return true;
        }
        return false;
    }
    public void m_147215_(MobEffectInstance inst, Entity source) {
        MobEffectInstance old = activeEffects.put(inst.m_19544_(), inst);
        if (old != null) old.m_19544_().m_6386_(this, attributes, old.m_19564_());
        inst.m_19544_().m_6385_(this, attributes, inst.m_19564_());
    }
    public boolean m_21195_(MobEffect effect) {
        MobEffectInstance inst = activeEffects.get(effect);
        if (inst == null) return false;
        if (MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Remove(this, inst))) return false;
        activeEffects.remove(effect);
        effect.m_6386_(this, attributes, inst.m_19564_());
        clampHealth();
        return true;
    }
    public boolean m_21219_() {
        boolean any = false;
        for (MobEffect effect : new ArrayList<>(activeEffects.keySet())) any |= m_21195_(effect);
        return any;
    }
    /** tickEffects: runs each effect, dropping the ones that ran out. */
    protected void m_21217_() {
        for (MobEffectInstance inst : new ArrayList<>(activeEffects.values())) {
            if (!inst.m_19552_(this, () -> { })) {
                if (MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Expired(this, inst))) continue;
                activeEffects.remove(inst.m_19544_());
                inst.m_19544_().m_6386_(this, attributes, inst.m_19564_());
                clampHealth();
            }
        }
    }
    public MobType m_6336_() { return m_6095_() == null ? MobType.f_21640_ : m_6095_().mobType(); }
    public boolean m_6040_() { return m_6336_() == MobType.f_21641_ || (m_6095_() != null && m_6095_().aquatic()); }
    public boolean m_21222_() { return m_6336_() == MobType.f_21641_; }

    // ---- equipment ----
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack == null ? ItemStack.f_41583_ : stack); }
    public Iterable<ItemStack> m_6168_() {
        List<ItemStack> out = new ArrayList<>();
        for (EquipmentSlot s : EquipmentSlot.values()) if (s.m_20743_() == EquipmentSlot.Type.ARMOR) out.add(m_6844_(s));
        return out;
    }
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }
    public ItemStack m_21120_(InteractionHand hand) { return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void m_21008_(InteractionHand hand, ItemStack stack) { m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    public boolean m_21055_(net.minecraft.world.item.Item item) { return m_21205_().m_150930_(item) || m_21206_().m_150930_(item); }

    // ---- using items ----
    public boolean m_6117_() { return !useItem.m_41619_(); }
    public ItemStack m_21211_() { return useItem; }
    public int m_21212_() { return useItemRemaining; }
    public InteractionHand m_7655_() { return usedHand; }
    /** startUsingItem: LivingEntityUseItemEvent.Start may cancel or change the duration. */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        int duration = stack.m_41779_();
        LivingEntityUseItemEvent.Start event = new LivingEntityUseItemEvent.Start(this, stack, duration);
        if (MinecraftForge.EVENT_BUS.post(event) || event.getDuration() < 0) return;
        useItem = stack; useItemRemaining = event.getDuration(); usedHand = hand;
    }
    /** stopUsingItem */
    public void m_5810_() { useItem = ItemStack.f_41583_; useItemRemaining = 0; }
    protected void m_21329_() {
        if (!m_6117_()) return;
        if (!ItemStack.m_41728_(m_21120_(usedHand), useItem)) { m_5810_(); return; }
        LivingEntityUseItemEvent.Tick tick = new LivingEntityUseItemEvent.Tick(this, useItem, useItemRemaining);
        if (MinecraftForge.EVENT_BUS.post(tick)) return;
        useItemRemaining = tick.getDuration();
        if (!m_6117_()) return;
        // Items get no per-tick use callback here, and an item finishes when the count runs out
        // even if it acts on release, which the game skips.
        if (--useItemRemaining <= 0 && !m_9236_().f_46443_) {
            ItemStack before = useItem.m_41777_();
            ItemStack result = useItem.m_41671_(m_9236_(), this);
            LivingEntityUseItemEvent.Finish finish = new LivingEntityUseItemEvent.Finish(this, before, 0, result);
            MinecraftForge.EVENT_BUS.post(finish);
            m_21008_(usedHand, finish.getResultStack());
            m_5810_();
        }
    }

    // ---- damage pipeline ----
    /** hurt: LivingAttackEvent, invulnerability ticks, actuallyHurt, death. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (m_6673_(source) || m_9236_() == null || m_9236_().f_46443_ || m_21224_()) return false;
        if (source.m_269533_(net.minecraft.tags.DamageTypeTags.f_268745_) && m_21023_(MobEffects.f_19607_)) return false;
        boolean full = true;
        if (f_19802_ > 10) {
            if (amount <= lastHurt) return false;
            m_6475_(source, amount - lastHurt);
            lastHurt = amount;
            full = false;
        } else {
            lastHurt = amount;
            f_19802_ = 20;
            m_6475_(source, amount);
            f_20916_ = f_20917_ = 10;
        }
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity living && living != this) {
            m_6703_(living);
            if (attacker instanceof Player p) { f_20889_ = 100; f_20888_ = p; }
        }
        if (full && attacker != null && !source.m_19378_()) {
            double dx = attacker.m_20185_() - m_20185_(), dz = attacker.m_20189_() - m_20189_();
            if (dx * dx + dz * dz > 1.0E-4) m_147240_(0.4, dx, dz);
        }
        // Death follows at once with no totem of undying check, and this hurt also skips the
        // shield blocking and hurt sound that the game's version handles.
        if (m_21224_()) m_6667_(source);
        return true;
    }
    /** actuallyHurt: LivingHurtEvent (amount can change), armour and resistance, absorption, LivingDamageEvent, health. */
    protected void m_6475_(DamageSource source, float amount) {
        if (m_6673_(source)) return;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) return;
        amount = hurt.getAmount();
        if (amount <= 0) return;
        amount = m_21161_(source, amount);
        amount = m_6515_(source, amount);
        float afterAbsorb = Math.max(amount - absorption, 0F);
        absorption = Math.max(0F, absorption - (amount - afterAbsorb));
        LivingDamageEvent damage = new LivingDamageEvent(this, source, afterAbsorb);
        if (MinecraftForge.EVENT_BUS.post(damage)) return;
        afterAbsorb = damage.getAmount();
        if (afterAbsorb != 0F) m_21153_(m_21223_() - afterAbsorb);
    }
    /** getDamageAfterArmorAbsorb */
    protected float m_21161_(DamageSource source, float amount) {
        if (source.m_19378_()) return amount;
        // Worn armor loses no durability here, while the game damages the armor pieces before
        // applying this reduction.
        float armor = m_21230_();
        float toughness = m_21051_(Attributes.f_22285_) == null ? 0F : (float) m_21133_(Attributes.f_22285_);
        float f = 2.0F + toughness / 4.0F;
        float reduce = Math.max(0F, Math.min(20F, Math.max(armor / 5.0F, armor - amount / f)));
        return amount * (1.0F - reduce / 25.0F);
    }
    /** getDamageAfterMagicAbsorb: resistance effect. */
    protected float m_6515_(DamageSource source, float amount) {
        // Only the resistance effect reduces damage here; the game then also applies protection
        // enchantments on worn gear.
        MobEffectInstance res = m_21124_(MobEffects.f_19606_);
        if (res != null && !source.bypassesInvulnerability()) amount = Math.max(amount * (25 - (res.m_19564_() + 1) * 5) / 25.0F, 0F);
        return amount;
    }
    /** heal: LivingHealEvent may cancel or change the amount. */
    public void m_5634_(float amount) {
        LivingHealEvent event = new LivingHealEvent(this, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        amount = event.getAmount();
        if (amount <= 0) return;
        if (m_21223_() > 0F) m_21153_(m_21223_() + amount);
    }
    public void m_147240_(double strength, double dx, double dz) {
        // No LivingKnockBackEvent is posted, unlike Forge, so listeners can neither change nor
        // cancel the knockback.
        if (m_21051_(Attributes.f_22278_) != null) strength *= 1.0 - m_21133_(Attributes.f_22278_);
        if (strength <= 0) return;
        f_19864_ = true;
        double len = Math.sqrt(dx * dx + dz * dz);
        if (len < 1.0E-4) return;
        Vec3 v = m_20184_();
        m_20334_(v.f_82479_ / 2 - dx / len * strength, m_20096_() ? Math.min(0.4, v.f_82480_ / 2 + strength) : v.f_82480_, v.f_82481_ / 2 - dz / len * strength);
    }
    @Override protected void m_7334_() {
        float dist = f_19789_;
        super.m_7334_();
        // Damage is simply ceil(distance - 3), so a 5.5-block fall gives 3; no LivingFallEvent is
        // posted and jump boost does not lower it, unlike the game.
        int damage = (int) Math.ceil(dist - 3.0F);
        if (damage > 0 && !m_9236_().f_46443_) m_6469_(m_269291_().m_268989_(), damage);
    }
    public LivingEntity m_21188_() { return lastHurtByMob; }
    public int m_21213_() { return lastHurtByMobTimestamp; }
    public void m_6703_(LivingEntity mob) { lastHurtByMob = mob; lastHurtByMobTimestamp = f_19797_; }
    public LivingEntity m_21214_() { return lastHurtMob; }
    public void m_21335_(Entity target) { if (target instanceof LivingEntity l) lastHurtMob = l; }
    /** getKillCredit */
    public LivingEntity m_21232_() {
        if (f_20888_ != null) return f_20888_;
        return lastHurtByMob;
    }
    public boolean m_7327_(Entity target) { m_21335_(target); return false; }
    /**
     * The hand is ignored and any running swing restarts at once; the game records the arm and
     * restarts only once past half the swing.
     */
    public void m_6674_(InteractionHand hand) { f_20911_ = true; f_20913_ = 0; }

    // ---- death ----
    /** die: LivingDeathEvent (cancelable), then drops. */
    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        if (m_213877_() || f_20890_) return;
        Entity killer = source.m_7639_();
        f_20890_ = true;
        if (killer != null) killer.m_5993_(this, 0, source);
        if (m_9236_() != null && !m_9236_().f_46443_) m_6668_(source);
    }
    /** dropAllDeathLoot: drops are captured and handed to LivingDropsEvent; what is left is spawned. */
    protected void m_6668_(DamageSource source) {
        captureDrops(new ArrayList<>());
        // Looting is always 0, and neither the loot table nor experience is dropped; the game
        // takes looting from the killer and rolls the entity's loot table here.
        int looting = 0;
        boolean recentlyHit = f_20889_ > 0;
        m_7472_(source, looting, recentlyHit);
        m_5907_();
        Collection<ItemEntity> drops = captureDrops(null);
        LivingDropsEvent event = new LivingDropsEvent(this, source, drops, looting, recentlyHit);
        if (!MinecraftForge.EVENT_BUS.post(event)) for (ItemEntity item : event.getDrops()) m_9236_().m_7967_(item);
    }
    /** dropCustomDeathLoot */
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) { }
    /** dropEquipment */
    protected void m_5907_() { }
    /** tickDeath: removes the body after 20 ticks. */
    protected void m_6153_() {
        ++f_20919_;
        if (f_20919_ >= 20 && !m_9236_().f_46443_ && !m_213877_()) m_142687_(RemovalReason.KILLED);
    }
    @Override public void m_6074_() { m_6469_(m_269291_().m_287172_(), Float.MAX_VALUE); }

    // ---- tick ----
    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        m_21329_();
        m_8107_();
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        f_20920_ = f_20921_;
        // A swing always lasts 6 ticks; in the game haste shortens it and mining fatigue lengthens
        // it.
        if (f_20911_ && ++f_20913_ >= 6) { f_20911_ = false; f_20913_ = 0; }
        f_20921_ = f_20911_ ? f_20913_ / 6.0F : 0F;
    }
    @Override
    public void m_6075_() {
        super.m_6075_();
        if (f_19802_ > 0) --f_19802_;
        if (f_20916_ > 0) --f_20916_;
        if (f_20889_ > 0) --f_20889_; else f_20888_ = null;
        // Water breathing, conduit power and the respiration enchantment do not stop or slow air
        // loss here as they do in the game.
        if (m_6084_() && !m_6040_() && m_5842_() && !(this instanceof Player p && p.m_150110_().f_35934_)) {
            m_20301_(m_20146_() - 1);
            if (m_20146_() <= -20) { m_20301_(0); m_6469_(m_269291_().m_269063_(), 2.0F); }
        } else if (m_20146_() < m_6062_()) m_20301_(Math.min(m_6062_(), m_20146_() + 4));
        clampHealth();
        if (m_21224_() && !m_213877_()) m_6153_();
        if (!m_9236_().f_46443_) m_21217_();
    }
    /** aiStep: plain motion (gravity and drag) for entities that move themselves, then AI while alive. */
    public void m_8107_() {
        if (!m_21515_()) return;
        Vec3 v = m_20184_();
        m_20334_(v.f_82479_, m_20068_() ? v.f_82480_ : v.f_82480_ - 0.08, v.f_82481_);
        if (m_20184_().m_82556_() > 1.0E-7) m_6478_(MoverType.SELF, m_20184_());
        // Ground drag is fixed at 0.546 whatever the block, so ice and slime friction are lost,
        // and the jumping flag set by m_6862_ is never read, so nothing jumps.
        double drag = m_20096_() ? 0.546 : 0.91;
        Vec3 after = m_20184_();
        m_20334_(after.f_82479_ * drag, after.f_82480_ * 0.98, after.f_82481_ * drag);
        if (!m_21224_()) m_6140_(); // a dying entity is immobile: no AI
    }
    /** isEffectiveAi: the host moves living entities that are not players and have AI. */
    public boolean m_21515_() { return !m_9236_().f_46443_; }
    /** serverAiStep */
    protected void m_6140_() { }
    public float m_6080_() { return f_20885_; }
    @Override public void m_5616_(float yaw) { f_20885_ = yaw; }
    public void m_5618_(float yaw) { f_20883_ = yaw; }
    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) return false;
        Vec3 from = m_146892_(), to = other.m_146892_();
        if (from.m_82557_(to) > 128 * 128) return false;
        double len = from.m_82554_(to);
        // Samples points every quarter block instead of ray-tracing collision shapes: any non-air
        // block without fluid blocks sight even if it has no collision, and a block holding fluid
        // never does.
        int steps = Math.max(1, (int) Math.ceil(len * 4));
        for (int i = 1; i < steps; i++) {
            Vec3 p = from.m_82549_(to.m_82546_(from).m_82490_((double) i / steps));
            var state = m_9236_().m_8055_(net.minecraft.core.BlockPos.m_274446_(p));
            if (!state.m_60795_() && state.m_60819_().m_76178_()) return false;
        }
        return true;
    }
    /**
     * Peaceful difficulty does not stop targeting of players here, unlike the game.
     */
    public boolean m_6779_(LivingEntity target) { return target.m_6084_() && !(target instanceof Player p && (p.m_5833_() || p.m_7500_())); }
    public void m_6862_(boolean jump) { jumping = jump; }
    public float m_6100_() { return 1.0F; }
    public boolean m_5789_() { return false; }

    // ---- save / load ----
    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", health);
        tag.m_128350_("AbsorptionAmount", absorption);
        tag.m_128405_("HurtTime", f_20916_);
        tag.m_128405_("DeathTime", f_20919_);
        ListTag attrs = new ListTag();
        for (AttributeInstance inst : attributes.instances()) {
            CompoundTag a = new CompoundTag();
            a.m_128359_("Name", inst.m_22099_().m_22087_());
            a.m_128347_("Base", inst.m_22115_());
            ListTag mods = new ListTag();
            for (AttributeModifier m : inst.permanentModifiers()) {
                CompoundTag mt = new CompoundTag();
                mt.m_128362_("UUID", m.m_22209_());
                mt.m_128359_("Name", m.m_22214_());
                mt.m_128347_("Amount", m.m_22218_());
                mt.m_128405_("Operation", m.m_22217_().ordinal());
                mods.add(mt);
            }
            a.m_128365_("Modifiers", mods);
            attrs.add(a);
        }
        tag.m_128365_("Attributes", attrs);
        ListTag effects = new ListTag();
        for (MobEffectInstance inst : activeEffects.values()) effects.add(inst.m_19555_(new CompoundTag()));
        tag.m_128365_("ActiveEffects", effects);
        // Equipment goes into one Equipment list in slot order; the game's LivingEntity writes
        // none, and mobs keep HandItems and ArmorItems instead, so these saves differ.
        ListTag equip = new ListTag();
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            CompoundTag e = new CompoundTag();
            ItemStack stack = equipment.getOrDefault(slot, ItemStack.f_41583_);
            if (!stack.m_41619_()) stack.m_41739_(e);
            equip.add(e);
        }
        tag.m_128365_("Equipment", equip);
    }
    @Override
    protected void m_7378_(CompoundTag tag) {
        m_7911_(tag.m_128457_("AbsorptionAmount"));
        for (Tag t : tag.m_128437_("Attributes", 10)) {
            CompoundTag a = (CompoundTag) t;
            Attribute attr = attributeByName(a.m_128461_("Name"));
            AttributeInstance inst = attr == null ? null : m_21051_(attr);
            if (inst == null) continue;
            inst.m_22100_(a.m_128459_("Base"));
            for (Tag mt : a.m_128437_("Modifiers", 10)) {
                CompoundTag m = (CompoundTag) mt;
                java.util.UUID id = m.m_128342_("UUID");
                inst.m_22120_(id);
                inst.m_22118_(new AttributeModifier(id, m.m_128461_("Name"), m.m_128459_("Amount"), AttributeModifier.Operation.values()[m.m_128451_("Operation")]));
            }
        }
        if (tag.m_128425_("ActiveEffects", 9)) {
            for (Tag t : tag.m_128437_("ActiveEffects", 10)) {
                MobEffectInstance inst = MobEffectInstance.m_19560_((CompoundTag) t);
                if (inst != null) m_147215_(inst, null);
            }
        }
        ListTag equip = tag.m_128437_("Equipment", 10);
        EquipmentSlot[] slots = EquipmentSlot.values();
        for (int i = 0; i < equip.size() && i < slots.length; i++) {
            CompoundTag e = (CompoundTag) equip.get(i);
            m_8061_(slots[i], e.m_128456_() ? ItemStack.f_41583_ : ItemStack.m_41712_(e));
        }
        if (tag.m_128441_("Health")) health = Math.max(0F, Math.min(m_21233_(), tag.m_128457_("Health")));
        f_20916_ = tag.m_128451_("HurtTime");
        f_20919_ = tag.m_128451_("DeathTime");
    }
    private static Attribute attributeByName(String name) {
        for (java.lang.reflect.Field f : Attributes.class.getFields()) {
            try {
                if (f.get(null) instanceof Attribute a && a.m_22087_().equals(name)) return a;
            } catch (IllegalAccessException ignored) { }
        }
        return null;
    }
}
