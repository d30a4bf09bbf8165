// Stand-in for Minecraft's KeyMapping: a named key binding that counts presses.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private final String name, category;
    private InputConstants.Key key;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) { this(name, InputConstants.Type.KEYSYM, keyCode, category); }

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name; this.category = category; this.key = type.m_84895_(keyCode);
        synchronized (ALL) { ALL.add(this); }
    }

    /** consumeClick: true once per press since the last call. */
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** isDown */
    public boolean m_90857_() { return down; }
    /** setDown */
    public void m_7249_(boolean down) { this.down = down; }
    /** getName */
    public String m_90860_() { return name; }
    /** getCategory */
    public String m_90858_() { return category; }
    public InputConstants.Key getKey() { return key; }
    /** setKey (rebinding) */
    public void m_90848_(InputConstants.Key key) { this.key = key; }
    /** getTranslatedKeyMessage: the bound key's display name */
    public Component m_90863_() { return key.m_84875_(); }

    /** Presses this mapping as a key-down would: counts one click and holds it down. */
    public void press() { clickCount++; down = true; }
    public void release() { down = false; }

    /** click(key): one click on every mapping bound to that key. */
    public static void m_90835_(InputConstants.Key key) {
        for (KeyMapping k : all()) if (k.key.equals(key)) k.clickCount++;
    }

    /** set(key, down) */
    public static void m_90837_(InputConstants.Key key, boolean down) {
        for (KeyMapping k : all()) if (k.key.equals(key)) k.down = down;
    }

    /** releaseAll */
    public static void m_90830_() { for (KeyMapping k : all()) k.down = false; }

    public static List<KeyMapping> all() { synchronized (ALL) { return new ArrayList<>(ALL); } }
}
