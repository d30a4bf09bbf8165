/*
 * Looks up chunks that EndLandManager's rules mark as village or altar sites and sends a HEAL
 * player into each through the GameplayTest helpers. It then ticks so the chunks around the player
 * load, and checks the blocks and entities that appeared there. find and visit serve both halves
 * of the single test.
 */
package com.solbero.tendaysend.world;

import static com.solbero.tendaysend.GameplayTest.endLand;
import static org.junit.jupiter.api.Assertions.*;

import com.solbero.tendaysend.GameplayTest;
import com.solbero.tendaysend.echo.EchoType;
import com.solbero.tendaysend.entity.EndLandNative;
import com.solbero.tendaysend.registry.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** The End Land fills in as its chunks load around a player. */
class EndLandPopulationTest {
    /**
     * Scans chunk x 20 to 199 and z 0 to 199, finishing each x before the next, and passes
     * endLand().m_7328_() with every candidate. The first match wins; an AssertionError is thrown
     * when nothing in that range passes.
     */
    static ChunkPos find(java.util.function.BiPredicate<Long, ChunkPos> rule) {
        for (int x = 20; x < 200; x++) for (int z = 0; z < 200; z++)
            if (rule.test(endLand().m_7328_(), new ChunkPos(x, z))) return new ChunkPos(x, z);
        throw new AssertionError("none in range");
    }

    static ServerPlayer visit(ChunkPos chunk) {
        ServerPlayer p = GameplayTest.inEndLand(EchoType.HEAL, chunk.m_45604_() + 8);
        p.m_6021_(chunk.m_45604_() + 8, p.m_20186_(), chunk.m_45605_() + 8);
        // Sixty ticks pass before the caller checks, giving the chunks around the player time to
        // load and fill in.
        com.solbero.tendaysend.GameplayTest.ticks(60);
        return p;
    }

    @Test
    void villagesWithNativesAndAltarsAppearWhereTheirChunksLoad() {
        ChunkPos village = find(EndLandManager::isVillageChunk);
        ServerPlayer p = visit(village);
        assertFalse(endLand().m_6443_(EndLandNative.class, p.m_20191_().m_82400_(64), e -> true).isEmpty(), "natives in the village");
        BlockPos well = new BlockPos(village.m_45604_() + 8, 40, village.m_45605_() + 8);
        while (!endLand().m_8055_(well).m_60713_(Blocks.f_49990_)) well = well.m_7494_();
        assertFalse(endLand().m_8055_(well.m_7495_()).m_60795_(), "the well's water has a floor");
        ChunkPos altar = find(EndLandManager::isAltarChunk);
        visit(altar);
        boolean found = false;
        // The box runs from m_45604_() - 8 to + 23 on x, with the same span on z, so it is 32
        // blocks across each way, and from y 40 to 200.
        for (BlockPos pos : BlockPos.m_121940_(new BlockPos(altar.m_45604_() - 8, 40, altar.m_45605_() - 8), new BlockPos(altar.m_45604_() + 23, 200, altar.m_45605_() + 23)))
            found |= endLand().m_8055_(pos).m_60713_(ModBlocks.ECHO_ALTAR.get());
        assertTrue(found, "an echo altar in its chunk");
    }

}
