/*
 * A thrown pebble projectile that either deals 1 damage to the entity it strikes or, when flagged
 * explosive, blasts the area around where it lands. On any impact the server sends entity event 3
 * and removes the pebble, and m_7822_ answers that event with a puff of eight particles. The
 * explosive flag comes only from setExplosive, so it has to be set before the pebble lands.
 */
package com.solbero.tendaysend.entity;

import com.solbero.tendaysend.echo.DivineAbilities;
import com.solbero.tendaysend.echo.EchoDamage;
import com.solbero.tendaysend.registry.ModEntities;
import com.solbero.tendaysend.registry.ModItems;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class ThrownPebble extends ThrowableItemProjectile {
	/**
	 * When true, the entity-hit path skips its 1 damage, so only the blast in m_6532_ hurts
	 * anything.
	 */
	private boolean explosive;

	public ThrownPebble(EntityType<? extends ThrownPebble> type, Level level) {
		super(type, level);
	}

	public ThrownPebble(Level level, LivingEntity owner) {
		super(ModEntities.PEBBLE.get(), owner, level);
	}

	public void setExplosive(boolean explosive) {
		this.explosive = explosive;
	}

	@Override
	protected Item m_7881_() {
		return ModItems.PEBBLE.get();
	}

	@Override
	protected void m_5790_(EntityHitResult hit) {
		super.m_5790_(hit);
		if (!this.m_9236_().f_46443_ && !this.explosive) hit.m_82443_().m_6469_(this.m_269291_().m_269390_(this, this.m_19749_()), 1.0F);
	}

	@Override
	protected void m_6532_(HitResult hit) {
		super.m_6532_(hit);
		if (!this.m_9236_().f_46443_) {
			if (this.explosive) {
				// Self-only explosions hurt just the thrower instead of the area
				boolean self = this.m_7846_().m_41782_() && this.m_7846_().m_41783_().m_128471_("ExplosiveSelfOnly") || this.m_19749_() instanceof Player player && DivineAbilities.selfOnly(player);
				if (self) {
					if (this.m_19749_() instanceof LivingEntity living) living.m_6469_(this.m_269291_().m_269036_(this, living), 8.0F);
					this.m_9236_().m_7605_(this, (byte) 3);
					this.m_146870_();
					// The early return keeps the area blast below from ever running in self-only
					// mode.
					return;
				}
				// The box grown by 5 gives the candidates, and the filter keeps those within
				// squared distance 25, a 5-block sphere. The thrower is not excluded.
				for (LivingEntity living : this.m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82400_(5.0D), entity -> entity.m_20280_(this) <= 25.0D)) {
					EchoDamage.hurt(living, this.m_269291_().m_269036_(this, this.m_19749_()), 8.0F);
					// Knockback points from the pebble to the target and is scaled to length 0.8,
					// with a fixed upward 0.35. For example, a target 3 blocks due east gets (0.8,
					// 0.35, 0).
					Vec3 push = living.m_20182_().m_82546_(this.m_20182_()).m_82541_().m_82490_(0.8D);
					living.m_5997_(push.f_82479_, 0.35D, push.f_82481_);
				}
				if (this.m_9236_() instanceof ServerLevel level) level.m_8767_(ParticleTypes.f_123812_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 1, 0.0D, 0.0D, 0.0D, 0.0D);
				this.m_9236_().m_5594_(null, this.m_20183_(), net.minecraft.sounds.SoundEvents.f_11913_, net.minecraft.sounds.SoundSource.PLAYERS, 2.0F, 1.0F);
			}
			// Both plain and area-blast pebbles reach this point and send event 3 for the
			// particles in m_7822_.
			this.m_9236_().m_7605_(this, (byte) 3);
			this.m_146870_();
		}
	}

	@Override
	public void m_7822_(byte id) {
		// Any other event id goes to the parent handler.
		if (id == 3) {
			for (int i = 0; i < 8; i++) {
				this.m_9236_().m_7106_(ParticleTypes.f_123797_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 0.0D, 0.0D, 0.0D);
			}
		} else super.m_7822_(id);
	}
}
