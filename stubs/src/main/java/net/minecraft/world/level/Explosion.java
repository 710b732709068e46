// Stand-in for Minecraft: an explosion and what it hit.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Explosion {
    private final Entity source;
    private final Vec3 center;
    private final float radius;
    final List<BlockPos> toBlow = new ArrayList<>();
    final List<Entity> hitEntities = new ArrayList<>();

    public Explosion(Entity source, double x, double y, double z, float radius) {
        this.source = source;
        this.center = new Vec3(x, y, z);
        this.radius = radius;
    }

    // getExploder (Forge): the entity that exploded
    public Entity getExploder() {
        return source;
    }

    // getToBlow
    public List<BlockPos> m_46081_() {
        return toBlow;
    }

    // entities the blast reached
    public List<Entity> hitEntities() {
        return hitEntities;
    }
}
