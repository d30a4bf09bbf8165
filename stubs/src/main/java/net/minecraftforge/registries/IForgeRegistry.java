// Stand-in for Forge's IForgeRegistry: the lookups the mod and the host use.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.Collection;
import java.util.Set;

/**
 * Forge's interface declares further members, such as getEntries and tags, that are absent here.
 */
public interface IForgeRegistry<T> extends Iterable<T> {
    ResourceKey<Registry<T>> getRegistryKey();
    ResourceLocation getRegistryName();
    void register(String path, T value);
    void register(ResourceLocation id, T value);
    boolean containsKey(ResourceLocation id);
    boolean containsValue(T value);
    T getValue(ResourceLocation id);
    ResourceLocation getKey(T value);
    Set<ResourceLocation> getKeys();
    Collection<T> getValues();
    boolean isEmpty();
}
