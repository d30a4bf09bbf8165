// Stand-in for Minecraft's TextureManager: textures kept by ResourceLocation.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.systems.RenderSystem;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> textures = new LinkedHashMap<>();

    /** register: replaces (and closes) any earlier texture under the id. */
    public void m_118495_(ResourceLocation id, AbstractTexture texture) {
        AbstractTexture old = textures.put(id, texture);
        if (old != null && old != texture) old.close();
    }

    /** getTexture: an unknown id is loaded as a plain file texture and kept. */
    public AbstractTexture m_118506_(ResourceLocation id) {
        return textures.computeIfAbsent(id, SimpleTexture::new);
    }

    /** The texture under an id, or null (no loading). */
    public AbstractTexture peek(ResourceLocation id) { return textures.get(id); }

    /** Registers a texture that is loading ahead of the resource reload. */
    public void preload(ResourceLocation id) { m_118495_(id, new PreloadedTexture(id)); }

    /** bindForSetup: makes the texture current for the next draw. */
    public void bindForSetup(ResourceLocation id) { m_118506_(id); RenderSystem.setShaderTexture(0, id); }

    public void release(ResourceLocation id) { AbstractTexture old = textures.remove(id); if (old != null) old.close(); }
}
