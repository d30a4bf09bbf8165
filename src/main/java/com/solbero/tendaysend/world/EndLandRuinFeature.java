/*
 * World-gen feature that builds a small ruined enclosure on flat, dry ground: an 11x11 floor,
 * three partial walls, a short path and a corner column. It uses the same altar and village
 * exclusion as the rock feature. It then requires the surface at nine sample points to be within
 * two blocks of the centre height. The floor, path and column overwrite whatever is there, while
 * wall blocks go only into empty cells.
 */
package com.solbero.tendaysend.world;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public final class EndLandRuinFeature extends Feature<NoneFeatureConfiguration> {
    public EndLandRuinFeature() {
        super(NoneFeatureConfiguration.f_67815_);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel world = context.m_159774_();
        RandomSource random = context.m_225041_();
        BlockPos origin = context.m_159777_();
        ChunkPos chunk = new ChunkPos(origin);
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                ChunkPos neighbor = new ChunkPos(chunk.f_45578_ + x, chunk.f_45579_ + z);
                if (EndLandManager.isAltarChunk(world.m_7328_(), neighbor)
                        || EndLandManager.isVillageChunk(world.m_7328_(), neighbor)) {
                    return false;
                }
            }
        }
        // The centre surface height must be 64 to 180.
        int y = world.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, origin.m_123341_(), origin.m_123343_());
        if (y < 64 || y > 180) {
            return false;
        }
        // Samples a 3x3 grid at offsets -5, 0 and 5. Any point more than 2 blocks off the centre
        // height, or with fluid just below its surface, cancels the build.
        for (int dx = -5; dx <= 5; dx += 5) {
            for (int dz = -5; dz <= 5; dz += 5) {
                int corner = world.m_6924_(Heightmap.Types.WORLD_SURFACE_WG,
                        origin.m_123341_() + dx, origin.m_123343_() + dz);
                if (Math.abs(corner - y) > 2
                        || !world.m_6425_(new BlockPos(
                        origin.m_123341_() + dx, corner - 1, origin.m_123343_() + dz)).m_76178_()) {
                    return false;
                }
            }
        }
        BlockPos base = new BlockPos(origin.m_123341_(), y, origin.m_123343_());
        for (int dx = -5; dx <= 5; dx++) {
            for (int dz = -5; dz <= 5; dz++) {
                // The floor sits one block below the surface, and about 1 in 5 tiles use the first
                // block type.
                BlockPos floor = base.m_7918_(dx, -1, dz);
                world.m_7731_(floor,
                        (random.m_188503_(5) == 0 ? Blocks.f_50224_ : Blocks.f_50497_).m_49966_(), 2);
                // Walls cover dx = -4 and dx = 4 for dz 2 to 5, plus the whole dz = 5 row, with
                // each column 2 to 6 blocks tall.
                if (dz >= 2 && (dx == -4 || dx == 4 || dz == 5)) {
                    int height = 2 + random.m_188503_(5);
                    for (int dy = 0; dy < height; dy++) {
                        // Leaves a gap in layer 2 where dx is a multiple of 3, which is -3, 0 and
                        // 3, since Java's % gives 0 for negative multiples. Layers 0 and 3 use the
                        // first block type.
                        if (dy == 2 && dx % 3 == 0) {
                            continue;
                        }
                        BlockPos wall = base.m_7918_(dx, dy, dz);
                        if (world.m_8055_(wall).m_60795_()) {
                            world.m_7731_(wall,
                                    (dy % 3 == 0 ? Blocks.f_50224_ : Blocks.f_50076_).m_49966_(), 2);
                        }
                    }
                }
                // On the centre line this overwrites the random floor tile at dz = -4, -2 and 0.
                if (dx == 0 && dz < 1 && dz % 2 == 0) {
                    world.m_7731_(floor, Blocks.f_50498_.m_49966_(), 2);
                }
            }
        }
        // A four-block column stands at the (-4, -4) corner, with two blocks stacked beside it at
        // layers 2 and 3.
        for (int dy = 0; dy < 4; dy++) {
            world.m_7731_(base.m_7918_(-4, dy, -4), Blocks.f_50183_.m_49966_(), 2);
        }
        world.m_7731_(base.m_7918_(-3, 2, -4), Blocks.f_50222_.m_49966_(), 2);
        world.m_7731_(base.m_7918_(-3, 3, -4), Blocks.f_50682_.m_49966_(), 2);
        // Once the flatness checks pass, the result is always true.
        return true;
    }

}
