// Stand-in for Minecraft's Registry: only what this mod calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

import java.util.stream.Stream;

public interface Registry<T> extends Iterable<T> {
    /** getKey: the id of a registered value, or null. */
    ResourceLocation m_7981_(T value);
    /** get: the value for an id, or null. */
    T m_7745_(ResourceLocation id);
    /** containsKey */
    boolean m_7804_(ResourceLocation id);
    /** stream of the values in registration order */
    Stream<T> m_123024_();
}
