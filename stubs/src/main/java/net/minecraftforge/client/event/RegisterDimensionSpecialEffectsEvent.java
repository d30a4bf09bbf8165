// Stand-in for Forge's RegisterDimensionSpecialEffectsEvent: effects kept by the id a dimension type names.
package net.minecraftforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public class RegisterDimensionSpecialEffectsEvent extends Event {
    private final Map<ResourceLocation, DimensionSpecialEffects> registered = new LinkedHashMap<>();

    public RegisterDimensionSpecialEffectsEvent() { }

    public void register(ResourceLocation effectsId, DimensionSpecialEffects effects) {
        registered.put(effectsId, effects);
        DimensionSpecialEffects.register(effectsId, effects);
    }

    public Map<ResourceLocation, DimensionSpecialEffects> getRegistered() { return registered; }
}
