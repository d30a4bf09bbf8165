/*
 * World-gen feature that raises up to five small pillars near the placement origin. Placement is
 * abandoned when any chunk within two chunks of the origin is an altar or village chunk according
 * to EndLandManager. The block type depends on whether the origin's biome is
 * tendaysend_echoes:pale_barrens. Blocks are written only into empty cells, so existing terrain is
 * not replaced.
 */
package com.solbero.tendaysend.world;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public final class EndLandRockFeature extends Feature<NoneFeatureConfiguration> {
    public EndLandRockFeature() {
        super(NoneFeatureConfiguration.f_67815_);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel world = context.m_159774_();
        RandomSource random = context.m_225041_();
        BlockPos origin = context.m_159777_();
        ChunkPos chunk = new ChunkPos(origin);
        // Scans the 5x5 square of chunks centred on the origin chunk.
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                ChunkPos neighbor = new ChunkPos(chunk.f_45578_ + x, chunk.f_45579_ + z);
                if (EndLandManager.isAltarChunk(world.m_7328_(), neighbor)
                        || EndLandManager.isVillageChunk(world.m_7328_(), neighbor)) {
                    return false;
                }
            }
        }
        boolean pale = world.m_204166_(origin)
                .m_203565_(ResourceKey.m_135785_(Registries.f_256952_,
                        new ResourceLocation("tendaysend_echoes", "pale_barrens")));
        boolean placed = false;
        for (int pillar = 0; pillar < 5; pillar++) {
            // Each pillar base is offset -4 to +4 blocks on both axes.
            int x = origin.m_123341_() + random.m_188503_(9) - 4;
            int z = origin.m_123343_() + random.m_188503_(9) - 4;
            int y = world.m_6924_(Heightmap.Types.OCEAN_FLOOR_WG, x, z);
            BlockPos bottom = new BlockPos(x, y, z);
            // Skips bases outside heights 64 to 190, bases that are not empty, and bases sitting
            // over a fluid.
            if (y < 64 || y > 190 || !world.m_8055_(bottom).m_60795_() || !world.m_6425_(bottom.m_7495_()).m_76178_()) {
                continue;
            }
            // Height is 3 to 8. With height 5, layers 0 to 2 are 3x3 and layers 3 and 4 are the
            // single centre block.
            int height = 3 + random.m_188503_(6);
            for (int dy = 0; dy < height; dy++) {
                for (int dx = -1; dx <= 1; dx++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        // The top two layers are only the centre column
                        if (dy > height - 3 && (dx != 0 || dz != 0)) {
                            continue;
                        }
                        BlockPos p = bottom.m_7918_(dx, dy, dz);
                        if (world.m_8055_(p).m_60795_()) {
                            world.m_7731_(p, (pale ? Blocks.f_152497_ : Blocks.f_50137_).m_49966_(), 2);
                            placed = true;
                        }
                    }
                }
            }
        }
        // Returns false when every attempt was skipped or found no empty cell.
        return placed;
    }

}
