// Stand-in for Minecraft's ChunkAccess: a 16x16 column with flat stand-in terrain plus the blocks set on it; only what this mod calls.
package net.minecraft.world.level.chunk;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class ChunkAccess {
    private final Level level;
    private final ChunkPos pos;
    private final Map<BlockPos, BlockState> placed = new HashMap<>();
    private final Set<BlockPos> randomTicking = new HashSet<>();
    /** Highest non-air y per column (index x + z*16), kept in step with edits. */
    private final int[] top = new int[256];
    private boolean unsaved;

    public ChunkAccess(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
        Arrays.fill(top, level.terrainSurfaceY());
    }
    public ChunkPos m_7697_() { return pos; }
    public Level level() { return level; }
    public int m_141937_() { return level.m_141937_(); }
    public int m_151558_() { return level.m_151558_(); }
    public void m_8092_(boolean unsaved) { this.unsaved = unsaved; }

    /** The generated flat terrain: the level's layers from the bottom up, air above. */
    public BlockState terrainAt(int y) { return level.terrainAt(y); }
    public BlockState m_8055_(BlockPos p) {
        BlockState s = placed.get(p);
        return s != null ? s : terrainAt(p.m_123342_());
    }
    /** Raw set without callbacks (the level runs callbacks); returns the previous state. */
    public BlockState m_6978_(BlockPos p, BlockState state, boolean moving) {
        p = p.m_7949_();
        BlockState old = m_8055_(p);
        if (state == terrainAt(p.m_123342_())) placed.remove(p); else placed.put(p, state);
        if (state.m_60823_()) randomTicking.add(p); else randomTicking.remove(p);
        int idx = (p.m_123341_() & 15) + ((p.m_123343_() & 15) << 4);
        int y = p.m_123342_();
        if (!state.m_60795_() && y > top[idx]) top[idx] = y;
        else if (state.m_60795_() && y == top[idx]) {
            int ny = y - 1;
            while (ny > m_141937_() && m_8055_(new BlockPos(p.m_123341_(), ny, p.m_123343_())).m_60795_()) ny--;
            top[idx] = ny;
        }
        unsaved = true;
        return old;
    }
    /** Top block y of a column for the heightmap type: surface types count any non-air block, ocean-floor types skip fluids, NO_LEAVES skips leaves. */
    public int m_5885_(Heightmap.Types type, int x, int z) {
        int y = top[(x & 15) + ((z & 15) << 4)];
        if (type == Heightmap.Types.WORLD_SURFACE || type == Heightmap.Types.WORLD_SURFACE_WG) return y;
        int bx = pos.m_45604_() + (x & 15), bz = pos.m_45605_() + (z & 15);
        while (y > m_141937_()) {
            BlockState s = m_8055_(new BlockPos(bx, y, bz));
            boolean counts = !s.m_60795_();
            if (type == Heightmap.Types.OCEAN_FLOOR || type == Heightmap.Types.OCEAN_FLOOR_WG) counts &= s.m_60819_().m_76178_();
            if (type == Heightmap.Types.MOTION_BLOCKING_NO_LEAVES) counts &= !(s.m_60734_() instanceof net.minecraft.world.level.block.LeavesBlock);
            if (counts) break;
            y--;
        }
        return y;
    }
    /** Placed blocks whose state ticks randomly. */
    public List<BlockPos> randomTickingBlocks() { return new ArrayList<>(randomTicking); }
}
