/*
 * Throws a pebble. On the server a ThrownPebble is created from the player, given a copy of the
 * held stack, flagged explosive from the stack's tag and the game time, and launched along the
 * look vector at speed 1.5 with inaccuracy 1.0.
 */
package com.solbero.tendaysend.item;

import com.solbero.tendaysend.entity.ThrownPebble;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** 石子：右键投掷；带 Explosive 标记且未过 ExplosiveUntil 时为爆燃石子。 */
public final class PebbleItem extends Item {
	public PebbleItem(Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.m_21120_(hand);
		if (!level.f_46443_) {
			ThrownPebble pebble = new ThrownPebble(level, player);
			// A copy is used because the held stack is shrunk below.
			pebble.m_37446_(stack.m_41777_());
			// The tag outlives its window until ForgeEvents clears it, so the time is checked here too.
			pebble.setExplosive(stack.m_41782_() && stack.m_41783_().m_128471_("Explosive")
					&& level.m_46467_() <= stack.m_41783_().m_128454_("ExplosiveUntil"));
			Vec3 look = player.m_20154_();
			pebble.m_6686_(look.f_82479_, look.f_82480_, look.f_82481_, 1.5F, 1.0F);
			level.m_7967_(pebble);
		}
		// This runs on both sides, so the client's count drops at once; creative players keep the
		// item.
		if (!player.m_7500_()) stack.m_41774_(1);
		// Success on the client and consume on the server. The returned stack is the held one,
		// possibly shrunk.
		return InteractionResultHolder.m_19092_(stack, level.f_46443_);
	}
}
