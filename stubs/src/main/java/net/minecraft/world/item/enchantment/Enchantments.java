// Stand-in for Minecraft: the enchantments the mod names.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Enchantments {
    /**
     * Registers only efficiency, out of the game's many enchantments.
     */
    public static final Enchantment f_44984_ = reg(new Enchantment("minecraft:efficiency")); // BLOCK_EFFICIENCY

    private static Enchantment reg(Enchantment enchantment) {
        BuiltInRegistries.f_256876_.register(new ResourceLocation(enchantment.id), enchantment);
        return enchantment;
    }

    private Enchantments() {
    }
}
