// Stand-in for Minecraft's EnderDragon: flying boss with the flight-history samples and phase fields the mod reads.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;

public class EnderDragon extends Mob implements Enemy {
    public final double[][] f_31092_ = new double[64][3]; // position history
    public int f_31093_ = -1; // history index
    public float f_31081_, f_31082_; // previous and current flap time
    public EnderDragon(EntityType<? extends EnderDragon> type, Level level) { super(type, level); m_20242_(true); f_21364_ = 500; }
    @Override public void m_8119_() {
        super.m_8119_();
        f_31081_ = f_31082_;
        f_31082_ += 0.1F;
        if (f_31093_ < 0) for (double[] s : f_31092_) { s[0] = m_146908_(); s[1] = m_20186_(); }
        if (++f_31093_ == f_31092_.length) f_31093_ = 0;
        f_31092_[f_31093_][0] = m_146908_();
        f_31092_[f_31093_][1] = m_20186_();
    }
}
