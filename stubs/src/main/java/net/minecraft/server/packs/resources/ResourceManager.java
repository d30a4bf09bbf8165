// Stand-in for Minecraft's ResourceManager: looks up pack files by id.
package net.minecraft.server.packs.resources;

import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    /** listResources: files under assets/<ns>/<path>/ whose id passes the filter, sorted by id. */
    Map<ResourceLocation, Resource> m_214159_(String path, Predicate<ResourceLocation> filter);

    /** The file with this id, if any pack has it. */
    Optional<Resource> find(ResourceLocation id);

    /** The client resources: every assets/ folder on the classpath. */
    static ResourceManager classpath() { return ClasspathResourceManager.INSTANCE; }
}
