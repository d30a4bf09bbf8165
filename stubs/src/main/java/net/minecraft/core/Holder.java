// Stand-in for Minecraft's Holder: only what this mod calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

import java.util.Optional;

public interface Holder<T> {
    /** value */
    T m_203334_();
    /** unwrapKey */
    Optional<ResourceKey<T>> m_203543_();
    /** is(key): true when this holder is the entry with that key. */
    default boolean m_203565_(ResourceKey<T> key) {
        return m_203543_().map(k -> k == key || k.location().equals(key.location()) && k.registry().equals(key.registry())).orElse(false);
    }

    /** A holder for a value known by key (or a direct value when key is null). */
    static <T> Holder<T> of(ResourceKey<T> key, T value) {
        return new Holder<>() {
            public T m_203334_() { return value; }
            public Optional<ResourceKey<T>> m_203543_() { return Optional.ofNullable(key); }
            public String toString() { return "Holder[" + key + "=" + value + "]"; }
        };
    }
}
