// Stand-in for Minecraft's OverlayTexture: packed overlay coordinates (u | v << 16).
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    /** NO_OVERLAY: u 0, v 10 (the unhurt row). */
    public static final int f_118083_ = pack(0, 10);

    public static int pack(int u, int v) { return u | v << 16; }
}
