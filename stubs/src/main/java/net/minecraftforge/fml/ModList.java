// Stand-in for Forge's ModList: answers for the mods described by META-INF/mods.toml on the classpath.
package net.minecraftforge.fml;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Optional;

public class ModList {
    private static ModList instance;
    private final List<ModContainer> mods;

    private ModList(List<ModContainer> mods) { this.mods = mods; }

    public static synchronized ModList get() {
        // Built once, on the first call, from the mods.toml files on the classpath, while Forge's
        // ModList is filled by the loader and its get() returns null before that.
        if (instance == null) instance = new ModList(scan());
        return instance;
    }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return mods.stream().filter(m -> m.getModId().equals(modId)).findFirst();
    }

    public boolean isLoaded(String modId) { return getModContainerById(modId).isPresent(); }
    public List<ModContainer> getMods() { return Collections.unmodifiableList(mods); }

    /** Reads every [[mods]] table (modId, version, displayName) of each mods.toml on the classpath. */
    private static List<ModContainer> scan() {
        List<ModContainer> out = new ArrayList<>();
        try {
            Enumeration<URL> urls = ModList.class.getClassLoader().getResources("META-INF/mods.toml");
            while (urls.hasMoreElements()) {
                try (BufferedReader r = new BufferedReader(new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8))) {
                    String id = null, version = "0", name = null;
                    boolean inMods = false;
                    for (String line; (line = r.readLine()) != null; ) {
                        line = line.trim();
                        if (line.startsWith("[")) {
                            if (inMods && id != null) out.add(new ModContainer(id, name == null ? id : name, version));
                            inMods = line.equals("[[mods]]");
                            id = null; version = "0"; name = null;
                            continue;
                        }
                        if (!inMods) continue;
                        int eq = line.indexOf('=');
                        if (eq < 0) continue;
                        String k = line.substring(0, eq).trim(), v = line.substring(eq + 1).trim();
                        // Values are kept as written, so a version of ${file.jarVersion} stays
                        // that text, where Forge fills it in from the jar's manifest; only
                        // single-line key = value pairs are read.
                        if (v.startsWith("\"") && v.lastIndexOf('"') > 0) v = v.substring(1, v.lastIndexOf('"'));
                        switch (k) { case "modId" -> id = v; case "version" -> version = v; case "displayName" -> name = v; default -> {} }
                    }
                    if (inMods && id != null) out.add(new ModContainer(id, name == null ? id : name, version));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not read mods.toml", e);
        }
        return out;
    }
}
