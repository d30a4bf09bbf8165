// Stand-in for Minecraft's CubeListBuilder: collects cubes with texture offset and mirror flag.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.geom.ModelPart;

public class CubeListBuilder {
    private final List<ModelPart.Cube> cubes = new ArrayList<>();
    private int u, v;
    private boolean mirror;

    /** create */
    public static CubeListBuilder m_171558_() { return new CubeListBuilder(); }

    /** texOffs */
    public CubeListBuilder m_171514_(int u, int v) { this.u = u; this.v = v; return this; }

    /** mirror */
    public CubeListBuilder m_171480_() { this.mirror = true; return this; }

    /** addBox */
    public CubeListBuilder m_171481_(float x, float y, float z, float w, float h, float d) {
        cubes.add(new ModelPart.Cube(u, v, x, y, z, w, h, d, 0f, mirror)); return this;
    }

    /** addBox with deformation */
    public CubeListBuilder m_171488_(float x, float y, float z, float w, float h, float d, CubeDeformation deformation) {
        // Grows all three axes by one value; Minecraft's CubeDeformation has separate x, y and z
        // growth.
        cubes.add(new ModelPart.Cube(u, v, x, y, z, w, h, d, deformation.grow, mirror)); return this;
    }

    public List<ModelPart.Cube> cubes() { return List.copyOf(cubes); }
}
