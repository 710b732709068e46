// Stand-in for Minecraft: a dropped item stack lying in the world.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private ItemStack item;
    private int age;

    /**
     * Unlike Minecraft, no random starting motion is given to the dropped stack.
     */
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        super(EntityType.f_20461_, level);
        m_6034_(x, y, z);
        this.item = stack;
    }

    // getItem
    public ItemStack m_32055_() {
        return item;
    }

    // tick: falls and slides to rest; gone when empty or 6000 ticks old
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (item.m_41619_()) {
            m_146870_();
            return;
        }
        // Unlike Minecraft, items never merge with nearby stacks and do not float in water.
        m_20256_(m_20184_().m_82520_(0.0D, -0.04D, 0.0D));
        m_6478_(MoverType.SELF, m_20184_());
        Vec3 motion = m_20184_();
        double friction = m_20096_() ? 0.6D * 0.98D : 0.98D;
        m_20334_(motion.f_82479_ * friction, motion.f_82480_ * 0.98D, motion.f_82481_ * friction);
        if (++age >= 6000 && !m_9236_().f_46443_) {
            m_146870_();
        }
    }
}
