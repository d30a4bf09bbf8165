// Stand-in for Minecraft's RecipeManager: only what this mod calls.
package net.minecraft.world.item.crafting;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.HashSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Crafting recipes read from data/<ns>/recipes/*.json on the classpath: shaped and shapeless,
 * ingredients by "item" or "tag". Loaded once, on first use.
 */
public class RecipeManager {
    private static RecipeManager instance;
    private static final Map<ResourceLocation, Set<Item>> TAGS = new HashMap<>();
    private final Map<ResourceLocation, CraftingRecipe> recipes = new LinkedHashMap<>();

    /**
     * Minecraft's RecipeManager is filled by data-pack reloads on the server, while this stub
     * builds one shared instance from classpath JSON on the first call, prints and skips a recipe
     * whose parse throws, and never reloads.
     */
    public static synchronized RecipeManager get() {
        if (instance == null) {
            Items.bootstrap();
            instance = new RecipeManager();
            scan("recipes").forEach((id, json) -> {
                try {
                    CraftingRecipe recipe = CraftingRecipe.parse(id, (Map<?, ?>) new Json(json).value());
                    if (recipe != null) instance.recipes.put(id, recipe);
                } catch (RuntimeException e) {
                    System.err.println("[stand-in] bad recipe " + id + ": " + e);
                }
            });
        }
        return instance;
    }

    public Optional<CraftingRecipe> m_44043_(ResourceLocation id) { return Optional.ofNullable(recipes.get(id)); }

    public java.util.Collection<CraftingRecipe> m_44051_() { return recipes.values(); }

    /** First crafting recipe matching the 3x3 grid (row-major, width x height). */
    public Optional<CraftingRecipe> findCrafting(Container grid, int width, int height) {
        for (CraftingRecipe recipe : recipes.values()) if (recipe.matches(grid, width, height)) return Optional.of(recipe);
        return Optional.empty();
    }

