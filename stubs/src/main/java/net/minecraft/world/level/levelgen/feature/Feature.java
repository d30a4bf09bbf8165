// Stand-in for Minecraft's Feature: only what this mod calls.
package net.minecraft.world.level.levelgen.feature;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public abstract class Feature<FC extends FeatureConfiguration> {
    private final FC defaultConfig;
    public Feature(FC codec) { this.defaultConfig = codec; }
    public abstract boolean m_142674_(FeaturePlaceContext<FC> context);
    /** Places the feature at a position (as world generation does). */
    public boolean m_225028_(FC config, WorldGenLevel level, net.minecraft.world.level.chunk.ChunkGenerator generator, RandomSource random, BlockPos origin) {
        return m_142674_(new FeaturePlaceContext<>(level, generator, random, origin, config != null ? config : defaultConfig));
    }
}
