// Stand-in for Minecraft: a level seen through block access (what block events carry).
package net.minecraft.world.level;

public interface LevelAccessor extends BlockGetter {
}
