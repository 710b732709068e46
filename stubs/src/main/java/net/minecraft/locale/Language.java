// Stand-in for Minecraft: the language table (en_us), filled from the loaded mods' lang files.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

public class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> entries = new HashMap<>();

    public static Language getInstance() {
        return INSTANCE;
    }

    // adds the entries of one lang file
    public void addAll(Map<String, String> lang) {
        entries.putAll(lang);
    }

    // the text of a key, or null when no lang file holds it
    public String get(String key) {
        return entries.get(key);
    }
}
