// Stand-in for Minecraft's TitleScreen: the main menu buttons (singleplayer, multiplayer, options, quit).
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    private final boolean fading;

    public TitleScreen() { this(false); }

    public TitleScreen(boolean fading) {
        super(Component.m_237115_("narrator.screen.title"));
        this.fading = fading;
    }

    public boolean fading() { return fading; }

    @Override
    protected void m_7856_() {
        int y = f_96544_ / 4 + 48;
        // Only four buttons; the real menu has more, such as language and accessibility buttons.
        m_142416_(Button.m_253074_(Component.m_237115_("menu.singleplayer"), b -> f_96541_.m_91152_(new SelectWorldScreen(this)))
                .m_252987_(f_96543_ / 2 - 100, y, 200, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("menu.multiplayer"), b -> f_96541_.m_91152_(new JoinMultiplayerScreen(this)))
                .m_252987_(f_96543_ / 2 - 100, y + 24, 200, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("menu.options"), b -> f_96541_.m_91152_(new OptionsScreen(this, f_96541_.f_91066_)))
                .m_252987_(f_96543_ / 2 - 100, y + 72 + 12, 98, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("menu.quit"), b -> f_96541_.m_91395_())
                .m_252987_(f_96543_ / 2 + 2, y + 72 + 12, 98, 20).m_253136_());
    }

    @Override public boolean m_6913_() { return false; }
    @Override public boolean m_7043_() { return false; }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        // No panorama, logo or splash is drawn, and the fading flag has no effect here.
        graphics.m_280488_(f_96547_, "Minecraft 1.20.1", 2, f_96544_ - 10, 0xFFFFFFFF);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}
