// Stand-in for Forge: the launch environment (the physical side the host runs as).
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    // Set by the host at start; a single-player game runs as CLIENT.
    public static Dist dist = Dist.CLIENT;
}
