/*
 * Shows seven quest entries whose states come from two bitmasks with one bit per quest: bit i of
 * completed marks quest i done, and bit i of claimed marks its reward taken. Clicking an entry
 * stores its index in selected, resets scroll and rebuilds the widgets, so the marker and the
 * claim button follow it. The claim button sends ModNetwork.questRequest with the selected index.
 * update replaces both masks and rebuilds. A side panel shows the selected quest's scrollable
 * stage text, its reward item and a bar for the completed count.
 */
package com.solbero.tendaysend.client.screen;

import com.solbero.tendaysend.data.QuestProgress;
import com.solbero.tendaysend.network.ModNetwork;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** Quest log with seven entries, a description panel and a reward claim button. */
public final class QuestScreen extends Screen {
    private int completed;
    private int claimed;
    private int selected;
    private int scroll;

    public QuestScreen(int completed, int claimed) {
        super(Component.m_237115_("quest.echo.title"));
        this.completed = completed; this.claimed = claimed;
        while (selected < 6 && (completed & (1 << selected)) != 0) selected++;
    }
    public void update(int done, int rewards) { completed = done; claimed = rewards; this.m_232761_(); }
    /**
     * Claimed takes precedence over completed, so a quest with both bits set reports claimed. The
     * result is also the suffix of the claim button's translation key.
     */
    private String status(int i) { return (claimed & (1 << i)) != 0 ? "claimed" : (completed & (1 << i)) != 0 ? "ready" : "active"; }

    @Override protected void m_7856_() {
        int x0 = f_96543_ / 2 - 150;
        for (int i = 0; i < 7; i++) {
            int q = i;
            m_142416_(TerminusTheme.button(Component.m_237113_(
                    (q == selected ? "> " : "") + ((claimed & (1 << q)) != 0 ? "[x] " :
                    (completed & (1 << q)) != 0 ? "[+] " : "[ ] "))
                    .m_7220_(Component.m_237115_("quest.echo.name." + i)), b -> {
                selected = q; scroll = 0; m_232761_(); }).bounds(x0, 48 + i * 21, 105, 19).build());
        }
        Button claim = m_142416_(TerminusTheme.button(
                Component.m_237115_("quest.echo." + status(selected)), b -> {
            b.f_93623_ = false; ModNetwork.questRequest(selected); })
                .bounds(x0 + 118, f_96544_ - 47, 120, 20).build());
        // Only a quest that is completed but not claimed enables the claim button. A click
        // deactivates the button until the next rebuild.
        claim.f_93623_ = status(selected).equals("ready");
        m_142416_(TerminusTheme.button(Component.m_237115_("gui.back"), b -> m_7379_())
                .bounds(x0 + 244, f_96544_ - 47, 56, 20).build());
    }

    /**
     * Sends questRequest(-2) whenever the player's tick count is a multiple of 40. Nothing is sent
     * while f_91074_ is null.
     */
    @Override public void m_86600_() { if (f_96541_.f_91074_ != null && f_96541_.f_91074_.f_19797_ % 40 == 0) {
        ModNetwork.questRequest(-2); } }
    @Override public void m_88315_(GuiGraphics g, int mx, int my, float partial) {
        g.m_280509_(0, 0, f_96543_, f_96544_, -15725552);
        TerminusTheme.backdrop(g, f_96543_, f_96544_);
        int x0 = f_96543_ / 2 - 150;
        g.m_280653_(f_96547_, this.f_96539_, f_96543_ / 2, 20, -1319739);
        g.m_280653_(f_96547_, Component.m_237110_("quest.echo.progress",
                Integer.bitCount(completed), 7), f_96543_ / 2, 33, -3957648);
        TerminusTheme.panel(g, x0 + 112, 48, 188, Math.max(120, f_96544_ - 103));
        // Flushes pending draws and pushes the pose 50 units forward before clipping. The matching
        // flush and pop come after the progress bar.
        g.m_280262_(); g.m_280168_().m_85836_(); g.m_280168_().m_252880_(0, 0, 50);
        // Text starts at 57 minus scroll and is clipped to y 53 through height minus 83. Scrolled
        // lines are therefore cut at the panel edge instead of running into the reward row.
        int y = 57 - scroll; g.m_280588_(x0 + 117, 53, x0 + 295, f_96544_ - 83);
        for (FormattedCharSequence line : f_96547_.m_92923_(Component.m_237115_(
                "task.tendaysend_echoes.stage." + selected), 174)) {
            g.m_280649_(f_96547_, line, x0 + 119, y, -1319739, false); y += 10; }
        g.m_280618_();
        y = f_96544_ - 80; g.m_280480_(QuestProgress.reward(selected), x0 + 119, y);
        // The reward line shows the stack count from QuestProgress.reward and a second number,
        // (selected + 1) * 20. That number is 20 for the first quest and 140 for the seventh.
        TerminusTheme.fitted(g, f_96547_, Component.m_237110_("quest.echo.reward",
                QuestProgress.reward(selected).m_41613_(), (selected + 1) * 20).getString(), x0 + 139, y + 4, 150,
                -3957648);
        g.m_280509_(x0 + 118, f_96544_ - 59, x0 + 294, f_96544_ - 55, -13164248);
        // The bar length is 176 * done / 7, multiplied before the integer division. Example: three
        // completed quests give 528 / 7 = 75 px.
        g.m_280509_(x0 + 118, f_96544_ - 59, x0 + 118 + 176 * Integer.bitCount(completed) / 7,
                f_96544_ - 55, -4554412);
        g.m_280262_(); g.m_280168_().m_85849_(); super.m_88315_(g, mx, my, partial);
    }

    @Override public boolean m_7043_() { return false; }
    @Override public boolean m_6050_(double x, double y, double delta) {
        int lines = f_96547_.m_92923_(Component.m_237115_("task.tendaysend_echoes.stage." + selected), 174).size();
        // Clamps scroll between 0 and the text height beyond the visible area. Example: 20 lines
        // make 200 px, so at height 300 the limit is 200 - 156 = 44. A delta of 1 moves 20 px.
        scroll = Math.max(0, Math.min(Math.max(0, lines * 10 - (f_96544_ - 144)),
                scroll - (int) (delta * 20)));
        return true;
    }
}
