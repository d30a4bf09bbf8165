// Stand-in for Mojang's BufferUploader: "draws" a finished batch by releasing it.
package com.mojang.blaze3d.vertex;

public class BufferUploader {
    private static long drawnVertices;

    /** drawWithShader */
    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
        buffer.release();
        drawnVertices += buffer.vertexCount();
    }

    /** Total vertices handed over for drawing (nothing is drawn). */
    public static long drawnVertices() { return drawnVertices; }
}
