// Stand-in for Forge: several item handlers seen as one, slots numbered across them in order.
package net.minecraftforge.items.wrapper;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandlerModifiable;

public class CombinedInvWrapper implements IItemHandlerModifiable {
    protected final IItemHandlerModifiable[] itemHandler;

    public CombinedInvWrapper(IItemHandlerModifiable... itemHandler) {
        this.itemHandler = itemHandler;
    }

    // The handler index holding this slot, or -1.
    protected int getIndexForSlot(int slot) {
        // Recomputes each handler's slot count on every call. Forge fixes these offsets when the
        // wrapper is built, so a handler resized later is seen here but not there.
        for (int i = 0; i < itemHandler.length && slot >= 0; i++) {
            if (slot < itemHandler[i].getSlots()) {
                return i;
            }
            slot -= itemHandler[i].getSlots();
        }
        return -1;
    }

    protected int getSlotFromIndex(int slot, int index) {
        for (int i = 0; i < index; i++) {
            slot -= itemHandler[i].getSlots();
        }
        return slot;
    }

    @Override
    public int getSlots() {
        int total = 0;
        for (IItemHandlerModifiable handler : itemHandler) {
            total += handler.getSlots();
        }
        return total;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        int index = getIndexForSlot(slot);
        return index < 0 ? ItemStack.f_41583_ : itemHandler[index].getStackInSlot(getSlotFromIndex(slot, index));
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        int index = getIndexForSlot(slot);
        return index < 0 ? stack : itemHandler[index].insertItem(getSlotFromIndex(slot, index), stack, simulate);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        int index = getIndexForSlot(slot);
        return index < 0 ? ItemStack.f_41583_ : itemHandler[index].extractItem(getSlotFromIndex(slot, index), amount, simulate);
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        int index = getIndexForSlot(slot);
        if (index >= 0) {
            itemHandler[index].setStackInSlot(getSlotFromIndex(slot, index), stack);
        }
    }

    @Override
    public int getSlotLimit(int slot) {
        int index = getIndexForSlot(slot);
        return index < 0 ? 0 : itemHandler[index].getSlotLimit(getSlotFromIndex(slot, index));
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        int index = getIndexForSlot(slot);
        return index >= 0 && itemHandler[index].isItemValid(getSlotFromIndex(slot, index), stack);
    }
}
