// Stand-in for Minecraft: a player's inventory: 36 main slots (0-8 hotbar), 4 armour slots, the offhand.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final List<ItemStack> f_35974_ = emptyList(36); // items
    public final List<ItemStack> f_35975_ = emptyList(4); // armor
    public final List<ItemStack> f_35976_ = emptyList(1); // offhand
    public int f_35977_; // selected hotbar slot
    public final Player f_35978_; // player

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    private static List<ItemStack> emptyList(int size) {
        ItemStack[] stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.f_41583_);
        return Arrays.asList(stacks);
    }

    // getSelected: the stack in the selected hotbar slot
    public ItemStack m_36056_() {
        return f_35974_.get(f_35977_);
    }

    // getContainerSize
    @Override
    public int m_6643_() {
        return f_35974_.size() + f_35975_.size() + f_35976_.size();
    }

    // getItem: main slots, then armour, then offhand
    @Override
    public ItemStack m_8020_(int slot) {
        List<ItemStack> list = listOf(slot);
        return list == null ? ItemStack.f_41583_ : list.get(indexIn(slot));
    }

    // setItem
    @Override
    public void m_6836_(int slot, ItemStack stack) {
        List<ItemStack> list = listOf(slot);
        if (list != null) {
            list.set(indexIn(slot), stack);
        }
    }

    private List<ItemStack> listOf(int slot) {
        if (slot < 0 || slot >= m_6643_()) {
            return null;
        }
        return slot < 36 ? f_35974_ : slot < 40 ? f_35975_ : f_35976_;
    }

    private static int indexIn(int slot) {
        return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40;
    }

    // add: tops up matching stacks (selected slot, offhand, then the rest), then fills empty main slots; true when the whole stack went in (a creative player keeps nothing)
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        int[] order = new int[37];
        order[0] = f_35977_;
        order[1] = 40;
        for (int i = 0, n = 2; i < 36; i++) {
            if (i != f_35977_) {
                order[n++] = i;
            }
        }
        for (int slot : order) {
            ItemStack here = m_8020_(slot);
            if (!here.m_41619_() && ItemStack.m_150942_(here, stack) && here.m_41613_() < here.m_41741_()) {
                int moved = Math.min(here.m_41741_() - here.m_41613_(), stack.m_41613_());
                here.m_41764_(here.m_41613_() + moved);
                stack.m_41774_(moved);
                if (stack.m_41619_()) {
                    return true;
                }
            }
        }
        for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
            if (f_35974_.get(i).m_41619_()) {
                int moved = Math.min(stack.m_41741_(), stack.m_41613_());
                f_35974_.set(i, stack.m_255036_(moved));
                stack.m_41774_(moved);
            }
        }
        if (!stack.m_41619_() && f_35978_.m_7500_()) {
            stack.m_41764_(0);
            return true;
        }
        return stack.m_41619_();
    }

    // dropAll: every stack is thrown out around the player
    public void m_36071_() {
        for (List<ItemStack> list : List.of(f_35974_, f_35975_, f_35976_)) {
            for (int i = 0; i < list.size(); i++) {
                ItemStack stack = list.get(i);
                if (!stack.m_41619_()) {
                    f_35978_.m_7197_(stack, true, false);
                    list.set(i, ItemStack.f_41583_);
                }
            }
        }
    }
}
