/*
 * Registers default attribute sets for the mod's three custom entity types during attribute
 * creation. Between the first and second registration, it widens the ceiling of the shared
 * Attributes.f_22276_ range by reflection. The train zodiac reuses the zombie builder unchanged,
 * and the other two start from base builders and override selected values. Because the reflective
 * write changes the single shared attribute object, the wider ceiling applies to every entity that
 * uses that attribute, not just these three.
 */
package com.solbero.tendaysend.event;

import com.solbero.tendaysend.registry.ModEntities;

import java.lang.reflect.Field;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

/**
 * Bus MOD is required because EntityAttributeCreationEvent is fired on the mod bus, not the main
 * Forge bus.
 */
@Mod.EventBusSubscriber(modid = "tendaysend_echoes", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ModEntityEvents {
    private ModEntityEvents() {
    }

    @SubscribeEvent
    public static void attributes(EntityAttributeCreationEvent event) {
        // Registers the zombie attribute set as it is, with no overrides.
        event.put(ModEntities.TRAIN_ZODIAC.get(), Zombie.m_34328_().m_22265_());
        // Raise the max health attribute's upper bound to at least 4096.
        try {
            // findField also makes the field accessible, which lets the setDouble call below write
            // it.
            Field cap = ObfuscationReflectionHelper.findField(RangedAttribute.class, "f_22308_");
            // Math.max keeps any ceiling already above 4096. For example, a ceiling of 1024
            // becomes 4096, and one of 8192 stays at 8192.
            cap.setDouble(Attributes.f_22276_, Math.max(4096.0, cap.getDouble(Attributes.f_22276_)));
        } catch (IllegalAccessException error) {
            // A failed write aborts the event with an unchecked exception instead of going on to
            // register entities under the narrower ceiling.
            throw new IllegalStateException("Cannot support divine beast health", error);
        }
        // Each chained call sets one attribute value on the Mob base builder before the final call
        // turns it into the set stored for this type.
        event.put(ModEntities.END_LAND_NATIVE.get(), Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0).m_22268_(Attributes.f_22279_, 0.23)
                .m_22268_(Attributes.f_22281_, 3.0).m_22268_(Attributes.f_22277_, 16.0).m_22265_());
        // The boss builds on the wither skeleton builder, so any attribute not overridden here
        // keeps that builder's value. Its 300.0 for f_22276_ lies within the ceiling set above.
        event.put(ModEntities.TERMINUS_ECHO_BOSS.get(), WitherSkeleton.m_32166_()
                .m_22268_(Attributes.f_22276_, 300.0).m_22268_(Attributes.f_22281_, 14.0)
                .m_22268_(Attributes.f_22284_, 12.0).m_22268_(Attributes.f_22279_, 0.31)
                .m_22268_(Attributes.f_22277_, 48.0).m_22268_(Attributes.f_22278_, 0.75).m_22265_());
    }
}
