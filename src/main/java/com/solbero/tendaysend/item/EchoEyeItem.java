/*
 * A generic echo eye whose echo type lives in a string tag: create writes the tag and echo parses
 * it back, and the name, tooltip and use logic all branch on that parse. Using a tagged eye starts
 * a 32-tick eat with the eating animation. When the eat ends for a server player, the eye is
 * consumed and the echo is marked discovered. MADMAN players then gain timed access to that echo,
 * advancements and a sync. Everyone else only receives two short status effects.
 */
package com.solbero.tendaysend.item;

import com.solbero.tendaysend.data.EchoData;
import com.solbero.tendaysend.data.ModAdvancements;
import com.solbero.tendaysend.echo.EchoAbilityService;
import com.solbero.tendaysend.echo.EchoType;
import com.solbero.tendaysend.network.ModNetwork;
import com.solbero.tendaysend.registry.ModItems;
import com.solbero.tendaysend.text.ModText;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/** 回响眼球：回响类型保存在 EchoId 标签中。 */
public class EchoEyeItem extends Item {
	/**
	 * Tag key also written by DivineEyeItem.create, so both eye kinds parse through echo.
	 */
	public static final String ECHO_KEY = "EchoId";

	public EchoEyeItem(Properties properties) {
		super(properties);
	}

	public static ItemStack create(EchoType echo) {
		ItemStack stack = new ItemStack(ModItems.ECHO_EYE.get());
		stack.m_41784_().m_128359_(ECHO_KEY, echo.id());
		return stack;
	}

	public static Optional<EchoType> echo(ItemStack stack) {
		// A stack with no tag at all gives empty; otherwise the stored id is handed to
		// EchoType.byId.
		return stack.m_41782_() ? EchoType.byId(stack.m_41783_().m_128461_(ECHO_KEY)) : Optional.empty();
	}

	@Override
	public Component m_7626_(ItemStack stack) {
		// Untagged stacks are labelled as "any echo eye (recipe display)".
		return echo(stack).map(echo -> ModText.component("回响眼球·%s", echo.displayComponent())).orElse(ModText.component("任意回响眼球（配方展示）"));
	}

	@Override
	public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> lines, TooltipFlag flag) {
		// Untagged stacks get no extra tooltip lines.
		echo(stack).ifPresent(echo -> {
			lines.add(ModText.component("回响：%s", echo.displayComponent()).m_130940_(ChatFormatting.LIGHT_PURPLE));
			lines.add(ModText.component("手持终焉手术刀右键，在眼球槽中安装").m_130940_(ChatFormatting.GRAY));
			lines.add(ModText.component("仅颠人食用后可临时使用60–120秒，取决于颠人等级").m_130940_(ChatFormatting.DARK_GRAY));
		});
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.m_21120_(hand);
		Optional<EchoType> echo = echo(stack);
		// Without a parsable echo, no eating starts and the stack is returned unchanged.
		if (echo.isEmpty()) {
			return InteractionResultHolder.m_19100_(stack);
		}
		// 开始进食，持续 32 刻
		player.m_6672_(hand);
		return InteractionResultHolder.m_19096_(stack);
	}

	@Override
	public int m_8105_(ItemStack stack) {
		// Changing this value changes the eating time described at the use call above.
		return 32;
	}

	@Override
	public UseAnim m_6164_(ItemStack stack) {
		return UseAnim.EAT;
	}

	@Override
	public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
		if (entity instanceof ServerPlayer player) {
			Optional<EchoType> parsedEcho = echo(stack);
			if (parsedEcho.isEmpty()) {
				return stack;
			}
			EchoType echo = parsedEcho.get();
			// The eye is consumed before the MADMAN branch, so both branches lose it, except when
			// the f_35937_ ability flag is set.
			if (!player.m_150110_().f_35937_) {
				stack.m_41774_(1);
			}
			// Discovery is recorded for every eater, whatever their initial echo.
			EchoData.discover(player, echo);
			// 只有初始回响为颠人的玩家吞食后才能获得临时使用权。
			if (EchoData.initial(player).orElse(null) == EchoType.MADMAN) {
				EchoData.recordMadmanMeal(player);
				// 使用时长（秒）由颠人当前等级决定。
				int duration = EchoData.madmanDurationSeconds(player);
				// The devour_all_eyes advancement is granted only when recordEatenEye reports
				// true.
				if (EchoData.recordEatenEye(player, echo)) {
					ModAdvancements.grant(player, "devour_all_eyes");
				}
				// The expiry is the current game time plus the duration in ticks: 90 seconds at
				// game time 1000 gives 1000 + 90 * 20 = 2800. The 20L keeps the product in long
				// arithmetic.
				EchoData.grantTemporary(player, echo, player.m_9236_().m_46467_() + duration * 20L);
				ModAdvancements.grant(player, "devour_echo");
				ModAdvancements.grantEcho(player, echo);
				EchoAbilityService.signalActivation(player, EchoType.MADMAN);
				player.m_5661_(ModText.component("颠人吞食了回响眼球·%s：%s秒使用权；颠人 Lv.%s，累计吞食%s个", echo.displayComponent(), duration, EchoData.echoLevel(player, EchoType.MADMAN), EchoData.madmanEatenCount(player)).m_130940_(ChatFormatting.LIGHT_PURPLE), true);
				ModNetwork.sync(player);
			} else {
				// Both effects last 60 ticks, with amplifiers 2 and 1.
				player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 60, 2));
				player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 60, 1));
				player.m_5661_(ModText.component("你吞下了回响眼球·%s，但没有获得它的回响", echo.displayComponent()).m_130940_(ChatFormatting.DARK_PURPLE), true);
			}
			return stack;
		}
		return stack;
	}
}
