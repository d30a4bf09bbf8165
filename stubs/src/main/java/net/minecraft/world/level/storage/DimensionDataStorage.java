// Stand-in for Minecraft's DimensionDataStorage: saved data by name, written out as NBT on save; only what this mod calls.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    /** Saved NBT per name ({"data": ...}), read back by the loader when the data is next asked for. */
    private final Map<String, CompoundTag> saved = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164858_(Function<CompoundTag, T> loader, String name) {
        SavedData data = cache.get(name);
        if (data == null && saved.containsKey(name)) {
            data = loader.apply(saved.get(name).m_128469_("data"));
            if (data != null) cache.put(name, data);
        }
        return (T) data;
    }
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> loader, Supplier<T> factory, String name) {
        T data = m_164858_(loader, name);
        if (data == null) { data = factory.get(); m_164855_(name, data); }
        return data;
    }
    public void m_164855_(String name, SavedData data) { cache.put(name, data); }
    /** Writes every dirty entry to its NBT form. */
    public void m_78151_() {
        for (Map.Entry<String, SavedData> e : cache.entrySet()) {
            if (!e.getValue().m_77764_() && saved.containsKey(e.getKey())) continue;
            CompoundTag root = new CompoundTag();
            root.m_128365_("data", e.getValue().m_7176_(new CompoundTag()));
            saved.put(e.getKey(), root);
            e.getValue().m_77760_(false);
        }
    }
    public CompoundTag savedTag(String name) { return saved.get(name); }
    /** Forgets the live objects so that the next access loads from the saved NBT (a reload). */
    public void dropCache() { m_78151_(); cache.clear(); }
}
