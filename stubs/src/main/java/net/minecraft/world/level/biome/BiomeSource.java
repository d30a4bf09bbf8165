// Stand-in for Minecraft's BiomeSource: the biomes named in the dimension file, laid out in 256-block regions; only what this mod calls.
package net.minecraft.world.level.biome;

import java.util.*;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class BiomeSource {
    private final List<Holder<Biome>> biomes = new ArrayList<>();
    private final long seed;
    public BiomeSource(List<ResourceLocation> ids, long seed) {
        this.seed = seed;
        for (ResourceLocation id : new LinkedHashSet<>(ids)) biomes.add(Biome.holder(id));
        if (biomes.isEmpty()) biomes.add(Biome.holder(new ResourceLocation("plains")));
    }
    public Set<Holder<Biome>> m_207840_() { return new LinkedHashSet<>(biomes); }
    /** Quarter-resolution coordinates; each 64x64 quarter cell (256 blocks) takes one biome chosen by a seeded hash. */
    public Holder<Biome> m_203407_(int qx, int qy, int qz, Climate.Sampler sampler) {
        if (biomes.size() == 1) return biomes.get(0);
        long cx = Math.floorDiv(qx, 64), cz = Math.floorDiv(qz, 64);
        long h = seed ^ (cx * 0x9E3779B97F4A7C15L) ^ (cz * 0xC2B2AE3D27D4EB4FL);
        h ^= h >>> 31; h *= 0xBF58476D1CE4E5B9L; h ^= h >>> 29;
        return biomes.get((int) Math.floorMod(h, (long) biomes.size()));
    }
}
