/*
 * One block class serves two roles, chosen at construction: a clock core that claims a 2×3×2
 * volume of part blocks, or a display tile. For the core, placement checks the volume, the placed
 * hook fills it with parts that carry their offsets, and removal drops the block entity's contents
 * and clears those parts. Both roles get a GiantBellBlockEntity that ticks only on the server.
 * Display tiles route use to the first entity that BellWall finds, so a tile opens that member's
 * inventory rather than its own.
 */
package com.solbero.tendaysend.block;

import com.solbero.tendaysend.blockentity.BellWall;
import com.solbero.tendaysend.blockentity.GiantBellBlockEntity;
import com.solbero.tendaysend.registry.ModBlockEntities;
import com.solbero.tendaysend.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

/**
 * The giant clock (core of a 2×3×2 volume, the other cells are GiantBellPartBlock) or, with
 * display set, one echo display tile of a 5×3 wall.
 */
public final class GiantBellBlock extends BaseEntityBlock {
    /**
     * False for the clock core and true for a wall tile. It selects the placement check, part
     * filling, use handling and render shape.
     */
    private final boolean display;

    public GiantBellBlock(BlockBehaviour.Properties properties) {
        this(properties, false);
    }

    public GiantBellBlock(BlockBehaviour.Properties properties, boolean display) {
        super(properties);
        this.display = display;
    }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(HorizontalDirectionalBlock.f_54117_);
    }

    /**
     * Returns null, which cancels placement, when any cell at offsets x 0–1, y 0–2, z 0–1 from the
     * clicked position is not empty; for example, a block two up and one east at offset (1,2,0)
     * stops it. Display tiles skip the check. The facing is the opposite of the context's
     * horizontal direction, so the front turns back toward the placer.
     */
    @Override @Nullable
    public BlockState m_5573_(BlockPlaceContext context) {
        BlockPos pos = context.m_8083_();
        // The clock needs all twelve cells of its volume free.
        if (!display) for (int x = 0; x < 2; x++) for (int y = 0; y < 3; y++) for (int z = 0; z < 2; z++)
            if (!context.m_43725_().m_46859_(pos.m_7918_(x, y, z))) return null;
        return m_49966_().m_61124_(HorizontalDirectionalBlock.f_54117_, context.m_8125_().m_122424_());
    }

    /** Fills the clock's eleven other cells with parts that point back at this core. */
    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        if (display || level.f_46443_) return;
        for (int x = 0; x < 2; x++) for (int y = 0; y < 3; y++) for (int z = 0; z < 2; z++) {
            // The core keeps offset (0,0,0). Each part stores its own offset in X, Y and Z, so the
            // top far cell holds (1,2,1), and the core's position is the part's position minus its
            // offset.
            if (x == 0 && y == 0 && z == 0) continue;
            // Flag 3 notifies neighbours and sends the change to clients.
            level.m_7731_(pos.m_7918_(x, y, z), ModBlocks.GIANT_BELL_PART.get().m_49966_()
                    .m_61124_(GiantBellPartBlock.X, x).m_61124_(GiantBellPartBlock.Y, y).m_61124_(GiantBellPartBlock.Z, z), 3);
        }
    }

    /** A display tile opens the shared eye slots of its wall's first member. */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The clock core does not react to use, so other handling can continue.
        if (!display) return InteractionResult.PASS;
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer && level.m_7702_(pos) instanceof GiantBellBlockEntity bell) {
            // get(0) needs find to return at least one member. The screen opens for that member
            // with its position as extra data, so the client's menu is built against the same
            // entity.
            GiantBellBlockEntity first = BellWall.find(bell).get(0);
            NetworkHooks.openScreen(serverPlayer, first, first.m_58899_());
        }
        // Success on the client and consume on the server.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    /** Removing the core drops stored eyes and clears the clock's parts. */
    @Override
    public void m_6810_(BlockState oldState, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // Only a change of block type counts as replaced. A state-only change, such as a new
        // facing, keeps the contents and the parts.
        boolean replaced = !oldState.m_60713_(newState.m_60734_());
        // Contents are dropped before the super call, while the block entity can still be read.
        if (replaced && level.m_7702_(pos) instanceof GiantBellBlockEntity bell) Containers.m_19002_(level, pos, bell);
        super.m_6810_(oldState, level, pos, newState, moving);
        // Only the core clears parts, and only cells that still hold a part block are removed, so
        // any other block standing in a cell is left alone. Offset (0,0,0) is the core itself,
        // which is already gone.
        if (replaced && !display) for (int x = 0; x < 2; x++) for (int y = 0; y < 3; y++) for (int z = 0; z < 2; z++) {
            BlockPos part = pos.m_7918_(x, y, z);
            if (level.m_8055_(part).m_60713_(ModBlocks.GIANT_BELL_PART.get())) level.m_7471_(part, false);
        }
    }

    /**
     * The core renders nothing from its block model; display tiles use theirs.
     */
    @Override public RenderShape m_7514_(BlockState state) { return display ? RenderShape.MODEL : RenderShape.INVISIBLE; }
    @Override @Nullable public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new GiantBellBlockEntity(pos, state); }

    /**
     * The client gets no ticker. On the server the helper returns one only when the requested type
     * is the giant bell type, and that ticker calls serverTick each tick.
     */
    @Override @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        return level.f_46443_ ? null : m_152132_(type, ModBlockEntities.GIANT_BELL.get(), (tickLevel, tickPos, tickState, blockEntity) ->
                blockEntity.serverTick());
    }
}
