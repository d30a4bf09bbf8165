// Stand-in for Minecraft's SoundType: only what this mod calls (sounds play nothing here).
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType f_56742_ = new SoundType("stone", 1.0F, 1.0F);
    public static final SoundType f_56736_ = new SoundType("wood", 1.0F, 1.0F);
    public static final SoundType f_56710_ = new SoundType("gravel", 1.0F, 1.0F);
    public static final SoundType f_56740_ = new SoundType("grass", 1.0F, 1.0F);
    public static final SoundType f_56722_ = new SoundType("crop", 1.0F, 1.0F);
    public static final SoundType f_56743_ = new SoundType("metal", 1.0F, 1.5F);
    public static final SoundType f_154677_ = new SoundType("deepslate", 1.0F, 1.0F);
    public static final SoundType f_56744_ = new SoundType("glass", 1.0F, 1.0F);

    public final String name;
    public final float f_56731_; // volume
    public final float f_56732_; // pitch

    /**
     * Holds only a name, volume and pitch, whereas Minecraft's SoundType also carries break, step,
     * place, hit and fall sounds.
     */
    public SoundType(String name, float volume, float pitch) { this.name = name; this.f_56731_ = volume; this.f_56732_ = pitch; }

    public float m_56773_() { return f_56731_; }
    public float m_56774_() { return f_56732_; }
    @Override public String toString() { return "SoundType{" + name + "}"; }
}
