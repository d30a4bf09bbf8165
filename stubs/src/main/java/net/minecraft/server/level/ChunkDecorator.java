// Stand-in helper (not in Minecraft): places the features a chunk's biome lists (data/*/worldgen/biome -> placed_feature -> configured_feature) on newly generated chunks.
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.StandinJson;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraftforge.registries.ForgeRegistries;

final class ChunkDecorator {
    /** Placed feature ids per biome id (biome files read once). */
    private static final Map<ResourceLocation, List<String>> BIOME_FEATURES = new HashMap<>();
    private final ServerLevel level;
    private final Set<Long> pending = new LinkedHashSet<>();
    ChunkDecorator(ServerLevel level) { this.level = level; }

    void newChunk(ChunkPos pos) { pending.add(pos.m_45588_()); }

    /** Decorates pending chunks that lie within the players' view (chunks loaded only by feature writes wait). */
    void tick(List<ServerPlayer> players, int radius) {
        if (pending.isEmpty()) return;
        for (Long key : new ArrayList<>(pending)) {
            ChunkPos cp = new ChunkPos(key);
            boolean near = false;
            for (ServerPlayer p : players)
                if (Math.abs((p.m_146903_() >> 4) - cp.f_45578_) <= radius && Math.abs((p.m_146907_() >> 4) - cp.f_45579_) <= radius) { near = true; break; }
            // The game places features as a generation step of each chunk, but here they wait
            // until a player comes within the radius.
            if (!near) continue;
            pending.remove(key);
            decorate(cp);
        }
    }

    private void decorate(ChunkPos cp) {
        BlockPos centre = new BlockPos(cp.m_45604_() + 8, 64, cp.m_45605_() + 8);
        var holder = level.m_204166_(centre);
        ResourceLocation biomeId = holder.m_203543_().map(k -> k.m_135782_()).orElse(null);
        if (biomeId == null) return;
        RandomSource random = RandomSource.m_216335_(level.m_7328_() ^ cp.m_45588_() * 341873128712L);
        for (String placedId : featuresOf(biomeId)) {
            // Placed features written inline in the biome file are skipped, whereas the game
            // places them too.
            Object placed = placedId.startsWith("{") ? null : StandinJson.readResource(path("placed_feature", placedId));
            if (!(placed instanceof Map<?, ?> pm)) continue;
            Object feature = pm.get("feature");
            Map<?, ?> configured = feature instanceof String s ? (StandinJson.readResource(path("configured_feature", s)) instanceof Map<?, ?> m ? m : null)
                    : feature instanceof Map<?, ?> m ? m : null;
            if (configured == null || !(configured.get("type") instanceof String type)) continue;
            Feature<?> f = ForgeRegistries.FEATURES.getValue(new ResourceLocation(type));
            if (f == null) continue;
            for (BlockPos origin : positions(placedId, pm.get("placement"), cp, random)) place(f, origin, random);
        }
    }
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void place(Feature f, BlockPos origin, RandomSource random) {
        // The configured feature's config is ignored and NoneFeatureConfiguration is passed,
        // unlike the game, which decodes and passes it.
        f.m_225028_((FeatureConfiguration) NoneFeatureConfiguration.f_67816_, level, level.m_7726_().m_8481_(), random, origin);
    }
    /** The common placement modifiers: count, rarity_filter, in_square, heightmap, biome; others leave positions as they are. */
    private List<BlockPos> positions(String placedId, Object placement, ChunkPos cp, RandomSource random) {
        List<BlockPos> out = new ArrayList<>(List.of(new BlockPos(cp.m_45604_(), 0, cp.m_45605_())));
        if (!(placement instanceof List<?> mods)) return out;
        for (Object o : mods) {
            if (!(o instanceof Map<?, ?> m) || !(m.get("type") instanceof String type)) continue;
            List<BlockPos> next = new ArrayList<>();
            switch (type.replace("minecraft:", "")) {
                case "count" -> { int n = intOf(m.get("count"), 1); for (BlockPos p : out) for (int i = 0; i < n; i++) next.add(p); }
                case "rarity_filter" -> { int c = intOf(m.get("chance"), 1); for (BlockPos p : out) if (random.m_188503_(Math.max(1, c)) == 0) next.add(p); }
                case "in_square" -> { for (BlockPos p : out) next.add(new BlockPos(p.m_123341_() + random.m_188503_(16), p.m_123342_(), p.m_123343_() + random.m_188503_(16))); }
                case "heightmap" -> {
                    Heightmap.Types t = Heightmap.Types.valueOf(String.valueOf(m.get("heightmap")));
                    for (BlockPos p : out) next.add(new BlockPos(p.m_123341_(), level.m_6924_(t, p.m_123341_(), p.m_123343_()), p.m_123343_()));
                }
                case "biome" -> {
                    for (BlockPos p : out) {
                        ResourceLocation b = level.m_204166_(p).m_203543_().map(k -> k.m_135782_()).orElse(null);
                        if (b != null && featuresOf(b).contains(placedId)) next.add(p);
                    }
                }
                default -> next.addAll(out);
            }
            out = next;
        }
        return out;
    }
    private static int intOf(Object v, int def) {
        if (v instanceof Number n) return n.intValue();
        // A uniform or other ranged int provider keeps the default, where the game would sample
        // it.
        if (v instanceof Map<?, ?> m && m.get("value") instanceof Number n) return n.intValue();
        return def;
    }
    private static String path(String kind, String id) {
        ResourceLocation rl = new ResourceLocation(id);
        return "data/" + rl.m_135827_() + "/worldgen/" + kind + "/" + rl.m_135815_() + ".json";
    }
    private static synchronized List<String> featuresOf(ResourceLocation biome) {
        return BIOME_FEATURES.computeIfAbsent(biome, b -> {
            List<String> ids = new ArrayList<>();
            // Feature tags (ids starting with #) are skipped, whereas the game expands them.
            if (StandinJson.readResource(path("biome", b.toString())) instanceof Map<?, ?> json && json.get("features") instanceof List<?> steps)
                for (Object step : steps) if (step instanceof List<?> l) for (Object id : l) if (id instanceof String s && !s.startsWith("#")) ids.add(s);
                    else if (step instanceof String s && !s.startsWith("#")) ids.add(s);
            return ids;
        });
    }
}
