/*
 * While the local player is carried by a maid, shows the third-person front view from that maid,
 * lets the player pass through blocks, pins the player's yaw to the maid's yaw plus a config
 * offset, turns the player's pitch input into the maid's pitch, and cancels attack clicks.
 * setCarryState records which maid carries the player; each client tick then looks that maid up
 * among rendered entities and applies the override, saving the earlier camera type, camera entity
 * and noPhysics only once. restore puts those back as soon as the maid is gone, dead or no longer
 * recorded, and clears the saved state.
 */
package com.telrinor.maid_survival.client;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.MaidSurvival;
import com.telrinor.maid_survival.config.WorkModeConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.UUID;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(value = Dist.CLIENT)
public final class MaidCarryOwnerCameraController {
    /**
     * previousCamera doubles as a flag: non-null means the override is active and restore has
     * something to put back.
     */
    private static CameraType previousCamera;
    private static Entity previousCameraEntity;
    private static Boolean previousPlayerNoPhysics;
    private static UUID carryingMaidId;
    /**
     * Last logged debug text, compared so an unchanged state is logged only once.
     */
    private static String lastStateDebug;
    /**
     * Accumulated camera pitch and the player pitch seen on the previous tick; null in either
     * makes the next update start over from the current input.
     */
    private static Float carryCameraPitch;
    private static Float lastOwnerInputPitch;
    /**
     * Set when a carry starts so the first tick that finds the maid seats the player once more.
     */
    private static boolean initialAlignmentPending;

    private MaidCarryOwnerCameraController() {}

    public static void setCarryState(boolean carrying, UUID maidId) {
        // Ending the carry clears the id, which makes the next client tick call restore.
        carryingMaidId = carrying ? maidId : null;
        initialAlignmentPending = carrying;
        // Both pitch fields reset so a new carry starts from the player's current pitch plus the
        // offset.
        carryCameraPitch = null;
        lastOwnerInputPitch = null;
        if (!carrying && lastStateDebug != null && WorkModeConfig.ENABLE_MAID_CARRY_OWNER_STATE_DEBUG.get()) {
            MaidSurvival.LOGGER.info("[CarryState] ended; last client state: {}", lastStateDebug);
        }
        if (!carrying) {
            lastStateDebug = null;
        }
        if (carrying) {
            // Seats the player at once if the maid is already loaded; otherwise the pending flag
            // lets the tick do it.
            applyInitialAlignment();
        }
    }

    public static boolean isLocalOwnerBeingCarried() {
        return carryingMaidId != null;
    }

    public static boolean isLocalOwnerBeingCarriedBy(EntityMaid maid) {
        Minecraft minecraft = Minecraft.getInstance();
        // Needs both the recorded UUID and a real riding link, so a stale id without the player
        // riding gives false.
        return carryingMaidId != null
                && carryingMaidId.equals(maid.getUUID())
                && minecraft.player != null
                && minecraft.player.getVehicle() == maid;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        // Still restores with no player or level, so the saved view is not left hanging after
        // leaving a world.
        if (minecraft.player == null || minecraft.level == null) {
            restore(minecraft);
            return;
        }

        Entity entity = findCarryingMaid(minecraft);
        if (!(entity instanceof EntityMaid maid) || !maid.isAlive()) {
            restore(minecraft);
            return;
        }

        // Saves the original view only on the first carried tick; later ticks would capture the
        // overridden maid view instead.
        if (previousCamera == null) {
            previousCamera = minecraft.options.getCameraType();
            previousCameraEntity = minecraft.getCameraEntity();
            previousPlayerNoPhysics = minecraft.player.noPhysics;
        }

        // Reapplied every carried tick; restore returns the saved value.
        minecraft.player.noPhysics = true;
        // Example: maid yaw 170 with an offset of 180 gives 350, wrapped to -10.
        lockOwnerRenderYaw(minecraft, Mth.wrapDegrees(maid.getYRot() + WorkModeConfig.MAID_CARRY_OWNER_OWNER_YAW_OFFSET.get().floatValue()));
        updateCarryCameraPitch(minecraft, maid);
        if (initialAlignmentPending) {
            maid.positionRider(minecraft.player);
            initialAlignmentPending = false;
        }
        showStateDebug(minecraft, maid);
        // Camera type and entity are reasserted every tick, so a perspective switch by the player
        // is undone on the next tick.
        minecraft.options.setCameraType(CameraType.THIRD_PERSON_FRONT);
        if (minecraft.getCameraEntity() != maid) {
            minecraft.setCameraEntity(maid);
        }
    }

