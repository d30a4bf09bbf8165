// Stand-in for Minecraft's LevelAccessor: only what this mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelAccessor extends BlockGetter {
    boolean m_5776_();
    boolean m_7731_(BlockPos pos, BlockState state, int flags);
    int m_6924_(Heightmap.Types type, int x, int z);
    int m_141937_();
    int m_151558_();
    long m_46467_();
}
