// Stand-in for Forge's RenderTooltipEvent: tooltip colours a handler may change before drawing.
package net.minecraftforge.client.event;

import java.util.List;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public abstract class RenderTooltipEvent extends Event {
    private final ItemStack itemStack;
    private final GuiGraphics graphics;
    private final int x, y;
    private final Font font;
    /**
     * Holds plain text Components, whereas Forge's tooltip events carry ClientTooltipComponent
     * lists through getComponents.
     */
    private final List<Component> lines;

    protected RenderTooltipEvent(ItemStack itemStack, GuiGraphics graphics, int x, int y, Font font, List<Component> lines) {
        this.itemStack = itemStack; this.graphics = graphics; this.x = x; this.y = y; this.font = font; this.lines = lines;
    }

    public ItemStack getItemStack() { return itemStack; }
    public GuiGraphics getGraphics() { return graphics; }
    public int getX() { return x; }
    public int getY() { return y; }
    public Font getFont() { return font; }
    public List<Component> getLines() { return lines; }

    public static class Color extends RenderTooltipEvent {
        private final int originalBackground, originalBorderStart, originalBorderEnd;
        private int backgroundStart, backgroundEnd, borderStart, borderEnd;

        public Color(ItemStack stack, GuiGraphics graphics, int x, int y, Font font, List<Component> lines, int background, int borderStart, int borderEnd) {
            super(stack, graphics, x, y, font, lines);
            this.originalBackground = background; this.originalBorderStart = borderStart; this.originalBorderEnd = borderEnd;
            this.backgroundStart = background; this.backgroundEnd = background; this.borderStart = borderStart; this.borderEnd = borderEnd;
        }

        public int getOriginalBackgroundStart() { return originalBackground; }
        public int getOriginalBackgroundEnd() { return originalBackground; }
        public int getOriginalBorderStart() { return originalBorderStart; }
        public int getOriginalBorderEnd() { return originalBorderEnd; }
        public int getBackgroundStart() { return backgroundStart; }
        public int getBackgroundEnd() { return backgroundEnd; }
        public int getBorderStart() { return borderStart; }
        public int getBorderEnd() { return borderEnd; }
        public void setBackground(int color) { backgroundStart = backgroundEnd = color; }
        public void setBackgroundStart(int color) { backgroundStart = color; }
        public void setBackgroundEnd(int color) { backgroundEnd = color; }
        public void setBorderStart(int color) { borderStart = color; }
        public void setBorderEnd(int color) { borderEnd = color; }
    }
}
