// Stand-in for Minecraft: an axe.
package net.minecraft.world.item;

public class AxeItem extends DiggerItem {
    public AxeItem(Tier tier, float attackDamage, float attackSpeed, Properties properties) {
        super("axe", attackDamage, tier, properties);
    }
}
