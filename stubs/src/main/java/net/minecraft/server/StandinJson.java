// Stand-in helper (not in Minecraft): a small JSON reader for the data files the host loads (dimensions, advancements).
package net.minecraft.server;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.*;

/**
 * Parses JSON text with one cursor i over the string: value dispatches on the next character and
 * recurses into objects and arrays, str decodes quoted strings, and collectStrings walks the
 * resulting maps and lists.
 */
public final class StandinJson {
    private final String s;
    private int i;
    private StandinJson(String s) { this.s = s; }

    /** Parses JSON text into Map / List / String / Double / Boolean / null. */
    public static Object parse(String text) { StandinJson p = new StandinJson(text); Object v = p.value(); p.ws(); return v; }
    public static Object readResource(String path) {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) cl = StandinJson.class.getClassLoader();
        try (InputStream in = cl.getResourceAsStream(path)) {
            if (in == null) return null;
            return parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) { throw new RuntimeException("cannot read " + path, e); }
    }
    private void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }
    private Object value() {
        ws();
        char c = s.charAt(i);
        if (c == '{') {
            Map<String, Object> m = new LinkedHashMap<>(); i++; ws();
            if (s.charAt(i) == '}') { i++; return m; }
            while (true) {
                // Skips one character as the colon without checking it.
                ws(); String k = str(); ws(); i++; // ':'
                m.put(k, value()); ws();
                if (s.charAt(i++) == '}') return m;
            }
        }
        if (c == '[') {
            List<Object> l = new ArrayList<>(); i++; ws();
            if (s.charAt(i) == ']') { i++; return l; }
            while (true) { l.add(value()); ws(); if (s.charAt(i++) == ']') return l; }
        }
        if (c == '"') return str();
        if (s.startsWith("true", i)) { i += 4; return Boolean.TRUE; }
        if (s.startsWith("false", i)) { i += 5; return Boolean.FALSE; }
        if (s.startsWith("null", i)) { i += 4; return null; }
        int st = i;
        while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
        // Every number becomes a Double, so 3 reads as 3.0.
        return Double.parseDouble(s.substring(st, i));
    }
    private String str() {
        StringBuilder b = new StringBuilder(); i++;
        while (true) {
            char c = s.charAt(i++);
            if (c == '"') return b.toString();
            if (c == '\\') {
                char e = s.charAt(i++);
                switch (e) {
                    case 'n' -> b.append('\n'); case 't' -> b.append('\t'); case 'r' -> b.append('\r');
                    case 'b' -> b.append('\b'); case 'f' -> b.append('\f');
                    case 'u' -> { b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
                    default -> b.append(e);
                }
            } else b.append(c);
        }
    }
    /** Every string value anywhere under the node whose key is one of the names (or inside a list under it). */
    public static void collectStrings(Object node, Set<String> keys, String currentKey, Collection<String> out) {
        if (node instanceof Map<?, ?> m) for (Map.Entry<?, ?> e : m.entrySet()) collectStrings(e.getValue(), keys, (String) e.getKey(), out);
        else if (node instanceof List<?> l) for (Object o : l) collectStrings(o, keys, currentKey, out);
        else if (node instanceof String str && currentKey != null && keys.contains(currentKey)) out.add(str);
    }
}
