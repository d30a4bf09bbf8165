// Stand-in for Minecraft's VoxelShape: only what this mod calls (a union of boxes in block units).
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

public class VoxelShape {
    /** Each box is {minX, minY, minZ, maxX, maxY, maxZ}. */
    final List<double[]> boxes;

    VoxelShape(List<double[]> boxes) { this.boxes = Collections.unmodifiableList(boxes); }

    public boolean m_83281_() { return boxes.isEmpty(); }

    private static int axisIndex(Direction.Axis axis) {
        return switch (axis.name()) { case "X" -> 0; case "Y" -> 1; default -> 2; };
    }

    /** Smallest coordinate along the axis (+inf when empty). */
    public double m_83288_(Direction.Axis axis) {
        int i = axisIndex(axis);
        double v = Double.POSITIVE_INFINITY;
        for (double[] b : boxes) v = Math.min(v, b[i]);
        return v;
    }

    /** Largest coordinate along the axis (-inf when empty). */
    public double m_83297_(Direction.Axis axis) {
        int i = axisIndex(axis);
        double v = Double.NEGATIVE_INFINITY;
        for (double[] b : boxes) v = Math.max(v, b[i + 3]);
        return v;
    }

    public AABB m_83215_() {
        if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        double[] r = {Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        for (double[] b : boxes) for (int i = 0; i < 3; i++) { r[i] = Math.min(r[i], b[i]); r[i + 3] = Math.max(r[i + 3], b[i + 3]); }
        return new AABB(r[0], r[1], r[2], r[3], r[4], r[5]);
    }

    /**
     * Returns the stored boxes exactly as they were added, overlaps included, whereas Minecraft's
     * toAabbs rebuilds boxes from the merged voxel grid, so counts and splits can differ.
     */
    public List<AABB> m_83299_() {
        List<AABB> out = new ArrayList<>();
        for (double[] b : boxes) out.add(new AABB(b[0], b[1], b[2], b[3], b[4], b[5]));
        return out;
    }

    public VoxelShape m_83216_(double dx, double dy, double dz) {
        List<double[]> out = new ArrayList<>();
        for (double[] b : boxes) out.add(new double[]{b[0] + dx, b[1] + dy, b[2] + dz, b[3] + dx, b[4] + dy, b[5] + dz});
        return new VoxelShape(out);
    }

    /** Whether one box covers the whole unit cube. */
    public boolean isFullBlock() {
        // Only a single box spanning the whole cube counts, so two halves that fill it together
        // give false, unlike Minecraft's full-block test, which looks at the whole shape.
        for (double[] b : boxes) if (b[0] <= 0 && b[1] <= 0 && b[2] <= 0 && b[3] >= 1 && b[4] >= 1 && b[5] >= 1) return true;
        return false;
    }

    /** Whether one box touches the given face of the unit cube and covers it entirely. */
    public boolean coversFace(Direction face) {
        String n = face.name();
        for (double[] b : boxes) {
            boolean ok = switch (n) {
                case "UP" -> b[4] >= 1 && b[0] <= 0 && b[2] <= 0 && b[3] >= 1 && b[5] >= 1;
                case "DOWN" -> b[1] <= 0 && b[0] <= 0 && b[2] <= 0 && b[3] >= 1 && b[5] >= 1;
                case "NORTH" -> b[2] <= 0 && b[0] <= 0 && b[1] <= 0 && b[3] >= 1 && b[4] >= 1;
                case "SOUTH" -> b[5] >= 1 && b[0] <= 0 && b[1] <= 0 && b[3] >= 1 && b[4] >= 1;
                case "WEST" -> b[0] <= 0 && b[1] <= 0 && b[2] <= 0 && b[4] >= 1 && b[5] >= 1;
                default -> b[3] >= 1 && b[1] <= 0 && b[2] <= 0 && b[4] >= 1 && b[5] >= 1;
            };
            if (ok) return true;
        }
        return false;
    }

    @Override public String toString() {
        StringBuilder sb = new StringBuilder("VoxelShape[");
        for (double[] b : boxes) sb.append(java.util.Arrays.toString(b));
        return sb.append(']').toString();
    }
}
