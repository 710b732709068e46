// Stand-in for Minecraft: a kind of brain memory, keyed by identity.
package net.minecraft.world.entity.ai.memory;

import com.mojang.serialization.Codec;
import java.util.Optional;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.behavior.PositionTracker;
import net.minecraft.world.level.pathfinder.Path;

public class MemoryModuleType<U> {
    public static final MemoryModuleType<WalkTarget> f_26370_ = new MemoryModuleType<>(Optional.empty()); // WALK_TARGET
    public static final MemoryModuleType<PositionTracker> f_26371_ = new MemoryModuleType<>(Optional.empty()); // LOOK_TARGET
    public static final MemoryModuleType<LivingEntity> f_26372_ = new MemoryModuleType<>(Optional.empty()); // ATTACK_TARGET
    public static final MemoryModuleType<Path> f_26377_ = new MemoryModuleType<>(Optional.empty()); // PATH

    /**
     * The codec is dropped here, while Minecraft's memory type keeps it for saving the memory.
     */
    public MemoryModuleType(Optional<Codec<U>> codec) {
    }
}
