/*
 * Maps a player's advancement progress to a task stage from 0 to 7. Every 200 living ticks it
 * sends that stage's translated message, but only when the stage differs from the one stored in
 * persistent data, so each change is announced once.
 */
package com.solbero.tendaysend.data;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "tendaysend_echoes")
public final class TaskGuidance {
    private static boolean done(ServerPlayer p, String id) {
        var a = p.m_20194_().m_129889_().m_136041_(new ResourceLocation("tendaysend_echoes", id));
        // An advancement missing from the server counts as not done, so the stage stops at it.
        return a != null && p.m_8960_().m_135996_(a).m_8193_();
    }
    public static int stage(ServerPlayer p) {
        // Steps are checked in order, and the stage is the index of the first unfinished one; 0
        // means no echo has been chosen yet.
        if (!EchoData.hasChosen(p)) return 0;
        if (!done(p, "enter_end_land")) return 1;
        if (!done(p, "eye_hunter")) return 2;
        if (!done(p, "awaken_terminus")) return 3;
        if (!done(p, "defeat_terminus")) return 4;
        if (!done(p, "defeat_all_divine")) return 5;
        if (!done(p, "train_completed")) return 6;
        return 7;
    }
    public static void show(ServerPlayer p) {
        p.m_213846_(Component.m_237115_("task.tendaysend_echoes.stage." + stage(p)));
    }
    @SubscribeEvent public static void tick(LivingEvent.LivingTickEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer p) || p.f_19797_ % 200 != 0) return;
        int stage = stage(p); CompoundTag data = p.getPersistentData();
        // A missing key also counts as a change, so the first check after a new player joins
        // always shows the current stage.
        if (!data.m_128441_("EchoTaskStage") || data.m_128451_("EchoTaskStage") != stage) {
            data.m_128405_("EchoTaskStage", stage); show(p);
        }
    }
}
