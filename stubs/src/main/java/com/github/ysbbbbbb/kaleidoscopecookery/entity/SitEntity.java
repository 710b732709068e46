// Stand-in for Kaleidoscope Cookery: the invisible seat entity a chair or stool holds its sitter on.
package com.github.ysbbbbbb.kaleidoscopecookery.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

public class SitEntity extends Entity {
    public static final EntityType<SitEntity> TYPE = EntityType.Builder.<SitEntity>m_20710_(MobCategory.MISC)
            .m_20699_(0.0F, 0.0F).m_20712_("kaleidoscope_cookery:sit");

    static {
        BuiltInRegistries.f_256780_.register(new ResourceLocation("kaleidoscope_cookery", "sit"), TYPE);
    }

    // a seat at the block's centre, the given height above its floor
    public SitEntity(Level level, BlockPos pos, double height) {
        super(TYPE, level);
        m_6034_(pos.m_123341_() + 0.5D, pos.m_123342_() + height, pos.m_123343_() + 0.5D);
    }

    // a stool's seat, half a block up
    public SitEntity(Level level, BlockPos pos) {
        this(level, pos, 0.5D);
    }

    // tick: an empty seat goes away
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().f_46443_ && m_20197_().isEmpty()) {
            m_146870_();
        }
    }
}
