/*
 * Restyles vanilla client screens. Tooltips get new gradient colours, backgrounds get the Terminus
 * backdrop and the current dimension's title, and the world and server lists get an extra frame on
 * top. applies() limits the tooltip and background changes to screens from vanilla's screen
 * packages, chat excepted; the frame checks only its two screen types. dimensionTitle() is also
 * used by the loading screens.
 */
package com.solbero.tendaysend.client;

import com.solbero.tendaysend.client.screen.TerminusTheme;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "tendaysend_echoes", value = Dist.CLIENT)
public final class VanillaScreenTheme {
    private VanillaScreenTheme() {}

    /** Returns the Terminus name for the current dimension, including modded dimensions. */
    public static Component dimensionTitle() {
        // A null level, as before any world is joined, gives the default title.
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        return dimensionTitle(level == null ? null : level.m_46472_().m_135782_());
    }

    /**
     * The mod's own land and the three vanilla Level dimensions map to fixed translated names,
     * checked in that order.
     */
    public static Component dimensionTitle(ResourceLocation dimension) {
        if (dimension == null) return Component.m_237113_(UiText.tr("十日 · 终焉"));
        if (dimension.equals(new ResourceLocation("tendaysend_echoes", "end_land"))) return Component.m_237113_(UiText.tr("终焉 · 之地"));
        if (dimension.equals(Level.f_46428_.m_135782_())) return Component.m_237113_(UiText.tr("主世界 · 大地"));
        if (dimension.equals(Level.f_46429_.m_135782_())) return Component.m_237113_(UiText.tr("下界 · 炼狱"));
        if (dimension.equals(Level.f_46430_.m_135782_())) return Component.m_237113_(UiText.tr("末地 · 虚空"));
        // Other dimensions use their translation key if one exists, else their id.
        String key = "dimension." + dimension.m_135827_() + "." + dimension.m_135815_().replace('/', '.');
        return I18n.m_118936_(key)
                ? Component.m_237115_(key)
                : Component.m_237113_(dimension.toString());
    }

    /** Only vanilla screens, apart from chat, receive the theme. */
    private static boolean applies(Screen screen) { return screen.getClass().getPackageName().startsWith("net.minecraft.client.gui.screens") && !(screen instanceof ChatScreen); }    @SubscribeEvent
    public static void tooltip(RenderTooltipEvent.Color event) {
        // Reads the currently open screen rather than anything in the event, and does nothing when
        // no screen is open.
        Screen screen = Minecraft.m_91087_().f_91080_;
        if (screen == null || !applies(screen)) return;
        event.setBackgroundStart(0xF026191A); event.setBackgroundEnd(0xF0100F10);
        event.setBorderStart(0xFFC39C70); event.setBorderEnd(0xFF71333A);
    }

    @SubscribeEvent
    public static void background(ScreenEvent.BackgroundRendered event) {
        Screen screen = event.getScreen(); if (!applies(screen)) return;
        TerminusTheme.backdrop(event.getGuiGraphics(), screen.f_96543_, screen.f_96544_);
        // Container screens skip the title text, keeping their own layout clear of it.
        if (!(screen instanceof AbstractContainerScreen)) event.getGuiGraphics().m_280614_(Minecraft.m_91087_().f_91062_, dimensionTitle(), 18, 16, 0xFFE3B787, false);
    }    /** Draws a frame over the world and server list screens. */
    /**
     * Two vertical lines at x=5 and width-6 run from y 12 to height-12. Two 20-pixel bars at each
     * end cap them, starting at x=5 and at width-25.
     */
    @SubscribeEvent public static void listFrame(ScreenEvent.Render.Post event) {
        Screen screen = event.getScreen();
        if (!(screen instanceof SelectWorldScreen)
                && !(screen instanceof JoinMultiplayerScreen)) return;
        GuiGraphics g = event.getGuiGraphics(); g.m_280262_(); g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(0,0,500);
        for (int x:new int[]{5,screen.f_96543_-6}) g.m_280509_(x,12,x+1,screen.f_96544_-12,0xFF71333A);
        for (int x:new int[]{5,screen.f_96543_-25}) {
            g.m_280509_(x,12,x+20,13,0xFFC39C70); g.m_280509_(x,screen.f_96544_-13,x+20,screen.f_96544_-12,0xFFC39C70);
        }
        g.m_280614_(Minecraft.m_91087_().f_91062_, dimensionTitle(), 14, 16, 0xFFE3B787, false);
        // Adds three translucent bars on each side, each 8 pixels further in and 13 taller than
        // the last: heights 15, 28 and 41 at x 12, 20 and 28. All end 78 pixels above the bottom
        // and are mirrored from the right edge.
        for (int i=0;i<3;i++) { int h=15+i*13, x=12+i*8;
            g.m_280509_(x,screen.f_96544_-78-h,x+6,screen.f_96544_-78,0x803F171B);
            g.m_280509_(screen.f_96543_-x-6,screen.f_96544_-78-h,screen.f_96543_-x,screen.f_96544_-78,0x803F171B);
        }
        g.m_280262_(); g.m_280168_().m_85849_();
    }

}
