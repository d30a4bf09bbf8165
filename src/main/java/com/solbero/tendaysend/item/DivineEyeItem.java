/*
 * A per-beast variant of the echo eye, whose stack carries its echo id under ECHO_KEY like the
 * base eye. Players whose initial echo is MADMAN raise that echo's permanent level on every eat
 * and then fall through to the base eating logic. Other players can only raise an echo they
 * already own, either as their initial echo or as an installed one. The same ownership and level-5
 * checks run both in m_7203_ and in m_5922_, so a refused eye is never consumed.
 */
package com.solbero.tendaysend.item;

import com.solbero.tendaysend.data.EchoData;
import com.solbero.tendaysend.echo.DivineBeast;
import com.solbero.tendaysend.echo.EchoType;
import com.solbero.tendaysend.network.ModNetwork;
import com.solbero.tendaysend.registry.ModItems;
import com.solbero.tendaysend.text.ModText;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class DivineEyeItem extends EchoEyeItem {
	/**
	 * Only supplies the title placed before the echo name in m_7626_.
	 */
	private final DivineBeast beast;

	public DivineEyeItem(DivineBeast beast) {
		super(new Item.Properties().m_41487_(16).m_41486_().m_41497_(Rarity.EPIC));
		this.beast = beast;
	}

	public static ItemStack create(DivineBeast beast, EchoType echo) {
		// The item is picked by the beast's ordinal, so the DIVINE_EYES list must follow the
		// DivineBeast declaration order; for ordinal 2, the third registered eye is used.
		ItemStack stack = new ItemStack(ModItems.DIVINE_EYES.get(beast.ordinal()).get());
		stack.m_41784_().m_128359_(EchoEyeItem.ECHO_KEY, echo.id());
		return stack;
	}

	@Override
	public Component m_7626_(ItemStack stack) {
		// A stack without a parsable echo id still gets a name, with 未知 ("unknown") in place of
		// the echo.
		return ModText.component("%s神兽眼球·%s", ModText.component(beast.title), echo(stack).map(EchoType::displayComponent).orElse(ModText.component("未知")));
	}

	@Override
	public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {
		lines.add(ModText.component("首次获取为1级；已有回响提升1级，最高5级").m_130940_(ChatFormatting.GOLD));
		lines.add(ModText.component("普通人：已有回响右键升级；未拥有时用眼球槽安装").m_130940_(ChatFormatting.GRAY));
		lines.add(ModText.component("颠人：吞食永久升级，并获得60–120秒使用权").m_130940_(ChatFormatting.LIGHT_PURPLE));
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
		if (level.f_46443_) {
			return super.m_7203_(level, player, hand);
		}
		// MADMAN players skip the ownership and level checks and go straight to the base
		// behaviour, because eating is how they upgrade any echo.
		if (EchoData.initial(player).orElse(null) == EchoType.MADMAN) {
			return super.m_7203_(level, player, hand);
		}
		ItemStack stack = player.m_21120_(hand);
		if (player instanceof ServerPlayer serverPlayer && echo(stack).isPresent()) {
			EchoType echo = echo(stack).get();
			// An echo counts as owned when it is the initial echo or appears in the installed
			// list; otherwise the player is told to install it with the scalpel and the stack
			// comes back unchanged.
			if (EchoData.initial(serverPlayer).filter(value -> value == echo).isEmpty() && !EchoData.installed(serverPlayer).contains(echo)) {
				serverPlayer.m_5661_(ModText.component("尚未拥有此回响，请用手术刀在眼球槽中安装"), true);
				return InteractionResultHolder.m_19100_(stack);
			}
			// Level 5 is the cap named in the tooltip, so a maxed echo refuses the use without
			// consuming anything.
			if (EchoData.permanentEchoLevel(serverPlayer, echo) >= 5) {
				serverPlayer.m_5661_(ModText.component("此回响已达5级，不消耗眼球"), true);
				return InteractionResultHolder.m_19100_(stack);
			}
		}
		// Client calls and stacks without an echo also land here, where the base method refuses
		// untagged stacks.
		return super.m_7203_(level, player, hand);
	}

	@Override
	public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
		if (entity instanceof ServerPlayer player) {
			if (EchoData.initial(player).orElse(null) == EchoType.MADMAN) {
				// The upgrade happens first, then the base m_5922_ consumes the eye, records the
				// meal and grants temporary access on top of it.
				echo(stack).ifPresent(echo -> {
					int rank = EchoData.upgradeEcho(player, echo);
					player.m_5661_(ModText.component("%s永久等级 Lv.%s", echo.displayComponent(), rank), false);
				});
				return super.m_5922_(stack, level, entity);
			}
			echo(stack).ifPresent(echo -> {
				// Ownership and the level cap are checked again at this point, and on failure the
				// lambda returns before anything is upgraded or consumed.
				boolean owned = EchoData.initial(player).filter(value -> value == echo).isPresent() || EchoData.installed(player).contains(echo);
				if (!owned || EchoData.permanentEchoLevel(player, echo) >= 5) {
					// 普通人未拥有或满级时不消耗眼球
					return;
				}
				int rank = EchoData.upgradeEcho(player, echo);
				// One eye is used up per upgrade unless the player's f_35937_ ability flag is set.
				if (!player.m_150110_().f_35937_) {
					stack.m_41774_(1);
				}
				player.m_5661_(ModText.component("%s提升至 Lv.%s", echo.displayComponent(), rank), true);
				ModNetwork.sync(player);
			});
			// This path never calls the base m_5922_, so non-MADMAN players get no discovery,
			// temporary grant or status effects from the eye.
			return stack;
		}
		return stack;
	}

}
