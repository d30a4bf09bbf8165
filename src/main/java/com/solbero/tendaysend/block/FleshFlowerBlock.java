/*
 * A bush-type plant that may stand on rotten soil or on any block whose top face is sturdy.
 */
package com.solbero.tendaysend.block;

import com.solbero.tendaysend.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public final class FleshFlowerBlock extends BushBlock {
    public FleshFlowerBlock(BlockBehaviour.Properties properties) { super(properties); }

    @Override
    protected boolean m_6266_(BlockState state, BlockGetter level, BlockPos pos) {
        // Rotten soil is accepted even without a sturdy top face.
        return state.m_60713_(ModBlocks.ROTTEN_SOIL.get()) || state.m_60783_(level, pos, Direction.UP);
    }
}
