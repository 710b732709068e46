// Stand-in for SlashBlade Core: a blade's normal slash: the attacker hits its target with its attack damage.
package net.mrqx.sbr_core.utils;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class SlashBladeAttackUtils {
    private SlashBladeAttackUtils() {
    }

    // one slash at the target (the rapid, air, void and powerful variants are not told apart here)
    public static void normalSlashBladeAttack(LivingEntity attacker, ISlashBladeState state, LivingEntity target,
            boolean canRapidSlash, boolean preferAirAttack, boolean canVoidSlash, boolean powerful) {
        state.setTargetEntityId(target.m_19879_());
        target.m_6469_(attacker.m_269291_().m_269333_(attacker), (float) attacker.m_21133_(Attributes.f_22281_));
    }
}
