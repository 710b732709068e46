// Stand-in for Minecraft: one hit box of the ender dragon; hits on it stand for the dragon.
package net.minecraft.world.entity.boss;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

public class EnderDragonPart extends Entity {
    public final EnderDragon f_31010_; // parentMob

    public EnderDragonPart(EnderDragon parent) {
        super(parent.m_6095_(), parent.m_9236_());
        this.f_31010_ = parent;
    }

    // isPickable
    @Override
    public boolean m_6087_() {
        return true;
    }
}
