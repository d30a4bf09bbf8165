// Stand-in for Minecraft's MultiBufferSource: hands out a vertex consumer per render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.LinkedHashMap;
import java.util.Map;

public interface MultiBufferSource {
    /** getBuffer */
    VertexConsumer m_6299_(RenderType type);

    /** A source whose consumers draw nothing; endBatch forgets them. */
    static BufferSource sink() { return new BufferSource(); }

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, VertexConsumer.Sink> buffers = new LinkedHashMap<>();

        @Override public VertexConsumer m_6299_(RenderType type) {
            return buffers.computeIfAbsent(type, t -> (VertexConsumer.Sink) VertexConsumer.sink());
        }

        /** Vertices taken for a type since the last endBatch. */
        public int vertices(RenderType type) { VertexConsumer.Sink s = buffers.get(type); return s == null ? 0 : s.vertices(); }

        /** endBatch */
        public void m_109911_() { buffers.clear(); }
    }
}
