// Stand-in for Minecraft's Climate: only what this mod calls.
package net.minecraft.world.level.biome;

public class Climate {
    public static class Sampler {
        private final long seed;
        public Sampler(long seed) { this.seed = seed; }
        public long seed() { return seed; }
    }
}
