// Stand-in for Forge's EntityMobGriefingEvent: DENY/ALLOW overrides the mobGriefing rule for the entity.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.HasResult;

@HasResult
public class EntityMobGriefingEvent extends EntityEvent {
    public EntityMobGriefingEvent(Entity entity) { super(entity); }
    /** ForgeEventFactory.getMobGriefingEvent: the event's answer, else the rule value. */
    public static boolean allowed(Entity entity, boolean ruleValue) {
        EntityMobGriefingEvent event = new EntityMobGriefingEvent(entity);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event);
        return event.getResult() == Event.Result.DEFAULT ? ruleValue : event.getResult() == Event.Result.ALLOW;
    }
}
