// Stand-in for Minecraft: a pickaxe.
package net.minecraft.world.item;

public class PickaxeItem extends DiggerItem {
    public PickaxeItem(Tier tier, int attackDamage, float attackSpeed, Properties properties) {
        // attackSpeed is dropped, unlike the game, which passes it on.
        super("pickaxe", attackDamage, tier, properties);
    }
}
