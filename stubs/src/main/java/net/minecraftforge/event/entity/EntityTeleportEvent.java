// Stand-in for Forge's EntityTeleportEvent: cancelable teleports (chorus fruit, ender pearl).
package net.minecraftforge.event.entity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class EntityTeleportEvent extends EntityEvent {
    protected double targetX, targetY, targetZ;
    public EntityTeleportEvent(Entity entity, double x, double y, double z) { super(entity); targetX = x; targetY = y; targetZ = z; }
    public double getTargetX() { return targetX; }
    public double getTargetY() { return targetY; }
    public double getTargetZ() { return targetZ; }
    public void setTargetX(double v) { targetX = v; }
    public void setTargetY(double v) { targetY = v; }
    public void setTargetZ(double v) { targetZ = v; }
    public double getPrevX() { return getEntity().m_20185_(); }
    public double getPrevY() { return getEntity().m_20186_(); }
    public double getPrevZ() { return getEntity().m_20189_(); }

    @Cancelable
    public static class ChorusFruit extends EntityTeleportEvent {
        private final LivingEntity living;
        public ChorusFruit(LivingEntity entity, double x, double y, double z) { super(entity, x, y, z); living = entity; }
        public LivingEntity getEntityLiving() { return living; }
    }

    @Cancelable
    public static class EnderPearl extends EntityTeleportEvent {
        private final ServerPlayer player;
        private float attackDamage;
        public EnderPearl(ServerPlayer entity, double x, double y, double z, float attackDamage) { super(entity, x, y, z); player = entity; this.attackDamage = attackDamage; }
        public ServerPlayer getPlayer() { return player; }
        public float getAttackDamage() { return attackDamage; }
        public void setAttackDamage(float v) { attackDamage = v; }
    }
}
