// Stand-in for Minecraft: a parsed position argument.
package net.minecraft.commands.arguments.coordinates;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

public interface Coordinates {
    // getPosition
    Vec3 m_6955_(CommandSourceStack source);
}
