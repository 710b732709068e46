// Stand-in for Minecraft: a vibration-style game event (no listeners in the stand-in).
package net.minecraft.world.level.gameevent;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Keeps only a name, where Minecraft's events also carry a notification radius and are registry
 * entries.
 */
public class GameEvent {
    public static final GameEvent f_157794_ = new GameEvent("block_destroy"); // BLOCK_DESTROY
    public static final GameEvent f_157806_ = new GameEvent("eat"); // EAT

    private final String name;

    public GameEvent(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Game Event{ " + name + "}";
    }

    public static final class Context {
        private final Entity sourceEntity;
        private final BlockState affectedState;

        private Context(Entity sourceEntity, BlockState affectedState) {
            this.sourceEntity = sourceEntity;
            this.affectedState = affectedState;
        }

        // of(entity, state)
        public static Context m_223719_(Entity entity, BlockState state) {
            return new Context(entity, state);
        }
    }
}
