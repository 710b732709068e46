// Stand-in for Forge: an inventory seen as numbered slots.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandler {
    int getSlots();

    ItemStack getStackInSlot(int slot);

    // Returns what did not fit; with simulate the handler is left unchanged.
    ItemStack insertItem(int slot, ItemStack stack, boolean simulate);

    // Returns what was (or would be) taken out.
    ItemStack extractItem(int slot, int amount, boolean simulate);

    int getSlotLimit(int slot);

    boolean isItemValid(int slot, ItemStack stack);
}
