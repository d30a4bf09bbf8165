/*
 * A tool that opens the eye-install menu for the player holding it, once that player has chosen an
 * initial echo. Before that choice it refuses the use and shows a hint, without opening anything.
 */
package com.solbero.tendaysend.item;

import com.solbero.tendaysend.data.EchoData;
import com.solbero.tendaysend.menu.EyeInstallMenu;
import com.solbero.tendaysend.text.ModText;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** 手持终焉手术刀右键即可打开眼球安装界面。 */
public final class EndLandScalpelItem extends Item {
	public EndLandScalpelItem(Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
		ItemStack scalpel = player.m_21120_(hand);
		// The hint message is sent only when f_46443_ is false, but the refusal is returned either
		// way.
		if (!EchoData.hasChosen(player)) {
			if (!level.f_46443_) {
				player.m_5661_(ModText.component("觉醒初始回响后才能进行眼球手术"), true);
			}
			return InteractionResultHolder.m_19100_(scalpel);
		}
		if (player instanceof ServerPlayer serverPlayer) {
			// The menu opens only for a ServerPlayer, which is passed as both arguments of
			// EyeInstallMenu.open.
			EyeInstallMenu.open(serverPlayer, serverPlayer);
		}
		// The result passed back depends on the f_46443_ flag of the level.
		return InteractionResultHolder.m_19092_(scalpel, level.f_46443_);
	}
}
