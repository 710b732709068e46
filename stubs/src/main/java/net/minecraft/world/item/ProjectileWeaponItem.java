// Stand-in for Minecraft: a weapon that shoots arrows.
package net.minecraft.world.item;

import java.util.function.Predicate;

public class ProjectileWeaponItem extends Item {
    public static final Predicate<ItemStack> f_43005_ = s -> s.m_150930_(Items.f_42412_) || s.m_150930_(Items.f_42737_) || s.m_150930_(Items.f_42738_); // ARROW_ONLY

    public ProjectileWeaponItem(Properties properties) {
        super(properties);
    }

    // getAllSupportedProjectiles
    public Predicate<ItemStack> m_6437_() {
        return f_43005_;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // The game leaves this to bow and crossbow subclasses.
        return 72000;
    }
}
