// Stand-in for Minecraft: an item made of a tool tier (durability from the tier).
package net.minecraft.world.item;

public class TieredItem extends Item {
    private final Tier tier;

    public TieredItem(Tier tier, Properties properties) {
        super(properties.m_41503_(tier.m_6609_()));
        this.tier = tier;
    }

    public Tier m_43314_() { return tier; } // getTier
}
