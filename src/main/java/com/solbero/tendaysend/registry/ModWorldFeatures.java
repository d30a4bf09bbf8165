/*
 * Registers three world-generation features. Each supplier is a no-argument constructor reference,
 * so a feature instance is only created when Forge populates the feature registry.
 */
package com.solbero.tendaysend.registry;

import com.solbero.tendaysend.world.EndLandRockFeature;
import com.solbero.tendaysend.world.EndLandRuinFeature;
import com.solbero.tendaysend.world.TrainGateFeature;

import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModWorldFeatures {
    public static final DeferredRegister<Feature<?>> FEATURES = DeferredRegister.create(ForgeRegistries.FEATURES, "tendaysend_echoes");

    /**
     * Registry names here do not follow the class names: EndLandRuinFeature is registered as
     * "street_ruin" and EndLandRockFeature as "wasteland_rocks".
     */
    public static final RegistryObject<Feature<?>> STREET_RUIN = FEATURES.register("street_ruin", EndLandRuinFeature::new);
    public static final RegistryObject<Feature<?>> TRAIN_GATE = FEATURES.register("train_gate", TrainGateFeature::new);
    public static final RegistryObject<Feature<?>> WASTELAND_ROCKS = FEATURES.register("wasteland_rocks", EndLandRockFeature::new);

    private ModWorldFeatures() {}
}
