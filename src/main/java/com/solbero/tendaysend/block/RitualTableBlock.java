package com.solbero.tendaysend.block;

import com.solbero.tendaysend.blockentity.RitualTableBlockEntity;
import com.solbero.tendaysend.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

/**
 * A block with a block entity whose menu opens on use and whose inventory spills out when the
 * block is replaced. Its ticking runs only on the server, through
 * RitualTableBlockEntity.serverTick.
 */
public final class RitualTableBlock extends BaseEntityBlock {
    /**
     * A union of eight boxes: a cross-shaped base, a plate, four side posts and a central column
     * reaching the top of the block.
     */
    private static final VoxelShape SHAPE = Shapes.m_83124_(
            m_49796_(2, 0, 6, 14, 2, 10),
            m_49796_(6, 0, 2, 10, 2, 14),
            m_49796_(3, 2, 3, 13, 4, 13),
            m_49796_(1, 3, 6, 5, 11, 10),
            m_49796_(11, 3, 6, 15, 11, 10),
            m_49796_(6, 3, 1, 10, 11, 5),
            m_49796_(6, 3, 11, 10, 11, 15),
            m_49796_(5, 7, 5, 11, 16, 11));

    public RitualTableBlock(BlockBehaviour.Properties properties) { super(properties); }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer && level.m_7702_(pos) instanceof RitualTableBlockEntity table) {
            // The table block entity provides the menu, and the position is sent along to the
            // client screen.
            NetworkHooks.openScreen(serverPlayer, table, pos);
        }
        // Returns SUCCESS on the client and CONSUME on the server.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    /** Drop the table's contents when the block is replaced by a different block. */
    @Override
    public void m_6810_(BlockState oldState, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // Items are dropped before super runs, while the block entity can still be read.
        if (!oldState.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof RitualTableBlockEntity table) Containers.m_19002_(level, pos, table);
        super.m_6810_(oldState, level, pos, newState, moving);
    }

    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
    @Override @Nullable public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new RitualTableBlockEntity(pos, state); }
    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return SHAPE; }

    @Override @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker on the client. The helper returns null when the type is not the ritual table
        // type.
        return level.f_46443_ ? null : m_152132_(type, ModBlockEntities.RITUAL_TABLE.get(), (tickLevel, tickPos, tickState, blockEntity) ->
                RitualTableBlockEntity.serverTick(tickLevel, tickPos, tickState, blockEntity));
    }
}
