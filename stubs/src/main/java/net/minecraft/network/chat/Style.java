// Stand-in for Minecraft's Style: the colour and format codes a component carries (kept, not drawn).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import java.util.EnumSet;
import java.util.Objects;
import java.util.Set;

public final class Style {
    public static final Style EMPTY = new Style(null, EnumSet.noneOf(ChatFormatting.class));

    private final ChatFormatting color;
    private final Set<ChatFormatting> formats;

    private Style(ChatFormatting color, Set<ChatFormatting> formats) { this.color = color; this.formats = formats; }

    public ChatFormatting getColor() { return color; }
    public boolean has(ChatFormatting format) { return formats.contains(format); }
    public boolean isEmpty() { return color == null && formats.isEmpty(); }

    /** applyFormat: a colour replaces the colour, a format code is added, RESET clears. */
    public Style applyFormat(ChatFormatting f) {
        if (f == ChatFormatting.RESET) return EMPTY;
        if (f.isColor()) return new Style(f, formats);
        EnumSet<ChatFormatting> next = formats.isEmpty() ? EnumSet.noneOf(ChatFormatting.class) : EnumSet.copyOf(formats);
        next.add(f);
        return new Style(color, next);
    }

    /** This style with unset parts taken from the parent. */
    public Style applyTo(Style parent) {
        EnumSet<ChatFormatting> all = EnumSet.noneOf(ChatFormatting.class);
        all.addAll(parent.formats);
        all.addAll(formats);
        return new Style(color != null ? color : parent.color, all);
    }

    @Override public boolean equals(Object o) { return o instanceof Style s && s.color == color && s.formats.equals(formats); }
    @Override public int hashCode() { return Objects.hash(color, formats); }
    @Override public String toString() { return "Style{color=" + color + ", formats=" + formats + "}"; }
}
