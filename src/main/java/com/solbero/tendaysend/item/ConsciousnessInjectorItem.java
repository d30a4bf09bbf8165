/*
 * Implements a held-use injector with two modes chosen at construction. With enhancer set, it
 * raises the player's permanent SAN ceiling by 10; otherwise it restores 20 SAN, both through
 * EchoData. The right-click handler refuses to start when the chosen mode has nothing to do. The
 * finish handler applies the change where f_46443_ is false, and only when EchoData reports
 * success does it play sound, show a title, consume the item, check the advancement and sync
 * through ModNetwork.
 */
package com.solbero.tendaysend.item;

import com.solbero.tendaysend.data.EchoData;
import com.solbero.tendaysend.data.ModAdvancements;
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

import org.jetbrains.annotations.Nullable;

public final class ConsciousnessInjectorItem extends Item {
    /**
     * This flag selects the mode for every branch: use time, refusal checks, effect and tooltip.
     */
    private final boolean enhancer;

    public ConsciousnessInjectorItem(Item.Properties properties, boolean enhancer) {
        super(properties);
        this.enhancer = enhancer;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Refuses once the permanent ceiling is 500 or more. The check runs on both sides, but the
        // message is sent only where f_46443_ is false.
        if (enhancer && EchoData.permanentMaxSan(player) >= 500.0) {
            if (!level.f_46443_) player.m_5661_(ModText.component("SAN上限已经达到500"), true);
            return InteractionResultHolder.m_19100_(stack);
        }
        // Restoring is refused when SAN already meets maxSan, which is a different value from the
        // permanent ceiling checked above.
        if (!enhancer && EchoData.san(player) >= EchoData.maxSan(player)) {
            if (!level.f_46443_) player.m_5661_(ModText.component("SAN已经完全恢复"), true);
            return InteractionResultHolder.m_19100_(stack);
        }
        // Reached only when the mode's check passes, so a refused right-click never begins the
        // use.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity living) {
        if (!level.f_46443_ && living instanceof ServerPlayer player) {
            // The boolean from EchoData gates everything below. A false result leaves the stack,
            // sound, title and sync untouched.
            boolean applied = enhancer ? EchoData.increaseMaxSan(player, 10.0) : EchoData.restoreSan(player, 20.0);
            if (applied) {
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11692_, SoundSource.PLAYERS, 0.9F, 1.25F);
                showCenteredTitle(player, enhancer ? "我的意识似乎更清晰了" : "我的意识似乎恢复了一点");
                // Players with f_35937_ set keep the injector.
                if (!player.m_150110_().f_35937_) stack.m_41774_(1);
                // The threshold is 200, not the 500 cap, so every successful enhancement after the
                // permanent ceiling reaches 200 calls grant again.
                if (enhancer && EchoData.permanentMaxSan(player) >= 200.0) ModAdvancements.grant(player, "clear_mind");
                // The sync runs after the change and the advancement so that the client receives
                // the updated values.
                ModNetwork.sync(player);
            }
        }
        return stack;
    }

    private static void showCenteredTitle(ServerPlayer player, String text) {
        // The timing packet is sent before the text. The values 5, 40 and 10 are passed as
        // fade-in, stay and fade-out.
        player.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(5, 40, 10));
        player.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(ModText.component(text)));
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // Returns 60 for the enhancer and 30 otherwise, which the tooltip presents as 3 and 1.5
        // seconds.
        return enhancer ? 60 : 30;
    }

    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> lines, TooltipFlag flag) {
        lines.add(ModText.component(enhancer ? "持续使用3秒完成注射" : "持续使用1.5秒完成注射").m_130940_(ChatFormatting.GRAY));
        lines.add(ModText.component(enhancer ? "永久增加10点SAN上限（最高500）" : "恢复20点SAN").m_130940_(enhancer ? ChatFormatting.LIGHT_PURPLE : ChatFormatting.AQUA));
        lines.add(ModText.component("仅能在终焉之地的箱子中获得").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
