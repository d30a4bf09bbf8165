/*
 * Listens on the Forge event bus for effect-applicability checks and denies the application when
 * the effect is MobEffects.f_19615_ and TerminusEchoBoss.suppressWither accepts the target entity.
 */
package com.solbero.tendaysend.event;

import com.solbero.tendaysend.entity.TerminusEchoBoss;

import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Denies wither effects on entities the boss rules say to protect. */
@Mod.EventBusSubscriber(modid = "tendaysend_echoes")
public final class BossEffectRules {
    /**
     * LOWEST priority makes this run after higher-priority subscribers, so its DENY can override a
     * result they set.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void preventBossWither(MobEffectEvent.Applicable event) {
        // Any other effect returns here and leaves the event result untouched.
        if (event.getEffectInstance().m_19544_() != MobEffects.f_19615_) return;
        // When suppressWither returns false, the result is also left as it was.
        if (TerminusEchoBoss.suppressWither(event.getEntity())) event.setResult(Event.Result.DENY);
    }
}
