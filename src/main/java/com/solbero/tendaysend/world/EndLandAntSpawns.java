/*
 * Spawns iron golems around players in the EndLandManager.END_LAND level as natural spawns. Each
 * run first counts the living golems in the whole level. It then gives each player in turn a
 * chance to receive one golem at a random point on a ring, and stops once the level-wide count
 * reaches 64. A spot must pass the chunk checks, stand on a sturdy top face, lie at least 24
 * blocks from every player and leave room for the golem's box.
 */
package com.solbero.tendaysend.world;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "tendaysend_echoes")
public final class EndLandAntSpawns {
    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent event) {
        // Runs only in the END phase, and only when the server tick counter is a multiple of 200.
        if (event.phase != TickEvent.Phase.END || event.getServer().m_129921_() % 200 != 0) {
            return;
        }
        ServerLevel level = event.getServer().m_129880_(EndLandManager.END_LAND);
        // Skipped when the level is absent, when the checked boolean game rule is off, or when the
        // difficulty is peaceful.
        if (level == null
                || !level.m_46469_().m_46207_(GameRules.f_46134_)
                || level.m_46791_() == Difficulty.PEACEFUL) {
            return;
        }
        int antCount = 0;
        for (Entity entity : level.m_8583_()) {
            if (entity instanceof IronGolem && entity.m_6084_()) {
                antCount++;
            }
        }
        for (ServerPlayer player : level.m_6907_()) {
            if (antCount >= 64) {
                break;
            }
            // Each player gets a 1 in 4 chance, and only while fewer than 6 living golems are in
            // the box reaching 128 blocks out each way.
            if (!player.m_6084_()
                    || player.m_5833_()
                    || level.f_46441_.m_188503_(4) != 0
                    || level.m_6443_(IronGolem.class, player.m_20191_().m_82400_(128), LivingEntity::m_6084_).size() >= 6) {
                continue;
            }
            double angle = level.f_46441_.m_188500_() * Math.PI * 2.0;
            // The distance is 32 to 80 blocks, on a random bearing.
            int distance = 32 + level.f_46441_.m_188503_(49);
            int x = player.m_146903_() + (int) (Math.cos(angle) * distance);
            int z = player.m_146907_() + (int) (Math.sin(angle) * distance);
            // All four corners of the 5x5 area around the spot must pass the chunk check. For
            // example, x = 17 tests blocks 15 and 19, which are chunk columns 0 and 1.
            if (!level.m_7232_(Math.floorDiv(x - 2, 16), Math.floorDiv(z - 2, 16))
                    || !level.m_7232_(Math.floorDiv(x + 2, 16), Math.floorDiv(z + 2, 16))
                    || !level.m_7232_(Math.floorDiv(x - 2, 16), Math.floorDiv(z + 2, 16))
                    || !level.m_7232_(Math.floorDiv(x + 2, 16), Math.floorDiv(z - 2, 16))) {
                continue;
            }
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos pos = new BlockPos(x, y, z);
            // The squared distance is compared with 576, so a spot within 24 blocks of any player
            // is rejected, not only one near the current player.
            if (!level.m_8055_(pos.m_7495_()).m_60783_(level, pos.m_7495_(), Direction.UP)
                    || level.m_6907_().stream().anyMatch(candidate -> candidate.m_20275_(x + 0.5, y, z + 0.5) < 24 * 24)) {
                continue;
            }
            AABB box = EntityType.f_20460_.m_20680_().m_20384_(x + 0.5, y, z + 0.5);
            // Rejects spots where the golem's box would touch liquid or collide.
            if (level.m_46855_(box) || !level.m_45772_(box)) {
                continue;
            }
            IronGolem golem = EntityType.f_20460_.m_20615_(level);
            if (golem == null) {
                continue;
            }
            golem.m_7678_(x + 0.5, y, z + 0.5, level.f_46441_.m_188501_() * 360.0F, 0.0F);
            golem.m_6518_(level, level.m_6436_(pos), MobSpawnType.NATURAL, null, null);
            // The count rises only when the level accepts the entity, so the cap of 64 also holds
            // within a single run.
            if (level.m_7967_(golem)) {
                antCount++;
            }
        }
    }
}
