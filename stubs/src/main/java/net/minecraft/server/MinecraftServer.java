// Stand-in for Minecraft: the (integrated) server: levels, players, advancements, commands, ticks.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import org.slf4j.Logger;

public class MinecraftServer implements CommandSource {
    private static final Logger LOGGER = com.mojang.logging.LogUtils.getLogger();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final GameProfile singleplayerProfile;
    private Commands commands;
    private int tickCount;

    // an integrated server for the given owner (null: a dedicated server)
    public MinecraftServer(GameProfile singleplayerProfile) {
        this.singleplayerProfile = singleplayerProfile;
    }

    // adds a level (done while the server loads its worlds)
    public void addLevel(ServerLevel level) {
        levels.put(level.m_46472_(), level);
    }

    // getLevel: null when absent
    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    // getAllLevels
    public Iterable<ServerLevel> m_129785_() {
        return levels.values();
    }

    // getPlayerList
    public PlayerList m_6846_() {
        return playerList;
    }

    // getAdvancements
    public ServerAdvancementManager m_129889_() {
        return advancements;
    }

    // getCommands: built on first use, which fires RegisterCommandsEvent
    public Commands m_129892_() {
        if (commands == null) {
            commands = new Commands();
        }
        return commands;
    }

    // registryAccess
    public RegistryAccess m_206579_() {
        return RegistryAccess.STANDIN;
    }

    // getTickCount
    public int m_129921_() {
        return tickCount;
    }

    // isSingleplayer
    public boolean m_129792_() {
        return singleplayerProfile != null;
    }

    // isSingleplayerOwner
    public boolean m_7779_(GameProfile profile) {
        return singleplayerProfile != null && singleplayerProfile.getName().equals(profile.getName());
    }

    // getProfilePermissions: 4 for an operator, else 0
    public int m_129944_(GameProfile profile) {
        return playerList.m_11303_(profile) ? 4 : 0;
    }

    // tickServer: server tick event start, each level's tick, server tick event end
    public void m_5705_(BooleanSupplier haveTime) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, haveTime, this));
        tickCount++;
        for (ServerLevel level : levels.values()) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(net.minecraftforge.fml.LogicalSide.SERVER, TickEvent.Phase.START, level, haveTime));
            level.m_8793_(haveTime);
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(net.minecraftforge.fml.LogicalSide.SERVER, TickEvent.Phase.END, level, haveTime));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, haveTime, this));
    }

    // executeIfPossible / execute: this server runs everything on the caller's thread at once
    public void execute(Runnable task) {
        task.run();
    }

    @Override
    public void m_213846_(Component component) {
        LOGGER.info(component.getString());
    }

    @Override
    public boolean m_6999_() {
        return true;
    }

    @Override
    public boolean m_7028_() {
        return true;
    }

    @Override
    public boolean m_6102_() {
        return false;
    }
}
