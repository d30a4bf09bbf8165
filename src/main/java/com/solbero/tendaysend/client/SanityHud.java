/*
 * Draws a sanity panel on the HUD from ClientHooks values: a labelled bar filled by san over
 * maxSan, a moving shimmer, tick marks at fifths and a pulsing warning when critical. ClientHooks
 * timers are stacked upward above the panel. Its height and width depend on the room left beside
 * the 182-wide hotbar.
 */
package com.solbero.tendaysend.client;

import com.solbero.tendaysend.client.screen.TerminusTheme;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;

public final class SanityHud {
    private SanityHud(){}
    public static void render(GuiGraphics g) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_ || ClientHooks.initialId().isBlank()) return;
        // Always beside the vanilla hotbar: above it only when no side space exists (narrow windows).
        int sideSpace = (mc.m_91268_().m_85445_() - 182) / 2 - 14;
        int x = 8;
        // Example: a 427-wide window leaves 122-14 = 108, so the panel sits 34 above the bottom; a
        // 400-wide one leaves 95 and lifts the panel to 76.
        int y = mc.m_91268_().m_85446_() - (sideSpace < 104 ? 76 : 34);
        double phase = System.currentTimeMillis() / 1000.0;
        double pulse = (Math.sin(phase * Math.PI) + 1) * 0.5;
        boolean critical = ClientHooks.san() < 20 || ClientHooks.locked();
        // The panel clamps side space to 104..126, and the bar is 8 narrower.
        int width = Math.min(126, Math.max(104, sideSpace)), barWidth = width - 8;
        TerminusTheme.panel(g, x, y, width, 24);
        // Math.max(1.0, ...) avoids dividing by zero; barWidth 100, san 45 and maxSan 90 give 50,
        // clamped into 0..barWidth.
        int fill = Mth.m_14045_((int) Math.round(barWidth * ClientHooks.san() / Math.max(1.0, ClientHooks.maxSan())), 0, barWidth);
        g.m_280509_(x + 4, y + 15, x + 4 + barWidth, y + 20, 0xFF0D0B10);
        int low = critical ? 0xFFBD3947 : 0xFFC39063, high = critical ? 0xFF6A172C : 0xFF63353E;
        g.m_280024_(x + 4, y + 15, x + 4 + fill, y + 20, low, high);
        // A 2-pixel shimmer moves 18 pixels per second and wraps within the filled part, clipped
        // at its end.
        if (fill > 2) g.m_280509_(x + 4 + (int)(phase * 18 % fill), y + 15, x + 4 + Math.min(fill, (int)(phase * 18 % fill) + 2), y + 20, 0x70FFE1B3);
        for (int i = 1; i < 5; i++) g.m_280509_(x + 4 + i * barWidth / 5, y + 15, x + 5 + i * barWidth / 5, y + 20, 0x8044212A);
        g.m_280056_(mc.f_91062_, "SAN " + (int)ClientHooks.san() + "/" + (int)ClientHooks.maxSan(), x + 5, y + 5, critical ? 0xFFFFA0A5 : 0xFFF0D7BA, false);
        if (critical) {
            // pulse runs from 0 to 1 with a 2-second period, so the warning strip's alpha swings
            // between 35 and 80.
            int alpha = (int)(35 + 45 * pulse);
            g.m_280509_(x - 2, y - 2, x + width + 2, y, alpha << 24 | 0xFF3449);
            g.m_280056_(mc.f_91062_, "!", x + width - 11, y + 5, 0xFFFF8A91, false);
        }
        int row = y - 13;
        for (String timer : ClientHooks.timers()) {
            // Rows step 14 pixels upward from 13 above the panel and stop once a row would start
            // above 4. Each timer is cut to half the screen width minus 16, at least 20.
            if (row < 4) break;
            int maxWidth = Math.max(20, mc.m_91268_().m_85445_() / 2 - 16);
            String text = mc.f_91062_.m_92834_(UiText.timer(timer), maxWidth);
            g.m_280509_(x, row - 2, x + mc.f_91062_.m_92895_(text) + 8, row + 10, 0xDA1C1114);
            g.m_280509_(x, row - 2, x + 2, row + 10, 0xFFAE785F);
            g.m_280056_(mc.f_91062_, text, x + 4, row, 0xFFE5C195, false);
            row -= 14;
        }
    }
}
