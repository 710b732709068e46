// Stand-in for TLM: registry of prompt context categories and their context lines.
package com.github.tartaricacid.touhoulittlemaid.ai.agent.context;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GameContextRegister {
    private static final Map<String, Category> CATEGORIES = new LinkedHashMap<>();

    // declares a category; inPrompt puts it into every prompt
    public void registerCategory(String id, String description, boolean inPrompt) {
        CATEGORIES.putIfAbsent(id, new Category(description, inPrompt, new ArrayList<>()));
    }

    // adds a context line to a declared category
    public void registerContext(String categoryId, IMaidContext context) {
        Category category = CATEGORIES.get(categoryId);
        if (category == null) {
            throw new IllegalArgumentException("Unknown context category: " + categoryId);
        }
        category.contexts().add(context);
    }

    // whether the category is declared
    public static boolean hasCategory(String id) {
        return CATEGORIES.containsKey(id);
    }

    // context lines of a category (empty when unknown)
    public static List<IMaidContext> getContext(String id) {
        Category category = CATEGORIES.get(id);
        return category == null ? List.of() : List.copyOf(category.contexts());
    }

    // ids of the categories put into every prompt
    public static List<String> allPromptCategories() {
        return CATEGORIES.entrySet().stream().filter(e -> e.getValue().inPrompt()).map(Map.Entry::getKey).toList();
    }

    // the prompt text of all prompt categories for a maid
    public static String buildPrompt(EntityMaid maid) {
        StringBuilder text = new StringBuilder();
        for (String id : allPromptCategories()) {
            for (IMaidContext context : getContext(id)) {
                text.append(context.getLabel()).append(": ").append(context.getValue(maid)).append('\n');
            }
        }
        return text.toString();
    }

    private record Category(String description, boolean inPrompt, List<IMaidContext> contexts) {
    }
}
