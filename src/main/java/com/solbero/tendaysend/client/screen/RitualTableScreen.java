/*
 * Draws a 176 by 206 window around a RitualTableMenu: a gradient work area, two seals, crossed
 * bars, an upward progress meter and an eye. It then frames five work slots and four rows of nine
 * inventory slots, adds fixed labels, and shows a percent figure. The meter and the percent both
 * come from the menu's scaledProgress, scaled to 42 and to 100. Hovering an area right of the
 * centre shows a three-line tooltip.
 */
package com.solbero.tendaysend.client.screen;

import com.solbero.tendaysend.client.UiText;
import com.solbero.tendaysend.menu.RitualTableMenu;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/** Ritual table container screen with a progress meter, a medium slot, three blood slots and an output slot. */
public final class RitualTableScreen extends AbstractContainerScreen<RitualTableMenu> {
    public RitualTableScreen(RitualTableMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // Sets the window to 176 by 206 and puts f_97731_ at 113, just below the stitched line
        // drawn at y 109.
        this.f_97726_ = 176; this.f_97727_ = 206; this.f_97731_ = 113;
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int left = this.f_97735_, top = this.f_97736_;
        TerminusTheme.panel(graphics, left, top, this.f_97726_, this.f_97727_);
        graphics.m_280024_(left + 4, top + 18, left + 172, top + 110, -14150373, -15462638);
        TerminusTheme.seal(graphics, left + 87, top + 64, 31, -9420726);
        TerminusTheme.seal(graphics, left + 87, top + 64, 27, -12442836);
        // The two 2 px bars cross at the centre. One runs from x 43 to 87 at y 63 to 65, and the
        // other runs from y 46 to 90 at x 86 to 88.
        graphics.m_280509_(left + 43, top + 63, left + 87, top + 65, -9623496);
        graphics.m_280509_(left + 86, top + 46, left + 88, top + 90, -9623496);
        // The meter fills upward from y 89 and is at most 42 px tall. Example: half progress gives
        // 21, so the fill starts at top+68. It is drawn before the eye so the eye stays on top.
        int progress = f_97732_.scaledProgress(42);
        graphics.m_280509_(left + 85, top + 89 - progress, left + 89, top + 89, -4371115);
        TerminusTheme.eye(graphics, left + 87, top + 65);
        // Slot frames use the same offsets from the window corner as the labels below. The one at
        // (79, 30) has a lighter rim than the other four.
        slot(graphics, 27, 56, -7453363);
        slot(graphics, 61, 90, -7453363); slot(graphics, 79, 90, -7453363);
        slot(graphics, 97, 90, -7453363); slot(graphics, 79, 30, -3103640);
        TerminusTheme.stitches(graphics, left + 7, top + 109, 162);
        // Rows 0 to 2 start at y 124 and step by 18. The fourth row is placed at 182 instead of
        // the 178 that stepping would give, which leaves 4 px of extra space above it.
        for (int y = 0; y < 4; y++) for (int x = 0; x < 9; x++) {
            slot(graphics, 8 + x * 18, y == 3 ? 182 : 124 + y * 18, -10865344);
        }
    }

    /**
     * Fills an 18 px square from one pixel outside the slot, then a 16 px dark square over it,
     * leaving a one-pixel border in the rim colour. Coordinates are relative to the window's left
     * and top.
     */
    private void slot(GuiGraphics graphics, int x, int y, int rim) {
        graphics.m_280509_(this.f_97735_ + x - 1, this.f_97736_ + y - 1,
                this.f_97735_ + x + 17, this.f_97736_ + y + 17, rim);
        graphics.m_280509_(this.f_97735_ + x, this.f_97736_ + y,
                this.f_97735_ + x + 16, this.f_97736_ + y + 16, -15332592);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, -16183, false);
        graphics.m_280056_(f_96547_, UiText.tr("\u4ecb\u8d28"), 25, 76, -3171677, false);
        graphics.m_280056_(f_96547_, UiText.tr("\u63d0\u7eaf\u4ea7\u7269"), 65, 19, -3103640, false);
        // Uses the same progress scaled to 100, so the percent and the 42 px meter change
        // together.
        graphics.m_280056_(f_96547_, f_97732_.scaledProgress(100) + "%", 132, 48, -1319739, false);
        graphics.m_280056_(f_96547_, UiText.tr("\u914d\u65b9 ?"), 127, 63, -3171677, false);
        graphics.m_280056_(f_96547_, UiText.tr("\u8840\u6db2\u539f\u6599"), 64, 79, -3171677, false);
        graphics.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, -4149086, false);
    }

    @Override public void m_88315_(GuiGraphics g, int mx, int my, float partial) {
        TerminusTheme.backdrop(g, f_96543_, f_96544_);
        super.m_88315_(g, mx, my, partial); this.m_280072_(g, mx, my);
        // The hover area spans x 120 to 169 and y 45 to 75 relative to the window, covering the
        // percent at (132, 48) and the label at (127, 63). It is checked after the parent render,
        // so this tooltip is drawn over the window.
        if (mx >= f_97735_ + 120 && mx < f_97735_ + 170 && my >= f_97736_ + 45 && my < f_97736_ + 76) {
            g.m_280677_(f_96547_, List.of(
                    Component.m_237113_(UiText.tr("\u7a7a\u74f6 + 3\u4efd\u8840 \u2192 \u7cbe\u70bc\u8840\u6db2")),
                    Component.m_237113_(UiText.tr("\u8840\u8089\u4e4b\u82b1 + 3\u4efd\u7cbe\u70bc\u8840\u6db2 \u2192 \u6d53\u7f29\u7cbe\u70bc\u8840\u6db2")),
                    Component.m_237113_(UiText.tr("\u4e0b\u65b9\u4e09\u683c\u5404\u653e\u4e00\u4efd\uff0c\u7b49\u5f8510\u79d2"))),
                    Optional.empty(), mx, my);
        }
    }
}
