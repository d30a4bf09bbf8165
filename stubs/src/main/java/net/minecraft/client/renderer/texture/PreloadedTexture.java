// Stand-in for Minecraft's PreloadedTexture: a file texture registered before resources finish loading.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class PreloadedTexture extends SimpleTexture {
    public PreloadedTexture(ResourceLocation location) { super(location); }
}