    @SubscribeEvent
    public static void onCarryAttackInput(InputEvent.InteractionKeyMappingTriggered event) {
        // Depends only on the recorded id, so attacks are cancelled, with no arm swing, even on
        // ticks before the maid is found.
        if (carryingMaidId != null && event.isAttack()) {
            event.setCanceled(true);
            event.setSwingHand(false);
        }
    }

    private static void restore(Minecraft minecraft) {
        if (previousCamera == null) {
            return;
        }
        minecraft.options.setCameraType(previousCamera);
        // Falls back to the player when no camera entity was saved.
        minecraft.setCameraEntity(previousCameraEntity == null ? minecraft.player : previousCameraEntity);
        if (minecraft.player != null && previousPlayerNoPhysics != null) {
            minecraft.player.noPhysics = previousPlayerNoPhysics;
        }
        previousCamera = null;
        previousCameraEntity = null;
        previousPlayerNoPhysics = null;
        carryCameraPitch = null;
        lastOwnerInputPitch = null;
        initialAlignmentPending = false;
    }

    private static Entity findCarryingMaid(Minecraft minecraft) {
        if (carryingMaidId == null) {
            return null;
        }
        // Linear scan by UUID; null when the maid is outside the client's rendered set, which
        // makes the tick restore.
        for (Entity entity : minecraft.level.entitiesForRendering()) {
            if (carryingMaidId.equals(entity.getUUID())) {
                return entity;
            }
        }
        return null;
    }

    private static void lockOwnerRenderYaw(Minecraft minecraft, float yaw) {
        // Current and previous values are set alike so rendering does not interpolate between an
        // old and new yaw.
        minecraft.player.setYRot(yaw);
        minecraft.player.setYHeadRot(yaw);
        minecraft.player.yBodyRot = yaw;
        minecraft.player.yRotO = yaw;
        minecraft.player.yHeadRotO = yaw;
        minecraft.player.yBodyRotO = yaw;
    }

