// Stand-in for Minecraft's AbstractWidget: bounds, message, active/visible flags, tooltip and click handling.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public abstract class AbstractWidget implements Renderable, GuiEventListener {
    /** WIDGETS_LOCATION */
    public static final ResourceLocation f_93617_ = new ResourceLocation("minecraft", "textures/gui/widgets.png");
    private int x, y;
    /** width, height */
    public int f_93618_, f_93619_;
    /** active */
    public boolean f_93623_ = true;
    /** visible */
    public boolean f_93624_ = true;
    /** isHovered */
    protected boolean f_93622_;
    private Component message;
    private Tooltip tooltip;
    private boolean focused;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x; this.y = y; this.f_93618_ = width; this.f_93619_ = height; this.message = message;
    }

    public int m_252754_() { return x; }
    public int m_252907_() { return y; }
    public void m_252865_(int x) { this.x = x; }
    public void m_253211_(int y) { this.y = y; }
    /** setPosition */
    public void m_264152_(int x, int y) { this.x = x; this.y = y; }
    public int m_5711_() { return f_93618_; }
    public int m_93694_() { return f_93619_; }
    public void m_93674_(int width) { f_93618_ = width; }
    public Component m_6035_() { return message; }
    public void m_93666_(Component message) { this.message = message; }
    public Tooltip getTooltip() { return tooltip; }
    /** setTooltip */
    public void m_257544_(Tooltip tooltip) { this.tooltip = tooltip; }
    /** isHovered */
    public boolean m_274382_() { return f_93622_; }
    /** isHoveredOrFocused */
    public boolean m_198029_() { return f_93622_ || focused; }
    @Override public void m_93692_(boolean focused) { this.focused = focused; }
    @Override public boolean m_93696_() { return focused; }
    /** isActive */
    public boolean m_142518_() { return f_93623_ && f_93624_; }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Widgets only set their hovered flag here; unlike the real widget, render does not queue
        // the tooltip, which Screen draws instead.
        if (!f_93624_) return;
        f_93622_ = m_5755_(mouseX, mouseY);
        m_87963_(graphics, mouseX, mouseY, partialTick);
    }

    /** renderWidget */
    protected abstract void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);

    /** clicked: inside the bounds while active and visible. */
    protected boolean m_93680_(double mx, double my) {
        return f_93623_ && f_93624_ && mx >= x && my >= y && mx < x + f_93618_ && my < y + f_93619_;
    }

    @Override
    public boolean m_5755_(double mx, double my) {
        // Unlike the real widget, this ignores the active flag, so a disabled but visible widget
        // still counts as under the mouse and can show its tooltip.
        return f_93624_ && mx >= x && my >= y && mx < x + f_93618_ && my < y + f_93619_;
    }

    /** isValidClickButton */
    protected boolean m_7972_(int button) { return button == 0; }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        if (!f_93623_ || !f_93624_ || !m_7972_(button) || !m_93680_(mx, my)) return false;
        // No click sound is played before onClick, unlike the real widget.
        m_5716_(mx, my);
        return true;
    }

    @Override
    public boolean m_6348_(double mx, double my, int button) {
        if (!m_7972_(button)) return false;
        m_7691_(mx, my);
        return true;
    }

    /** onClick */
    public void m_5716_(double mx, double my) {}
    /** onRelease */
    public void m_7691_(double mx, double my) {}
}
