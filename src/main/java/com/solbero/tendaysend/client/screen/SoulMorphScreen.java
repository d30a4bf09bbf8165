/*
 * Lists the given morph forms seven per page as buttons. Each button is labelled by the entity
 * translation key built from the id's namespace and path and carries the tooltip from
 * SoulMorphHints. Picking a form sends its full id through SoulMorphNetwork.select and calls
 * m_7379_. A separate button sends the string stop the same way. The paging buttons change page
 * and rebuild the widgets, and a counter under the list shows the current page out of the total.
 */
package com.solbero.tendaysend.client.screen;

import com.solbero.tendaysend.client.UiText;
import com.solbero.tendaysend.network.SoulMorphNetwork;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class SoulMorphScreen extends Screen {
    private final List<ResourceLocation> forms;
    private int page;

    public SoulMorphScreen(List<ResourceLocation> forms) {
        super(Component.m_237113_(UiText.tr("\u9b42\u8fc1\u00b7\u9009\u62e9\u5f62\u6001")));
        // Keeps its own unmodifiable copy, so later changes to the caller's list cannot shift the
        // pages.
        this.forms = List.copyOf(forms);
    }

    @Override
    protected void m_7856_() {
        // Rows start 86 px above the centre and step 22 px. Page p shows indexes 7p to 7p + 6, cut
        // at the end of the list. Example: 10 forms on page 1 shows indexes 7 to 9.
        int top = this.f_96544_ / 2 - 86;
        // Seven forms per page
        for (int i = page * 7; i < Math.min(forms.size(), page * 7 + 7); i++) {
            ResourceLocation id = forms.get(i);
            Button button = TerminusTheme.button(Component.m_237115_(
                    "entity." + id.m_135827_() + "." + id.m_135815_()), b -> {
                        SoulMorphNetwork.select(id.toString());
                        this.m_7379_();
                    }).bounds(this.f_96543_ / 2 - 135, top, 270, 20).build();
            button.m_257544_(Tooltip.m_257550_(SoulMorphHints.tooltip(id)));
            this.m_142416_(button);
            top += 22;
        }
        // The back button appears only after the first page, and the next button only while (page
        // + 1) * 7 is below the size. With exactly 14 forms, page 1 shows no next button.
        if (page > 0) this.m_142416_(TerminusTheme.button(Component.m_237113_("<"), b -> { page--; this.m_232761_(); })
                .bounds(this.f_96543_ / 2 - 135, this.f_96544_ / 2 + 75, 40, 20).build());
        if ((page + 1) * 7 < forms.size()) {
            this.m_142416_(TerminusTheme.button(Component.m_237113_(">"), b -> { page++; this.m_232761_(); })
                    .bounds(this.f_96543_ / 2 + 95, this.f_96544_ / 2 + 75, 40, 20).build());
        }
        this.m_142416_(TerminusTheme.button(Component.m_237113_(UiText.tr("\u89e3\u9664\u53d8\u8eab")), b -> {
            SoulMorphNetwork.select("stop"); this.m_7379_();
        }).bounds(this.f_96543_ / 2 - 80, this.f_96544_ / 2 + 100, 160, 20).build());
    }

    @Override public boolean m_7043_() { return false; }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float partial) {
        TerminusTheme.backdrop(g, this.f_96543_, this.f_96544_);
        g.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, this.f_96544_ / 2 - 118, -1319739);
        // The hint line changes text when the list is empty. With no forms there are no form
        // buttons, but the stop button is still added.
        g.m_280137_(this.f_96547_, UiText.tr(forms.isEmpty() ? "\u5c1a\u672a\u51fb\u6740\u53ef\u53d8\u8eab\u7684\u539f\u7248\u751f\u7269"
                : "\u9009\u62e9\u540e\u6d88\u801735 SAN\uff0c\u6301\u7eed300\u79d2"),
                this.f_96543_ / 2, this.f_96544_ / 2 - 102, -4151652);
        super.m_88315_(g, mx, my, partial);
        // The page count is size / 7 rounded up via (size + 6) / 7, with a minimum of 1 so an
        // empty list reads 1 / 1. Example: 15 forms give 21 / 7 = 3.
        g.m_280137_(this.f_96547_, (page + 1) + " / " + Math.max(1, (forms.size() + 6) / 7),
                this.f_96543_ / 2, this.f_96544_ / 2 + 81, -4151652);
    }
}
