// Stand-in for TLM: the maid's two hands seen as item slots (main hand, offhand).
package com.github.tartaricacid.touhoulittlemaid.entity.passive;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.ItemHandlerHelper;

/**
 * Exposes the main hand and offhand as slots 0 and 1; insertion stacks only onto a matching item
 * up to its max size, and extraction writes the shortened stack back.
 */
final class MaidHandsInvWrapper implements IItemHandlerModifiable {
    private static final InteractionHand[] HANDS = InteractionHand.values();
    private final EntityMaid maid;

    MaidHandsInvWrapper(EntityMaid maid) {
        this.maid = maid;
    }

    @Override
    public int getSlots() {
        return HANDS.length;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return maid.m_21120_(HANDS[slot]);
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        maid.m_21008_(HANDS[slot], stack);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        ItemStack current = getStackInSlot(slot);
        if (stack.m_41619_() || (!current.m_41619_() && !ItemHandlerHelper.canItemStacksStack(current, stack))) {
            return stack;
        }
        int moved = Math.min(stack.m_41741_() - current.m_41613_(), stack.m_41613_());
        if (moved <= 0) {
            return stack;
        }
        if (!simulate) {
            setStackInSlot(slot, stack.m_255036_(current.m_41613_() + moved));
        }
        return stack.m_255036_(stack.m_41613_() - moved);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack current = getStackInSlot(slot);
        if (current.m_41619_() || amount <= 0) {
            return ItemStack.f_41583_;
        }
        int taken = Math.min(amount, current.m_41613_());
        if (!simulate) {
            setStackInSlot(slot, current.m_255036_(current.m_41613_() - taken));
        }
        return current.m_255036_(taken);
    }

    @Override
    public int getSlotLimit(int slot) {
        return 64;
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return true;
    }
}
