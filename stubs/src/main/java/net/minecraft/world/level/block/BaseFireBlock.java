// Stand-in for Minecraft: fire (no collision, replaceable).
package net.minecraft.world.level.block;

public class BaseFireBlock extends Block {
    public BaseFireBlock(Properties properties) {
        super(properties.noCollision().replaceable());
    }
}
