// Stand-in for Minecraft: a mob's brain: memories in a map, behaviours grouped by activity, run each tick.
package net.minecraft.world.entity.ai;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.minecraft.world.entity.ai.behavior.BehaviorControl;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.entity.schedule.Activity;

public class Brain<E extends LivingEntity> {
    private final Map<MemoryModuleType<?>, Optional<?>> memories = new HashMap<>();
    private final Map<Activity, List<Pair<Integer, BehaviorControl<? super E>>>> behaviours = new LinkedHashMap<>();
    private final Set<Activity> coreActivities = new LinkedHashSet<>();
    private final Set<Activity> activeActivities = new LinkedHashSet<>();
    private Activity defaultActivity = Activity.IDLE;

    public Brain(Collection<? extends MemoryModuleType<?>> memoryTypes) {
        memoryTypes.forEach(type -> memories.put(type, Optional.empty()));
    }

    // setMemory; null erases
    public <U> void m_21879_(MemoryModuleType<U> type, U value) {
        // Any memory type is stored here, and an unregistered one becomes registered. Minecraft's
        // brain ignores a write to a memory type it was not built with.
        memories.put(type, Optional.ofNullable(value));
    }

    // eraseMemory
    public <U> void m_21936_(MemoryModuleType<U> type) {
        m_21879_(type, null);
    }

    // getMemory
    @SuppressWarnings("unchecked")
    public <U> Optional<U> m_21952_(MemoryModuleType<U> type) {
        // A memory type that was never registered gives an empty Optional in this stub.
        // Minecraft's brain throws an IllegalStateException when an unregistered memory is
        // fetched.
        return (Optional<U>) memories.getOrDefault(type, Optional.empty());
    }

    // hasMemoryValue
    public boolean m_21874_(MemoryModuleType<?> type) {
        return memories.getOrDefault(type, Optional.empty()).isPresent();
    }

    // checkMemory; a memory never written counts as absent but not registered
    public boolean m_21876_(MemoryModuleType<?> type, MemoryStatus status) {
        Optional<?> value = memories.get(type);
        return switch (status) {
            case REGISTERED -> value != null;
            case VALUE_PRESENT -> value != null && value.isPresent();
            case VALUE_ABSENT -> value == null || value.isEmpty();
        };
    }

    public void addActivity(Activity activity, List<? extends Pair<Integer, ? extends BehaviorControl<? super E>>> tasks) {
        List<Pair<Integer, BehaviorControl<? super E>>> list = behaviours.computeIfAbsent(activity, a -> new ArrayList<>());
        tasks.forEach(pair -> list.add(Pair.of(pair.getFirst(), pair.getSecond())));
        list.sort(Comparator.comparingInt(Pair::getFirst));
    }

    public void setCoreActivities(Set<Activity> activities) {
        coreActivities.clear();
        coreActivities.addAll(activities);
    }

    public void setDefaultActivity(Activity activity) {
        defaultActivity = activity;
    }

    // Makes the default activity the only non-core one.
    public void useDefaultActivity() {
        activeActivities.clear();
        activeActivities.add(defaultActivity);
    }

    private boolean isActive(Activity activity) {
        return coreActivities.contains(activity) || activeActivities.contains(activity);
    }

    public void removeAllBehaviors() {
        behaviours.clear();
    }

    public void stopAll(ServerLevel level, E entity) {
        long time = level.m_46467_();
        behaviours.values().forEach(list -> list.forEach(pair -> {
            if (pair.getSecond().m_22536_() == Behavior.Status.RUNNING) {
                pair.getSecond().m_22562_(level, entity, time);
            }
        }));
    }

    // Starts the stopped behaviours of the core and active activities in priority order, then ticks the running ones.
    public void tick(ServerLevel level, E entity) {
        long time = level.m_46467_();
        List<BehaviorControl<? super E>> active = new ArrayList<>();
        behaviours.forEach((activity, list) -> {
            if (isActive(activity)) {
                list.forEach(pair -> active.add(pair.getSecond()));
            }
        });
        for (BehaviorControl<? super E> behaviour : active) {
            if (behaviour.m_22536_() == Behavior.Status.STOPPED) {
                behaviour.m_22554_(level, entity, time);
            }
        }
        for (BehaviorControl<? super E> behaviour : active) {
            if (behaviour.m_22536_() == Behavior.Status.RUNNING) {
                behaviour.m_22558_(level, entity, time);
            }
        }
    }
}
