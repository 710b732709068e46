// Stand-in for Minecraft: the players on the server, operators and the cheats switch.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();
    private boolean allowCheatsForAllPlayers;

    // adds a joined player (the connection part of placeNewPlayer)
    public void addPlayer(ServerPlayer player) {
        if (!players.contains(player)) {
            players.add(player);
        }
    }

    // getPlayers
    public List<ServerPlayer> m_11314_() {
        return players;
    }

    // getPlayer(UUID): null when not online
    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer p : players) {
            if (p.m_20148_().equals(id)) {
                return p;
            }
        }
        return null;
    }

    // op
    public void m_5749_(GameProfile profile) {
        ops.add(profile.getId());
    }

    // deop
    public void m_5750_(GameProfile profile) {
        ops.remove(profile.getId());
    }

    // isOp: listed, or cheats on for everyone
    public boolean m_11303_(GameProfile profile) {
        return ops.contains(profile.getId()) || allowCheatsForAllPlayers;
    }

    // isAllowCheatsForAllPlayers
    public boolean m_11316_() {
        return allowCheatsForAllPlayers;
    }

    // setAllowCheatsForAllPlayers
    public void m_11284_(boolean allow) {
        allowCheatsForAllPlayers = allow;
    }
}
