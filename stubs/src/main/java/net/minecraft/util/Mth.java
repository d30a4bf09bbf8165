// Stand-in for Minecraft's Mth: only what this mod calls.
package net.minecraft.util;

public class Mth {
    /** sin (float) */
    public static float m_14031_(float a) { return (float) Math.sin(a); }
    /** cos (float) */
    public static float m_14089_(float a) { return (float) Math.cos(a); }
    /** clamp (float) */
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    /** clamp (int) */
    public static int m_14045_(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
}
