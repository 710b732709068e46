// Stand-in for Minecraft: a behaviour that walks toward the attack target until it is within melee reach and in sight.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;

public class SetWalkTargetFromAttackTargetIfTargetOutOfReach {
    // create
    public static BehaviorControl<Mob> m_257469_(float speed) {
        return new OneShot<Mob>() {
            @Override
            public boolean trigger(ServerLevel level, Mob mob, long gameTime) {
                LivingEntity target = mob.m_6274_().m_21952_(MemoryModuleType.f_26372_).orElse(null);
                if (target == null) {
                    return false;
                }
                mob.m_6274_().m_21879_(MemoryModuleType.f_26371_, new EntityTracker(target, true));
                // Sight is the mob's own line of sight here, while Minecraft checks that the
                // target is in the nearest-visible-entities memory.
                if (mob.m_142582_(target) && mob.m_217066_(target)) {
                    mob.m_6274_().m_21936_(MemoryModuleType.f_26370_);
                } else {
                    mob.m_6274_().m_21879_(MemoryModuleType.f_26370_, new WalkTarget(new EntityTracker(target, false), speed, 0));
                }
                return true;
            }
        };
    }
}
