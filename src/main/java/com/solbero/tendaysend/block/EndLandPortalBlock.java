/*
 * A thin slab near the top of the block with no collision, which hands any server-side player
 * touching it to EndLandManager.teleportThroughPortal.
 */
package com.solbero.tendaysend.block;

import com.solbero.tendaysend.world.EndLandManager;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class EndLandPortalBlock extends Block {
    /**
     * Outline from height 13 to 15 out of 16.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(0, 13, 0, 16, 15, 16);

    public EndLandPortalBlock(BlockBehaviour.Properties properties) { super(properties); }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // With an empty collision shape, entities pass into the block, so the entity-contact
        // callback below can fire.
        return Shapes.m_83040_();
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Runs only on the server and only for players, and it is skipped when the player's
        // m_20092_ check is true.
        if (!level.f_46443_ && level instanceof ServerLevel && entity instanceof ServerPlayer player && !player.m_20092_()) {
            EndLandManager.teleportThroughPortal(player, pos);
        }
    }
}
