// Stand-in for Minecraft: a salmon (let out of a fish bucket).
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class Salmon extends PathfinderMob {
    public Salmon(EntityType<? extends Salmon> type, Level level) {
        super(type, level);
    }
}
