// Stand-in for Minecraft's AbstractTexture: a texture the TextureManager keeps by id.
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture {
    private boolean closed;

    public void close() { closed = true; }

    public boolean isClosed() { return closed; }
}
