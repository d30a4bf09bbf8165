/*
 * Implements a held-use injector that begins a consciousness overload through
 * ConsciousnessOverload, which holds the timed state. Right-click checks busy to refuse a new
 * injection while an earlier one is still in effect. The finish handler calls start, and only when
 * start reports success does it consume the item, play sound, show a title and sync through
 * ModNetwork. The durations and limits listed in the tooltip are not checked anywhere in this
 * class.
 */
package com.solbero.tendaysend.item;

import com.solbero.tendaysend.data.ConsciousnessOverload;
import com.solbero.tendaysend.network.ModNetwork;
import com.solbero.tendaysend.text.ModText;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

public final class ConsciousnessOverloaderItem extends Item {
    public ConsciousnessOverloaderItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // busy is checked only where f_46443_ is false. On the other side, use always begins, and
        // start in the finish handler still gates the effect.
        if (!level.f_46443_ && ConsciousnessOverload.busy(player)) {
            player.m_5661_(ModText.component("过载、透支或封禁期间不可重复注射；低SAN锁定仍有效"), true);
            return InteractionResultHolder.m_19100_(stack);
        }
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // start is evaluated last, so it runs only for a ServerPlayer where f_46443_ is false, and
        // its result gates all feedback and consumption.
        if (!level.f_46443_ && entity instanceof ServerPlayer player && ConsciousnessOverload.start(player)) {
            // Players with f_35937_ set keep the injector.
            if (!player.m_150110_().f_35937_) stack.m_41774_(1);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11692_, SoundSource.PLAYERS, 0.9F, 0.8F);
            // The timing packet precedes the text so that the title uses the values 5, 40 and 10.
            player.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(5, 40, 10));
            player.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(ModText.component("意识正在过载！")));
            // The sync follows start so that the client sees the new overload state.
            ModNetwork.sync(player);
        }
        return stack;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // 60 matches the tooltip's three seconds at 20 ticks per second.
        return 60;
    }

    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {
        lines.add(ModText.component("持续使用3秒完成注射").m_130940_(ChatFormatting.GRAY));
        lines.add(ModText.component("临时增加100 SAN上限并回满，持续15秒；结束撤回并截断超额SAN").m_130940_(ChatFormatting.LIGHT_PURPLE));
        lines.add(ModText.component("随后透支40秒：暂停自然恢复，虚弱II；恢复剂仍有效").m_130940_(ChatFormatting.RED));
        lines.add(ModText.component("过载期间回响等级+1，最高5级；永久等级不变").m_130940_(ChatFormatting.LIGHT_PURPLE));
        lines.add(ModText.component("结束后60秒无法发动回响或再次注射").m_130940_(ChatFormatting.RED));
        lines.add(ModText.component("过载、透支或封禁期间不可重复注射；低SAN锁定仍有效").m_130940_(ChatFormatting.GOLD));
        lines.add(ModText.component("终焉之地新宝箱有8%概率出现1支；最多堆叠16支").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
