// Stand-in for Minecraft's PauseScreen: back to game, options and disconnect.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class PauseScreen extends Screen {
    private final boolean showPauseMenu;

    public PauseScreen(boolean showPauseMenu) {
        super(Component.m_237115_(showPauseMenu ? "menu.game" : "menu.paused"));
        this.showPauseMenu = showPauseMenu;
    }

    @Override
    protected void m_7856_() {
        if (!showPauseMenu) return;
        int y = f_96544_ / 4 + 8;
        // The real menu also grabs the mouse on return to game and offers advancements,
        // statistics, feedback and LAN buttons.
        m_142416_(Button.m_253074_(Component.m_237115_("menu.returnToGame"), b -> f_96541_.m_91152_(null))
                .m_252987_(f_96543_ / 2 - 102, y + 16, 204, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("menu.options"), b -> f_96541_.m_91152_(new OptionsScreen(this, f_96541_.f_91066_)))
                .m_252987_(f_96543_ / 2 - 102, y + 88, 98, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("menu.returnToMenu"), b -> f_96541_.leaveWorld())
                .m_252987_(f_96543_ / 2 - 102, y + 112, 204, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (showPauseMenu) m_280273_(graphics);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, showPauseMenu ? 40 : 10, 0xFFFFFFFF);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}
