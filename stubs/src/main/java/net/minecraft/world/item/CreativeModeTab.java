// Stand-in for Minecraft: a creative inventory tab (title, icon, the items its generator lists).
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

/**
 * Lists the stacks its generator accepts, ignoring their visibility.
 */
public class CreativeModeTab {
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator displayItemsGenerator;
    private final List<ItemStack> displayItems = new ArrayList<>();

    private CreativeModeTab(Builder b) {
        this.displayName = b.title;
        this.iconGenerator = b.icon;
        this.displayItemsGenerator = b.generator;
    }

    // Forge builder()
    public static Builder builder() {
        return new Builder();
    }

    public Component m_40786_() { return displayName; } // getDisplayName

    /**
     * Calls the supplier on every call, where the game's tab keeps the first icon it gets.
     */
    public ItemStack m_40787_() { return iconGenerator.get(); } // getIconItem

    // buildContents: runs the tab's generator
    public void m_269498_(ItemDisplayParameters parameters) {
        displayItems.clear();
        // Accepts any stack, even repeats or counts other than one, which the game's tab rejects
        // with an exception.
        displayItemsGenerator.m_257865_(parameters, (stack, visibility) -> displayItems.add(stack));
    }

    public List<ItemStack> m_260957_() { return displayItems; } // getDisplayItems

    public static class Builder {
        private Component title = Component.m_237119_();
        private Supplier<ItemStack> icon = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator generator = (parameters, output) -> { };

        public Builder m_257941_(Component title) { this.title = title; return this; } // title

        public Builder m_257737_(Supplier<ItemStack> icon) { this.icon = icon; return this; } // icon

        public Builder m_257501_(DisplayItemsGenerator generator) { this.generator = generator; return this; } // displayItems

        public CreativeModeTab m_257652_() { return new CreativeModeTab(this); } // build
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void m_257865_(ItemDisplayParameters parameters, Output output); // accept
    }

    public record ItemDisplayParameters(boolean hasPermissions) {
    }

    public enum TabVisibility {
        PARENT_AND_SEARCH_TABS, PARENT_TAB_ONLY, SEARCH_TAB_ONLY
    }

    @FunctionalInterface
    public interface Output {
        void m_246267_(ItemStack stack, TabVisibility visibility); // accept(stack, visibility)

        // accept(ItemLike)
        default void m_246326_(ItemLike item) {
            m_246267_(new ItemStack(item), TabVisibility.PARENT_AND_SEARCH_TABS);
        }
    }
}
