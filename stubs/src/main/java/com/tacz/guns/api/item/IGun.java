// Stand-in for TACZ: a gun item; the rounds loaded in a gun stack live in its tag "GunCurrentAmmoCount".
package com.tacz.guns.api.item;

import javax.annotation.Nullable;
import net.minecraft.world.item.ItemStack;

public interface IGun {
    // the stack's gun item, or null when it is not a gun
    @Nullable
    static IGun getIGunOrNull(@Nullable ItemStack stack) {
        return stack != null && stack.m_41720_() instanceof IGun gun ? gun : null;
    }

    // rounds loaded in the gun stack
    default int getCurrentAmmoCount(ItemStack gun) {
        return gun.m_41784_().m_128451_("GunCurrentAmmoCount");
    }

    default void setCurrentAmmoCount(ItemStack gun, int count) {
        gun.m_41784_().m_128405_("GunCurrentAmmoCount", count);
    }
}
