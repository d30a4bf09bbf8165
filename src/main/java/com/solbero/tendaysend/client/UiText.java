package com.solbero.tendaysend.client;

import com.solbero.tendaysend.text.ModText;

import net.minecraft.network.chat.Component;

public final class UiText {
    private UiText() {}

    /** Returns the translation key for a Chinese source string. */
    public static String key(String chinese) { return ModText.key(chinese); }

    /** Translates the Chinese source, falling back to the source text itself. */
    public static String tr(String chinese) {
        return Component.m_264568_(key(chinese), chinese).getString();
    }

    public static Component component(String chinese) {
        return Component.m_264568_(key(chinese), chinese);
    }

    /** Keeps variable timer numbers intact while translating their readable Chinese units. */
    public static String timer(String source) {
        // Splits only on the full-width colon '：'. Strings without one are translated whole, and
        // the output joins with ASCII ": ".
        int split = source.indexOf('：');
        if (split < 0) return tr(source);
        String label = source.substring(0, split);
        String value = source.substring(split + 1);
        // substring(5) drops the five-character prefix so the prefix and the rest are translated
        // separately.
        if (label.startsWith("临时回响·")) label = tr("临时回响·") + tr(label.substring(5));
        else label = tr(label);
        // Digits are kept and only the trailing unit is translated, so "12秒" becomes "12" plus
        // tr("秒").
        if (value.endsWith("秒")) value = value.substring(0, value.length() - 1) + tr("秒");
        else if (value.endsWith("次")) value = value.substring(0, value.length() - 1) + tr("次");
        else value = tr(value);
        return label + ": " + value;
    }
}
