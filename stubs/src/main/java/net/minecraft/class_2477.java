// Stand-in for Minecraft's Language (class_2477): English strings read from every en_us.json on the classpath.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public final class class_2477 {
    private static class_2477 instance;
    private final Map<String, String> strings = new HashMap<>();

    private class_2477() {
        try {
            for (String namespace : new String[] {"re-legal-aot", "minecraft"}) {
                Enumeration<URL> files = class_2477.class.getClassLoader().getResources("assets/" + namespace + "/lang/en_us.json");
                while (files.hasMoreElements()) {
                    try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                        JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                        json.entrySet().forEach(e -> strings.putIfAbsent(e.getKey(), e.getValue().getAsString()));
                    }
                }
            }
        } catch (Exception ignored) {
            // Missing or unreadable language files leave keys untranslated.
        }
    }

    /**
     * Built on the first call here; the game makes its default Language when the class loads.
     */
    public static synchronized class_2477 method_10517() {
        if (instance == null) instance = new class_2477();
        return instance;
    }

    public boolean method_4678(String key) { return strings.containsKey(key); }

    public String method_48307(String key) { return strings.getOrDefault(key, key); }

    /** Fills %s and %1$s places with the arguments' strings. */
    public String translate(String key, Object[] args) {
        Object[] plain = new Object[args.length];
        for (int i = 0; i < args.length; i++) plain[i] = args[i] instanceof class_2561 text ? text.getString() : String.valueOf(args[i]);
        try {
            return String.format(method_48307(key), plain);
        } catch (RuntimeException e) {
            return method_48307(key);
        }
    }
}
