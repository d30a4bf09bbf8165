// Stand-in for Minecraft's OptionsScreen: a done button back to the screen that opened it.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class OptionsScreen extends Screen {
    private final Screen lastScreen;
    private final Options options;

    public OptionsScreen(Screen lastScreen, Options options) {
        super(Component.m_237115_("options.title"));
        this.lastScreen = lastScreen; this.options = options;
    }

    @Override
    protected void m_7856_() {
        // The real options screen has no Hide GUI button; it lays out many option buttons instead.
        m_142416_(Button.m_253074_(Component.m_237113_("Hide GUI"), b -> options.f_92062_ = !options.f_92062_)
                .m_252987_(f_96543_ / 2 - 155, f_96544_ / 6 + 48, 150, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("gui.done"), b -> m_7379_())
                .m_252987_(f_96543_ / 2 - 100, f_96544_ / 6 + 168, 200, 20).m_253136_());
    }

    @Override public void m_7379_() { f_96541_.m_91152_(lastScreen); }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 15, 0xFFFFFFFF);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}
