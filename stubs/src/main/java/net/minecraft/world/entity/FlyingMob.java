// Stand-in for Minecraft's FlyingMob: a mob without gravity.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class FlyingMob extends Mob {
    public FlyingMob(EntityType<? extends FlyingMob> type, Level level) { super(type, level); m_20242_(true); }
    @Override protected void m_7334_() { f_19789_ = 0; }
}