    private static void applyInitialAlignment() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.level == null) {
            return;
        }
        Entity entity = findCarryingMaid(minecraft);
        if (entity instanceof EntityMaid maid) {
            maid.positionRider(minecraft.player);
        }
    }

    private static void updateCarryCameraPitch(Minecraft minecraft, EntityMaid maid) {
        float inputPitch = minecraft.player.getXRot();
        // Example: first tick with input 20 and offset 10 gives 30; if input then moves from 20 to
        // 25, only the wrapped change of 5 is added, giving 35.
        if (carryCameraPitch == null || lastOwnerInputPitch == null) {
            carryCameraPitch = inputPitch + WorkModeConfig.MAID_CARRY_OWNER_CAMERA_PITCH_OFFSET.get().floatValue();
        } else {
            carryCameraPitch += Mth.wrapDegrees(inputPitch - lastOwnerInputPitch);
        }
        float minPitch = WorkModeConfig.MAID_CARRY_OWNER_CAMERA_MIN_PITCH.get().floatValue();
        float maxPitch = WorkModeConfig.MAID_CARRY_OWNER_CAMERA_MAX_PITCH.get().floatValue();
        // Minimum and maximum are ordered here so swapped config values still form a valid range.
        carryCameraPitch = Mth.clamp(carryCameraPitch, Math.min(minPitch, maxPitch), Math.max(minPitch, maxPitch));
        lastOwnerInputPitch = inputPitch;

        // The maid is the camera entity, so its pitch sets the view; xRotO is matched to avoid
        // interpolating from the old pitch.
        maid.setXRot(carryCameraPitch);
        maid.xRotO = carryCameraPitch;
    }

    private static void showStateDebug(Minecraft minecraft, EntityMaid maid) {
        // Runs at most every fifth player tick, and logs only when the text differs from the last
        // logged state.
        if (!WorkModeConfig.ENABLE_MAID_CARRY_OWNER_STATE_DEBUG.get() || minecraft.player.tickCount % 5 != 0) {
            return;
        }
        Entity player = minecraft.player;
        Entity vehicle = player.getVehicle();
        String vehicleType = vehicle == null ? "none" : vehicle.getType().builtInRegistryHolder().key().location().toString();
        String motion = "%.3f,%.3f,%.3f".formatted(player.getDeltaMovement().x, player.getDeltaMovement().y, player.getDeltaMovement().z);
        String ysmState = readYsmState(minecraft);
        String princessPredicate = readYsmPrincessPredicate(minecraft);
        String state = "passenger=" + player.isPassenger()
                + " vehicle=" + vehicleType
                + " isMaid=" + (vehicle == maid)
                + " pose=" + player.getPose()
                + " shift=" + minecraft.player.isShiftKeyDown()
                + " crouch=" + minecraft.player.isCrouching()
                + " crawl=" + minecraft.player.isVisuallyCrawling()
                + " swim=" + minecraft.player.isSwimming()
                + " fly=" + minecraft.player.isFallFlying()
                + " ground=" + player.onGround()
                + " hCol=" + player.horizontalCollision
                + " vCol=" + player.verticalCollision
                + " physics=" + player.noPhysics
                + " gravity=" + player.isNoGravity()
                + " motion=" + motion
                + " yaw=" + String.format("%.1f/%.1f/%.1f", player.getYRot(), minecraft.player.yBodyRot, minecraft.player.getYHeadRot())
                + " maidYsm=" + maid.isYsmModel()
                + " maidReq=" + WorkModeConfig.MAID_CARRY_OWNER_YSM_ANIMATION_NAME.get()
                + " princessPredicate=" + princessPredicate
                + " " + ysmState;
        if (state.equals(lastStateDebug)) {
            return;
        }
        lastStateDebug = state;
        MaidSurvival.LOGGER.info("[CarryState] {}", state);
    }

    // YSM is optional, so its capability is looked up reflectively.
    private static String readYsmState(Minecraft minecraft) {
        // Each reflective failure maps to its own marker text instead of throwing: a missing class
        // or field, an empty capability, or missing methods, so the debug line shows where the
        // lookup stopped.
        try {
            Class<?> providerClass = Class.forName("com.elfmcys.yesstevemodel.Oo00o0OooOOo0ooOoo0oO0o0");
            Field capabilityField = providerClass.getField("Oo0Oo0o00O00Oo0OOoOOoooo");
            @SuppressWarnings("unchecked")
            Capability<Object> capability = (Capability<Object>) capabilityField.get(null);
            return minecraft.player.getCapability(capability)
                    .map(data -> {
                        try {
                            Method stateA = data.getClass().getMethod("o0OOooo0o0OO00OoOOOo0o0O");
                            Method stateB = data.getClass().getMethod("O00OOOooOoooOoo0o0o0oO0O");
                            return "ysmStateA=" + stateA.invoke(data) + " ysmStateB=" + stateB.invoke(data);
                        } catch (ReflectiveOperationException ignored) {
                            return "ysmState=method_unavailable";
                        }
                    })
                    .orElse("ysmState=capability_empty");
        } catch (ReflectiveOperationException ignored) {
            return "ysmState=ysm_unavailable";
        }
    }

    private static String readYsmPrincessPredicate(Minecraft minecraft) {
        try {
            // Same approach for a static predicate that takes the player; its result is printed as
            // text, and any reflective failure prints unavailable.
            Class<?> predicateClass = Class.forName("com.elfmcys.yesstevemodel.o0oO0OO0OoO0o00OOo0oOOo0");
            Method predicate = predicateClass.getMethod("Oo0Oo0o00O00Oo0OOoOOoooo", Player.class);
            return String.valueOf(predicate.invoke(null, minecraft.player));
        } catch (ReflectiveOperationException ignored) {
            return "unavailable";
        }
    }
}
