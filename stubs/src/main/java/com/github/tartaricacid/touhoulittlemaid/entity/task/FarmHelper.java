// Stand-in for TLM: shared block checks of the farm tasks.
package com.github.tartaricacid.touhoulittlemaid.entity.task;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;

final class FarmHelper {
    private FarmHelper() {
    }

    // vanilla id of the block
    static boolean isBlock(BlockState state, String path) {
        return new ResourceLocation("minecraft", path).equals(BuiltInRegistries.f_256975_.m_7981_(state.m_60734_()));
    }

    // vanilla id of the item
    static boolean isItem(ItemStack stack, String path) {
        return !stack.m_41619_() && new ResourceLocation("minecraft", path).equals(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()));
    }

    // whether the block's "age" property is at its largest value
    static boolean isMaxAge(BlockState state) {
        for (Property<?> property : state.m_61147_()) {
            if (property instanceof IntegerProperty age && "age".equals(age.m_61708_())) {
                int max = age.m_6908_().stream().mapToInt(Integer::intValue).max().orElse(0);
                return state.m_61143_(age) == max;
            }
        }
        return false;
    }
}
