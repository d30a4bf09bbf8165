// Stand-in for Minecraft's LightningBolt: unless visual-only, strikes living entities within 3 blocks (5 damage, fire) on its first tick; lasts a few ticks.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    private int life = 2;
    private int flashes;
    private boolean visualOnly;
    private ServerPlayer cause;
    private boolean struck;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) { super(type, level); flashes = f_19796_.m_188503_(3) + 1; }
    public void m_20874_(boolean visual) { visualOnly = visual; }
    public boolean visualOnly() { return visualOnly; }
    public void m_20879_(ServerPlayer player) { cause = player; }
    public ServerPlayer m_20870_() { return cause; }
    @Override public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().f_46443_ && !visualOnly && !struck) {
            struck = true;
            // Burns and hurts each entity directly, without the game's per-entity lightning
            // reaction and without the fire blocks the game places nearby.
            for (Entity e : m_9236_().m_6249_(this, m_20191_().m_82377_(3.0, 6.0, 3.0), Entity::m_6084_)) {
                e.m_20254_(8);
                e.m_6469_(m_269291_().m_269548_(), 5.0F);
            }
        }
        if (--life < 0) {
            if (flashes == 0) m_146870_();
            else if (life < -f_19796_.m_188503_(10)) { --flashes; life = 1; }
        }
    }
}
