// Stand-in for Minecraft's BlockPos: only what this mod calls.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Stands alone, unlike Minecraft's BlockPos, which extends Vec3i and has a mutable subclass,
 * MutableBlockPos.
 */
public class BlockPos implements Comparable<BlockPos> {
    /** ZERO */
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);
    private final int x, y, z;

    public BlockPos(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    public int m_123341_() { return x; }
    public int m_123342_() { return y; }
    public int m_123343_() { return z; }

    /** offset */
    public BlockPos m_7918_(int dx, int dy, int dz) { return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(x + dx, y + dy, z + dz); }
    public BlockPos m_7494_() { return m_7918_(0, 1, 0); }
    public BlockPos m_6630_(int n) { return m_7918_(0, n, 0); }
    public BlockPos m_7495_() { return m_7918_(0, -1, 0); }
    public BlockPos m_6625_(int n) { return m_7918_(0, -n, 0); }
    /** relative */
    public BlockPos m_121945_(Direction d) { return m_7918_(d.m_122429_(), d.m_122430_(), d.m_122431_()); }
    public BlockPos m_5484_(Direction d, int n) { return m_7918_(d.m_122429_() * n, d.m_122430_() * n, d.m_122431_() * n); }
    /** toShortString: "x, y, z" */
    public String m_123344_() { return x + ", " + y + ", " + z; }
    /** immutable */
    public BlockPos m_7949_() { return new BlockPos(x, y, z); }
    /** getCenter */
    public Vec3 m_252807_() { return new Vec3(x + 0.5, y + 0.5, z + 0.5); }

    /** asLong: 26 bits x, 26 bits z, 12 bits y. */
    public long m_121878_() { return m_121882_(x, y, z); }
    public static long m_121882_(int x, int y, int z) {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | ((long) y & 0xFFFL);
    }
    /** of(long) */
    public static BlockPos m_122022_(long v) {
        int x = (int) (v >> 38);
        int z = (int) (v << 26 >> 38);
        int y = (int) (v << 52 >> 52);
        return new BlockPos(x, y, z);
    }
    /** containing(Position) */
    public static BlockPos m_274446_(Vec3 p) {
        return new BlockPos((int) Math.floor(p.f_82479_), (int) Math.floor(p.f_82480_), (int) Math.floor(p.f_82481_));
    }
    /** betweenClosed: every position of the box, x fastest (fresh positions, safe to keep). */
    public static Iterable<BlockPos> m_121940_(BlockPos a, BlockPos b) {
        int x0 = Math.min(a.x, b.x), y0 = Math.min(a.y, b.y), z0 = Math.min(a.z, b.z);
        int x1 = Math.max(a.x, b.x), y1 = Math.max(a.y, b.y), z1 = Math.max(a.z, b.z);
        return () -> new Iterator<>() {
            long index = 0;
            final long w = x1 - x0 + 1L, h = y1 - y0 + 1L, total = w * h * (z1 - z0 + 1L);
            public boolean hasNext() { return index < total; }
            public BlockPos next() {
                if (index >= total) throw new NoSuchElementException();
                long i = index++;
                // Each step builds a new BlockPos, while Minecraft's betweenClosed hands back one
                // MutableBlockPos that it reuses for every step.
                return new BlockPos((int) (x0 + i % w), (int) (y0 + i / w % h), (int) (z0 + i / (w * h)));
            }
        };
    }


    @Override public boolean equals(Object o) {
        return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z;
    }
    /**
     * Hashes differ from Minecraft's, which computes (y + z * 31) * 31 + x, so hash-based
     * collections may iterate in another order.
     */
    @Override public int hashCode() { long h = m_121882_(x, y, z) * 0x9E3779B97F4A7C15L; return (int) (h ^ h >>> 32); }
    @Override public int compareTo(BlockPos o) {
        if (m_123342_() != o.m_123342_()) return Integer.compare(m_123342_(), o.m_123342_());
        if (m_123343_() != o.m_123343_()) return Integer.compare(m_123343_(), o.m_123343_());
        return Integer.compare(m_123341_(), o.m_123341_());
    }
    @Override public String toString() { return "BlockPos{x=" + m_123341_() + ", y=" + m_123342_() + ", z=" + m_123343_() + "}"; }
}
