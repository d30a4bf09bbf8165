/*
 * A beneficial mob effect that, while active, adds a flat 10.0 to the attribute
 * `Attributes.f_22276_`, through a modifier with a fixed UUID so that the same modifier is found
 * again when the effect is removed.
 */
package com.solbero.tendaysend.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class BloodVitalityEffect extends MobEffect {
    public BloodVitalityEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xA90E25);
        this.m_19472_(Attributes.f_22276_, "9b9f5d0c-86c1-45b8-923c-1a32dd29ce51", 10.0D, AttributeModifier.Operation.ADDITION);
    }
}
