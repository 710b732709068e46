// Stand-in for Minecraft: builds a one-shot behaviour from memory conditions (registered, present) and a trigger.
package net.minecraft.world.entity.ai.behavior.declarative;

import com.mojang.datafixers.kinds.IdF;
import com.mojang.datafixers.kinds.OptionalBox;
import java.util.function.BiFunction;
import java.util.function.Function;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.behavior.OneShot;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;

/**
 * Offers only registered and present conditions and groups of two, while Minecraft's builder also
 * has absent conditions, optional reads and larger groups.
 */
public final class BehaviorBuilder<E extends LivingEntity, M> {
    private final Resolver<E, M> resolver;

    private BehaviorBuilder(Resolver<E, M> resolver) {
        this.resolver = resolver;
    }

    // create: the trigger runs only when every condition resolves
    public static <E extends LivingEntity> OneShot<E> m_258034_(Function<Instance<E>, ? extends BehaviorBuilder<E, Trigger<E>>> factory) {
        BehaviorBuilder<E, Trigger<E>> builder = factory.apply(new Instance<>());
        return new OneShot<E>() {
            @Override
            public boolean trigger(ServerLevel level, E entity, long gameTime) {
                Trigger<E> trigger = builder.resolver.resolve(level, entity, gameTime);
                return trigger != null && trigger.trigger(level, entity, gameTime);
            }
        };
    }

    private interface Resolver<E, M> {
        M resolve(ServerLevel level, E entity, long gameTime);
    }

    public static final class Instance<E extends LivingEntity> {
        // registered
        public <U> BehaviorBuilder<E, MemoryAccessor<OptionalBox.Mu, U>> m_257492_(MemoryModuleType<U> type) {
            return accessor(type, MemoryStatus.REGISTERED);
        }

        // present
        public <U> BehaviorBuilder<E, MemoryAccessor<IdF.Mu, U>> m_257495_(MemoryModuleType<U> type) {
            return accessor(type, MemoryStatus.VALUE_PRESENT);
        }

        // get: the value of a present memory
        public <U> U m_258051_(MemoryAccessor<IdF.Mu, U> accessor) {
            return accessor.value();
        }

        public <T1, T2> Group2<E, T1, T2> group(BehaviorBuilder<E, T1> first, BehaviorBuilder<E, T2> second) {
            return new Group2<>(first, second);
        }

        private <F, U> BehaviorBuilder<E, MemoryAccessor<F, U>> accessor(MemoryModuleType<U> type, MemoryStatus status) {
            return new BehaviorBuilder<>((level, entity, time) ->
                    entity.m_6274_().m_21876_(type, status) ? new MemoryAccessor<>(entity.m_6274_(), type) : null);
        }
    }

    public static final class Group2<E extends LivingEntity, T1, T2> {
        private final BehaviorBuilder<E, T1> first;
        private final BehaviorBuilder<E, T2> second;

        private Group2(BehaviorBuilder<E, T1> first, BehaviorBuilder<E, T2> second) {
            this.first = first;
            this.second = second;
        }

        public <R> BehaviorBuilder<E, R> apply(Instance<E> instance, BiFunction<T1, T2, R> function) {
            return new BehaviorBuilder<>((level, entity, time) -> {
                T1 a = first.resolver.resolve(level, entity, time);
                T2 b = a == null ? null : second.resolver.resolve(level, entity, time);
                return b == null ? null : function.apply(a, b);
            });
        }
    }
}
