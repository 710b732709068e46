// Stand-in for Minecraft: who runs a command, where, with which permission.
package net.minecraft.commands;

import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack implements SharedSuggestionProvider {
    private final CommandSource source;
    private final Vec3 worldPosition;
    private final Vec2 rotation;
    private final ServerLevel level;
    private final int permissionLevel;
    private final String textName;
    private final Component displayName;
    private final MinecraftServer server;
    private final Entity entity;

    public CommandSourceStack(CommandSource source, Vec3 worldPosition, Vec2 rotation, ServerLevel level, int permissionLevel,
                              String textName, Component displayName, MinecraftServer server, Entity entity) {
        this.source = source;
        this.worldPosition = worldPosition;
        this.rotation = rotation;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
        this.displayName = displayName;
        this.server = server;
        this.entity = entity;
    }

    // withPosition
    public CommandSourceStack m_81348_(Vec3 pos) {
        return new CommandSourceStack(source, pos, rotation, level, permissionLevel, textName, displayName, server, entity);
    }

    // hasPermission
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    // getPosition
    public Vec3 m_81371_() {
        return worldPosition;
    }

    // getLevel
    public ServerLevel m_81372_() {
        return level;
    }

    // getServer
    public MinecraftServer m_81377_() {
        return server;
    }

    // getEntity
    public Entity m_81373_() {
        return entity;
    }

    // getPlayer: null unless a server player runs it
    public ServerPlayer m_230896_() {
        return entity instanceof ServerPlayer p ? p : null;
    }

    // sendSuccess: feedback to the source when it accepts success messages
    public void m_288197_(Supplier<Component> message, boolean allowLogging) {
        // The stub ignores allowLogging. In vanilla, allowLogging together with a source that
        // informs admins also broadcasts the message to online operators, and a silent stack sends
        // nothing; this stub has no silent flag.
        if (source.m_6999_()) {
            source.m_213846_(message.get());
        }
    }

    // sendFailure: red feedback to the source when it accepts failures
    public void m_81352_(Component message) {
        if (source.m_7028_()) {
            source.m_213846_(Component.m_237119_().m_7220_(message).m_130940_(ChatFormatting.RED));
        }
    }
}
