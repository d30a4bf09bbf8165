// Stand-in for Minecraft's PreparableReloadListener: something rebuilt when resources (re)load.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    /** Runs the whole reload on the calling thread. */
    void reload(ResourceManager resources);

    default String getName() { return getClass().getSimpleName(); }
}
