/*
 * Registers three sound events under the "tendaysend_echoes" namespace, each created lazily by its
 * supplier from a ResourceLocation.
 */
package com.solbero.tendaysend.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "tendaysend_echoes");

    /**
     * The ResourceLocation path repeats the registry name for each entry. Change both together so
     * the event's location and its registry key stay the same.
     */
    public static final RegistryObject<SoundEvent> ZODIAC_AMBIENT = SOUNDS.register("zodiac_ambient",
            () -> SoundEvent.m_262824_(new ResourceLocation("tendaysend_echoes", "zodiac_ambient")));
    public static final RegistryObject<SoundEvent> ZODIAC_HURT = SOUNDS.register("zodiac_hurt",
            () -> SoundEvent.m_262824_(new ResourceLocation("tendaysend_echoes", "zodiac_hurt")));
    public static final RegistryObject<SoundEvent> ZODIAC_DEATH = SOUNDS.register("zodiac_death",
            () -> SoundEvent.m_262824_(new ResourceLocation("tendaysend_echoes", "zodiac_death")));
}
