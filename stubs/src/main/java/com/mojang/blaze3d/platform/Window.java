// Stand-in for Mojang's Window: a window size and GUI scale, no real window.
package com.mojang.blaze3d.platform;

public class Window {
    private int width, height;
    private double guiScale;

    public Window(int width, int height, double guiScale) { this.width = width; this.height = height; this.guiScale = guiScale; }

    public int m_85441_() { return width; }
    public int m_85442_() { return height; }
    public double m_85449_() { return guiScale; }
    /** guiScaledWidth */
    public int m_85445_() { return (int) Math.ceil(width / guiScale); }
    /** guiScaledHeight */
    public int m_85446_() { return (int) Math.ceil(height / guiScale); }
    public void m_85378_(double scale) { guiScale = Math.max(1, scale); }
    /** Resize, as a launcher would on a framebuffer change. */
    public void resize(int width, int height) { this.width = width; this.height = height; }
}
