/*
 * Hidden filler blocks of the giant clock, each recording its offset from the core block so it can
 * find the core and break it when the part is removed.
 */
package com.solbero.tendaysend.block;

import com.solbero.tendaysend.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.PushReaction;

/** Invisible part of the 2×3×2 clock. Its offset properties identify the position of the clock's core block. */
public final class GiantBellPartBlock extends Block {
    /**
     * Ranges of 0–1, 0–2 and 0–1 on the three axes span the 2×3×2 footprint.
     */
    public static final IntegerProperty X = IntegerProperty.m_61631_("offset_x", 0, 1);
    public static final IntegerProperty Y = IntegerProperty.m_61631_("offset_y", 0, 2);
    public static final IntegerProperty Z = IntegerProperty.m_61631_("offset_z", 0, 1);

    public GiantBellPartBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(new Property[]{X, Y, Z}); }

    /**
     * Subtracts the stored offsets. For example, a part at (10, 65, 4) with offsets (1, 2, 0)
     * leads to a core at (9, 63, 4).
     */
    public static BlockPos origin(BlockPos pos, BlockState state) {
        return pos.m_7918_(-state.m_61143_(X), -state.m_61143_(Y), -state.m_61143_(Z));
    }

    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.INVISIBLE; }
    /**
     * Pistons cannot move a part, which would separate it from its core.
     */
    @Override public PushReaction getPistonPushReaction(BlockState state) { return PushReaction.BLOCK; }

    /** In creative mode, breaking any part removes the clock core without drops. */
    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        if (!level.f_46443_ && player.m_7500_()) {
            BlockPos root = origin(pos, state);
            // The core is removed before the part's own break handling runs.
            if (level.m_8055_(root).m_60713_(ModBlocks.GIANT_CLOCK.get())) level.m_46961_(root, false);
        }
        super.m_5707_(level, pos, state, player);
    }

    @Override
    public void m_6810_(BlockState oldState, Level level, BlockPos pos, BlockState newState, boolean moving) {
        super.m_6810_(oldState, level, pos, newState, moving);
        // Reacts only when the block becomes a different block, not when only its state changes.
        if (!oldState.m_60713_(newState.m_60734_())) {
            BlockPos root = origin(pos, oldState);
            // Removing any part breaks the clock core with drops.
            if (level.m_46805_(root) && level.m_8055_(root).m_60713_(ModBlocks.GIANT_CLOCK.get())) level.m_46961_(root, true);
        }
    }
}
