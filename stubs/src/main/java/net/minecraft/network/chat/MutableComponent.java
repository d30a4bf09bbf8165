// Stand-in for Minecraft's MutableComponent: only what this mod calls.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MutableComponent implements Component {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([sd%])");

    // contents: literal text, or a translation key with fallback and arguments
    private final String literal;
    private final String key;
    private final String fallback;
    private final Object[] args;
    private Style style = Style.EMPTY;
    private final List<Component> siblings = new ArrayList<>();

    private MutableComponent(String literal, String key, String fallback, Object[] args) {
        this.literal = literal; this.key = key; this.fallback = fallback; this.args = args;
    }

    static MutableComponent literal(String text) { return new MutableComponent(Objects.requireNonNull(text), null, null, new Object[0]); }
    static MutableComponent translatable(String key, String fallback, Object[] args) {
        return new MutableComponent(null, Objects.requireNonNull(key), fallback, args == null ? new Object[0] : args);
    }

    /** The translation key, or null for literal text. */
    public String getKey() { return key; }
    public Object[] getArgs() { return args.clone(); }

    /** This component's own text (without siblings) in the current language. */
    public String contentsString() {
        if (literal != null) return literal;
        String template = TextLanguage.get(key);
        if (template == null) template = fallback != null ? fallback : key;
        return format(template);
    }

    private String format(String template) {
        if (args.length == 0 && template.indexOf('%') < 0) return template;
        StringBuilder out = new StringBuilder();
        Matcher m = ARG.matcher(template);
        int pos = 0, next = 0;
        while (m.find()) {
            out.append(template, pos, m.start());
            pos = m.end();
            if (m.group(2).equals("%")) { out.append('%'); continue; }
            int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            // An argument index with no argument leaves just that placeholder as written and fills
            // the rest; Minecraft instead shows the whole template unformatted, as it also does
            // for %d, which this pattern accepts and fills like %s.
            if (index < 0 || index >= args.length) { out.append(m.group()); continue; }
            Object a = args[index];
            out.append(a instanceof Component c ? c.getString() : String.valueOf(a));
        }
        return out.append(template.substring(pos)).toString();
    }

    @Override
    public String getString() {
        StringBuilder b = new StringBuilder(contentsString());
        for (Component c : siblings) b.append(c.getString());
        return b.toString();
    }

    @Override public List<Component> m_7360_() { return siblings; }
    @Override public Style m_6111_() { return style; }

    @Override
    public MutableComponent m_6881_() {
        // This copies arguments and siblings deeply, while Minecraft's copy makes a new sibling
        // list that holds the same sibling components and keeps the same contents.
        Object[] a = Arrays.stream(args).map(x -> x instanceof Component c ? c.m_6881_() : x).toArray();
        MutableComponent copy = new MutableComponent(literal, key, fallback, a);
        copy.style = style;
        for (Component c : siblings) copy.siblings.add(c.m_6881_());
        return copy;
    }

    /** withStyle(format) */
    public MutableComponent m_130940_(ChatFormatting format) { style = style.applyFormat(format); return this; }
    /** append(component) */
    public MutableComponent m_7220_(Component c) { siblings.add(c); return this; }
    /** append(text) */
    public MutableComponent m_130946_(String text) { return m_7220_(literal(text)); }

    @Override public boolean equals(Object o) {
        return o instanceof MutableComponent m && Objects.equals(m.literal, literal) && Objects.equals(m.key, key)
                && Objects.equals(m.fallback, fallback) && Arrays.equals(m.args, args) && m.style.equals(style) && m.siblings.equals(siblings);
    }
    @Override public int hashCode() { return Objects.hash(literal, key, fallback, Arrays.hashCode(args), style, siblings); }
    @Override public String toString() { return getString(); }
}
