// Stand-in for Minecraft: a behaviour that forgets an attack target that is dead, elsewhere, unattackable or rejected.
package net.minecraft.world.entity.ai.behavior;

import java.util.function.Predicate;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

public class StopAttackingIfTargetInvalid {
    // create
    public static <E extends Mob> BehaviorControl<E> m_257990_(Predicate<LivingEntity> stopWhen) {
        return new OneShot<E>() {
            @Override
            public boolean trigger(ServerLevel level, E mob, long gameTime) {
                LivingEntity target = mob.m_6274_().m_21952_(MemoryModuleType.f_26372_).orElse(null);
                if (target == null) {
                    return false;
                }
                // Lacks Minecraft's check that drops a target the mob has long failed to reach.
                if (!mob.m_6779_(target) || stopWhen.test(target) || !target.m_6084_() || target.m_9236_() != mob.m_9236_()) {
                    mob.m_6274_().m_21936_(MemoryModuleType.f_26372_);
                }
                return true;
            }
        };
    }
}
