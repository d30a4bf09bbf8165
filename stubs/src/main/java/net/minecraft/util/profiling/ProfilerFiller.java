// Stand-in for Minecraft's ProfilerFiller: profiling sections, recorded nowhere.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    /** A profiler that ignores every section. */
    ProfilerFiller INACTIVE = new ProfilerFiller() { };

    default void push(String section) { }
    default void pop() { }
}
