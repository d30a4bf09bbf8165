// Stand-in for Forge's ChunkEvent: only what this mod calls.
package net.minecraftforge.event.level;

import net.minecraft.world.level.chunk.ChunkAccess;

public class ChunkEvent extends LevelEvent {
    private final ChunkAccess chunk;
    public ChunkEvent(ChunkAccess chunk) { super(chunk.level()); this.chunk = chunk; }
    public ChunkAccess getChunk() { return chunk; }

    public static class Load extends ChunkEvent {
        private final boolean newChunk;
        public Load(ChunkAccess chunk, boolean newChunk) { super(chunk); this.newChunk = newChunk; }
        public boolean isNewChunk() { return newChunk; }
    }
    public static class Unload extends ChunkEvent { public Unload(ChunkAccess chunk) { super(chunk); } }
}
