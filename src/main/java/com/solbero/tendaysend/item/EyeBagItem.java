/*
 * Portable eye storage keyed by a per-bag UUID. The first use writes a random UUID into the
 * stack's tag, and every later use reads the same value back. That id goes to EyeBagMenu twice:
 * once in the menu built for the server player, and once written into the open-screen buffer for
 * the other side. This lets each bag stack map to its own contents.
 */
package com.solbero.tendaysend.item;

import com.solbero.tendaysend.menu.EyeBagMenu;
import com.solbero.tendaysend.text.ModText;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public final class EyeBagItem extends Item {
	/**
	 * Tag key for the bag's UUID, written once and never replaced by this class.
	 */
	public static final String BAG_ID = "EyeBagId";

	public EyeBagItem(Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
		ItemStack bag = player.m_21120_(hand);
		if (!bag.m_41784_().m_128403_(BAG_ID)) {
			// The id is assigned lazily on the first use, on whichever side runs this method.
			bag.m_41783_().m_128362_(BAG_ID, UUID.randomUUID());
		}
		UUID bagId = bag.m_41783_().m_128342_(BAG_ID);
		if (player instanceof ServerPlayer serverPlayer) {
			// The same bagId is captured by the menu factory and written into the buffer, so both
			// menu instances refer to one bag.
			NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider((id, inv, ignored) -> new EyeBagMenu(id, inv, bagId), ModText.component("眼球包")), buf -> buf.m_130077_(bagId));
		}
		return InteractionResultHolder.m_19092_(bag, level.f_46443_);
	}

	@Override
	public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> lines, TooltipFlag flag) {
		lines.add(ModText.component("36格回响眼球专用收纳").m_130940_(ChatFormatting.LIGHT_PURPLE));
		lines.add(ModText.component("只能放入回响眼球").m_130940_(ChatFormatting.GRAY));
	}
}
