// Stand-in for Minecraft's Biome: only what this mod calls.
package net.minecraft.world.level.biome;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Biome {
    private static final Map<ResourceLocation, Holder<Biome>> HOLDERS = new HashMap<>();
    private final ResourceLocation id;
    public Biome(ResourceLocation id) { this.id = id; }
    public ResourceLocation id() { return id; }
    /** One holder per biome id, shared by every biome source. */
    public static synchronized Holder<Biome> holder(ResourceLocation id) {
        return HOLDERS.computeIfAbsent(id, k -> Holder.of(ResourceKey.m_135785_(Registries.f_256952_, k), new Biome(k)));
    }
}
