// Stand-in for Minecraft's ServerAdvancementManager: advancements loaded from data/*/advancements/**.json on the classpath; only what this mod calls.
package net.minecraft.server;

import java.util.*;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();
    /** inventory_changed criteria: per advancement and criterion, the item id sets that must each be held. */
    final Map<Advancement, Map<String, List<Set<String>>>> inventoryCriteria = new LinkedHashMap<>();

    public Advancement m_136041_(ResourceLocation id) { return advancements.get(id); }
    public Collection<Advancement> m_136028_() { return Collections.unmodifiableCollection(advancements.values()); }

    public void loadFromClasspath() {
        advancements.clear();
        inventoryCriteria.clear();
        for (String path : MinecraftServer.listClasspath("data/")) {
            String[] parts = path.split("/", 4);
            if (parts.length != 4 || !parts[2].equals("advancements") || !parts[3].endsWith(".json")) continue;
            ResourceLocation id = new ResourceLocation(parts[1], parts[3].substring(0, parts[3].length() - 5));
            if (StandinJson.readResource(path) instanceof Map<?, ?> json) add(id, json);
        }
        // An advancement whose parent id matches nothing keeps a null parent here, whereas the
        // game drops such advancements when it builds the tree.
        for (Advancement a : advancements.values()) if (a.parentId() != null) a.setParent(advancements.get(a.parentId()));
    }
    @SuppressWarnings("unchecked")
    private void add(ResourceLocation id, Map<?, ?> json) {
        List<String> criteria = new ArrayList<>();
        if (json.get("criteria") instanceof Map<?, ?> c) for (Object k : c.keySet()) criteria.add((String) k);
        String[][] req;
        if (json.get("requirements") instanceof List<?> groups) {
            req = new String[groups.size()][];
            for (int i = 0; i < groups.size(); i++) req[i] = ((List<Object>) groups.get(i)).stream().map(String::valueOf).toArray(String[]::new);
        } else {
            req = new String[criteria.size()][];
            for (int i = 0; i < criteria.size(); i++) req[i] = new String[]{criteria.get(i)};
        }
        int xp = 0;
        // Only experience is read from rewards, whereas the game also loads loot tables, recipes
        // and a function.
        if (json.get("rewards") instanceof Map<?, ?> r && r.get("experience") instanceof Number n) xp = n.intValue();
        String title = null;
        if (json.get("display") instanceof Map<?, ?> d) {
            Object t = d.get("title");
            if (t instanceof String s) title = s;
            else if (t instanceof Map<?, ?> tm) title = String.valueOf(tm.containsKey("translate") ? tm.get("translate") : tm.get("text"));
        }
        ResourceLocation parent = json.get("parent") instanceof String p ? new ResourceLocation(p) : null;
        Advancement advancement = new Advancement(id, parent, criteria, req, xp, title);
        advancements.put(id, advancement);
        if (json.get("criteria") instanceof Map<?, ?> c) c.forEach((name, criterion) -> {
            if (!(criterion instanceof Map<?, ?> m) || !"minecraft:inventory_changed".equals(m.get("trigger"))) return;
            List<Set<String>> needed = new ArrayList<>();
            if (m.get("conditions") instanceof Map<?, ?> cond && cond.get("items") instanceof List<?> items)
                for (Object entry : items) if (entry instanceof Map<?, ?> e && e.get("items") instanceof List<?> ids)
                    needed.add(new HashSet<>(ids.stream().map(String::valueOf).toList()));
            inventoryCriteria.computeIfAbsent(advancement, a -> new LinkedHashMap<>()).put((String) name, needed);
        });
    }
}