    static synchronized Set<Item> itemTag(ResourceLocation tag) {
        if (TAGS.isEmpty()) {
            TAGS.put(new ResourceLocation("stand_in", "loaded"), Set.of());
            scan("tags/items").forEach((id, json) -> {
                Set<Item> items = TAGS.computeIfAbsent(id, k -> new HashSet<>());
                Object values = ((Map<?, ?>) new Json(json).value()).get("values");
                if (values instanceof List<?> list) for (Object value : list) {
                    String name = value instanceof Map<?, ?> m ? String.valueOf(m.get("id")) : String.valueOf(value);
                    // The stub skips a "#" entry that names another tag, so nested tags add
                    // nothing here, while Minecraft's tag loader expands them; the stub reads
                    // object entries by their "id" alone.
                    if (name.startsWith("#")) continue;
                    Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(name));
                    if (item != null && item != Items.AIR) items.add(item);
                }
            });
        }
        return TAGS.getOrDefault(tag, Set.of());
    }

    /** Every data/<ns>/<kind>/**.json on the classpath, by ns:path (path without .json). */
    static Map<ResourceLocation, String> scan(String kind) {
        Map<ResourceLocation, String> found = new LinkedHashMap<>();
        try {
            ClassLoader loader = RecipeManager.class.getClassLoader();
            Enumeration<URL> roots = loader.getResources("data");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (root.getProtocol().equals("file")) {
                    Path base = Paths.get(root.toURI());
                    try (Stream<Path> walk = Files.walk(base)) {
                        for (Path file : (Iterable<Path>) walk.filter(Files::isRegularFile)::iterator) {
                            String rel = base.relativize(file).toString().replace('\\', '/');
                            add(found, rel, kind, () -> Files.readString(file, StandardCharsets.UTF_8));
                        }
                    }
                } else if (root.getProtocol().equals("jar")) {
                    JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
                    for (JarEntry entry : java.util.Collections.list(jar.entries())) {
                        if (entry.isDirectory() || !entry.getName().startsWith("data/")) continue;
                        add(found, entry.getName().substring(5), kind, () -> {
                            try (InputStream in = jar.getInputStream(entry)) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
                        });
                    }
                }
            }
        } catch (Exception e) {
            System.err.println("[stand-in] data scan failed for " + kind + ": " + e);
        }
        return found;
    }

    private interface Reader { String read() throws IOException; }

    private static void add(Map<ResourceLocation, String> found, String rel, String kind, Reader reader) throws IOException {
        String prefix = "/" + kind + "/";
        int slash = rel.indexOf('/');
        if (slash < 0 || !rel.endsWith(".json") || !rel.startsWith(prefix, slash)) return;
        String ns = rel.substring(0, slash);
        String path = rel.substring(slash + prefix.length(), rel.length() - 5);
        // For an id found under several classpath roots, the stub keeps only the first file, so
        // later recipes do not override it and tag files with the same id are not merged, as
        // Minecraft's data packs would do.
        found.putIfAbsent(new ResourceLocation(ns, path), reader.read());
    }

    /** A shaped or shapeless crafting recipe. */
    public static final class CraftingRecipe {
        private final ResourceLocation id;
        private final boolean shaped;
        private final int width, height;
        private final List<Ingredient> ingredients;
        private final Item resultItem;
        private final int resultCount;

        CraftingRecipe(ResourceLocation id, boolean shaped, int width, int height, List<Ingredient> ingredients, Item resultItem, int resultCount) {
            this.id = id; this.shaped = shaped; this.width = width; this.height = height;
            this.ingredients = ingredients; this.resultItem = resultItem; this.resultCount = resultCount;
        }

        public ResourceLocation m_6423_() { return id; }
        public ItemStack assemble() { return resultItem == null ? ItemStack.f_41583_ : new ItemStack(resultItem, resultCount); }
        public List<Ingredient> ingredients() { return ingredients; }

        static CraftingRecipe parse(ResourceLocation id, Map<?, ?> json) {
            String type = String.valueOf(json.get("type"));
            Map<?, ?> result = (Map<?, ?>) json.get("result");
            Item item = result == null ? null : ForgeRegistries.ITEMS.getValue(new ResourceLocation(String.valueOf(result.get("item"))));
            // With an unknown or missing result item the stub keeps the recipe and assemble gives
            // an empty stack, while Minecraft refuses to load such a recipe.
            if (item == Items.AIR) item = null;
            int count = result != null && result.get("count") instanceof Number n ? n.intValue() : 1;
            if (type.endsWith("crafting_shapeless")) {
                List<Ingredient> list = new ArrayList<>();
                for (Object element : (List<?>) json.get("ingredients")) list.add(ingredient(element));
                return new CraftingRecipe(id, false, 0, 0, list, item, count);
            }
            if (type.endsWith("crafting_shaped")) {
                List<?> pattern = (List<?>) json.get("pattern");
                Map<?, ?> key = (Map<?, ?>) json.get("key");
                int h = pattern.size(), w = 0;
                // The stub pads rows shorter than the widest with spaces and keeps blank edge rows
                // and columns, while Minecraft rejects uneven rows and trims blank edges from the
                // pattern.
                for (Object row : pattern) w = Math.max(w, String.valueOf(row).length());
                List<Ingredient> cells = new ArrayList<>();
                for (Object row : pattern) {
                    String line = String.valueOf(row);
                    for (int x = 0; x < w; x++) {
                        char c = x < line.length() ? line.charAt(x) : ' ';
                        cells.add(c == ' ' ? Ingredient.f_43901_ : ingredient(key.get(String.valueOf(c))));
                    }
                }
                return new CraftingRecipe(id, true, w, h, cells, item, count);
            }
            // Recipe types other than these two, smelting among them, come back null here and are
            // left out.
            return null;
        }

        private static Ingredient ingredient(Object json) {
            if (json instanceof List<?> list) {
                List<Ingredient> parts = new ArrayList<>();
                for (Object element : list) parts.add(ingredient(element));
                return Ingredient.union(parts);
            }
            Map<?, ?> map = (Map<?, ?>) json;
            if (map.containsKey("tag")) return Ingredient.ofTag(new ResourceLocation(String.valueOf(map.get("tag"))));
            // Minecraft rejects the whole recipe when an ingredient names an unknown item.
            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(String.valueOf(map.get("item"))));
            // an item the stand-in does not know matches nothing
            return item == null || item == Items.AIR ? new Ingredient(List.of(), List.of()) {
                @Override public boolean test(ItemStack stack) { return false; }
            } : Ingredient.m_43929_(item);
        }

        public boolean matches(Container grid, int gridWidth, int gridHeight) {
            if (!shaped) {
                List<ItemStack> present = new ArrayList<>();
                for (int i = 0; i < gridWidth * gridHeight; i++) if (!grid.m_8020_(i).m_41619_()) present.add(grid.m_8020_(i));
                if (present.size() != ingredients.size()) return false;
                return assign(present, new boolean[ingredients.size()], 0);
            }
            for (int ox = 0; ox <= gridWidth - width; ox++)
                for (int oy = 0; oy <= gridHeight - height; oy++)
                    if (matchesAt(grid, gridWidth, gridHeight, ox, oy, false) || matchesAt(grid, gridWidth, gridHeight, ox, oy, true)) return true;
            return false;
        }

        private boolean assign(List<ItemStack> stacks, boolean[] used, int index) {
            if (index == stacks.size()) return true;
            for (int i = 0; i < ingredients.size(); i++) {
                if (used[i] || !ingredients.get(i).test(stacks.get(index))) continue;
                used[i] = true;
                if (assign(stacks, used, index + 1)) return true;
                used[i] = false;
            }
            return false;
        }

        private boolean matchesAt(Container grid, int gridWidth, int gridHeight, int ox, int oy, boolean mirrored) {
            for (int x = 0; x < gridWidth; x++) {
                for (int y = 0; y < gridHeight; y++) {
                    int rx = x - ox, ry = y - oy;
                    Ingredient expected = Ingredient.f_43901_;
                    if (rx >= 0 && ry >= 0 && rx < width && ry < height)
                        expected = ingredients.get((mirrored ? width - 1 - rx : rx) + ry * width);
                    ItemStack stack = grid.m_8020_(x + y * gridWidth);
                    if (expected.m_43947_() ? !stack.m_41619_() : !expected.test(stack)) return false;
                }
            }
            return true;
        }
    }

    /** Minimal JSON reader: objects, arrays, strings, numbers, booleans, null. */
    static final class Json {
        private final String text;
        private int pos;

        Json(String text) { this.text = text; }

        Object value() {
            skip();
            char c = text.charAt(pos);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                pos++; skip();
                if (text.charAt(pos) == '}') { pos++; return map; }
                while (true) {
                    skip();
                    String key = (String) value();
                    skip(); expect(':');
                    map.put(key, value());
                    skip();
                    if (text.charAt(pos) == ',') { pos++; continue; }
                    expect('}');
                    return map;
                }
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                pos++; skip();
                if (text.charAt(pos) == ']') { pos++; return list; }
                while (true) {
                    list.add(value());
                    skip();
                    if (text.charAt(pos) == ',') { pos++; continue; }
                    expect(']');
                    return list;
                }
            }
            if (c == '"') {
                StringBuilder out = new StringBuilder();
                pos++;
                while (text.charAt(pos) != '"') {
                    char ch = text.charAt(pos++);
                    if (ch == '\\') {
                        char e = text.charAt(pos++);
                        switch (e) {
                            case 'n' -> out.append('\n');
                            case 't' -> out.append('\t');
                            case 'r' -> out.append('\r');
                            case 'b' -> out.append('\b');
                            case 'f' -> out.append('\f');
                            case 'u' -> { out.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16)); pos += 4; }
                            default -> out.append(e);
                        }
                    } else out.append(ch);
                }
                pos++;
                return out.toString();
            }
            if (text.startsWith("true", pos)) { pos += 4; return Boolean.TRUE; }
            if (text.startsWith("false", pos)) { pos += 5; return Boolean.FALSE; }
            if (text.startsWith("null", pos)) { pos += 4; return null; }
            int start = pos;
            while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0) pos++;
            return Double.parseDouble(text.substring(start, pos));
        }

        private void skip() { while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++; }

        private void expect(char c) {
            if (text.charAt(pos) != c) throw new IllegalArgumentException("expected " + c + " at " + pos);
            pos++;
        }
    }
}
