// Stand-in (not a Forge class): one registry keyed by ResourceLocation both ways; backs ForgeRegistries and BuiltInRegistries.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

public class StandInRegistry<T> implements IForgeRegistry<T>, Registry<T> {
    private static final Map<ResourceLocation, StandInRegistry<?>> ALL = new LinkedHashMap<>();
    private static final List<StandInRegistry<?>> ORDER = new CopyOnWriteArrayList<>();

    private final ResourceKey<Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    private StandInRegistry(ResourceKey<Registry<T>> key) { this.key = key; }

    /** The registry with this name (e.g. "block", "item"), created on first use. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> StandInRegistry<T> named(String name) {
        ResourceLocation id = new ResourceLocation("minecraft", name);
        return (StandInRegistry<T>) ALL.computeIfAbsent(id, k -> {
            StandInRegistry<T> r = new StandInRegistry<>(ResourceKey.m_135788_(k));
            ORDER.add(r);
            return r;
        });
    }

    /** The registry for a registry key, created on first use. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> StandInRegistry<T> of(ResourceKey<? extends Registry<T>> key) {
        StandInRegistry<?> r = ALL.get(key.location());
        if (r == null) {
            r = new StandInRegistry<>((ResourceKey<Registry<T>>) key);
            ALL.put(key.location(), r);
            ORDER.add(r);
        }
        return (StandInRegistry<T>) r;
    }

    /** Every registry in creation order. */
    public static List<StandInRegistry<?>> all() { return Collections.unmodifiableList(ORDER); }

    @Override public ResourceKey<Registry<T>> getRegistryKey() { return key; }
    @Override public ResourceLocation getRegistryName() { return key.location(); }

    @Override public void register(String path, T value) { register(new ResourceLocation(path), value); }

    /**
     * Registration is accepted at any time, because nothing here ever freezes the registry. Forge
     * and vanilla registries reject new entries once they are frozen after loading.
     */
    @Override
    public synchronized void register(ResourceLocation id, T value) {
        if (value == null) throw new NullPointerException("Null value for " + id + " in " + key.location());
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in registry " + key.location());
        if (byValue.containsKey(value)) throw new IllegalStateException("Value registered twice in " + key.location() + ": " + byValue.get(value) + " and " + id);
        byId.put(id, value);
        byValue.put(value, id);
    }

    /** Registers and returns the value (handy for static vanilla constants). */
    public <V extends T> V add(String id, V value) {
        register(new ResourceLocation(id), value);
        return value;
    }

    @Override public synchronized boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }
    @Override public synchronized boolean containsValue(T value) { return byValue.containsKey(value); }
    /**
     * An unknown id gives null in every registry here, including block and item. Forge's defaulted
     * registries instead give their default entry, such as air for blocks.
     */
    @Override public synchronized T getValue(ResourceLocation id) { return byId.get(id); }
    @Override public synchronized ResourceLocation getKey(T value) { return byValue.get(value); }
    @Override public synchronized Set<ResourceLocation> getKeys() { return Collections.unmodifiableSet(new java.util.LinkedHashSet<>(byId.keySet())); }
    @Override public synchronized Collection<T> getValues() { return List.copyOf(byId.values()); }
    @Override public synchronized boolean isEmpty() { return byId.isEmpty(); }
    @Override public Iterator<T> iterator() { return getValues().iterator(); }

    // Registry (SRG) side
    @Override public ResourceLocation m_7981_(T value) { return getKey(value); }
    @Override public T m_7745_(ResourceLocation id) { return getValue(id); }
    @Override public boolean m_7804_(ResourceLocation id) { return containsKey(id); }
    @Override public Stream<T> m_123024_() { return getValues().stream(); }

    @Override public String toString() { return "Registry[" + key.location() + ", " + byId.size() + " entries]"; }
}
