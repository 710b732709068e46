// Stand-in for Minecraft: a sheep, sheared or not.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Sheep extends Animal {
    private boolean sheared;

    public Sheep(EntityType<? extends Sheep> type, Level level) {
        super(type, level);
    }

    // isSheared
    public boolean m_29875_() {
        return sheared;
    }

    // setSheared
    public void m_29878_(boolean sheared) {
        this.sheared = sheared;
    }
}
