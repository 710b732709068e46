// Stand-in for Minecraft: item model properties by item and id.
package net.minecraft.client.renderer.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemProperties {
    private static final Map<Item, Map<ResourceLocation, ClampedItemPropertyFunction>> PROPERTIES = new HashMap<>();

    // register
    public static void m_174570_(Item item, ResourceLocation id, ClampedItemPropertyFunction property) {
        PROPERTIES.computeIfAbsent(item, k -> new HashMap<>()).put(id, property);
    }

    public static void register(Item item, ResourceLocation id, ClampedItemPropertyFunction property) {
        m_174570_(item, id, property);
    }

    // getProperty: null when none
    public static ClampedItemPropertyFunction m_117829_(ItemStack stack, ResourceLocation id) {
        // Vanilla checks the generic properties, such as damaged and cooldown, before the per-item
        // map; this stub skips them and returns null.
        Map<ResourceLocation, ClampedItemPropertyFunction> map = PROPERTIES.get(stack.m_41720_());
        return map == null ? null : map.get(id);
    }
}
