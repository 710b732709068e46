/*
 * Formats the owner player's state as short strings for AI prompts, returning "owner_not_loaded"
 * whenever the player is null.
 */
package com.telrinor.maid_survival.ai;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class CreativeOwnerContext {
    private CreativeOwnerContext() {
    }

    public static String mainHandItem(ServerPlayer owner) {
        if (owner == null) {
            return "owner_not_loaded";
        }
        ItemStack stack = owner.m_21205_();
        if (stack.m_41619_()) {
            return "empty";
        }
        String itemId = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString();
        String name = stack.m_41786_().getString();
        // For a stack of one diamond sword this gives "minecraft:diamond_sword x1 (Diamond Sword)
        // [do_not_read_item_nbt_or_enchantments]". The tag is written for the model to read.
        return "%s x%d (%s) [do_not_read_item_nbt_or_enchantments]".formatted(itemId, stack.m_41613_(), name);
    }

    public static String gameMode(ServerPlayer owner) {
        if (owner == null) {
            return "owner_not_loaded";
        }
        return owner.f_8941_.m_9290_().m_46405_();
    }
}
