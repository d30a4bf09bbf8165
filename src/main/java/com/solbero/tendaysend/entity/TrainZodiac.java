/*
 * A melee monster whose stats, weapon, name and voice pitch depend on two synced values: a variant
 * from 0 to 11 and an earth tier flag. configure sets both values, gives the attributes and
 * main-hand item their tier values and refills health. Saving writes the two values to the tag,
 * and loading runs configure again with them while keeping the stored health. Its goals make it
 * chase and hit players, strike back when hurt, and otherwise wander and look at nearby players.
 */
package com.solbero.tendaysend.entity;

import com.solbero.tendaysend.registry.ModSounds;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public final class TrainZodiac extends Monster {
	/**
	 * m_8097_ registers defaults for both keys, and that has to happen before variant() or earth()
	 * reads them.
	 */
	private static final EntityDataAccessor<Integer> VARIANT = SynchedEntityData.m_135353_(TrainZodiac.class, EntityDataSerializers.f_135028_);
	private static final EntityDataAccessor<Boolean> EARTH = SynchedEntityData.m_135353_(TrainZodiac.class, EntityDataSerializers.f_135035_);

	public TrainZodiac(EntityType<? extends TrainZodiac> type, Level level) {
		super(type, level);
	}

	@Override
	protected void m_8097_() {
		super.m_8097_();
		this.f_19804_.m_135372_(VARIANT, 0);
		this.f_19804_.m_135372_(EARTH, false);
	}

	public int variant() {
		return this.f_19804_.m_135370_(VARIANT);
	}

	public boolean earth() {
		return this.f_19804_.m_135370_(EARTH);
	}

	public void configure(int variant, boolean earth) {
		// floorMod keeps the variant in 0..11 for any input; for example, -1 becomes 11 and 14
		// becomes 2.
		this.f_19804_.m_135381_(VARIANT, Math.floorMod(variant, 12));
		this.f_19804_.m_135381_(EARTH, earth);
		// Each of the five attributes takes one of two fixed values by tier, with the first value
		// of each pair belonging to the earth tier.
		this.m_21051_(Attributes.f_22276_).m_22100_(earth ? 24.0D : 20.0D);
		this.m_21051_(Attributes.f_22279_).m_22100_(earth ? 0.35D : 0.23D);
		this.m_21051_(Attributes.f_22281_).m_22100_(earth ? 5.0D : 3.0D);
		this.m_21051_(Attributes.f_22284_).m_22100_(earth ? 0.0D : 2.0D);
		this.m_21051_(Attributes.f_22277_).m_22100_(earth ? 12.0D : 35.0D);
		this.m_8061_(EquipmentSlot.MAINHAND, earth ? new net.minecraft.world.item.ItemStack(Items.f_42386_) : net.minecraft.world.item.ItemStack.f_41583_);
		this.m_21409_(EquipmentSlot.MAINHAND, 0.0F);
		// Health is filled to the maximum that was just configured.
		this.m_21153_(this.m_21233_());
	}

	@Override
	protected void m_8099_() {
		this.f_21345_.m_25352_(0, new FloatGoal(this));
		this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.0D, false));
		this.f_21345_.m_25352_(3, new WaterAvoidingRandomStrollGoal(this, 0.7D));
		this.f_21345_.m_25352_(4, new LookAtPlayerGoal(this, Player.class, 12.0F));
		this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
		// Striking back at an attacker has a higher priority than seeking the nearest player.
		this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
	}

	@Override
	public Component m_7755_() {
		// A custom name takes precedence. Otherwise the name is a tier key that wraps the animal
		// key for the variant, for example train.zodiac.earth with train.animal.7.
		return this.m_8077_() ? this.m_7770_() : Component.m_237110_("train.zodiac." + (this.earth() ? "earth" : "human"), Component.m_237115_("train.animal." + this.variant()));
	}

	@Override
	protected SoundEvent m_7515_() {
		return ModSounds.ZODIAC_AMBIENT.get();
	}

	@Override
	protected SoundEvent m_7975_(DamageSource source) {
		return ModSounds.ZODIAC_HURT.get();
	}

	@Override
	protected SoundEvent m_5592_() {
		return ModSounds.ZODIAC_DEATH.get();
	}

	@Override
	public float m_6100_() {
		// For example, earth variant 11 gives 0.75 + 0.275 = 1.025, and human variant 0 gives 1.0.
		return (this.earth() ? 0.75F : 1.0F) + this.variant() * 0.025F;
	}

	@Override
	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		// These key names must match the ones read in m_7378_.
		tag.m_128405_("TrainZodiac", this.variant());
		tag.m_128379_("EarthTier", this.earth());
	}

	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		// configure() resets health to max, so keep the loaded value
		float health = this.m_21223_();
		this.configure(tag.m_128451_("TrainZodiac"), tag.m_128471_("EarthTier"));
		this.m_21153_(health);
	}
}
