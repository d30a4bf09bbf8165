/*
 * Builds chat components whose translation key is derived from the source text itself, so any
 * literal string can be looked up without a hand-written key. perception splits multi-clause sense
 * lines and translates each clause's template and its inner subject as separate keys.
 */
package com.solbero.tendaysend.text;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class ModText {
    private ModText() {
    }

    /**
     * The key is the fixed prefix plus the unsigned hex of source.hashCode(); a hash of -1 gives
     * the suffix ffffffff. Equal strings always map to the same key.
     */
    public static String key(String source) {
        return "ui.tendaysend_echoes.text." + Integer.toUnsignedString(source.hashCode(), 16);
    }

    public static MutableComponent component(String source, Object... args) {
        return Component.m_264642_(key(source), source, args);
    }

    public static MutableComponent perception(String source) {
        // Text that lacks all three sense prefixes is handled as one plain entry.
        if (!source.startsWith("我听到了") && !source.startsWith("我闻到了") && !source.startsWith("我看到了")) {
            return component(source);
        }
        MutableComponent result = Component.m_237119_();
        // Each clause split on the full-width semicolon is translated on its own; String.split
        // drops trailing empty pieces.
        for (String line : source.split("；")) {
            // Every clause adds exactly one sibling, so a separator goes before every clause
            // except the first.
            if (!result.m_7360_().isEmpty()) {
                result.m_7220_(component("；"));
            }
            boolean matched = false;
            for (String template : new String[]{"我听到了%s的回响", "我闻到了%s的清香", "我看到了%s的激荡"}) {
                String[] parts = template.split("%s");
                // The template splits into a prefix and a suffix around %s, and the length check
                // stops them overlapping, so a clause that is only the prefix fails. A
                // first-template clause with 风 between them yields the template component with a
                // separately keyed 风 as its argument.
                if (line.startsWith(parts[0]) && line.endsWith(parts[1]) && line.length() >= parts[0].length() + parts[1].length()) {
                    result.m_7220_(component(
                            template,
                            component(line.substring(parts[0].length(), line.length() - parts[1].length()))
                    ));
                    matched = true;
                    break;
                }
            }
            if (!matched) {
                result.m_7220_(component(line));
            }
        }
        return result;
    }
}
