// Stand-in for Minecraft's Screen: title, size, widgets, input dispatch to children, and Forge screen events.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public class Screen implements Renderable, GuiEventListener {
    /** title */
    protected final Component f_96539_;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();
    /** minecraft */
    public Minecraft f_96541_;
    /** width, height */
    public int f_96543_, f_96544_;
    /** font */
    protected Font f_96547_;
    private GuiEventListener focused;
    private boolean dragging;

    protected Screen(Component title) { this.f_96539_ = title; }

    /** getTitle */
    public Component m_96636_() { return f_96539_; }

    /** init(minecraft, width, height): stores the size and builds the widgets, posting ScreenEvent.Init. */
    public final void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_232761_();
    }

    /** resize */
    public void m_6574_(Minecraft minecraft, int width, int height) { m_6575_(minecraft, width, height); }

    /** rebuildWidgets */
    protected void m_232761_() {
        m_169413_();
        focused = null;
        if (!MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Pre(this, children, this::addEventWidget, this::m_169411_))) {
            m_7856_();
        }
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this, children, this::addEventWidget, this::m_169411_));
    }

    private void addEventWidget(GuiEventListener listener) {
        if (listener instanceof Renderable r) renderables.add(r);
        children.add(listener);
    }

    /** init: subclasses add their widgets here. */
    protected void m_7856_() {}

    /** tick */
    public void m_86600_() {}

    /** removed */
    public void m_7861_() {}

    /** onClose */
    public void m_7379_() { f_96541_.m_91152_(null); }

    /** shouldCloseOnEsc */
    public boolean m_6913_() { return true; }

    /** isPauseScreen */
    public boolean m_7043_() { return true; }

    /** children */
    public List<? extends GuiEventListener> m_6702_() { return children; }

    public List<Renderable> renderables() { return renderables; }

    /** addRenderableWidget */
    protected <T extends GuiEventListener & Renderable> T m_142416_(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    /** addRenderableOnly */
    protected <T extends Renderable> T m_169394_(T renderable) { renderables.add(renderable); return renderable; }

    /** addWidget */
    protected <T extends GuiEventListener> T m_7787_(T listener) { children.add(listener); return listener; }

    /** removeWidget */
    protected void m_169411_(GuiEventListener listener) {
        if (listener instanceof Renderable r) renderables.remove(r);
        children.remove(listener);
        if (focused == listener) focused = null;
    }

    /** clearWidgets */
    protected void m_169413_() { renderables.clear(); children.clear(); focused = null; }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable r : new ArrayList<>(renderables)) r.m_88315_(graphics, mouseX, mouseY, partialTick);
        for (Renderable r : renderables) {
            if (r instanceof AbstractWidget w && w.f_93624_ && w.getTooltip() != null && w.m_5755_(mouseX, mouseY)) {
                // Tooltips come from the first visible hovered widget in add order; real widgets
                // queue their own tooltips while rendering.
                graphics.m_280666_(f_96547_, w.getTooltip().lines(f_96547_), mouseX, mouseY);
                break;
            }
        }
    }

    /** renderBackground: posts ScreenEvent.BackgroundRendered after the (undrawn) background. */
    public void m_280273_(GuiGraphics graphics) {
        // Without a level nothing is drawn, where the real screen draws a dirt background.
        if (f_96541_ != null && f_96541_.f_91073_ != null) graphics.m_280024_(0, 0, f_96543_, f_96544_, 0xC0101010, 0xD0101010);
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.BackgroundRendered(this, graphics));
    }

    /** getFocused / setFocused */
    public GuiEventListener m_7222_() { return focused; }
    public void m_7522_(GuiEventListener listener) {
        if (focused != null) focused.m_93692_(false);
        focused = listener;
        if (listener != null) listener.m_93692_(true);
    }

    /** getChildAt */
    public java.util.Optional<GuiEventListener> m_94729_(double x, double y) {
        for (GuiEventListener child : children) if (child.m_5755_(x, y)) return java.util.Optional.of(child);
        return java.util.Optional.empty();
    }

    @Override
    public boolean m_6375_(double x, double y, int button) {
        for (GuiEventListener child : new ArrayList<>(children)) {
            if (child.m_6375_(x, y, button)) {
                m_7522_(child);
                if (button == 0) dragging = true;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean m_6348_(double x, double y, int button) {
        if (button == 0) dragging = false;
        return m_94729_(x, y).filter(c -> c.m_6348_(x, y, button)).isPresent();
    }

    @Override
    public boolean m_7979_(double x, double y, int button, double dx, double dy) {
        return focused != null && dragging && button == 0 && focused.m_7979_(x, y, button, dx, dy);
    }

    @Override
    public boolean m_6050_(double x, double y, double delta) {
        return m_94729_(x, y).filter(c -> c.m_6050_(x, y, delta)).isPresent();
    }

    @Override
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        if (key == 256 && m_6913_()) {
            m_7379_();
            return true;
        }
        // No Tab or arrow-key focus navigation, unlike the real screen.
        return focused != null && focused.m_7933_(key, scanCode, modifiers);
    }

    @Override
    public boolean m_7920_(int key, int scanCode, int modifiers) {
        return focused != null && focused.m_7920_(key, scanCode, modifiers);
    }

    @Override
    public boolean m_5534_(char c, int modifiers) { return focused != null && focused.m_5534_(c, modifiers); }

    @Override
    public boolean m_5755_(double x, double y) { return true; }
}
