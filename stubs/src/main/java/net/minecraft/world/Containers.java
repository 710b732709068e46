// Stand-in for Minecraft: helpers that drop item stacks into the world.
package net.minecraft.world;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class Containers {
    private Containers() {
    }

    // dropItemStack: spawns the stack as item entities (at most a max stack each)
    public static void m_18992_(Level level, double x, double y, double z, ItemStack stack) {
        while (!stack.m_41619_()) {
            ItemStack part = stack.m_41620_(Math.max(1, stack.m_41741_()));
            level.m_7967_(new ItemEntity(level, x, y, z, part));
        }
    }
}
