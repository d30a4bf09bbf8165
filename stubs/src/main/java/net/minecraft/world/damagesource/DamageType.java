// Stand-in for Minecraft's DamageType: message id and exhaustion of a kind of damage.
package net.minecraft.world.damagesource;

public record DamageType(String f_268677_, float f_268458_) {
    public String m_269415_() { return f_268677_; }
    public float m_269378_() { return f_268458_; }
}
