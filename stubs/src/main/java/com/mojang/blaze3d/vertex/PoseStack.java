// Stand-in for Mojang's PoseStack: a real stack of pose and normal matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() { stack.addLast(new Pose(new Matrix4f(), new Matrix3f())); }

    public static final class Pose {
        final Matrix4f pose;
        final Matrix3f normal;
        Pose(Matrix4f pose, Matrix3f normal) { this.pose = pose; this.normal = normal; }
        public Matrix4f m_252922_() { return pose; }
        public Matrix3f m_252943_() { return normal; }
    }

    /** pushPose */
    public void m_85836_() { Pose top = stack.getLast(); stack.addLast(new Pose(new Matrix4f(top.pose), new Matrix3f(top.normal))); }

    /** popPose; popping the last entry is a caller bug, as in the host. */
    public void m_85849_() {
        // The game's popPose removes even the base entry; this stub throws instead.
        if (stack.size() <= 1) throw new IllegalStateException("PoseStack popped more than pushed");
        stack.removeLast();
    }

    /** last */
    public Pose m_85850_() { return stack.getLast(); }

    /** Depth of the stack (1 when balanced); for host checks. */
    public int depth() { return stack.size(); }

    public void m_85837_(double x, double y, double z) { m_252880_((float) x, (float) y, (float) z); }

    public void m_252880_(float x, float y, float z) { stack.getLast().pose.translate(x, y, z); }

    public void m_85841_(float x, float y, float z) {
        Pose p = stack.getLast();
        p.pose.scale(x, y, z);
        // A zero factor leaves the normal matrix unchanged; the game's PoseStack has no such
        // check.
        if (x == 0 || y == 0 || z == 0) return;
        if (x == y && y == z) {
            if (x < 0) p.normal.scale(-1f);
            return;
        }
        float ix = 1f / x, iy = 1f / y, iz = 1f / z;
        float k = (float) Math.cbrt(ix * iy * iz);
        p.normal.scale(k * ix, k * iy, k * iz);
    }

    public void m_252781_(Quaternionf q) { Pose p = stack.getLast(); p.pose.rotate(q); p.normal.rotate(q); }

}
