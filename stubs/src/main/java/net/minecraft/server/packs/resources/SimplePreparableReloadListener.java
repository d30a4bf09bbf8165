// Stand-in for Minecraft's SimplePreparableReloadListener: prepare a value, then apply it.
package net.minecraft.server.packs.resources;

import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimplePreparableReloadListener<T> implements PreparableReloadListener {
    /** prepare */
    protected abstract T m_5944_(ResourceManager resources, ProfilerFiller profiler);

    /** apply */
    protected abstract void m_5787_(T prepared, ResourceManager resources, ProfilerFiller profiler);

    /** Runs prepare then apply with what prepare returned. */
    @Override
    public final void reload(ResourceManager resources) {
        T prepared = m_5944_(resources, ProfilerFiller.INACTIVE);
        m_5787_(prepared, resources, ProfilerFiller.INACTIVE);
    }
}
