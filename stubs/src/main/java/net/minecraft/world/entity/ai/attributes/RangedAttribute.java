// Stand-in for Minecraft's RangedAttribute: only what this mod calls; f_22308_ (max) is non-final for reflection.
package net.minecraft.world.entity.ai.attributes;

public class RangedAttribute extends Attribute {
    public double f_22309_; // min
    public double f_22308_; // max, raised by the mod through reflection

    public RangedAttribute(String descriptionId, double defaultValue, double min, double max) {
        super(descriptionId, defaultValue);
        this.f_22309_ = min; this.f_22308_ = max;
        if (min > max) throw new IllegalArgumentException("Minimum value cannot be bigger than maximum value!");
    }
    public double m_147362_() { return f_22309_; }
    public double m_147363_() { return f_22308_; }
    @Override public double m_6740_(double value) {
        if (Double.isNaN(value)) return f_22309_;
        return Math.max(f_22309_, Math.min(f_22308_, value));
    }
}
