// Stand-in for TLM: TACZ gun helpers; a stack is a gun when its item implements TACZ's IGun (absent unless tacz is loaded).
package com.github.tartaricacid.touhoulittlemaid.compat.gun.common;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.tacz.guns.api.item.IGun;
import java.util.Optional;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public final class GunCommonUtil {
    // damage of one round
    private static final float ROUND_DAMAGE = 5.0F;

    private GunCommonUtil() {
    }

    // whether the stack is a TACZ gun
    public static boolean isGun(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        try {
            return Class.forName("com.tacz.guns.api.item.IGun").isInstance(stack.m_41720_());
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    // fires the gun at the target: one loaded round hits it as her attack (1); with no round, nothing is fired (0)
    public static int performGunAttack(EntityMaid maid, LivingEntity target, ItemStack gunItem) {
        IGun gun = IGun.getIGunOrNull(gunItem);
        if (gun == null || gun.getCurrentAmmoCount(gunItem) <= 0) {
            return 0;
        }
        gun.setCurrentAmmoCount(gunItem, gun.getCurrentAmmoCount(gunItem) - 1);
        target.m_6469_(maid.m_269291_().m_269333_(maid), ROUND_DAMAGE);
        return 1;
    }

    // sight check for guns; empty when the stack is not a gun
    public static Optional<Boolean> canSee(EntityMaid maid, LivingEntity target) {
        return isGun(maid.m_21205_()) ? Optional.of(maid.m_142582_(target)) : Optional.empty();
    }

    // per-tick gun state update (nothing to update here)
    public static void tick(EntityMaid maid, LivingEntity owner, ItemStack gunItem) {
    }
}
