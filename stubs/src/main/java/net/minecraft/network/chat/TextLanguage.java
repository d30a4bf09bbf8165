// Stand-in (not a Minecraft class): the current language's translations, from assets/<ns>/lang/<code>.json on the classpath.
package net.minecraft.network.chat;

import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public final class TextLanguage {
    public static final String DEFAULT = "en_us";
    private static volatile String current = DEFAULT;
    private static volatile Map<String, String> table;

    private TextLanguage() {}

    public static String getLanguage() { return current; }

    /** Switches the language (e.g. "zh_cn"); the table is reloaded from the classpath. */
    public static synchronized void setLanguage(String code) {
        current = code;
        table = null;
    }

    public static Map<String, String> table() {
        Map<String, String> t = table;
        if (t == null) {
            synchronized (TextLanguage.class) {
                if (table == null) table = load(current);
                t = table;
            }
        }
        return t;
    }

    public static String get(String key) { return table().get(key); }
    public static boolean has(String key) { return table().containsKey(key); }

    /** Reads assets/<every namespace>/lang/<code>.json; a non-default language also keeps en_us entries it lacks, as vanilla does. */
    private static Map<String, String> load(String code) {
        Map<String, String> out = new HashMap<>();
        if (!code.equals(DEFAULT)) out.putAll(load(DEFAULT));
        ClassLoader cl = TextLanguage.class.getClassLoader();
        for (String ns : namespaces(cl)) {
            try {
                Enumeration<URL> files = cl.getResources("assets/" + ns + "/lang/" + code + ".json");
                while (files.hasMoreElements()) {
                    try (InputStream in = files.nextElement().openStream()) {
                        out.putAll(parseFlatJson(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read language " + code + " for " + ns, e);
            }
        }
        return out;
    }

    private static Set<String> namespaces(ClassLoader cl) {
        Set<String> out = new TreeSet<>();
        try {
            Enumeration<URL> roots = cl.getResources("assets/");
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("file")) {
                    try (Stream<Path> s = Files.list(Paths.get(url.toURI()))) {
                        s.filter(Files::isDirectory).forEach(p -> out.add(p.getFileName().toString()));
                    }
                } else if (url.getProtocol().equals("jar")) {
                    JarURLConnection conn = (JarURLConnection) url.openConnection();
                    try (JarFile jar = new JarFile(URLDecoder.decode(conn.getJarFileURL().getPath(), StandardCharsets.UTF_8))) {
                        for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                            String n = e.nextElement().getName();
                            if (n.startsWith("assets/") && n.indexOf('/', 7) > 7) out.add(n.substring(7, n.indexOf('/', 7)));
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot list asset namespaces", e);
        }
        return out;
    }

    /** Parses a JSON object whose values are strings (a lang file). */
    static Map<String, String> parseFlatJson(String s) {
        // Values are kept as written here, while Minecraft's Language.loadFromJson rewrites each
        // %d or %f format to %s and turns a number or boolean value into its text. In this parser,
        // any value without quotes throws instead.
        Map<String, String> out = new HashMap<>();
        int[] i = {0};
        skip(s, i);
        expect(s, i, '{');
        skip(s, i);
        if (s.charAt(i[0]) == '}') return out;
        while (true) {
            skip(s, i);
            String k = str(s, i);
            skip(s, i);
            expect(s, i, ':');
            skip(s, i);
            out.put(k, str(s, i));
            skip(s, i);
            char c = s.charAt(i[0]++);
            if (c == '}') return out;
            if (c != ',') throw new IllegalArgumentException("Expected , or } at " + (i[0] - 1));
        }
    }

    private static void skip(String s, int[] i) { while (i[0] < s.length() && Character.isWhitespace(s.charAt(i[0]))) i[0]++; }
    private static void expect(String s, int[] i, char c) {
        if (s.charAt(i[0]) != c) throw new IllegalArgumentException("Expected " + c + " at " + i[0]);
        i[0]++;
    }
    private static String str(String s, int[] i) {
        expect(s, i, '"');
        StringBuilder b = new StringBuilder();
        while (true) {
            char c = s.charAt(i[0]++);
            if (c == '"') return b.toString();
            if (c != '\\') { b.append(c); continue; }
            char e = s.charAt(i[0]++);
            switch (e) {
                case 'n' -> b.append('\n'); case 't' -> b.append('\t'); case 'r' -> b.append('\r');
                case 'b' -> b.append('\b'); case 'f' -> b.append('\f');
                case 'u' -> { b.append((char) Integer.parseInt(s.substring(i[0], i[0] + 4), 16)); i[0] += 4; }
                default -> b.append(e);
            }
        }
    }
}
