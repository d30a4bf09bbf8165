// Stand-in resource manager reading assets/<namespace>/... from every classpath root (dirs and jars).
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

/**
 * Lists and opens files under assets/ on every classpath root, both directories and jars, instead
 * of reading Minecraft's resource packs; each Resource reopens its file through the class loader
 * when asked.
 */
final class ClasspathResourceManager implements ResourceManager {
    static final ClasspathResourceManager INSTANCE = new ClasspathResourceManager();

    /** Files of namespace "minecraft" stand for the vanilla pack; every other namespace comes from mod resources. */
    static String packIdFor(String namespace) { return namespace.equals("minecraft") ? "vanilla" : "mod_resources"; }

    private static ClassLoader loader() {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        return cl != null ? cl : ClasspathResourceManager.class.getClassLoader();
    }

    @Override
    public Map<ResourceLocation, Resource> m_214159_(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> out = new TreeMap<>((a, b) -> a.toString().compareTo(b.toString()));
        String prefix = path.endsWith("/") ? path : path + "/";
        try {
            Enumeration<URL> roots = loader().getResources("assets");
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("file")) scanDir(Paths.get(url.toURI()), prefix, filter, out);
                else if (url.getProtocol().equals("jar")) scanJar(((JarURLConnection) url.openConnection()).getJarFile(), prefix, filter, out);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot list resources under " + path, e);
        }
        return out;
    }

    private static void add(String relative, String prefix, Predicate<ResourceLocation> filter, Map<ResourceLocation, Resource> out) {
        int slash = relative.indexOf('/');
        if (slash <= 0) return;
        String ns = relative.substring(0, slash), file = relative.substring(slash + 1);
        if (!file.startsWith(prefix)) return;
        ResourceLocation id;
        try { id = new ResourceLocation(ns, file); } catch (RuntimeException badName) { return; }
        // The first classpath root that has an id keeps it, and later roots with the same id are
        // skipped, whereas Minecraft lets a higher-priority pack override a lower one.
        if (out.containsKey(id) || !filter.test(id)) return;
        // The pack id depends only on the namespace, not on the jar or folder the file came from.
        out.put(id, new Resource(packIdFor(ns), () -> {
            var in = loader().getResourceAsStream("assets/" + relative);
            if (in == null) throw new IOException("Missing resource " + id);
            return in;
        }));
    }

    private static void scanDir(Path assets, String prefix, Predicate<ResourceLocation> filter, Map<ResourceLocation, Resource> out) throws IOException {
        try (Stream<Path> files = Files.walk(assets)) {
            files.filter(Files::isRegularFile).forEach(p -> add(assets.relativize(p).toString().replace('\\', '/'), prefix, filter, out));
        }
    }

    private static void scanJar(JarFile jar, String prefix, Predicate<ResourceLocation> filter, Map<ResourceLocation, Resource> out) {
        Enumeration<JarEntry> entries = jar.entries();
        while (entries.hasMoreElements()) {
            JarEntry e = entries.nextElement();
            if (!e.isDirectory() && e.getName().startsWith("assets/")) add(e.getName().substring("assets/".length()), prefix, filter, out);
        }
    }

    @Override
    public Optional<Resource> find(ResourceLocation id) {
        String name = "assets/" + id.m_135827_() + "/" + id.m_135815_();
        if (loader().getResource(name) == null) return Optional.empty();
        return Optional.of(new Resource(packIdFor(id.m_135827_()), () -> {
            var in = loader().getResourceAsStream(name);
            if (in == null) throw new IOException("Missing resource " + id);
            return in;
        }));
    }
}
