// Stand-in for TLM: TLM's item registrations that the mod uses.
package com.github.tartaricacid.touhoulittlemaid.init;

import com.github.tartaricacid.touhoulittlemaid.item.ItemSmartSlab;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class InitItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "touhou_little_maid");
    // empty smart slab (stores a maid)
    public static final RegistryObject<Item> SMART_SLAB_EMPTY = ITEMS.register("smart_slab_empty", ItemSmartSlab::new);
    // smart slab holding a maid (brings her back)
    public static final RegistryObject<Item> SMART_SLAB_HAS_MAID = ITEMS.register("smart_slab_has_maid", ItemSmartSlab::new);
    // the Hakurei gohei (the danmaku weapon)
    public static final RegistryObject<Item> HAKUREI_GOHEI = ITEMS.register("hakurei_gohei", () -> new Item(new Item.Properties().m_41487_(1)));

    private InitItems() {
    }
}
