// Stand-in for Minecraft: item tags.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    public static final TagKey<Item> f_271360_ = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("pickaxes")); // PICKAXES

    private ItemTags() {
    }
}
