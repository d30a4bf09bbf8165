// Stand-in for Forge's RegistryObject: only what this mod calls.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

import java.util.Optional;
import java.util.function.Supplier;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private volatile T value;

    RegistryObject(ResourceLocation id) { this.id = id; }

    void fill(T v) { this.value = v; }

    /** The registered value; throws before the registry event filled it. */
    @Override
    public T get() {
        T v = value;
        if (v == null) throw new NullPointerException("Registry Object not present: " + id);
        return v;
    }

    public ResourceLocation getId() { return id; }
    public boolean isPresent() { return value != null; }
    public Optional<T> getOptional() { return Optional.ofNullable(value); }

    @Override public String toString() { return "RegistryObject[" + id + "]"; }
}
