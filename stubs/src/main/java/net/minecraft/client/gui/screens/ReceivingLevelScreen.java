// Stand-in for Minecraft's ReceivingLevelScreen: "downloading terrain" while a level arrives.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class ReceivingLevelScreen extends Screen {
    private int ticks;

    public ReceivingLevelScreen() { super(Component.m_237115_("multiplayer.downloadingTerrain")); }

    @Override public boolean m_6913_() { return false; }
    @Override public boolean m_7043_() { return false; }

    /** tick: no level packets reach this screen here, so it closes after 30 seconds as the host's timeout does. */
    @Override
    public void m_86600_() {
        if (++ticks >= 20 * 30) m_7379_();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, f_96544_ / 2 - 50, 0xFFFFFFFF);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}
