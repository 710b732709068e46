package com.telrinor.maid_survival.item;

import net.minecraft.world.item.Item;

/**
 * A maid bauble. While a maid wears it, blocks that path assist places for her are tracked and
 * removed again after their lifetime (MaidPathAssist checks her bauble slots).
 */
public class PathAssistMaterialBaubleItem extends Item {
    public PathAssistMaterialBaubleItem(Item.Properties properties) {
        super(properties);
    }
}
