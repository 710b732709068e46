// Stand-in for Minecraft: a handle on one brain memory, resolved when a built behaviour runs.
package net.minecraft.world.entity.ai.behavior.declarative;

import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

public final class MemoryAccessor<F, V> {
    private final Brain<?> brain;
    private final MemoryModuleType<V> type;

    MemoryAccessor(Brain<?> brain, MemoryModuleType<V> type) {
        this.brain = brain;
        this.type = type;
    }

    V value() {
        return brain.m_21952_(type).orElse(null);
    }

    // set
    public void m_257512_(V value) {
        brain.m_21879_(type, value);
    }
}
