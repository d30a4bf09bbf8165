// Stand-in for Minecraft's ParticleTypes: only what this mod calls.
package net.minecraft.core.particles;

import net.minecraftforge.registries.StandInRegistry;

public class ParticleTypes {
    public static final SimpleParticleType f_123744_ = reg("ambient_entity_effect");
    public static final SimpleParticleType f_123745_ = reg("angry_villager");
    public static final SimpleParticleType f_123746_ = reg("cloud");
    public static final SimpleParticleType f_123747_ = reg("crit");
    public static final SimpleParticleType f_123749_ = reg("damage_indicator");
    public static final SimpleParticleType f_123755_ = reg("dragon_breath");
    public static final SimpleParticleType f_123762_ = reg("enchanted_hit");
    public static final SimpleParticleType f_123767_ = reg("end_rod");
    public static final SimpleParticleType f_123777_ = reg("explosion");
    public static final SimpleParticleType f_123783_ = reg("flash");
    public static final SimpleParticleType f_123784_ = reg("happy_villager");
    public static final SimpleParticleType f_123789_ = reg("heart");
    public static final SimpleParticleType f_123796_ = reg("poof");
    public static final SimpleParticleType f_123797_ = reg("portal");
    public static final SimpleParticleType f_123801_ = reg("crimson_spore");
    public static final SimpleParticleType f_123810_ = reg("witch");
    public static final SimpleParticleType f_123812_ = reg("totem_of_undying");
    public static final SimpleParticleType f_123813_ = reg("soul");
    public static final SimpleParticleType f_175830_ = reg("electric_spark");
    public static final SimpleParticleType f_235902_ = reg("sonic_boom");

    private static SimpleParticleType reg(String path) {
        // Every type gets overrideLimiter false, while Minecraft registers some, explosion among
        // them, with true, so m_123742_ reports false for those here.
        return StandInRegistry.<SimpleParticleType>named("particle_type").add("minecraft:" + path, new SimpleParticleType(false));
    }
}
