// Stand-in for Forge's ScreenEvent family: posted by the stand-in screens and client around init, render and input.
package net.minecraftforge.client.event;

import java.util.List;
import java.util.function.Consumer;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Event;

public abstract class ScreenEvent extends Event {
    private final Screen screen;

    protected ScreenEvent(Screen screen) { this.screen = screen; }

    public Screen getScreen() { return screen; }

    public static abstract class Init extends ScreenEvent {
        private final List<GuiEventListener> listeners;
        private final Consumer<GuiEventListener> add, remove;

        protected Init(Screen screen, List<GuiEventListener> listeners, Consumer<GuiEventListener> add, Consumer<GuiEventListener> remove) {
            super(screen); this.listeners = listeners; this.add = add; this.remove = remove;
        }

        /**
         * Returns a copy taken at call time, so later addListener or removeListener calls don't
         * show in it; Forge returns an unmodifiable view of the live list instead.
         */
        public List<GuiEventListener> getListenersList() { return List.copyOf(listeners); }
        public void addListener(GuiEventListener listener) { add.accept(listener); }
        public void removeListener(GuiEventListener listener) { remove.accept(listener); }

        public static class Pre extends Init {
            public Pre(Screen screen, List<GuiEventListener> listeners, Consumer<GuiEventListener> add, Consumer<GuiEventListener> remove) { super(screen, listeners, add, remove); }
            public boolean isCancelable() { return true; }
        }

        public static class Post extends Init {
            public Post(Screen screen, List<GuiEventListener> listeners, Consumer<GuiEventListener> add, Consumer<GuiEventListener> remove) { super(screen, listeners, add, remove); }
        }
    }

    public static abstract class Render extends ScreenEvent {
        private final GuiGraphics graphics;
        private final int mouseX, mouseY;
        private final float partialTick;

        protected Render(Screen screen, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            super(screen); this.graphics = graphics; this.mouseX = mouseX; this.mouseY = mouseY; this.partialTick = partialTick;
        }

        public GuiGraphics getGuiGraphics() { return graphics; }
        public int getMouseX() { return mouseX; }
        public int getMouseY() { return mouseY; }
        public float getPartialTick() { return partialTick; }

        public static class Pre extends Render {
            public Pre(Screen screen, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { super(screen, graphics, mouseX, mouseY, partialTick); }
            public boolean isCancelable() { return true; }
        }

        public static class Post extends Render {
            public Post(Screen screen, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { super(screen, graphics, mouseX, mouseY, partialTick); }
        }
    }

    public static class BackgroundRendered extends ScreenEvent {
        private final GuiGraphics graphics;

        public BackgroundRendered(Screen screen, GuiGraphics graphics) { super(screen); this.graphics = graphics; }

        public GuiGraphics getGuiGraphics() { return graphics; }
    }

    /** Posted before a new screen opens; cancel to keep the current one, or swap the new one. */
    public static class Opening extends ScreenEvent {
        private final Screen currentScreen;
        private Screen newScreen;

        public Opening(Screen currentScreen, Screen screen) { super(screen); this.currentScreen = currentScreen; this.newScreen = screen; }

        public Screen getCurrentScreen() { return currentScreen; }
        public Screen getNewScreen() { return newScreen; }
        public void setNewScreen(Screen screen) { newScreen = screen; }
        public boolean isCancelable() { return true; }
    }

    public static class Closing extends ScreenEvent {
        public Closing(Screen screen) { super(screen); }
    }

    public static abstract class MouseInput extends ScreenEvent {
        private final double mouseX, mouseY;

        protected MouseInput(Screen screen, double mouseX, double mouseY) { super(screen); this.mouseX = mouseX; this.mouseY = mouseY; }

        public double getMouseX() { return mouseX; }
        public double getMouseY() { return mouseY; }
    }

    public static abstract class MouseButtonPressed extends MouseInput {
        private final int button;

        protected MouseButtonPressed(Screen screen, double x, double y, int button) { super(screen, x, y); this.button = button; }

        public int getButton() { return button; }

        public static class Pre extends MouseButtonPressed {
            public Pre(Screen screen, double x, double y, int button) { super(screen, x, y, button); }
            public boolean isCancelable() { return true; }
        }

        public static class Post extends MouseButtonPressed {
            private final boolean handled;
            public Post(Screen screen, double x, double y, int button, boolean handled) { super(screen, x, y, button); this.handled = handled; }
            public boolean wasHandled() { return handled; }
        }
    }

    public static abstract class MouseScrolled extends MouseInput {
        private final double delta;

        protected MouseScrolled(Screen screen, double x, double y, double delta) { super(screen, x, y); this.delta = delta; }

        public double getScrollDelta() { return delta; }

        public static class Pre extends MouseScrolled {
            public Pre(Screen screen, double x, double y, double delta) { super(screen, x, y, delta); }
            public boolean isCancelable() { return true; }
        }

        public static class Post extends MouseScrolled {
            public Post(Screen screen, double x, double y, double delta) { super(screen, x, y, delta); }
        }
    }

    public static abstract class KeyInput extends ScreenEvent {
        private final int keyCode, scanCode, modifiers;

        protected KeyInput(Screen screen, int keyCode, int scanCode, int modifiers) {
            super(screen); this.keyCode = keyCode; this.scanCode = scanCode; this.modifiers = modifiers;
        }

        public int getKeyCode() { return keyCode; }
        public int getScanCode() { return scanCode; }
        public int getModifiers() { return modifiers; }
    }

    public static abstract class KeyPressed extends KeyInput {
        protected KeyPressed(Screen screen, int keyCode, int scanCode, int modifiers) { super(screen, keyCode, scanCode, modifiers); }

        public static class Pre extends KeyPressed {
            public Pre(Screen screen, int keyCode, int scanCode, int modifiers) { super(screen, keyCode, scanCode, modifiers); }
            public boolean isCancelable() { return true; }
        }

        public static class Post extends KeyPressed {
            public Post(Screen screen, int keyCode, int scanCode, int modifiers) { super(screen, keyCode, scanCode, modifiers); }
            public boolean isCancelable() { return true; }
        }
    }

    /**
     * Only the Pre phase exists here; Forge also posts CharacterTyped.Post after the screen has
     * handled the character.
     */
    public static abstract class CharacterTyped extends ScreenEvent {
        private final char codePoint;
        private final int modifiers;

        protected CharacterTyped(Screen screen, char codePoint, int modifiers) { super(screen); this.codePoint = codePoint; this.modifiers = modifiers; }

        public char getCodePoint() { return codePoint; }
        public int getModifiers() { return modifiers; }

        public static class Pre extends CharacterTyped {
            public Pre(Screen screen, char c, int modifiers) { super(screen, c, modifiers); }
            public boolean isCancelable() { return true; }
        }
    }
}
