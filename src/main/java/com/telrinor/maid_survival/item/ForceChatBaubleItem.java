package com.telrinor.maid_survival.item;

import net.minecraft.world.item.Item;

/**
 * A maid bauble. While a maid wears it, AI auto-chat runs for her even when the auto-prompt
 * setting is off (CreativeAutoPromptController checks her bauble slots).
 */
public class ForceChatBaubleItem extends Item {
    public ForceChatBaubleItem(Item.Properties properties) {
        super(properties);
    }
}
