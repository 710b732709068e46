// Stand-in for Minecraft: a tool material tier.
package net.minecraft.world.item;

public interface Tier {
    int m_6609_(); // getUses

    float m_6624_(); // getSpeed

    float m_6631_(); // getAttackDamageBonus

    int m_6604_(); // getLevel
}
