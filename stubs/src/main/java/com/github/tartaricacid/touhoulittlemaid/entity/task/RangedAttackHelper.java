// Stand-in for TLM: shared ammo lookup of the ranged attack tasks.
package com.github.tartaricacid.touhoulittlemaid.entity.task;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import java.util.function.Predicate;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;

final class RangedAttackHelper {
    private RangedAttackHelper() {
    }

    // takes one matching projectile from the maid's backpack; empty when none
    static ItemStack takeAmmo(EntityMaid maid, Predicate<ItemStack> ammo) {
        IItemHandler inventory = maid.getAvailableInv(false);
        for (int i = 0; i < inventory.getSlots(); i++) {
            if (ammo.test(inventory.getStackInSlot(i))) {
                return inventory.extractItem(i, 1, false);
            }
        }
        return ItemStack.f_41583_;
    }

    // the shot hits: target hurt as by the maid, weapon worn by one
    static void hit(EntityMaid maid, LivingEntity target, float damage) {
        target.m_6469_(maid.m_269291_().m_269333_(maid), damage);
        maid.m_21205_().m_41622_(1, maid, m -> m.m_21190_(InteractionHand.MAIN_HAND));
    }
}
