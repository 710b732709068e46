// Stand-in for Minecraft: a trident.
package net.minecraft.world.item;

public class TridentItem extends Item {
    /**
     * Lacks the game's trident attack modifiers.
     */
    public TridentItem(Properties properties) {
        super(properties);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 72000;
    }
}
