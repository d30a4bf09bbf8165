// Stand-in for Minecraft's CandleBlock: only what this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class CandleBlock extends Block {
    public static final IntegerProperty f_152790_ = BlockStateProperties.CANDLES;
    public static final BooleanProperty f_152791_ = BlockStateProperties.LIT;

    public CandleBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(f_152790_, 1).m_61124_(f_152791_, false));
    }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_152790_, f_152791_); }

    /** Lit candles give 3 light per candle. */
    public static int lightOf(BlockState state) { return state.m_61143_(f_152791_) ? 3 * state.m_61143_(f_152790_) : 0; }

    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Two to four candles share one box here, whereas Minecraft gives each candle count its
        // own shape.
        return state.m_61143_(f_152790_) == 1 ? m_49796_(7, 0, 7, 9, 6, 9) : m_49796_(5, 0, 5, 11, 6, 11);
    }
}
