// Stand-in for Minecraft: a shield, held up for as long as it is used.
package net.minecraft.world.item;

public class ShieldItem extends Item {
    public ShieldItem(Properties properties) {
        super(properties);
    }

    // getUseDuration: raised until let go
    @Override
    public int m_8105_(ItemStack stack) {
        return 72000;
    }
}
