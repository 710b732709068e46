// Stand-in for Forge: hands out one fake player per level.
package net.minecraftforge.common.util;

import com.mojang.authlib.GameProfile;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;

public class FakePlayerFactory {
    private static final GameProfile MINECRAFT = new GameProfile(UUID.fromString("41C82C87-7AfB-4024-BA57-13D2C99CAE77"), "[Minecraft]");
    private static final Map<ServerLevel, FakePlayer> fakePlayers = new WeakHashMap<>();

    // The level's default fake player, created on first use.
    public static synchronized FakePlayer getMinecraft(ServerLevel level) {
        return fakePlayers.computeIfAbsent(level, l -> new FakePlayer(l, MINECRAFT));
    }
}
