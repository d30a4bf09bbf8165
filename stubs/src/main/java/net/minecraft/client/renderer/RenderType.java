// Stand-in for Minecraft's RenderType: a named render state, optionally with a texture.
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;

/**
 * Holds only a name and optional texture; Minecraft's render types also carry a vertex format,
 * draw mode, buffer size and render state.
 */
public class RenderType {
    private static final RenderType CUTOUT = new RenderType("cutout", null);
    private static final RenderType TRANSLUCENT = new RenderType("translucent", null);
    private static final Map<ResourceLocation, RenderType> ENTITY_TEXTURED = new ConcurrentHashMap<>();
    private final String name;
    private final ResourceLocation texture;

    protected RenderType(String name, ResourceLocation texture) { this.name = name; this.texture = texture; }

    public String name() { return name; }
    public ResourceLocation texture() { return texture; }

    /** cutout block layer */
    public static RenderType m_110463_() { return CUTOUT; }

    /** translucent block layer */
    public static RenderType m_110466_() { return TRANSLUCENT; }

    /** entity layer drawn with the given texture, one instance per texture */
    public static RenderType m_110458_(ResourceLocation texture) {
        return ENTITY_TEXTURED.computeIfAbsent(texture, t -> new RenderType("entity", t));
    }

    @Override public String toString() { return texture == null ? name : name + "[" + texture + "]"; }
    @Override public int hashCode() { return Objects.hash(name, texture); }
    @Override public boolean equals(Object o) { return o instanceof RenderType r && r.name.equals(name) && Objects.equals(r.texture, texture); }
}
