// Stand-in for Minecraft: a behaviour that picks an attack target when the mob has none.
package net.minecraft.world.entity.ai.behavior;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

public class StartAttacking {
    // create: with no attack target, a found target the mob can attack becomes it (Forge's change-target event may veto or replace it)
    public static <E extends Mob> BehaviorControl<E> m_257741_(Predicate<E> canAttack, Function<E, Optional<? extends LivingEntity>> targetFinder) {
        return new OneShot<E>() {
            @Override
            public boolean trigger(ServerLevel level, E mob, long gameTime) {
                if (mob.m_6274_().m_21874_(MemoryModuleType.f_26372_) || !canAttack.test(mob)) {
                    return false;
                }
                Optional<? extends LivingEntity> found = targetFinder.apply(mob);
                if (found.isEmpty() || !mob.m_6779_(found.get())) {
                    return false;
                }
                LivingChangeTargetEvent event = new LivingChangeTargetEvent(mob, found.get(), LivingChangeTargetEvent.LivingTargetType.BEHAVIOR_TARGET);
                if (MinecraftForge.EVENT_BUS.post(event)) {
                    return false;
                }
                mob.m_6274_().m_21879_(MemoryModuleType.f_26372_, event.getNewTarget());
                return true;
            }
        };
    }
}
