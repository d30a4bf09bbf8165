// Stand-in for Minecraft's DifficultyInstance: the local difficulty at a place; only what this mod calls.
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty base;
    private final float effective;
    public DifficultyInstance(Difficulty base, long dayTime, long chunkInhabitedTime, float moonBrightness) {
        this.base = base;
        float v = base == Difficulty.PEACEFUL ? 0.0F : 0.75F + Math.min(1.0F, Math.max(0.0F, (dayTime - 72000.0F) / 1440000.0F)) * 0.25F;
        this.effective = base == Difficulty.PEACEFUL ? 0.0F : v * base.m_19028_();
    }
    public Difficulty base() { return base; }
    public float effective() { return effective; }
}
