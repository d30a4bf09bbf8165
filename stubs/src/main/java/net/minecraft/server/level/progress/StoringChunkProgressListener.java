// Stand-in for Minecraft's StoringChunkProgressListener: counts spawn-area chunks done; only what this mod calls.
package net.minecraft.server.level.progress;

public class StoringChunkProgressListener {
    private final int total;
    private int done;
    /** radius in chunks around the spawn; (2r+1)^2 chunks to prepare. */
    public StoringChunkProgressListener(int radius) { this.total = (2 * radius + 1) * (2 * radius + 1); }
    public void m_142611_() { done = Math.min(total, done + 1); }
    public void m_9662_() { done = total; }
    /** Percent done, 0..100. */
    public int m_9674_() { return total == 0 ? 100 : done * 100 / total; }
}
