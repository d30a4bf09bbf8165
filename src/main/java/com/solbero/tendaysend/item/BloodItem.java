/*
 * Turns a tagged plant into the mod's flesh flower when the item is used on it, consuming one
 * item. The clicked block must carry BlockTags.f_13041_. A two-block plant clicked on its top is
 * resolved to its bottom, the top is removed, and the bottom is replaced with FLESH_FLOWER's
 * default state. World changes, item consumption, sound and particles all run only when f_46443_
 * is false.
 */
package com.solbero.tendaysend.item;

import com.solbero.tendaysend.registry.ModBlocks;
import com.solbero.tendaysend.text.ModText;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

public final class BloodItem extends Item {
    public BloodItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos clickedPos = context.m_8083_();
        BlockState clickedState = level.m_8055_(clickedPos);
        // Untagged blocks return PASS, leaving the use to other handlers and consuming nothing.
        if (!clickedState.m_204336_(BlockTags.f_13041_)) return InteractionResult.PASS;
        BlockPos flowerPos = clickedPos;
        // Only states that have the f_61401_ property are checked. An UPPER half moves the target
        // one block down, so clicking either half of a tall plant converts the same position.
        if (clickedState.m_61138_(BlockStateProperties.f_61401_) && clickedState.m_61143_(BlockStateProperties.f_61401_) == DoubleBlockHalf.UPPER) flowerPos = clickedPos.m_7495_();
        if (!level.f_46443_) {
            BlockState lowerState = level.m_8055_(flowerPos);
            // Reads the block at the resolved position rather than the clicked one, so the upper
            // half is always looked for directly above the lower.
            if (lowerState.m_60734_() instanceof DoublePlantBlock) {
                BlockPos upperPos = flowerPos.m_7494_();
                // The block above is removed only if it is the same plant block, so an unrelated
                // block there stays, and no half of the old plant is left over the new single
                // block.
                if (level.m_8055_(upperPos).m_60713_(lowerState.m_60734_())) level.m_7471_(upperPos, false);
            }
            // Flag 3 is the usual Level update flag combining a neighbour update with client
            // notification.
            level.m_7731_(flowerPos, ModBlocks.FLESH_FLOWER.get().m_49966_(), 3);
            Player player = context.m_43723_();
            // A null player still consumes one item; only a player with f_35937_ set keeps it.
            if (player == null || !player.m_150110_().f_35937_) context.m_43722_().m_41774_(1);
            level.m_5594_(null, flowerPos, SoundEvents.f_215740_, SoundSource.BLOCKS, 0.9F, 0.75F);
            // Particles are spawned only through a ServerLevel, centred half a block in and 0.65
            // up from the block's corner.
            if (level instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_123801_, flowerPos.m_123341_() + 0.5, flowerPos.m_123342_() + 0.65, flowerPos.m_123343_() + 0.5, 12, 0.25, 0.35, 0.25, 0.02);
                serverLevel.m_8767_(ParticleTypes.f_123784_, flowerPos.m_123341_() + 0.5, flowerPos.m_123342_() + 0.65, flowerPos.m_123343_() + 0.5, 18, 0.35, 0.45, 0.35, 0.01);
            }
        }
        // m_19078_ receives f_46443_, so the returned result differs between the two sides, while
        // the conversion itself happened only where that flag is false.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(ModText.component("手持右键任意花朵，可将其转化为血肉之花").m_130940_(ChatFormatting.DARK_RED));
        tooltip.add(ModText.component("由玩家击杀非玩家生物时有10%概率掉落").m_130940_(ChatFormatting.GRAY));
    }
}
