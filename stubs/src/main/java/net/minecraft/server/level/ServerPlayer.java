// Stand-in for Minecraft: a player on the server (game mode, advancements, respawn point, chat it receives).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.commands.CommandSource;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player implements CommandSource {
    public final MinecraftServer f_8924_; // server
    public final ServerPlayerGameMode f_8941_; // gameMode
    private final PlayerAdvancements advancements;
    // the chat and action-bar messages sent to this player, in order (what its client receives)
    public final List<Component> receivedMessages = new ArrayList<>();
    private ResourceKey<Level> respawnDimension = Level.f_46428_;
    private BlockPos respawnPosition;
    private float respawnAngle;
    private boolean respawnForced;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level.m_220360_(), level.m_220361_(), profile);
        this.f_8924_ = server;
        this.f_8941_ = new ServerPlayerGameMode(this);
        this.advancements = new PlayerAdvancements(this);
        BlockPos spawn = level.m_220360_();
        m_7678_(spawn.m_123341_() + 0.5D, spawn.m_123342_(), spawn.m_123343_() + 0.5D, level.m_220361_(), 0.0F);
    }

    // serverLevel
    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    // getAdvancements
    public PlayerAdvancements m_8960_() {
        return advancements;
    }

    // setGameMode: false when unchanged
    public boolean m_143403_(GameType type) {
        if (!f_8941_.m_143473_(type)) {
            return false;
        }
        f_19794_ = type == GameType.SPECTATOR;
        if (type == GameType.SPECTATOR) {
            m_8127_();
        }
        return true;
    }

    // isSpectator
    public boolean m_5833_() {
        return f_8941_.m_9290_() == GameType.SPECTATOR;
    }

    // isCreative
    public boolean m_7500_() {
        return f_8941_.m_9290_() == GameType.CREATIVE;
    }

    // getPermissionLevel
    @Override
    protected int m_8088_() {
        return f_8924_.m_129944_(m_36316_());
    }

    // getRespawnPosition: null when unset
    public BlockPos m_8961_() {
        return respawnPosition;
    }

    // getRespawnAngle
    public float m_8962_() {
        return respawnAngle;
    }

    // getRespawnDimension
    public ResourceKey<Level> m_8963_() {
        return respawnDimension;
    }

    // isRespawnForced
    public boolean m_8964_() {
        return respawnForced;
    }

    // setRespawnPosition
    public void m_9158_(ResourceKey<Level> dimension, BlockPos pos, float angle, boolean forced, boolean sendMessage) {
        if (pos == null) {
            respawnDimension = Level.f_46428_;
            respawnPosition = null;
            respawnAngle = 0.0F;
            respawnForced = false;
            return;
        }
        if (sendMessage && !pos.equals(respawnPosition)) {
            m_213846_(Component.m_237115_("block.minecraft.set_spawn"));
        }
        respawnDimension = dimension;
        respawnPosition = pos;
        respawnAngle = angle;
        respawnForced = forced;
    }

    // teleportTo(level, x, y, z, yaw, pitch): moves between levels when needed
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        m_8127_();
        if (level != m_9236_()) {
            m_284548_().m_143261_(this);
            m_284535_(level);
            m_7678_(x, y, z, yRot, xRot);
            level.m_143334_(this);
        } else {
            m_7678_(x, y, z, yRot, xRot);
        }
        m_5616_(yRot);
    }

    // displayClientMessage: chat or action bar, both reach the client
    @Override
    public void m_5661_(Component message, boolean actionBar) {
        receivedMessages.add(message);
        net.minecraft.client.Minecraft.deliverSystemMessage(m_20148_(), message, actionBar);
    }

    // sendSystemMessage
    @Override
    public void m_213846_(Component message) {
        m_5661_(message, false);
    }

    // Stand-in action, the player types a chat line: Forge's ServerChatEvent first (cancelled: nobody sees it),
    // then every player's client receives "<name> text". Returns false when cancelled.
    public boolean chat(String text) {
        Component line = Component.m_237113_("<" + m_36316_().getName() + "> " + text);
        net.minecraftforge.event.ServerChatEvent event = new net.minecraftforge.event.ServerChatEvent(this, text, line);
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event)) {
            return false;
        }
        f_8924_.m_6846_().m_11314_().forEach(player -> player.m_5661_(event.getMessage(), false));
        return true;
    }

    // Stand-in action, the player uses a bed (startSleepInBed): Forge's PlayerSleepInBedEvent first, whose set
    // result refuses (returned); otherwise the player lies down and null is returned.
    public Player.BedSleepingProblem sleepInBed(BlockPos bed) {
        net.minecraftforge.event.entity.player.PlayerSleepInBedEvent event =
                new net.minecraftforge.event.entity.player.PlayerSleepInBedEvent(this, java.util.Optional.of(bed));
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event);
        if (event.getResultStatus() != null) {
            return event.getResultStatus();
        }
        m_5802_(bed);
        return null;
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
        return true;
    }
}
