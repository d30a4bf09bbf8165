// Stand-in for Forge's EntityAttributeCreationEvent: attribute suppliers for new entity types go to DefaultAttributes.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.eventbus.api.Event;

public class EntityAttributeCreationEvent extends Event {
    public EntityAttributeCreationEvent() { }
    public void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        // Forge throws on any type that already has attributes; here only minecraft: ids throw,
        // and others are overwritten.
        if (DefaultAttributes.m_22301_(type) && type.idString().startsWith("minecraft:"))
            throw new IllegalStateException("Duplicate DefaultAttributes entry: " + type);
        DefaultAttributes.put(type, supplier);
    }
    public boolean has(EntityType<? extends LivingEntity> type) { return DefaultAttributes.m_22301_(type); }
}
