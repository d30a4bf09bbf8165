/*
 * Places the train gate as a world-generation feature, all or nothing. It first checks a 9 by 5
 * area around the origin (x -2 to 6, z -2 to 2) for a block under each cell that passes the
 * solidity test and six replaceable blocks above it. Any failure returns false with nothing
 * placed. Otherwise it floors the area with crimson planks and, in the plane z 0, sets the socket
 * cells of the 5x5 gate and its four corners, leaving the other frame cells as they were. Flag 2
 * sends each change to clients without neighbour updates.
 */
package com.solbero.tendaysend.world;

import com.solbero.tendaysend.block.TrainGateBlock;
import com.solbero.tendaysend.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public final class TrainGateFeature extends Feature<NoneFeatureConfiguration>
{
    public TrainGateFeature()
    {
        super(NoneFeatureConfiguration.f_67815_);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context)
    {
        WorldGenLevel level = context.m_159774_();
        BlockPos origin = context.m_159777_();
        // Returns at the first failing cell, before any block has been written.
        for (int x = -2; x < 7; x++)
        {
            for (int z = -2; z <= 2; z++)
            {
                if (!level.m_8055_(origin.m_7918_(x, -1, z)).m_60804_(level,
                        origin.m_7918_(x, -1, z))) return false;
                for (int y = 0; y < 6; y++)
                {
                    if (!level.m_8055_(origin.m_7918_(x, y, z)).m_247087_())
                        return false;
                }
            }
        }
        for (int x = -2; x < 7; x++)
        {
            for (int z = -2; z <= 2; z++)
                level.m_7731_(origin.m_7918_(x, -1, z),
                        ModBlocks.CRIMSON_PLANKS.get().m_49966_(), 2);
        }
        for (int x = 0; x < 5; x++)
        {
            for (int y = 0; y < 5; y++)
            {
                if (TrainGateBlock.socket(x, y))
                    level.m_7731_(origin.m_7918_(x, y, 0),
                            ModBlocks.TRAIN_GATE.get().m_49966_(), 2);
                else if ((x == 0 || x == 4) && (y == 0 || y == 4))
                    level.m_7731_(origin.m_7918_(x, y, 0),
                            Blocks.f_50737_.m_49966_(), 2);
            }
        }
        return true;
    }
}
