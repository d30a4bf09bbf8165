// Stand-in for Forge's RegisterEvent: posted on the mod bus once per registry during loading.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
    private final StandInRegistry<?> registry;

    public RegisterEvent(StandInRegistry<?> registry) { this.registry = registry; }

    public ResourceKey<? extends Registry<?>> getRegistryKey() { return registry.getRegistryKey(); }
    public StandInRegistry<?> getRegistry() { return registry; }
}
