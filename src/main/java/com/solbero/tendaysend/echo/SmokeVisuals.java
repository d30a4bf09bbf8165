/*
 * Scatters smoke particles through a sphere of radius 6 around a centre. offset draws random
 * points inside that sphere. emit tries 64 of them and fires one particle at each, skipping points
 * whose block passes the m_60804_ check.
 */
package com.solbero.tendaysend.echo;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

public final class SmokeVisuals {
    public static final int PARTICLES_PER_PULSE = 64;

    public static Vec3 offset(RandomSource random) {
        double x;
        double y;
        double z;
        do {
            // Rejection sampling: each draw is scaled by 12 and shifted by 6, and the point is
            // redrawn while its squared length exceeds 36. For example, (5,3,1) gives 35 and is
            // kept, while (5,4,0) gives 41 and is redrawn.
            x = random.m_188500_() * 12.0D - 6.0D;
            y = random.m_188500_() * 12.0D - 6.0D;
            z = random.m_188500_() * 12.0D - 6.0D;
        } while (x * x + y * y + z * z > 36.0D);
        return new Vec3(x, y, z);
    }

    public static void emit(ServerLevel level, Vec3 center) {
        for (int i = 0; i < PARTICLES_PER_PULSE; i++) {
            Vec3 point = center.m_82549_(offset(level.f_46441_));
            if (!level.m_8055_(BlockPos.m_274446_(point)).m_60804_(level, BlockPos.m_274446_(point))) {
                // i % 4 == 0 sends every fourth point, 16 of 64, as f_123755_ and the rest as
                // f_123777_.
                level.m_8767_(i % 4 == 0 ? ParticleTypes.f_123755_ : ParticleTypes.f_123777_,
                        point.f_82479_, point.f_82480_, point.f_82481_, 1, 0.08D, 0.08D, 0.08D, 0.01D);
            }
        }
    }
}
