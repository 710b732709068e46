/*
 * Calls the drop tool for the owner through ToolCalls and checks where the items end up: an item
 * entity beside the maid, the owner's inventory, or the ground at the owner's feet. Each test
 * boots a fresh host in @BeforeEach with the mod-site lookup off. It then fills the maid's hands
 * or backpack and compares the tool's reply with the stacks left behind.
 */
package com.telrinor.maid_survival.ai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;


import com.telrinor.maid_survival.config.WorkModeConfig;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class MaidDropItemToolTest {
    @TempDir
    static Path gameDir;
    private ExampleHost host;

    @BeforeEach
    void boot() {
        host = ExampleHost.boot(gameDir.resolve("config"));
        WorkModeConfig.ENABLE_CREATIVE_AI_MCMOD_LOOKUP.set(false);
    }

    private String drop(String arguments) {
        // Every call uses the same owner chat line; only the JSON arguments change from test to
        // test.
        return ToolCalls.call(host.maid, host.owner, "给我", MaidDropItemTool.TOOL_ID, arguments);
    }

    // The maid throws part of a backpack stack out as an item entity beside her.
    @Test
    void maidDropsPartOfABackpackStack() {
        host.maid.getMaidInv().setStackInSlot(2, new ItemStack(Items.f_42780_, 5));
        // The query "Berries" matches sweet berries despite the different case. Asking for 3 of
        // the 5 leaves 5 - 3 = 2 in slot 2 and makes one item entity of 3, found in a box grown by
        // 1 block around the maid.
        assertEquals("Dropped 3 x minecraft:sweet_berries from backpack_slot_2.",
                drop("{\"item_query\":\"Berries\",\"count\":\"3\",\"delivery\":\"drop\"}"));
        assertEquals(2, host.maid.getMaidInv().getStackInSlot(2).m_41613_());
        List<ItemEntity> items = host.level.m_6443_(ItemEntity.class, host.maid.m_20191_().m_82400_(1.0D), e -> true);
        assertEquals(1, items.size());
        assertTrue(items.get(0).m_32055_().m_150930_(Items.f_42780_));
        assertEquals(3, items.get(0).m_32055_().m_41613_());
    }

    // Hands come before the backpack; owner_inventory delivery puts the item into the owner's inventory; no match, no drop.
    @Test
    void handItemGoesToTheOwnerAndMissingItemIsReported() {
        host.maid.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42383_));
        host.maid.getMaidInv().setStackInSlot(0, new ItemStack(Items.f_42383_));
        // The sword sits both in the main hand and in backpack slot 0, and the reply names
        // main_hand. Asking for 9 yields only 1, the size of the hand stack.
        assertEquals("Gave 1 x minecraft:iron_sword from main_hand to owner inventory.",
                drop("{\"item_query\":\"sword\",\"count\":\"9\",\"delivery\":\"owner_inventory\"}"));
        assertTrue(host.maid.m_21205_().m_41619_());
        assertTrue(host.owner.m_150109_().m_8020_(0).m_150930_(Items.f_42383_));
        // The arguments carry only a query, with no count or delivery, and the unmatched query is
        // echoed back in the reply.
        assertEquals("No matching item found in maid hands or backpack for query=apple.", drop("{\"item_query\":\"apple\"}"));
    }

    // What an owner with no room left can't take is dropped at the owner's feet.
    @Test
    void whatTheFullOwnerCannotTakeIsDroppedAtTheirFeet() {
        // Slot 0 holds 60 arrows and slots 1 to 35 hold full stacks of another item, so only 4
        // more arrows fit. Of the 10 asked for, 4 fill slot 0 up to 64 and 10 - 4 = 6 drop near
        // the owner as one item entity.
        for (int slot = 0; slot < 36; slot++) {
            host.owner.m_150109_().m_6836_(slot, slot == 0 ? new ItemStack(Items.f_42412_, 60) : new ItemStack(Items.f_42329_, 64));
        }
        host.maid.getMaidInv().setStackInSlot(0, new ItemStack(Items.f_42412_, 10));
        assertEquals("Owner inventory was full; dropped 6 x minecraft:arrow near owner.",
                drop("{\"item_query\":\"arrow\",\"count\":\"10\",\"delivery\":\"owner_inventory\"}"));
        assertEquals(64, host.owner.m_150109_().m_8020_(0).m_41613_());
        List<ItemEntity> items = host.level.m_6443_(ItemEntity.class, host.owner.m_20191_().m_82400_(1.0D), e -> true);
        assertEquals(1, items.size());
        assertEquals(6, items.get(0).m_32055_().m_41613_());
    }
}
