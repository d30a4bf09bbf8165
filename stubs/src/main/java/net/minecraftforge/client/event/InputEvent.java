// Stand-in for Forge's InputEvent: key, mouse button and scroll input posted by the stand-in client.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    public static class Key extends InputEvent {
        private final int key, scanCode, action, modifiers;

        public Key(int key, int scanCode, int action, int modifiers) { this.key = key; this.scanCode = scanCode; this.action = action; this.modifiers = modifiers; }

        public int getKey() { return key; }
        public int getScanCode() { return scanCode; }
        /** 1 press, 0 release, 2 repeat (GLFW actions). */
        public int getAction() { return action; }
        public int getModifiers() { return modifiers; }
    }

    public static abstract class MouseButton extends InputEvent {
        private final int button, action, modifiers;

        protected MouseButton(int button, int action, int modifiers) { this.button = button; this.action = action; this.modifiers = modifiers; }

        public int getButton() { return button; }
        public int getAction() { return action; }
        public int getModifiers() { return modifiers; }

        public static class Pre extends MouseButton {
            public Pre(int button, int action, int modifiers) { super(button, action, modifiers); }
            public boolean isCancelable() { return true; }
        }

        public static class Post extends MouseButton {
            public Post(int button, int action, int modifiers) { super(button, action, modifiers); }
        }
    }

    public static class MouseScrollingEvent extends InputEvent {
        private final double scrollDelta, mouseX, mouseY;
        private final boolean left, middle, right;

        public MouseScrollingEvent(double scrollDelta, boolean left, boolean middle, boolean right, double mouseX, double mouseY) {
            this.scrollDelta = scrollDelta; this.left = left; this.middle = middle; this.right = right; this.mouseX = mouseX; this.mouseY = mouseY;
        }

        public double getScrollDelta() { return scrollDelta; }
        public boolean isLeftDown() { return left; }
        public boolean isMiddleDown() { return middle; }
        public boolean isRightDown() { return right; }
        public double getMouseX() { return mouseX; }
        public double getMouseY() { return mouseY; }
        public boolean isCancelable() { return true; }
    }
}
