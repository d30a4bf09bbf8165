/*
 * Types /end_land through the launcher's input loop twice and checks the current player's
 * dimension after each: first EndLandManager.END_LAND, then Level.f_46428_ again.
 */
package com.solbero.tendaysend;

import static org.junit.jupiter.api.Assertions.*;

import com.solbero.tendaysend.registry.ModBlocks;
import com.solbero.tendaysend.world.EndLandManager;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

/** Through the start: /end_land typed at the launcher goes there, beside the return pool, and back. */
class StartTest {
    @Test
    void endLandThereAndBack() throws InterruptedException {
        Host.type("/end_land");
        ServerPlayer player = Host.session().current();
        assertEquals(EndLandManager.END_LAND, player.m_9236_().m_46472_());
        boolean pool = false;
        // Scans a 9 by 5 by 9 box for any END_LAND_PORTAL block: 4 blocks either side on x and z,
        // and from 3 below to 1 above in y, 405 positions in all.
        for (BlockPos pos : BlockPos.m_121940_(player.m_20183_().m_7918_(-4, -3, -4), player.m_20183_().m_7918_(4, 1, 4)))
            pool |= player.m_9236_().m_8055_(pos).m_60713_(ModBlocks.END_LAND_PORTAL.get());
        assertTrue(pool, "arrival beside the return pool");
        Host.type("/end_land");
        assertEquals(Level.f_46428_, Host.session().current().m_9236_().m_46472_());
    }
}
