/*
 * Sends server-side players to TerminusTrain.travel with this block's position, either when they
 * use the block or while they stand inside it.
 */
package com.solbero.tendaysend.block;

import com.solbero.tendaysend.world.TerminusTrain;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public final class TrainPortalBlock extends Block {
    public TrainPortalBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
            Player user, InteractionHand hand, BlockHitResult hit) {
        if (user instanceof ServerPlayer player)
            TerminusTrain.travel(player, pos);
        // SUCCESS on the client and CONSUME on the server.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // While a player is inside, travel is attempted only on ticks where the player's tick
        // count is a multiple of 20, at most once per second rather than every tick.
        if (entity instanceof ServerPlayer player && player.f_19797_ % 20 == 0)
            TerminusTrain.travel(player, pos);
    }
}
