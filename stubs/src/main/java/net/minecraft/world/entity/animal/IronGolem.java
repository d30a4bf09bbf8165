// Stand-in for Minecraft's IronGolem: player-created flag and plain melee goals.
package net.minecraft.world.entity.animal;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.level.Level;

public class IronGolem extends PathfinderMob {
    private boolean playerCreated;
    public IronGolem(EntityType<? extends IronGolem> type, Level level) { super(type, level); }
    /**
     * Only melee and retaliation goals are added here. Minecraft's golem also targets hostile mobs
     * and defends villages.
     */
    @Override protected void m_8099_() {
        f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.0, true));
        f_21346_.m_25352_(2, new HurtByTargetGoal(this));
    }
    public boolean m_28876_() { return playerCreated; }
    public void m_28887_(boolean created) { playerCreated = created; }
    @Override protected void m_7380_(CompoundTag tag) { super.m_7380_(tag); tag.m_128379_("PlayerCreated", playerCreated); }
    @Override protected void m_7378_(CompoundTag tag) { super.m_7378_(tag); playerCreated = tag.m_128471_("PlayerCreated"); }
}
