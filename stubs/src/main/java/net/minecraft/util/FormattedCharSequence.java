// Stand-in for Minecraft's FormattedCharSequence: a run of text with its style, ready to draw.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

public interface FormattedCharSequence {
    FormattedCharSequence EMPTY = forward("", Style.EMPTY);

    /** The plain text of this sequence. */
    String text();
    Style style();

    static FormattedCharSequence forward(String text, Style style) {
        return new FormattedCharSequence() {
            public String text() { return text; }
            public Style style() { return style; }
            public String toString() { return text; }
        };
    }
}
