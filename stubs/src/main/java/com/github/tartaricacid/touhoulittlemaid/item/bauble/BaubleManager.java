// Stand-in for TLM: binds items to maid bauble behaviours.
package com.github.tartaricacid.touhoulittlemaid.item.bauble;

import com.github.tartaricacid.touhoulittlemaid.api.bauble.IMaidBauble;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class BaubleManager {
    private static final Map<Item, IMaidBauble> BAUBLES = new LinkedHashMap<>();

    // binds an item to a bauble; a later bind of the same item replaces it
    public void bind(Item item, IMaidBauble bauble) {
        BAUBLES.put(item, bauble);
    }

    // bauble of the stack's item, or null
    public static IMaidBauble getBauble(ItemStack stack) {
        return stack.m_41619_() ? null : BAUBLES.get(stack.m_41720_());
    }
}
