// Stand-in for Minecraft's ServerChunkCache: only what this mod calls.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;

/**
 * Holds only the generator and a seed-made random state, and holds no chunks, unlike Minecraft's
 * cache, which loads and saves them.
 */
public class ServerChunkCache {
    private final ServerLevel level;
    private ChunkGenerator generator;
    private final RandomState randomState;
    public ServerChunkCache(ServerLevel level, ChunkGenerator generator) {
        this.level = level; this.generator = generator; this.randomState = new RandomState(level.m_7328_());
    }
    public ChunkGenerator m_8481_() { return generator; }
    public RandomState m_214994_() { return randomState; }
}
