// Stand-in for Mojang's InputConstants: key types, keys by code and their names.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.chat.Component;

public class InputConstants {
    public enum Type {
        KEYSYM, SCANCODE, MOUSE;

        private final Map<Integer, Key> keys = new HashMap<>();

        /** getOrCreate */
        public Key m_84895_(int value) { return keys.computeIfAbsent(value, v -> new Key(this, v)); }
    }

    /** getKey(keyCode, scanCode) */
    public static Key m_84827_(int keyCode, int scanCode) {
        return keyCode == -1 ? Type.SCANCODE.m_84895_(scanCode) : Type.KEYSYM.m_84895_(keyCode);
    }

    public static final class Key {
        private final Type type;
        private final int value;

        private Key(Type type, int value) { this.type = type; this.value = value; }

        public Type m_84868_() { return type; }
        /** getValue */
        public int m_84873_() { return value; }
        /** getName, e.g. key.keyboard.v */
        public String m_84874_() { return "key." + (type == Type.MOUSE ? "mouse." : "keyboard.") + label().toLowerCase(java.util.Locale.ROOT); }
        /** getDisplayName */
        public Component m_84875_() { return Component.m_237113_(label()); }

        /**
         * Feeds both getName and the display name. For keys such as shift, the display name here
         * is the literal label left.shift, where the game shows a translated name.
         */
        private String label() {
            if (value == -1) return "unknown";
            if (type == Type.MOUSE) return "button" + (value + 1);
            if (value >= 'A' && value <= 'Z' || value >= '0' && value <= '9') return String.valueOf((char) value);
            return switch (value) {
                case 32 -> "space"; case 256 -> "escape"; case 257 -> "enter"; case 258 -> "tab";
                case 340 -> "left.shift"; case 341 -> "left.control"; case 342 -> "left.alt";
                default -> value >= 290 && value <= 314 ? "F" + (value - 289) : "key" + value;
            };
        }

        @Override public String toString() { return m_84874_(); }
    }
}
