// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.network.chat;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;

/**
 * Stand-in for the game's chat component: a literal text or a translation key with arguments,
 * read through the English lang files on the class path. Plain, so the mod runs here.
 */
public class Component {
    private static Map<String, String> language;
    private final String key;
    private final String literal;
    private final Object[] args;

    protected Component(String key, String literal, Object[] args) {
        this.key = key;
        this.literal = literal;
        this.args = args;
    }

    public static Component m_237113_(String text) {
        return new Component(null, text, new Object[0]);
    }

    public static Component m_237115_(String key) {
        return new Component(key, null, new Object[0]);
    }

    public static Component m_237110_(String key, Object... args) {
        return new Component(key, null, args);
    }

    /** Text colours are not drawn here. */
    public Component m_130940_(ChatFormatting style) {
        return this;
    }

    public String getKey() {
        return key;
    }

    public String getString() {
        if (literal != null) {
            return literal;
        }
        String pattern = language().getOrDefault(key, key);
        Object[] texts = Arrays.stream(args).map(arg -> arg instanceof Component component ? component.getString() : String.valueOf(arg)).toArray();
        try {
            return String.format(Locale.ROOT, pattern, texts);
        } catch (IllegalArgumentException exception) {
            return pattern;
        }
    }

    @Override
    public String toString() {
        return getString();
    }

    /** Every assets/<namespace>/lang/en_us.json on the class path, a flat map of strings. */
    private static synchronized Map<String, String> language() {
        if (language == null) {
            // The game's own texts the mod shows.
            Map<String, String> entries = new HashMap<>(Map.of("container.inventory", "Inventory", "container.repair.cost", "Enchantment Cost: %1$s"));
            Pattern pair = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
            try {
                for (String namespace : new String[] {"superchest"}) {
                    for (URL url : Collections.list(Thread.currentThread().getContextClassLoader().getResources("assets/" + namespace + "/lang/en_us.json"))) {
                        try (InputStream in = url.openStream()) {
                            Matcher matcher = pair.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                            while (matcher.find()) {
                                entries.put(unescape(matcher.group(1)), unescape(matcher.group(2)));
                            }
                        }
                    }
                }
            } catch (IOException exception) {
                throw new IllegalStateException(exception);
            }
            language = entries;
        }
        return language;
    }

    private static String unescape(String text) {
        return text.replace("\\\"", "\"").replace("\\n", "\n").replace("\\\\", "\\");
    }
}
