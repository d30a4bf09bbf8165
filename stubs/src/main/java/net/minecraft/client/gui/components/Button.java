// Stand-in for Minecraft's Button: a widget that runs its OnPress when clicked or activated by key.
package net.minecraft.client.gui.components;

import java.util.function.Supplier;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class Button extends AbstractWidget {
    /** DEFAULT_NARRATION */
    protected static final CreateNarration f_252438_ = Supplier::get;
    protected final OnPress f_93717_;
    protected final CreateNarration f_252440_;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress, CreateNarration narration) {
        super(x, y, width, height, message);
        this.f_93717_ = onPress; this.f_252440_ = narration;
    }

    /** builder */
    public static Builder m_253074_(Component message, OnPress onPress) { return new Builder(message, onPress); }

    /** onPress */
    public void m_5691_() { f_93717_.m_93750_(this); }

    @Override public void m_5716_(double mx, double my) { m_5691_(); }

    @Override
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        if (!f_93623_ || !f_93624_ || !m_93696_()) return false;
        // Presses without the click sound the real button plays.
        if (key == 257 || key == 32 || key == 335) { m_5691_(); return true; }
        return false;
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Draws only the label; the real button first draws its nine-sliced texture from the
        // widgets sheet.
        m_280372_(graphics, net.minecraft.client.Minecraft.m_91087_().f_91062_, 2, f_93623_ ? 0xFFFFFFFF : 0xFFA0A0A0);
    }

    /** renderString: the message centred inside the margins. */
    public void m_280372_(GuiGraphics graphics, Font font, int margin, int color) {
        // The margin is ignored and the text is always centred, never clipped or scrolled as the
        // real one is when too wide.
        int center = m_252754_() + f_93618_ / 2;
        graphics.m_280653_(font, m_6035_(), center, m_252907_() + (f_93619_ - 8) / 2, color);
    }

    @FunctionalInterface
    public interface OnPress { void m_93750_(Button button); }

    @FunctionalInterface
    public interface CreateNarration { MutableComponent m_253229_(Supplier<MutableComponent> message); }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private Tooltip tooltip;
        private int x, y, width = 150, height = 20;
        private CreateNarration narration = f_252438_;

        public Builder(Component message, OnPress onPress) { this.message = message; this.onPress = onPress; }

        public Builder m_252794_(int x, int y) { this.x = x; this.y = y; return this; }
        public Builder m_252780_(int width) { this.width = width; return this; }
        public Builder m_253046_(int width, int height) { this.width = width; this.height = height; return this; }
        /** bounds */
        public Builder m_252987_(int x, int y, int width, int height) { return m_252794_(x, y).m_253046_(width, height); }
        public Builder m_257505_(Tooltip tooltip) { this.tooltip = tooltip; return this; }
        public Builder m_252778_(CreateNarration narration) { this.narration = narration; return this; }
        /** build */
        public Button m_253136_() {
            Button button = new Button(x, y, width, height, message, onPress, narration);
            button.m_257544_(tooltip);
            return button;
        }
    }
}
