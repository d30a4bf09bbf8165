// Stand-in for Minecraft's WorldGenLevel: only what this mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;

public interface WorldGenLevel extends LevelAccessor {
    long m_7328_();
    Holder<Biome> m_204166_(BlockPos pos);
}
