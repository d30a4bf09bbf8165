// Stand-in for Mojang's NativeImage: an in-memory pixel array (ABGR ints, red in the low byte).
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
    private final int width, height;
    private int[] pixels;

    /**
     * useCalloc is ignored: the Java array always starts at zero, whereas the game leaves the
     * memory uninitialised when useCalloc is false.
     */
    public NativeImage(int width, int height, boolean useCalloc) {
        if (width <= 0 || height <= 0) throw new IllegalArgumentException("Invalid texture size: " + width + "x" + height);
        this.width = width; this.height = height; this.pixels = new int[width * height];
    }

    /** read: decodes a PNG from the stream. */
    public static NativeImage m_85058_(InputStream stream) throws IOException {
        BufferedImage img = ImageIO.read(stream);
        if (img == null) throw new IOException("Not an image");
        NativeImage out = new NativeImage(img.getWidth(), img.getHeight(), false);
        for (int y = 0; y < out.height; y++) for (int x = 0; x < out.width; x++) out.m_84988_(x, y, argbToAbgr(img.getRGB(x, y)));
        return out;
    }

    /** getWidth */
    public int m_84982_() { return width; }
    /** getHeight */
    public int m_85084_() { return height; }

    /** getPixelRGBA */
    public int m_84985_(int x, int y) { return pixels()[index(x, y)]; }
    /** setPixelRGBA */
    public void m_84988_(int x, int y, int abgr) { pixels()[index(x, y)] = abgr; }
    /** fillRect */
    public void m_84997_(int x, int y, int w, int h, int abgr) {
        for (int j = y; j < y + h; j++) for (int i = x; i < x + w; i++) m_84988_(i, j, abgr);
    }
    /** copyFrom */
    public void m_85054_(NativeImage other) {
        if (other.width != width || other.height != height) throw new IllegalArgumentException("Image size mismatch");
        System.arraycopy(other.pixels(), 0, pixels(), 0, pixels.length);
    }

    /** writeToFile(File) as PNG */
    public void m_85056_(File file) throws IOException { m_85066_(file.toPath()); }

    /** writeToFile(Path) as PNG */
    public void m_85066_(Path path) throws IOException {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) img.setRGB(x, y, argbToAbgr(m_84985_(x, y)));
        if (path.getParent() != null) Files.createDirectories(path.getParent());
        if (!ImageIO.write(img, "png", path.toFile())) throw new IOException("No PNG writer");
    }

    @Override public void close() { pixels = null; }

    private int[] pixels() {
        if (pixels == null) throw new IllegalStateException("Image is not allocated.");
        return pixels;
    }

    private int index(int x, int y) {
        if (x < 0 || y < 0 || x >= width || y >= height)
            throw new IllegalArgumentException("(" + x + ", " + y + ") outside of image bounds (" + width + ", " + height + ")");
        return y * width + x;
    }

    /** Swaps the red and blue bytes; the same swap converts both ways. */
    private static int argbToAbgr(int c) { return c & 0xFF00FF00 | (c & 0xFF) << 16 | (c >>> 16) & 0xFF; }
}
