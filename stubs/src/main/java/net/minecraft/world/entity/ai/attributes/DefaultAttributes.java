// Stand-in for Minecraft's DefaultAttributes: attribute suppliers per entity type (vanilla and from EntityAttributeCreationEvent).
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;

public class DefaultAttributes {
    /**
     * Starts empty here, while Minecraft fills it ahead of time for vanilla living types.
     */
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();
    public static synchronized AttributeSupplier m_22297_(EntityType<?> type) { return SUPPLIERS.get(type); }
    public static synchronized boolean m_22301_(EntityType<?> type) { return SUPPLIERS.containsKey(type); }
    public static synchronized void put(EntityType<?> type, AttributeSupplier supplier) { SUPPLIERS.put(type, supplier); }
}
