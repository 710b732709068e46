// Stand-in for Minecraft: reads enchantment levels from item tags ("Enchantments": [{id, lvl}]).
package net.minecraft.world.item.enchantment;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
    private EnchantmentHelper() {
    }

    // getItemEnchantmentLevel
    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        return levelOf(enchantment.id, stack);
    }

    // hasAquaAffinity (on the helmet)
    public static boolean m_44934_(LivingEntity entity) {
        return levelOf("minecraft:aqua_affinity", entity.m_6844_(EquipmentSlot.HEAD)) > 0;
    }

    // the level of the enchantment with this id on the stack, 0 when absent
    public static int levelOf(String id, ItemStack stack) {
        if (stack.m_41619_()) return 0;
        ListTag list = stack.m_41785_();
        for (Tag t : list) {
            if (t instanceof CompoundTag c && id.equals(c.m_128461_("id"))) return c.m_128451_("lvl");
        }
        return 0;
    }
}
