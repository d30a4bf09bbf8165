// Stand-in for Minecraft's Parrot: only what this mod calls.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class Parrot extends PathfinderMob {
    @Override protected void m_7334_() { f_19789_ = 0; }
    public Parrot(EntityType<? extends Parrot> type, Level level) { super(type, level); }
}
