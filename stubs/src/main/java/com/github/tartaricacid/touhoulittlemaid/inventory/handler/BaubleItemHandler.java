// Stand-in for TLM: the maid's bauble slots.
package com.github.tartaricacid.touhoulittlemaid.inventory.handler;

import net.minecraftforge.items.ItemStackHandler;

public class BaubleItemHandler extends ItemStackHandler {
    public BaubleItemHandler(int size) {
        super(size);
    }
}
