/*
 * Forwards server-side use of this block to TrainFinale.open with the player and hand; on the
 * client nothing is called.
 */
package com.solbero.tendaysend.block;

import com.solbero.tendaysend.world.TrainFinale;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public final class TrainLockBlock extends Block {
    public TrainLockBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
            Player user, InteractionHand hand, BlockHitResult hit) {
        if (user instanceof ServerPlayer player) {
            TrainFinale.open(player, hand);
        }
        // Returns SUCCESS on the client and CONSUME on the server, so the hand swings without the
        // client acting.
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
