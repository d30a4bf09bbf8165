/*
 * Right-clicking either guide book asks the network layer to open a screen on the player's client,
 * chosen by the flow flag, and then sends the player's current task.
 */
package com.solbero.tendaysend.item;

import com.solbero.tendaysend.data.TaskGuidance;
import com.solbero.tendaysend.network.ModNetwork;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** 初始手册与流程指南：右键打开对应书页，并重看当前任务。 */
public final class TerminusGuideItem extends Item {
	private final boolean flow;

	public TerminusGuideItem(Properties properties) {
		this(properties, false);
	}

	public TerminusGuideItem(Properties properties, boolean flow) {
		super(properties);
		this.flow = flow;
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
		// Only the server side sends anything; on the client the call just reports its side.
		if (player instanceof ServerPlayer serverPlayer) {
			if (flow) ModNetwork.openFlowGuide(serverPlayer);
			else ModNetwork.openGuide(serverPlayer);
			TaskGuidance.show(serverPlayer);
		}
		// The book is never used up: the held stack is returned unchanged.
		return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
	}
}
