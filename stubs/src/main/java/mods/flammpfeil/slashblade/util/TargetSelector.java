// Stand-in for SlashBlade: the target selector, with only the reach lookup that the maid's blade combat calls.
package mods.flammpfeil.slashblade.util;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraftforge.common.ForgeMod;

public class TargetSelector {
    // the user's entity reach: her reach attribute, or its default when she has none
    public static float getResolvedReach(LivingEntity user) {
        AttributeInstance reach = user.m_21051_(ForgeMod.ENTITY_REACH.get());
        return (float) (reach == null ? ForgeMod.ENTITY_REACH.get().m_22082_() : reach.m_22135_());
    }
}
