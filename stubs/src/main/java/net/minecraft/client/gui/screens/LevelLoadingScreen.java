// Stand-in for Minecraft's LevelLoadingScreen: chunk progress while a singleplayer world starts.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.progress.StoringChunkProgressListener;

public class LevelLoadingScreen extends Screen {
    /** progressListener */
    private final StoringChunkProgressListener f_96138_;

    public LevelLoadingScreen(StoringChunkProgressListener progressListener) {
        super(Component.m_237115_("narrator.screen.loading"));
        this.f_96138_ = progressListener;
    }

    @Override public boolean m_6913_() { return false; }
    @Override public boolean m_7043_() { return false; }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        // Only the percentage is drawn; the real screen also draws the chunk status map beneath
        // it.
        graphics.m_280137_(f_96547_, Math.max(0, Math.min(100, f_96138_.m_9674_())) + "%", f_96543_ / 2, f_96544_ / 2 - 9 / 2 - 30, 0xFFFFFFFF);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}
