// Stand-in for Minecraft: a mob's navigation: a straight path to a block, followed through the move control.
package net.minecraft.world.entity.ai.navigation;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    protected Path path;
    protected double speedModifier;
    private BlockPos target;
    private Vec3 lastPosition;
    private int idleTicks;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    // moveTo(x, y, z, speed)
    public boolean m_26519_(double x, double y, double z, double speed) {
        return start(new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)), speed);
    }

    // moveTo(entity, speed): toward the block the entity stands in now
    public boolean m_5624_(Entity entity, double speed) {
        return start(entity.m_20183_(), speed);
    }

    private boolean start(BlockPos pos, double speed) {
        if (!mob.m_20068_() && !hasFloorAlongLine(pos)) {
            return false;
        }
        target = pos.m_7949_();
        path = new Path(List.of(new Node(target.m_123341_(), target.m_123342_(), target.m_123343_())), target, true);
        speedModifier = speed;
        lastPosition = mob.m_20182_();
        idleTicks = 0;
        return true;
    }

    // the stand-in's path finder: a walking mob finds a path when every point of the straight line to the target,
    // taken every half block, has a floor (a collision shape or a fluid) at most 3 blocks under the height it starts from
    private boolean hasFloorAlongLine(BlockPos pos) {
        Vec3 from = mob.m_20182_();
        double dx = pos.m_123341_() + 0.5D - from.f_82479_;
        double dz = pos.m_123343_() + 0.5D - from.f_82481_;
        int steps = (int) Math.ceil(Math.sqrt(dx * dx + dz * dz) * 2.0D);
        int y = (int) Math.floor(from.f_82480_ + 0.01D);
        for (int i = 0; i <= steps; i++) {
            double t = steps == 0 ? 0.0D : (double) i / steps;
            BlockPos column = new BlockPos((int) Math.floor(from.f_82479_ + dx * t), y, (int) Math.floor(from.f_82481_ + dz * t));
            boolean floor = false;
            for (int down = 0; down <= 3 && !floor; down++) {
                BlockPos below = column.m_6625_(down);
                floor = !level.m_8055_(below).m_60812_(level, below).m_83281_() || !level.m_6425_(below).m_76178_();
            }
            if (!floor) {
                return false;
            }
        }
        return true;
    }

    // getPath
    public Path m_26570_() {
        return path;
    }

    // isDone
    public boolean m_26571_() {
        return path == null || path.m_77392_();
    }

    // stop
    public void m_26573_() {
        path = null;
    }

    // isStuck: 60 ticks on a path without moving
    public boolean m_26577_() {
        return idleTicks >= 60;
    }

    // tick: arrival ends the path (within half a block horizontally, one vertically), else the move control is aimed at the end
    public void m_7638_() {
        if (m_26571_()) {
            return;
        }
        double x = target.m_123341_() + 0.5D;
        double y = target.m_123342_();
        double z = target.m_123343_() + 0.5D;
        double dx = x - mob.m_20185_();
        double dz = z - mob.m_20189_();
        if (dx * dx + dz * dz < 0.25D && Math.abs(y - mob.m_20186_()) < 1.0D) {
            path.m_77374_();
            return;
        }
        Vec3 position = mob.m_20182_();
        idleTicks = position.m_82557_(lastPosition) < 1.0E-4D ? idleTicks + 1 : 0;
        lastPosition = position;
        mob.m_21566_().m_6849_(x, y, z, speedModifier);
    }
}
