// Stand-in for Minecraft's ItemProperties: item model properties kept per item and id.
package net.minecraft.client.renderer.item;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemProperties {
    private static final Map<Item, Map<ResourceLocation, ClampedItemPropertyFunction>> PROPERTIES = new ConcurrentHashMap<>();

    public static ClampedItemPropertyFunction register(Item item, ResourceLocation id, ClampedItemPropertyFunction function) {
        PROPERTIES.computeIfAbsent(item, i -> new HashMap<>()).put(id, function);
        return function;
    }

    /** getProperty: null when the item has no such property. */
    public static ClampedItemPropertyFunction m_117829_(Item item, ResourceLocation id) {
        Map<ResourceLocation, ClampedItemPropertyFunction> map = PROPERTIES.get(item);
        return map == null ? null : map.get(id);
    }

    /** The property's clamped value for a stack, 0 when the item has no such property. */
    public static float value(ItemStack stack, ResourceLocation id, ClientLevel level, LivingEntity entity, int seed) {
        ClampedItemPropertyFunction f = m_117829_(stack.m_41720_(), id);
        return f == null ? 0f : f.call(stack, level, entity, seed);
    }
}
