// Stand-in for Minecraft: a crossbow (charged projectiles kept in the stack's tag).
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;

public class CrossbowItem extends ProjectileWeaponItem {
    public CrossbowItem(Properties properties) {
        super(properties);
    }

    // isCharged
    public static boolean m_40932_(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_("Charged");
    }

    // setCharged
    public static void m_40884_(ItemStack stack, boolean charged) {
        stack.m_41784_().m_128379_("Charged", charged);
    }

    // getChargeDuration (quick charge shortens it)
    public static int m_40939_(ItemStack stack) {
        int quick = EnchantmentHelper.levelOf("minecraft:quick_charge", stack);
        return quick == 0 ? 25 : 25 - 5 * quick;
    }

    // performShooting: fires the charged projectiles (used up, one durability each); arrow entities are not simulated
    public static void m_40887_(Level level, LivingEntity shooter, InteractionHand hand, ItemStack stack, float velocity, float inaccuracy) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_("ChargedProjectiles")) return;
        int shots = tag.m_128437_("ChargedProjectiles", 10).size();
        tag.m_128365_("ChargedProjectiles", new ListTag());
        if (!level.f_46443_) stack.m_41622_(shots, shooter, e -> e.m_21190_(hand));
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return m_40939_(stack) + 3;
    }
}
