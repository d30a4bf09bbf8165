// Stand-in for Forge's ContainerScreenEvent: posted by container screens after their background and labels.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraftforge.eventbus.api.Event;

public abstract class ContainerScreenEvent extends Event {
    private final AbstractContainerScreen<?> containerScreen;

    protected ContainerScreenEvent(AbstractContainerScreen<?> containerScreen) { this.containerScreen = containerScreen; }

    public AbstractContainerScreen<?> getContainerScreen() { return containerScreen; }

    public static abstract class Render extends ContainerScreenEvent {
        private final GuiGraphics guiGraphics;
        private final int mouseX, mouseY;

        protected Render(AbstractContainerScreen<?> screen, GuiGraphics guiGraphics, int mouseX, int mouseY) {
            super(screen); this.guiGraphics = guiGraphics; this.mouseX = mouseX; this.mouseY = mouseY;
        }

        public GuiGraphics getGuiGraphics() { return guiGraphics; }
        public int getMouseX() { return mouseX; }
        public int getMouseY() { return mouseY; }

        /** Posted after the background, in screen coordinates. */
        public static class Background extends Render {
            public Background(AbstractContainerScreen<?> screen, GuiGraphics g, int mouseX, int mouseY) { super(screen, g, mouseX, mouseY); }
        }

        /** Posted after the labels, with the pose translated to the panel's corner. */
        public static class Foreground extends Render {
            public Foreground(AbstractContainerScreen<?> screen, GuiGraphics g, int mouseX, int mouseY) { super(screen, g, mouseX, mouseY); }
        }
    }
}
