// Stand-in for Minecraft: shears (can shear and harvest).
package net.minecraft.world.item;

import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.ToolActions;

public class ShearsItem extends Item {
    public ShearsItem(Properties properties) {
        super(properties);
    }

    @Override
    public boolean canPerformAction(ItemStack stack, ToolAction action) {
        // Only harvest; Forge's shears also dig, carve and disarm.
        return action == ToolActions.SHEARS_HARVEST;
    }
}
