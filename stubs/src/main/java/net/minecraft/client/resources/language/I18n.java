// Stand-in for Minecraft's I18n: translation lookups through the current language.
package net.minecraft.client.resources.language;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextLanguage;

public class I18n {
    /** get(key, args): the translated text with %s arguments filled in, or the key. */
    public static String m_118938_(String key, Object... args) { return Component.m_237110_(key, args).getString(); }

    /** exists(key) */
    public static boolean m_118936_(String key) { return TextLanguage.has(key); }
}
