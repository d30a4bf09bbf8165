/*
 * Records which vanilla mob types each player has killed and answers whether a form is unlocked.
 * killed() writes a boolean under SoulMorphKills in the player's EchoData tag. unlocked() accepts
 * either that flag or a nonzero per-type stat, and available() scans the entity registry to list
 * unlocked Mob types in sorted order.
 */
package com.solbero.tendaysend.data;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Persistent catalogue of vanilla mob forms a player has unlocked. */
@Mod.EventBusSubscriber(modid = "tendaysend_echoes")
public final class SoulMorphCatalog {
    /**
     * 6,000 ticks is five minutes at the standard 20 ticks per second.
     */
    public static final int DURATION_TICKS = 6_000;
    private static final String KEY = "SoulMorphKills";
    private SoulMorphCatalog() {}

    /**
     * Lowest priority with receiveCanceled false lets other handlers cancel the death first; a
     * cancelled death records nothing.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = false)
    public static void killed(LivingDeathEvent e) {
        if (!(e.getEntity() instanceof Mob entity)
            || !(e.getSource().m_7639_() instanceof ServerPlayer p)) return;
        var id = BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_());
        // Only the minecraft namespace is recorded, and unlocked() rejects other namespaces as
        // well.
        if (!id.m_135827_().equals("minecraft")) return;
        var data = EchoData.tag(p);
        // 10 = compound tag type
        if (!data.m_128425_(KEY, 10)) data.m_128365_(KEY, new CompoundTag());
        data.m_128469_(KEY).m_128379_(id.toString(), true);
    }

    public static boolean unlocked(ServerPlayer p, EntityType<?> t) {
        var id = BuiltInRegistries.f_256780_.m_7981_(t);
        if (!id.m_135827_().equals("minecraft")) return false;
        return EchoData.tag(p).m_128469_(KEY).m_128471_(id.toString())
            || p.m_8951_().m_13015_(Stats.f_12986_.m_12902_(t)) > 0;
    }

    public static List<ResourceLocation> available(ServerPlayer p) {
        var out = new ArrayList<ResourceLocation>();
        for (EntityType<?> t : BuiltInRegistries.f_256780_)
            if (unlocked(p, t)) {
                // A throwaway entity is created only to test whether the type is a Mob, then
                // discarded.
                Entity probe = t.m_20615_(p.m_284548_());
                if (probe instanceof Mob) out.add(BuiltInRegistries.f_256780_.m_7981_(t));
                if (probe != null) probe.m_146870_();
            }
        out.sort(Comparator.comparing(ResourceLocation::toString));
        return List.copyOf(out);
    }
}
