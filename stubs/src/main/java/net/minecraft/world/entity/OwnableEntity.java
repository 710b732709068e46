// Stand-in for Minecraft: an entity with an owner, found by UUID among the level's players.
package net.minecraft.world.entity;

import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public interface OwnableEntity {
    // getOwnerUUID
    @Nullable
    UUID m_21805_();

    // level
    Level m_9236_();

    // getOwner: the player with the owner's UUID in this level
    @Nullable
    default LivingEntity m_269323_() {
        UUID owner = m_21805_();
        if (owner == null) {
            return null;
        }
        List<Player> players = m_9236_().m_6443_(Player.class, new AABB(-3.0E7D, -2048.0D, -3.0E7D, 3.0E7D, 2048.0D, 3.0E7D), p -> owner.equals(p.m_20148_()));
        return players.isEmpty() ? null : players.get(0);
    }
}
