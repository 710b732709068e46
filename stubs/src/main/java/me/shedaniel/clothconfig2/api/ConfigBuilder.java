// Stand-in for Cloth Config: the config screen builder (title, parent, saving runnable, categories in order).
package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.List;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ConfigBuilder {
    private Screen parent;
    private Component title;
    private Runnable savingRunnable;
    private final List<ConfigCategory> categories = new ArrayList<>();

    // new builder
    public static ConfigBuilder create() {
        return new ConfigBuilder();
    }

    // screen shown again when this one closes
    public ConfigBuilder setParentScreen(Screen parent) {
        this.parent = parent;
        return this;
    }

    public ConfigBuilder setTitle(Component title) {
        this.title = title;
        return this;
    }

    // run once per save, after every entry's save consumer
    public ConfigBuilder setSavingRunnable(Runnable savingRunnable) {
        this.savingRunnable = savingRunnable;
        return this;
    }

    public ConfigEntryBuilder entryBuilder() {
        return new ConfigEntryBuilder();
    }

    // the category with this title, added as a new tab if there is none yet
    public ConfigCategory getOrCreateCategory(Component categoryKey) {
        for (ConfigCategory category : categories) {
            if (category.getCategoryKey().equals(categoryKey)) {
                return category;
            }
        }
        ConfigCategory category = new ConfigCategory(categoryKey);
        categories.add(category);
        return category;
    }

    public Screen build() {
        return new ClothConfigScreen(parent, title, List.copyOf(categories), savingRunnable);
    }
}
