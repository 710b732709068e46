// Stand-in for TLM: the smart slab (Soul Spell): an empty one, and one whose tag holds a stored maid.
package com.github.tartaricacid.touhoulittlemaid.item;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.init.InitEntities;
import com.github.tartaricacid.touhoulittlemaid.init.InitItems;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;

public class ItemSmartSlab extends Item {
    private static final String MAID_INFO = "MaidInfo";

    public ItemSmartSlab() {
        super(new Item.Properties().m_41487_(1));
    }

    // writes the maid's save data into the stack (the caller takes her out of the world)
    public static void storeMaidData(ItemStack stack, EntityMaid maid) {
        stack.m_41784_().m_128365_(MAID_INFO, maid.m_20240_(new CompoundTag()));
    }

    // useOn: a slab holding a maid brings her back on the clicked face and becomes an empty slab
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        ItemStack stack = context.m_43722_();
        if (!(context.m_43725_() instanceof ServerLevel level) || !stack.m_41782_() || !stack.m_41783_().m_128441_(MAID_INFO)
                || context.m_43723_() == null) {
            return InteractionResult.PASS;
        }
        EntityMaid maid = InitEntities.MAID.get().m_20615_(level);
        maid.m_20258_(stack.m_41783_().m_128469_(MAID_INFO));
        BlockPos pos = context.m_8083_().m_121945_(context.m_43719_());
        maid.m_6034_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D);
        level.m_7967_(maid);
        context.m_43723_().m_21008_(context.m_43724_(), new ItemStack(InitItems.SMART_SLAB_EMPTY.get()));
        return InteractionResult.SUCCESS;
    }
}
