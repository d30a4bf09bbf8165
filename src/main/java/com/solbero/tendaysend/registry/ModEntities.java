/*
 * Registers the mod's four entity types in the mod namespace. Each builder supplier runs only when
 * the entity registry fires, and the id string handed to m_20712_ repeats the registry name.
 */
package com.solbero.tendaysend.registry;

import com.solbero.tendaysend.entity.EndLandNative;
import com.solbero.tendaysend.entity.TerminusEchoBoss;
import com.solbero.tendaysend.entity.ThrownPebble;
import com.solbero.tendaysend.entity.TrainZodiac;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "tendaysend_echoes");

    private ModEntities() {}

    /**
     * TRAIN_ZODIAC and END_LAND_NATIVE spell the id as a literal "tendaysend_echoes:..." string,
     * while PEBBLE and TERMINUS_ECHO_BOSS build it with ResourceLocation.toString(), which gives
     * the same namespace:path form; keep each id in step with its register name.
     */
    public static final RegistryObject<EntityType<TrainZodiac>> TRAIN_ZODIAC = ENTITIES.register("train_zodiac",
            () -> EntityType.Builder.m_20704_(TrainZodiac::new, MobCategory.MONSTER)
                    .m_20699_(0.6F, 1.95F)
                    .m_20702_(8)
                    .m_20712_("tendaysend_echoes:train_zodiac"));

    public static final RegistryObject<EntityType<ThrownPebble>> PEBBLE = ENTITIES.register("pebble",
            () -> EntityType.Builder.<ThrownPebble>m_20704_(ThrownPebble::new, MobCategory.MISC)
                    .m_20699_(0.25F, 0.25F)
                    .m_20702_(4)
                    .m_20717_(10)
                    .m_20712_(new ResourceLocation(
                            "tendaysend_echoes", "pebble").toString()));

    /**
     * Only the boss calls m_20719_; it is MONSTER like TRAIN_ZODIAC, while END_LAND_NATIVE is
     * CREATURE.
     */
    public static final RegistryObject<EntityType<TerminusEchoBoss>> TERMINUS_ECHO_BOSS
            = ENTITIES.register("terminus_echo_boss",
            () -> EntityType.Builder.m_20704_(TerminusEchoBoss::new, MobCategory.MONSTER)
                    .m_20699_(0.7F, 2.4F)
                    .m_20702_(10)
                    .m_20719_()
                    .m_20712_(new ResourceLocation("tendaysend_echoes", "terminus_echo_boss").toString()));

    public static final RegistryObject<EntityType<EndLandNative>> END_LAND_NATIVE
            = ENTITIES.register("end_land_native",
            () -> EntityType.Builder.m_20704_(EndLandNative::new, MobCategory.CREATURE)
                    .m_20699_(0.6F, 1.8F)
                    .m_20702_(8)
                    .m_20712_("tendaysend_echoes:end_land_native"));
}
