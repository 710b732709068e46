// Stand-in for Minecraft: a tropical fish (let out of a fish bucket).
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class TropicalFish extends PathfinderMob {
    public TropicalFish(EntityType<? extends TropicalFish> type, Level level) {
        super(type, level);
    }
}
