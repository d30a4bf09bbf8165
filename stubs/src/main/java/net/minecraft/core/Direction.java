// Stand-in for Minecraft's Direction: only what this mod calls.
package net.minecraft.core;

/**
 * Unlike Minecraft's Direction, this enum does not implement StringRepresentable, so it cannot go
 * where that type is expected.
 */
public enum Direction {
    DOWN(0, -1, 0, Axis.Y, -1), UP(0, 1, 0, Axis.Y, -1),
    NORTH(0, 0, -1, Axis.Z, 2), SOUTH(0, 0, 1, Axis.Z, 0),
    WEST(-1, 0, 0, Axis.X, 1), EAST(1, 0, 0, Axis.X, 3);

    private final int sx, sy, sz, data2d;
    private final Axis axis;

    Direction(int sx, int sy, int sz, Axis axis, int data2d) {
        this.sx = sx; this.sy = sy; this.sz = sz; this.axis = axis; this.data2d = data2d;
    }

    public int m_122429_() { return sx; }
    public int m_122430_() { return sy; }
    public int m_122431_() { return sz; }
    public Axis m_122434_() { return axis; }

    /** getOpposite */
    public Direction m_122424_() {
        return switch (this) { case DOWN -> UP; case UP -> DOWN; case NORTH -> SOUTH; case SOUTH -> NORTH; case WEST -> EAST; case EAST -> WEST; };
    }
    /** getClockWise (seen from above: north -> east -> south -> west). */
    public Direction m_122427_() {
        return switch (this) {
            case NORTH -> EAST; case EAST -> SOUTH; case SOUTH -> WEST; case WEST -> NORTH;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }
    /** toYRot: south 0, west 90, north 180, east 270. */
    public float m_122435_() { return (float) ((data2d & 3) * 90); }

    public String getName() { return name().toLowerCase(java.util.Locale.ROOT); }
    public String getSerializedName() { return getName(); }

    /**
     * Minecraft's Axis also has isVertical, isHorizontal and choose, which this stub lacks.
     */
    public enum Axis {
        X, Y, Z;
        public String getName() { return name().toLowerCase(java.util.Locale.ROOT); }
    }
}
