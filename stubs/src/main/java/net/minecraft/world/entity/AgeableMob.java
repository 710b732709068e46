// Stand-in for Minecraft: a mob with an age; negative age is a baby growing up.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class AgeableMob extends PathfinderMob {
    protected int f_146733_; // age

    public AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }

    // setAge
    public void m_146762_(int age) {
        f_146733_ = age;
    }

    @Override
    public boolean m_6162_() {
        return f_146733_ < 0;
    }

    // aiStep: babies grow up, adults' breeding cooldown runs out
    @Override
    public void m_8107_() {
        super.m_8107_();
        if (m_6084_() && !m_9236_().f_46443_ && f_146733_ != 0) {
            f_146733_ += f_146733_ < 0 ? 1 : -1;
        }
    }
}
