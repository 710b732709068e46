// Stand-in for Minecraft: the client singleton (player, level, options, hit result, camera entity, chat it shows).
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static Minecraft instance;
    // the mod reads these under both names; setPlayer / setLevel keep each pair the same
    public LocalPlayer f_91074_; // player
    public LocalPlayer player;
    public ClientLevel f_91073_; // level
    public ClientLevel level;
    public final Options f_91066_; // options
    public final Options options;
    public HitResult hitResult; // hitResult (f_91077_), read by its official name
    // chat lines shown on screen, in order
    public final List<Component> chatMessages = new ArrayList<>();
    private final TextureManager textureManager = new TextureManager();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private Entity cameraEntity;

    public Minecraft() {
        this.f_91066_ = new Options();
        this.options = f_91066_;
        instance = this;
    }

    // getInstance
    public static Minecraft m_91087_() {
        return instance;
    }

    public static Minecraft getInstance() {
        return m_91087_();
    }

    public void setPlayer(LocalPlayer p) {
        f_91074_ = player = p;
        cameraEntity = p;
    }

    public void setLevel(ClientLevel l) {
        f_91073_ = level = l;
    }

    // getCameraEntity
    public Entity m_91288_() {
        return cameraEntity;
    }

    public Entity getCameraEntity() {
        return m_91288_();
    }

    // setCameraEntity
    public void m_91118_(Entity entity) {
        cameraEntity = entity;
    }

    public void setCameraEntity(Entity entity) {
        m_91118_(entity);
    }

    // getEntityRenderDispatcher
    public EntityRenderDispatcher m_91290_() {
        return entityRenderDispatcher;
    }

    // getTextureManager
    public TextureManager m_91097_() {
        return textureManager;
    }

    // tick: client tick event start, level time and entities, client tick event end
    public void m_91398_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (level != null) {
            level.advanceTime();
            level.m_104804_();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    // startAttack: the attack key: Forge's interaction-key event (cancelling stops the attack; the hand swings unless told not to);
    // the hit itself reaches the server as the player's attack, which the stand-in client does not send
    public boolean m_91277_() {
        if (player == null) {
            return false;
        }
        net.minecraftforge.client.event.InputEvent.InteractionKeyMappingTriggered event =
                new net.minecraftforge.client.event.InputEvent.InteractionKeyMappingTriggered(0, net.minecraft.world.InteractionHand.MAIN_HAND);
        boolean cancelled = MinecraftForge.EVENT_BUS.post(event);
        if (event.shouldSwingHand()) {
            player.m_6674_(net.minecraft.world.InteractionHand.MAIN_HAND);
        }
        return !cancelled;
    }

    // the in-process network: a system message for the player this client plays, as the client receives it
    public static void deliverSystemMessage(UUID playerId, Component message, boolean overlay) {
        Minecraft mc = instance;
        if (mc == null || mc.player == null || !mc.player.m_20148_().equals(playerId)) {
            return;
        }
        ClientChatReceivedEvent event = new ClientChatReceivedEvent(message, new UUID(0L, 0L));
        if (!MinecraftForge.EVENT_BUS.post(event) && !overlay) {
            mc.chatMessages.add(event.getMessage());
        }
    }
}
