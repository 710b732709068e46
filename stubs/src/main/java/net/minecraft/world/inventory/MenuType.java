// Stand-in for Minecraft: a container menu type (registered, never opened in the stand-in).
package net.minecraft.world.inventory;

public class MenuType<T> {
}
