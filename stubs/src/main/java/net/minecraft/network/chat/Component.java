// Stand-in for Minecraft's Component: only what this mod calls.
package net.minecraft.network.chat;


import java.util.List;

public interface Component {
    /** The text as the current language shows it, siblings included. */
    String getString();
    /** getSiblings */
    List<Component> m_7360_();
    /** getStyle */
    Style m_6111_();
    /** copy: a mutable deep copy */
    MutableComponent m_6881_();

    /** literal */
    static MutableComponent m_237113_(String text) { return MutableComponent.literal(text); }
    /** translatable */
    static MutableComponent m_237115_(String key) { return MutableComponent.translatable(key, null, new Object[0]); }
    /** translatable with arguments */
    static MutableComponent m_237110_(String key, Object... args) { return MutableComponent.translatable(key, null, args); }
    /** translatableWithFallback */
    static MutableComponent m_264568_(String key, String fallback) { return MutableComponent.translatable(key, fallback, new Object[0]); }
    /** translatableWithFallback with arguments */
    static MutableComponent m_264642_(String key, String fallback, Object... args) { return MutableComponent.translatable(key, fallback, args); }
    /** empty */
    static MutableComponent m_237119_() { return MutableComponent.literal(""); }
}
