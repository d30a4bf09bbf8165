/*
 * Finds the display wall that a display belongs to. A breadth-first fill moves sideways along the
 * wall and up and down, and gathers connected displays with the same facing. The result is
 * accepted only if it is exactly 15 blocks spanning 3 rows and 5 columns. It is then sorted bottom
 * row first and along the wall, so index 0 is a fixed member that GiantBellBlockEntity uses as the
 * wall's control block. Any failure returns just the start block.
 */
package com.solbero.tendaysend.blockentity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;

public final class BellWall {
    private BellWall() {}

    /** Collects the 5x3 wall of same-facing displays around start, or just start if no complete wall exists. */
    public static List<GiantBellBlockEntity> find(GiantBellBlockEntity start) {
        Level level = start.m_58904_();
        // Callers treat a list of size 1 as "no wall".
        if (level == null || !start.isDisplay()) return List.of(start);
        Direction front = start.m_58900_().m_61143_(HorizontalDirectionalBlock.f_54117_);
        // Rotating the facing gives the horizontal direction along the wall face.
        Direction across = front.m_122427_();
        Set<BlockPos> visited = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        List<GiantBellBlockEntity> component = new ArrayList<>();
        queue.add(start.m_58899_());
        while (!queue.isEmpty()) {
            BlockPos pos = queue.removeFirst();
            // Adding to visited first ensures each position is examined once; a block with a
            // different facing stops the fill there.
            if (!visited.add(pos) || !level.m_46805_(pos)
                    || !(level.m_7702_(pos) instanceof GiantBellBlockEntity bell)
                    || !bell.isDisplay()
                    || bell.m_58900_().m_61143_(HorizontalDirectionalBlock.f_54117_) != front)
                continue;
            component.add(bell);
            // The cap stops the fill in large display fields; anything over 15 would be rejected
            // anyway.
            if (component.size() > 64) return List.of(start);
            for (Direction direction : new Direction[]{across, across.m_122424_(),
                    Direction.UP, Direction.DOWN}) queue.add(pos.m_121945_(direction));
        }
        int minY = component.stream().mapToInt(b -> b.m_58899_().m_123342_()).min().orElse(0);
        int maxY = component.stream().mapToInt(b -> b.m_58899_().m_123342_()).max().orElse(0);
        int minA = component.stream().mapToInt(b -> coordinate(b.m_58899_(), front)).min().orElse(0);
        int maxA = component.stream().mapToInt(b -> coordinate(b.m_58899_(), front)).max().orElse(0);
        // Because the fill stays in one plane, 15 connected blocks spanning 3 high and 5 wide must
        // fill the 5x3 rectangle with no gaps.
        if (maxY - minY != 2 || maxA - minA != 4 || component.size() != 15)
            return List.of(start);
        // Sorting by Y, then by the along-wall coordinate, makes element 0 the bottom-row block
        // with the smallest X (or Z).
        component.sort(Comparator.comparingInt((GiantBellBlockEntity b) -> b.m_58899_().m_123342_())
                .thenComparingInt(b -> coordinate(b.m_58899_(), front)));
        return List.copyOf(component);
    }

    public static int coordinate(BlockPos pos, Direction front) {
        // A wall facing along Z runs along X; otherwise it runs along Z.
        return front.m_122434_() == Direction.Axis.Z ? pos.m_123341_() : pos.m_123343_();
    }
}
