// Stand-in for Minecraft's DimensionType: only what this mod calls.
package net.minecraft.world.level.dimension;

import net.minecraft.resources.ResourceLocation;

public class DimensionType {
    private final ResourceLocation effects;
    public DimensionType(ResourceLocation effects) { this.effects = effects; }
    /** The dimension effects id (sky/fog look) from the dimension type file. */
    public ResourceLocation f_63837_() { return effects; }
}
