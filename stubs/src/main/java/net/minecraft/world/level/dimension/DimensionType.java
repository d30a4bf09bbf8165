// Stand-in for Minecraft's DimensionType: only what this mod calls.
package net.minecraft.world.level.dimension;

import net.minecraft.resources.ResourceLocation;

public class DimensionType {
    private final ResourceLocation effects;
    private final boolean hasCeiling;
    public DimensionType(ResourceLocation effects, boolean hasCeiling) { this.effects = effects; this.hasCeiling = hasCeiling; }
    /** The dimension effects id (sky/fog look) from the dimension type file. */
    public ResourceLocation f_63837_() { return effects; }
    public boolean f_63856_() { return hasCeiling; }
}
