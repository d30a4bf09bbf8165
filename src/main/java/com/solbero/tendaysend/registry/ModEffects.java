/*
 * Registers the mod's one mob effect, BLOOD_VITALITY, in the mod namespace.
 */
package com.solbero.tendaysend.registry;

import com.solbero.tendaysend.effect.BloodVitalityEffect;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEffects {
    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "tendaysend_echoes");

    private ModEffects() {}

    /**
     * The constructor reference serves as the supplier, so a BloodVitalityEffect is created only
     * when the effect registry fires.
     */
    public static final RegistryObject<MobEffect> BLOOD_VITALITY =
            EFFECTS.register("blood_vitality", BloodVitalityEffect::new);
}
