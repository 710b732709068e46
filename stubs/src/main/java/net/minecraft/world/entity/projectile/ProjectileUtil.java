// Stand-in for Minecraft: ray helpers for projectiles and picking: the nearest entity a segment passes through.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {
    }

    // getEntityHitResult with the game's 0.3 margin around each box
    public static EntityHitResult m_37304_(Level level, Entity shooter, Vec3 from, Vec3 to, AABB searchBox, Predicate<Entity> filter) {
        return m_150175_(level, shooter, from, to, searchBox, filter, 0.3F);
    }

    // getEntityHitResult: among the filtered entities in the box, the one whose grown box the segment enters first
    public static EntityHitResult m_150175_(Level level, Entity shooter, Vec3 from, Vec3 to, AABB searchBox, Predicate<Entity> filter, float margin) {
        Entity best = null;
        Vec3 bestHit = null;
        double bestDistance = Double.MAX_VALUE;
        for (Entity entity : level.m_6249_(shooter, searchBox, filter)) {
            Optional<Vec3> hit = entity.m_20191_().m_82400_(margin).m_82371_(from, to);
            if (hit.isPresent() && from.m_82557_(hit.get()) < bestDistance) {
                best = entity;
                bestHit = hit.get();
                bestDistance = from.m_82557_(bestHit);
            }
        }
        return best == null ? null : new EntityHitResult(best, bestHit);
    }

    // getHitResultOnMoveVector: what the entity's motion this tick runs into first: an entity (by the filter) before the first block, else that block (or a miss)
    public static HitResult m_278158_(Entity projectile, Predicate<Entity> filter) {
        Level level = projectile.m_9236_();
        Vec3 from = projectile.m_20182_();
        Vec3 to = from.m_82549_(projectile.m_20184_());
        HitResult hit = level.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, projectile));
        if (hit.m_6662_() != HitResult.Type.MISS) {
            to = hit.m_82450_();
        }
        EntityHitResult entityHit = m_37304_(level, projectile, from, to, projectile.m_20191_().m_82369_(projectile.m_20184_()).m_82400_(1.0D), filter);
        return entityHit != null ? entityHit : hit;
    }

    public static EntityHitResult getEntityHitResult(Level level, Entity shooter, Vec3 from, Vec3 to, AABB searchBox, Predicate<Entity> filter, float margin) {
        return m_150175_(level, shooter, from, to, searchBox, filter, margin);
    }
}
