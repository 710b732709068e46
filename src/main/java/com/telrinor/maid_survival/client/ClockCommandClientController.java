/*
 * Lets a player holding a clock in either hand pick an entity with an attack click and send that
 * entity's network id to the server, and widens the local player's entity and block reach while
 * clock command mode is active. Attack input passes a config check and a held-clock check, then
 * pickExtendedEntity, which prefers the crosshair's entity hit and otherwise casts its own ray. A
 * volatile flag set through setClientClockCommandEnabled is combined with the config switch and
 * the held clock at the end of each player tick to add or remove two transient reach modifiers.
 */
package com.telrinor.maid_survival.client;

import com.telrinor.maid_survival.MaidSurvival;
import com.telrinor.maid_survival.config.WorkModeConfig;
import com.telrinor.maid_survival.network.ClockCommandFocusPacket;
import com.telrinor.maid_survival.network.MaidSurvivalNetwork;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.boss.EnderDragonPart;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class ClockCommandClientController {
    /**
     * Fixed modifier ids, one per attribute, so each sync can remove exactly the modifier it added
     * earlier.
     */
    private static final UUID CLOCK_ENTITY_REACH_UUID = UUID.fromString("0f23c2e7-6c4a-4c0b-a7ae-98b8d6b8f1b1");
    private static final UUID CLOCK_BLOCK_REACH_UUID = UUID.fromString("ce7bf02b-673d-4cb7-a4cf-1cbf2f8f1f4a");

    /**
     * Volatile, so a write from any thread is seen by the tick that reads it; only the reach sync
     * reads it, and attack picking ignores it.
     */
    private static volatile boolean CLIENT_CLOCK_COMMAND_ENABLED = false;

    private ClockCommandClientController() {}

    @SubscribeEvent
    public static void onAttackInput(InputEvent.InteractionKeyMappingTriggered event) {
        Minecraft minecraft = Minecraft.getInstance();
        // The event is never cancelled here, so the normal attack still runs alongside the focus
        // packet.
        if (!WorkModeConfig.ENABLE_CLOCK_COMMAND.get() || !event.isAttack() || minecraft.player == null || minecraft.level == null) {
            return;
        }
        if (!minecraft.player.getMainHandItem().is(Items.CLOCK) && !minecraft.player.getOffhandItem().is(Items.CLOCK)) {
            return;
        }
        if (WorkModeConfig.ENABLE_CLOCK_COMMAND_DEBUG.get()) {
            MaidSurvival.LOGGER.info("[ClockCommandDev] attack_input enter hitResult={} player={}",
                    minecraft.hitResult == null ? "null" : minecraft.hitResult.getClass().getSimpleName(),
                    minecraft.player.getUUID());
        }
        processClockAttackInput(minecraft);
    }

    private static EntityHitResult pickExtendedEntity(Minecraft minecraft) {
        Entity camera = minecraft.getCameraEntity();
        if (camera == null) {
            return null;
        }
        // This already includes the clock modifier once syncReachAttribute has added it, so the
        // fallback ray reaches further while the mode is on.
        double reach = minecraft.player.getEntityReach();
        HitResult crosshair = minecraft.hitResult;
        // The vanilla crosshair result wins when it hit a pickable entity or dragon part other
        // than the camera itself.
        if (crosshair instanceof EntityHitResult entityHit
                && entityHit.getEntity() != null
                && (entityHit.getEntity().isPickable() || entityHit.getEntity() instanceof EnderDragonPart)
                && entityHit.getEntity() != camera) {
            if (WorkModeConfig.ENABLE_CLOCK_COMMAND_DEBUG.get()) {
                MaidSurvival.LOGGER.info("[ClockCommandDev] pick crosshair entity={} pickable={} dragonPart={}",
                        entityHit.getEntity().getType().builtInRegistryHolder().key().location(),
                        entityHit.getEntity().isPickable(),
                        entityHit.getEntity() instanceof EnderDragonPart);
            }
            return entityHit;
        }
        Vec3 eye = camera.getEyePosition(1.0F);
        Vec3 look = camera.getViewVector(1.0F);
        // Example: reach 8 with a look vector of (0, 0, 1) puts the end point 8 blocks straight
        // ahead of the eye.
        Vec3 end = eye.add(look.x * reach, look.y * reach, look.z * reach);
        // A block in the way shortens the ray, so entities behind it are not picked.
        HitResult blockHit = camera.pick(reach, 1.0F, false);
        if (blockHit.getType() != HitResult.Type.MISS) {
            end = blockHit.getLocation();
        }
        // The search box is the camera's box swept along the look ray and grown 6 blocks on every
        // side; the trailing 0.0F adds no extra margin to each candidate's hitbox, and null comes
        // back when nothing is crossed.
        EntityHitResult hit = ProjectileUtil.getEntityHitResult(
                minecraft.level,
                camera,
                eye,
                end,
                camera.getBoundingBox().expandTowards(look.scale(reach)).inflate(6.0d),
                entity -> entity != camera && (entity.isPickable() || entity instanceof EnderDragonPart),
                0.0F
        );
        if (WorkModeConfig.ENABLE_CLOCK_COMMAND_DEBUG.get()) {
            MaidSurvival.LOGGER.info("[ClockCommandDev] pick fallback hit={} reach={}",
                    hit == null ? "null" : hit.getEntity().getType().builtInRegistryHolder().key().location().toString(),
                    reach);
        }
        return hit;
    }

    @SubscribeEvent
    public static void onClientPlayerTick(TickEvent.PlayerTickEvent event) {
        // PlayerTickEvent fires in both phases and for every player the client ticks; these checks
        // leave one call per tick for the local player.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Player player = event.player;
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || player != minecraft.player) {
            return;
        }

        // Same three conditions as setClientClockCommandEnabled, so putting the clock away from
        // both hands drops the extra reach by the next tick.
        boolean enabled = WorkModeConfig.ENABLE_CLOCK_COMMAND.get()
                && isClientClockCommandEnabled()
                && (player.getMainHandItem().is(Items.CLOCK) || player.getOffhandItem().is(Items.CLOCK));
        syncReachAttribute(player, enabled);
    }

    public static void setClientClockCommandEnabled(boolean enabled) {
        CLIENT_CLOCK_COMMAND_ENABLED = enabled;
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player != null) {
            // Applies the change at once; with no player yet only the flag is stored, and the next
            // tick applies it.
            syncReachAttribute(minecraft.player, WorkModeConfig.ENABLE_CLOCK_COMMAND.get()
                    && enabled
                    && (minecraft.player.getMainHandItem().is(Items.CLOCK) || minecraft.player.getOffhandItem().is(Items.CLOCK)));
        }
    }

    public static boolean isClientClockCommandEnabled() {
        return CLIENT_CLOCK_COMMAND_ENABLED;
    }

    private static void syncReachAttribute(Player player, boolean enabled) {
        // Disabled maps to 0, which updateReachModifier treats as remove-only; both attributes
        // always get the same amount.
        double amount = enabled ? WorkModeConfig.CLOCK_COMMAND_FOCUS_EXTRA_REACH.get() : 0.0d;
        updateReachModifier(player.getAttribute(ForgeMod.ENTITY_REACH.get()), CLOCK_ENTITY_REACH_UUID, amount);
        updateReachModifier(player.getAttribute(ForgeMod.BLOCK_REACH.get()), CLOCK_BLOCK_REACH_UUID, amount);
    }

    private static void processClockAttackInput(Minecraft minecraft) {
        if (WorkModeConfig.ENABLE_CLOCK_COMMAND_DEBUG.get()) {
            MaidSurvival.LOGGER.info("[ClockCommandDev] attack_click enter hitResult={} player={}",
                    minecraft.hitResult == null ? "null" : minecraft.hitResult.getClass().getSimpleName(),
                    minecraft.player == null ? "null" : minecraft.player.getUUID());
        }
        EntityHitResult hit = pickExtendedEntity(minecraft);
        if (hit == null) {
            if (WorkModeConfig.ENABLE_CLOCK_COMMAND_DEBUG.get()) {
                MaidSurvival.LOGGER.info("[ClockCommandDev] attack_click clock=held extended_pick=null");
            }
            return;
        }
        if (WorkModeConfig.ENABLE_CLOCK_COMMAND_DEBUG.get()) {
            MaidSurvival.LOGGER.info("[ClockCommandDev] attack_click clock=held target={} id={}",
                    hit.getEntity().getType().builtInRegistryHolder().key().location(),
                    hit.getEntity().getId());
        }
        // Only the entity's numeric session id is sent, not its UUID.
        MaidSurvivalNetwork.CHANNEL.sendToServer(new ClockCommandFocusPacket(hit.getEntity().getId()));
    }

    private static void updateReachModifier(AttributeInstance attribute, UUID uuid, double amount) {
        if (attribute == null) {
            return;
        }
        // Removing first keeps at most one modifier per id, since adding an id already present
        // throws; it also lets a changed config amount take effect on the next sync.
        attribute.removeModifier(uuid);
        // Zero or negative amounts leave no modifier at all.
        if (amount <= 0.0d) {
            return;
        }
        // Transient, so it is not saved with the player; ADDITION adds to the base value, e.g. a
        // base of 3 plus an amount of 2 gives 5.
        attribute.addTransientModifier(new AttributeModifier(
                uuid,
                "Clock command reach",
                amount,
                AttributeModifier.Operation.ADDITION
        ));
    }

}
