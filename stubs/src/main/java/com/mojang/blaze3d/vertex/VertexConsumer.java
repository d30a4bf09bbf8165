// Stand-in for Mojang's VertexConsumer: the vertex calls this mod makes; a consumer may draw nothing.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public interface VertexConsumer {
    /** Starts a vertex at a raw position. */
    VertexConsumer vertex(double x, double y, double z);

    /** Sets the colour of the current vertex from 0-255 channels. */
    VertexConsumer m_6122_(int r, int g, int b, int a);

    /** uv */
    VertexConsumer m_7421_(float u, float v);

    /** overlayCoords (packed) */
    VertexConsumer m_86008_(int packedOverlay);

    /** uv2: packed light */
    VertexConsumer m_85969_(int packedLight);

    /** normal */
    VertexConsumer normal(float x, float y, float z);

    /** endVertex */
    void m_5752_();

    /** vertex through a pose matrix */
    default VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
        org.joml.Vector4f v = pose.transform(new org.joml.Vector4f(x, y, z, 1f));
        return vertex(v.x(), v.y(), v.z());
    }

    /** colour from packed ARGB */
    default VertexConsumer m_193479_(int argb) {
        return m_6122_(argb >> 16 & 255, argb >> 8 & 255, argb & 255, argb >>> 24);
    }

    /** normal through a normal matrix */
    default VertexConsumer m_252939_(Matrix3f normal, float x, float y, float z) {
        org.joml.Vector3f n = normal.transform(new org.joml.Vector3f(x, y, z));
        return normal(n.x(), n.y(), n.z());
    }

    /** A consumer that takes vertices and keeps nothing but a count. */
    static VertexConsumer sink() { return new Sink(); }

    final class Sink implements VertexConsumer {
        private int vertices;
        public int vertices() { return vertices; }
        @Override public VertexConsumer vertex(double x, double y, double z) { return this; }
        @Override public VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }
        @Override public VertexConsumer m_7421_(float u, float v) { return this; }
        @Override public VertexConsumer m_86008_(int packedOverlay) { return this; }
        @Override public VertexConsumer m_85969_(int packedLight) { return this; }
        @Override public VertexConsumer normal(float x, float y, float z) { return this; }
        @Override public void m_5752_() { vertices++; }
    }
}
