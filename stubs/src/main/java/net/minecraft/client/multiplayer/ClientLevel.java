// Stand-in for Minecraft: the client's copy of a level.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }

    // entitiesForRendering
    public Iterable<Entity> m_104735_() {
        return new ArrayList<>(entities);
    }

    public Iterable<Entity> entitiesForRendering() {
        return m_104735_();
    }

    // tickEntities: each entity not riding, its passengers after it; removed ones are dropped
    public void m_104804_() {
        for (Entity e : new ArrayList<>(entities)) {
            if (!e.m_213877_() && !e.m_20159_()) {
                e.m_8119_();
                for (Entity passenger : new ArrayList<>(e.m_20197_())) {
                    passenger.m_8119_();
                    e.m_7332_(passenger);
                }
            }
        }
        entities.removeIf(Entity::m_213877_);
    }
}
