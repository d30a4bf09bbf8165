// Stand-in for Minecraft's MapColor: only what this mod calls.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283808_ = new MapColor(0, 0x000000);   // none
    public static final MapColor f_283947_ = new MapColor(11, 0x707070);  // stone
    public static final MapColor f_283913_ = new MapColor(28, 0x993333);  // red
    public static final MapColor f_283927_ = new MapColor(29, 0x191919);  // black
    public static final MapColor f_283772_ = new MapColor(25, 0x4C4C4C);  // gray
    public static final MapColor f_283889_ = new MapColor(24, 0x7F3FB2);  // purple
    public static final MapColor f_283804_ = new MapColor(53, 0x5C191D);  // crimson
    public static final MapColor f_283757_ = new MapColor(30, 0xFAEE4D);  // gold

    public final int f_283805_; // id
    public final int f_283871_; // rgb

    public MapColor(int id, int color) { this.f_283805_ = id; this.f_283871_ = color; }
}
