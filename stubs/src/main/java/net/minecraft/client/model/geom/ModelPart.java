// Stand-in for Minecraft's ModelPart: a tree of named parts with a pose, visibility and cubes.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public final class ModelPart {
    /** x, y, z: pivot offset */
    public float f_104200_, f_104201_, f_104202_;
    /** xRot, yRot, zRot in radians */
    public float f_104203_, f_104204_, f_104205_;
    /** visible */
    public boolean f_104207_ = true;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = List.copyOf(cubes);
        this.children = java.util.Collections.unmodifiableMap(new java.util.LinkedHashMap<>(children));
    }

    /** getChild: throws for a name this part does not have. */
    public ModelPart m_171324_(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    /** hasChild */
    public boolean m_233562_(String name) { return children.containsKey(name); }

    public Map<String, ModelPart> children() { return children; }
    public List<Cube> cubes() { return cubes; }

    /** Sets offset and rotation from a pose (used when baking). */
    public void loadPose(PartPose pose) {
        f_104200_ = pose.x; f_104201_ = pose.y; f_104202_ = pose.z;
        f_104203_ = pose.xRot; f_104204_ = pose.yRot; f_104205_ = pose.zRot;
    }

    /** translateAndRotate: pivot is in 1/16 block units. */
    public void m_104299_(PoseStack pose) {
        pose.m_252880_(f_104200_ / 16f, f_104201_ / 16f, f_104202_ / 16f);
        if (f_104203_ != 0 || f_104204_ != 0 || f_104205_ != 0)
            pose.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
    }

    /** render with a white tint */
    public void m_104301_(PoseStack pose, VertexConsumer out, int light, int overlay) {
        m_104306_(pose, out, light, overlay, 1f, 1f, 1f, 1f);
    }

    /** render: walks the visible tree, feeding each cube's faces to the consumer. */
    public void m_104306_(PoseStack pose, VertexConsumer out, int light, int overlay, float r, float g, float b, float a) {
        if (!f_104207_ || (cubes.isEmpty() && children.isEmpty())) return;
        pose.m_85836_();
        m_104299_(pose);
        PoseStack.Pose last = pose.m_85850_();
        for (Cube cube : cubes) cube.emit(last.m_252922_(), last.m_252943_(), out, light, overlay, r, g, b, a);
        for (ModelPart child : children.values()) child.m_104306_(pose, out, light, overlay, r, g, b, a);
        pose.m_85849_();
    }

    /** A box in part space (1/16 units), already grown by its deformation. */
    public static final class Cube {
        public final float minX, minY, minZ, maxX, maxY, maxZ;
        public final int u, v;
        public final boolean mirror;

        public Cube(int u, int v, float x, float y, float z, float w, float h, float d, float grow, boolean mirror) {
            this.u = u; this.v = v; this.mirror = mirror;
            minX = x - grow; minY = y - grow; minZ = z - grow;
            maxX = x + w + grow; maxY = y + h + grow; maxZ = z + d + grow;
        }

        void emit(Matrix4f m, Matrix3f n, VertexConsumer out, int light, int overlay, float r, float g, float b, float a) {
            float x0 = minX / 16f, y0 = minY / 16f, z0 = minZ / 16f, x1 = maxX / 16f, y1 = maxY / 16f, z1 = maxZ / 16f;
            float[][] faces = {
                {x0,y0,z0, x1,y0,z0, x1,y0,z1, x0,y0,z1, 0,-1,0}, {x0,y1,z1, x1,y1,z1, x1,y1,z0, x0,y1,z0, 0,1,0},
                {x1,y0,z0, x0,y0,z0, x0,y1,z0, x1,y1,z0, 0,0,-1}, {x0,y0,z1, x1,y0,z1, x1,y1,z1, x0,y1,z1, 0,0,1},
                {x0,y0,z0, x0,y0,z1, x0,y1,z1, x0,y1,z0, -1,0,0}, {x1,y0,z1, x1,y0,z0, x1,y1,z0, x1,y1,z1, 1,0,0}};
            int cr = (int) (r * 255), cg = (int) (g * 255), cb = (int) (b * 255), ca = (int) (a * 255);
            for (float[] f : faces) for (int i = 0; i < 4; i++) {
                // Every vertex gets texture coordinates 0,0 here, and u, v and the mirror flag go
                // unused; Minecraft's cubes give each face its own UVs from the texture offset and
                // size, and mirrored cubes flip their faces.
                out.m_252986_(m, f[i * 3], f[i * 3 + 1], f[i * 3 + 2]).m_6122_(cr, cg, cb, ca).m_7421_(0, 0)
                        .m_86008_(overlay).m_85969_(light).m_252939_(n, f[12], f[13], f[14]).m_5752_();
            }
        }
    }
}
