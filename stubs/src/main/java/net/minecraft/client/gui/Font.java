// Stand-in for Minecraft's Font: fixed-width measuring (6 px a character) and line splitting.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import org.joml.Matrix4f;

public class Font {
    /**
     * Every character measures 6 px here, whereas Minecraft's Font takes each glyph's own width
     * from its font set, so wrapping and centring differ from the game.
     */
    public static final int CHAR_WIDTH = 6;
    /** lineHeight */
    public final int f_92710_ = 9;

    public enum DisplayMode { NORMAL, SEE_THROUGH, POLYGON_OFFSET }

    /** width(String); formatting codes (§x) take no space. */
    public int m_92895_(String text) {
        if (text == null) return 0;
        int w = 0;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (cp == '\u00a7' && i + 1 < text.length()) { i += 2; continue; }
            w += CHAR_WIDTH;
            i += Character.charCount(cp);
        }
        return w;
    }

    /** width(FormattedText) */
    public int m_92852_(Component text) { return text == null ? 0 : m_92895_(text.getString()); }

    /** width(FormattedCharSequence) */
    public int m_92724_(FormattedCharSequence text) { return m_92895_(textOf(text)); }

    /** plainSubstrByWidth: the longest prefix that fits. */
    public String m_92834_(String text, int maxWidth) {
        int w = 0, i = 0;
        while (i < text.length()) {
            int cp = text.codePointAt(i), n = Character.charCount(cp);
            int step = cp == '\u00a7' && i + 1 < text.length() ? 0 : CHAR_WIDTH;
            if (cp == '\u00a7' && i + 1 < text.length()) n = 2;
            if (w + step > maxWidth) break;
            w += step; i += n;
        }
        return text.substring(0, i);
    }

    /** split(FormattedText, width): wraps at spaces where it can, else between characters; honours newlines. */
    public List<FormattedCharSequence> m_92923_(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        Style style = text == null ? Style.EMPTY : text.m_6111_();
        // Each wrapped line gets only the top component's style, unlike Minecraft's Font, which
        // keeps the style of each styled part.
        for (String s : splitLines(text == null ? "" : text.getString(), maxWidth)) lines.add(FormattedCharSequence.forward(s, style));
        return lines;
    }

    /** splitLines into plain strings. */
    public List<String> splitLines(String text, int maxWidth) {
        List<String> out = new ArrayList<>();
        int width = Math.max(CHAR_WIDTH, maxWidth);
        for (String paragraph : text.split("\n", -1)) {
            String rest = paragraph;
            while (m_92895_(rest) > width) {
                String fit = m_92834_(rest, width);
                int cut = fit.lastIndexOf(' ');
                if (cut <= 0) cut = Math.max(1, fit.length());
                out.add(rest.substring(0, cut));
                rest = rest.substring(cut);
                if (rest.startsWith(" ")) rest = rest.substring(1);
            }
            out.add(rest);
        }
        return out;
    }

    /** drawInBatch(String, ...): draws nothing; returns the x after the text. */
    public int m_271703_(String text, float x, float y, int color, boolean shadow, Matrix4f pose,
                         MultiBufferSource buffers, DisplayMode mode, int background, int light) {
        return (int) x + m_92895_(text) + (shadow ? 1 : 0);
    }

    /** drawInBatch(Component, ...) */
    public int m_272077_(Component text, float x, float y, int color, boolean shadow, Matrix4f pose,
                         MultiBufferSource buffers, DisplayMode mode, int background, int light) {
        return m_271703_(text.getString(), x, y, color, shadow, pose, buffers, mode, background, light);
    }

    /** The plain text of a line or component sequence. */
    public static String textOf(FormattedCharSequence seq) {
        return seq == null ? "" : seq.text();
    }
}
