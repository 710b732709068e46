// Stand-in for Minecraft: a crossbow (charged projectiles kept in the stack's tag, shot as arrows).
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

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

    // performShooting: each charged projectile flies off as an arrow (one durability each): a mob shooter aims at its
    // target (a little above it for the drop, at a mob's velocity of 1.6), anyone else shoots along the look
    public static void m_40887_(Level level, LivingEntity shooter, InteractionHand hand, ItemStack stack, float velocity, float inaccuracy) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_("ChargedProjectiles")) return;
        int shots = tag.m_128437_("ChargedProjectiles", 10).size();
        tag.m_128365_("ChargedProjectiles", new ListTag());
        if (level.f_46443_) return;
        LivingEntity target = shooter instanceof Mob mob ? mob.m_5448_() : null;
        for (int i = 0; i < shots; i++) {
            Arrow arrow = new Arrow(level, shooter);
            if (target != null) {
                arrow.shootAt(target, 1.6F, inaccuracy);
            } else {
                Vec3 look = shooter.m_20154_();
                arrow.m_6686_(look.f_82479_, look.f_82480_, look.f_82481_, velocity, inaccuracy);
            }
            level.m_7967_(arrow);
        }
        stack.m_41622_(shots, shooter, e -> e.m_21190_(hand));
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return m_40939_(stack) + 3;
    }
}
