// Stand-in for Cloth Config: the built config screen, holding its tabs in order; save writes every entry back.
package me.shedaniel.clothconfig2.gui;

import java.util.List;
import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ClothConfigScreen extends Screen {
    private final Screen parent;
    private final List<ConfigCategory> categories;
    private final Runnable savingRunnable;

    public ClothConfigScreen(Screen parent, Component title, List<ConfigCategory> categories, Runnable savingRunnable) {
        super(title);
        this.parent = parent;
        this.categories = categories;
        this.savingRunnable = savingRunnable;
    }

    public Screen getParentScreen() {
        return parent;
    }

    public List<ConfigCategory> getCategories() {
        return categories;
    }

    // Save button: refused while an entry is invalid; else every entry's save consumer, then the saving runnable
    public boolean save() {
        for (ConfigCategory category : categories) {
            for (AbstractConfigListEntry<?> entry : category.getEntries()) {
                if (entry.hasError()) {
                    return false;
                }
            }
        }
        categories.forEach(category -> category.getEntries().forEach(AbstractConfigListEntry::save));
        if (savingRunnable != null) {
            savingRunnable.run();
        }
        return true;
    }
}
