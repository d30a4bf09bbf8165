/*
 * Runs a boss's telegraphed attacks inside a fixed train arena. Each tick call counts down a
 * cooldown, then picks a skill. It records the boss position, a direction toward the first target
 * and up to four player positions as marks, and warns every target. For the warning period it
 * draws particle rings at the marks, plus a line for the slash skill. It then resolves the skill
 * against whoever is still a valid target, clears the marks and restarts the cooldown. All state
 * stays on the instance between calls, and cancel drops a pending warning.
 */
package com.solbero.tendaysend.entity;

import com.solbero.tendaysend.network.ModNetwork;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.phys.Vec3;

public final class TrainEchoCombat {
	/**
	 * This counts ticks until the next attack is chosen, and it is decremented only while no
	 * warning is active.
	 */
	private int cooldown = 100;
	/**
	 * A value of -1 means idle; while positive it counts the ticks until the chosen skill
	 * resolves.
	 */
	private int warning = -1;
	/**
	 * Each skill choice increments this, so skills rotate in a fixed order.
	 */
	private int cycle;
	private int skill;
	private List<Vec3> marks = List.of();
	private Vec3 origin = Vec3.f_82478_;
	private Vec3 direction = Vec3.f_82478_;

	public void cancel() {
		this.warning = -1;
		this.marks = List.of();
		// A cancelled attack leaves at least 60 ticks of cooldown, but a longer cooldown already
		// set is kept.
		this.cooldown = Math.max(this.cooldown, 60);
	}

	// Living, visible survival players within range and inside the train arena bounds
	private List<ServerPlayer> targets(TerminusEchoBoss boss) {
		// 784 is 28 squared, which matches the 28-block box. The x and z limits confine targets to
		// |x| < 11 and 79 < z < 108.
		return ((ServerLevel) boss.m_9236_()).m_6443_(ServerPlayer.class, boss.m_20191_().m_82400_(28.0),
				player -> player.m_6084_() && !player.m_7500_() && !player.m_5833_() && player.m_20280_(boss) <= 784.0 && Math.abs(player.m_20185_()) < 11.0
						&& player.m_20189_() > 79.0 && player.m_20189_() < 108.0 && boss.m_142582_(player));
	}

	public void tick(TerminusEchoBoss boss) {
		ServerLevel level = (ServerLevel) boss.m_9236_();
		if (this.warning < 0) {
			if (--this.cooldown > 0) return;
			List<ServerPlayer> players = this.targets(boss);
			if (players.isEmpty()) {
				// With no target, it checks again after 20 ticks instead of waiting a full
				// cooldown.
				this.cooldown = 20;
				return;
			}
			// Variant 15 cycles skills 0-2, other variants cycle skills 3-4
			this.skill = boss.getVariant() == 15 ? this.cycle++ % 3 : 3 + this.cycle++ % 2;
			this.origin = boss.m_20182_();
			// The slash aims only at the first player found and stays fixed for the whole warning.
			this.direction = players.get(0).m_20182_().m_82546_(this.origin).m_82541_();
			this.marks = players.stream().limit(4).map(Entity::m_20182_).toList();
			this.warning = 40;
			for (ServerPlayer player : players) player.m_213846_(Component.m_237115_("train.echo.warning." + this.skill));
		}
		// Every fourth warning tick draws 21 points spaced one block apart, starting at the
		// origin.
		if (this.skill == 3 && this.warning % 4 == 0) for (int i = 0; i <= 20; i++) {
			Vec3 p = this.origin.m_82549_(this.direction.m_82490_(i));
			level.m_8767_(ParticleTypes.f_123796_, p.f_82479_, p.f_82480_ + 0.4D, p.f_82481_, 2, 0.1D, 0.1D, 0.1D, 0.0D);
		}
		if (this.warning % 4 == 0) for (Vec3 mark : this.marks) {
			for (int i = 0; i < 16; i++) {
				double angle = i * Math.PI / 8.0D;
				level.m_8767_(this.skill == 4 ? ParticleTypes.f_123744_ : ParticleTypes.f_175830_, mark.f_82479_ + Math.cos(angle) * 2.5D, mark.f_82480_ + 0.15D, mark.f_82481_ + Math.sin(angle) * 2.5D, 1,
						0.0D, 0.0D, 0.0D, 0.0D);
			}
		}
		// Decrementing before the test means a warning of 40 resolves on the 40th call, counting
		// the call that chose the skill.
		if (--this.warning > 0) return;
		// Targets are queried again here, so a marked player who left the arena or range is
		// spared.
		for (ServerPlayer player : this.targets(boss)) {
			// 6.25 is 2.5 squared, the radius of the drawn rings.
			boolean marked = this.marks.stream().anyMatch(point -> point.m_82557_(player.m_20182_()) <= 6.25D);
			switch (this.skill) {
				case 0 -> {
					if (marked) player.m_6469_(boss.m_269291_().m_269333_(boss), 10.0F);
				}
				case 1 -> {
					if (marked) {
						var root = player.getPersistentData();
						if (!root.m_128441_("EndDivine")) root.m_128365_("EndDivine", new CompoundTag());
						var divine = root.m_128469_("EndDivine");
						// SilencedUntil becomes at least 60 ticks past the current game time and
						// is never moved earlier; the player is synced afterwards.
						divine.m_128356_("SilencedUntil", Math.max(divine.m_128454_("SilencedUntil"), level.m_46467_() + 60L));
						ModNetwork.sync(player);
					}
				}
				// Skill 2 does nothing to players; it only buffs the boss below.
				case 2 -> {}
				case 3 -> {
					if (DivineCombat.inSlash(player.m_20182_(), this.origin, this.direction)) {
						player.m_6469_(boss.m_269291_().m_269333_(boss), 8.0F);
						player.m_5997_(this.direction.f_82479_ * 0.8D, 0.2D, this.direction.f_82481_ * 0.8D);
						player.f_19864_ = true;
					}
				}
				case 4 -> {
					if (marked) player.m_6469_(boss.m_269291_().m_269333_(boss), 10.0F);
				}
			}
		}
		if (this.skill == 2) {
			boss.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 100, 1));
			boss.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 100, 0));
		}
		if (this.skill == 0) for (Vec3 mark : this.marks) {
			// Lightning strikes every stored mark, whether or not a player still stands there, and
			// a null bolt is skipped.
			LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
			if (bolt != null) {
				bolt.m_20874_(true);
				bolt.m_20219_(mark);
				level.m_7967_(bolt);
			}
		}
		if (this.skill == 4) for (Vec3 mark : this.marks)
			level.m_8767_(ParticleTypes.f_123813_, mark.f_82479_, mark.f_82480_ + 0.5D, mark.f_82481_, 3, 0.5D, 0.5D, 0.5D, 0.0D);
		this.warning = -1;
		this.marks = List.of();
		// Variant 15 waits 140 ticks between attacks, while other variants wait 180.
		this.cooldown = boss.getVariant() == 15 ? 140 : 180;
	}
}
