// Stand-in for Mojang's BufferBuilder: keeps begin/end balanced and counts vertices; draws nothing.
package com.mojang.blaze3d.vertex;

public class BufferBuilder implements VertexConsumer {
    private boolean building;
    private VertexFormat.Mode mode;
    private VertexFormat format;
    private int vertices;

    /**
     * The capacity is ignored here, whereas Mojang's BufferBuilder allocates a byte buffer of that
     * size.
     */
    public BufferBuilder(int capacity) { }

    /** begin */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (building) throw new IllegalStateException("Already building!");
        building = true; this.mode = mode; this.format = format; vertices = 0;
    }

    public boolean isBuilding() { return building; }

    /** end: closes the batch and hands it over to be drawn. */
    public RenderedBuffer m_231175_() {
        if (!building) throw new IllegalStateException("Not building!");
        building = false;
        return new RenderedBuffer(mode, format, vertices);
    }

    private void requireBuilding() { if (!building) throw new IllegalStateException("Not building!"); }

    /**
     * Every vertex attribute is discarded here, unlike the host, which writes each into its
     * buffer; only finished vertices are counted.
     */
    @Override public VertexConsumer vertex(double x, double y, double z) { requireBuilding(); return this; }
    @Override public VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }
    @Override public VertexConsumer m_7421_(float u, float v) { return this; }
    @Override public VertexConsumer m_86008_(int packedOverlay) { return this; }
    @Override public VertexConsumer m_85969_(int packedLight) { return this; }
    @Override public VertexConsumer normal(float x, float y, float z) { return this; }
    @Override public void m_5752_() { requireBuilding(); vertices++; }

    /** A finished batch: its mode, format and vertex count. */
    public static final class RenderedBuffer {
        private final VertexFormat.Mode mode;
        private final VertexFormat format;
        private final int vertexCount;
        private boolean released;
        RenderedBuffer(VertexFormat.Mode mode, VertexFormat format, int vertexCount) { this.mode = mode; this.format = format; this.vertexCount = vertexCount; }
        public VertexFormat.Mode mode() { return mode; }
        public VertexFormat format() { return format; }
        public int vertexCount() { return vertexCount; }
        public boolean isReleased() { return released; }
        public void release() {
            if (released) throw new IllegalStateException("Buffer already released");
            released = true;
        }
    }
}
