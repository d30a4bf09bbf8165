// Stand-in for Minecraft's ChatScreen: a typed line sent as chat on Enter.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class ChatScreen extends Screen {
    private final StringBuilder input;

    public ChatScreen(String initial) {
        super(Component.m_237115_("chat_screen.title"));
        this.input = new StringBuilder(initial);
    }

    public String input() { return input.toString(); }

    @Override
    public boolean m_5534_(char c, int modifiers) {
        // Accepts any char from space up, unlimited in length, unlike the real chat box.
        if (c >= ' ') input.append(c);
        return true;
    }

    @Override
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        if (key == 259 && input.length() > 0) { input.setLength(input.length() - 1); return true; }
        if (key == 257 || key == 335) {
            String text = input.toString().trim();
            // Sent lines skip the recent chat history.
            if (!text.isEmpty() && f_96541_.f_91074_ != null) {
                if (text.startsWith("/")) f_96541_.f_91074_.f_108617_.m_246623_(text.substring(1));
                else f_96541_.f_91074_.f_108617_.m_246175_(text);
            }
            f_96541_.m_91152_(null);
            return true;
        }
        return super.m_7933_(key, scanCode, modifiers);
    }

    @Override public boolean m_7043_() { return false; }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280509_(2, f_96544_ - 14, f_96543_ - 2, f_96544_ - 2, 0x80000000);
        graphics.m_280488_(f_96547_, input.toString(), 4, f_96544_ - 12, 0xFFE0E0E0);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}
