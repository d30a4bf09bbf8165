// Stand-in for Minecraft's EntityModelSet: bakes model layers from the registered layer definitions.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {
    private static final Map<ModelLayerLocation, Supplier<LayerDefinition>> REGISTERED = new LinkedHashMap<>();
    private final Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();

    /** Adds a layer definition (RegisterLayerDefinitions and the host's own layers go through here). */
    public static void register(ModelLayerLocation location, Supplier<LayerDefinition> definition) {
        REGISTERED.put(location, definition);
    }

    public static boolean isRegistered(ModelLayerLocation location) { return REGISTERED.containsKey(location); }

    /** Re-creates every registered definition, as a resource reload does. */
    public void reload() {
        roots.clear();
        REGISTERED.forEach((loc, def) -> roots.put(loc, def.get()));
    }

    /** bakeLayer: a fresh part tree each call; throws for a layer nobody registered. */
    public ModelPart m_171103_(ModelLayerLocation location) {
        LayerDefinition def = roots.get(location);
        if (def == null) {
            Supplier<LayerDefinition> supplier = REGISTERED.get(location);
            if (supplier == null) throw new IllegalArgumentException("No model for layer " + location);
            def = supplier.get();
            roots.put(location, def);
        }
        return def.m_171564_();
    }
}
