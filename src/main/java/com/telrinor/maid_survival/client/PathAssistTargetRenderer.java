/*
 * Holds the latest path-assist target from a PathAssistTargetPacket and draws it as floating text
 * in the world each frame. setTarget replaces the shared Targets snapshot, or clears it when the
 * packet is inactive. onRenderLevel reads that snapshot once at the after-particles stage and
 * passes the final target and the optional safe point to renderTarget. renderTarget skips targets
 * in another dimension or within 5 blocks, pulls far targets in to the render distance, and draws
 * a distance label with a marker glyph. currentFinalTarget lets other code read the final target.
 */
package com.telrinor.maid_survival.client;

import com.github.tartaricacid.touhoulittlemaid.util.RenderHelper;
import com.mojang.blaze3d.systems.RenderSystem;
import com.telrinor.maid_survival.network.PathAssistTargetPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Renders path-assist target markers when the client's current dimension matches.
 */
public final class PathAssistTargetRenderer {
    private static final int DISTANCE_COLOR = 0xff9800;
    private static final int ARROW_COLOR = 0xff0000;
    private static final int SAFE_DISTANCE_COLOR = 0x35c759;
    private static final int SAFE_MARKER_COLOR = 0x00a83b;
    /**
     * One record holds both points and is replaced as a whole, so a reader that copies it once
     * never pairs a new final target with an old safe point.
     */
    private static volatile Targets targets;

    private PathAssistTargetRenderer() {
    }

    public static void setTarget(PathAssistTargetPacket packet) {
        // Both points use the packet's single dimension; the safe point stays null unless
        // safePointActive is set.
        targets = packet.active()
                ? new Targets(
                new Target(packet.dimension(), new Vec3(packet.x(), packet.y(), packet.z())),
                packet.safePointActive() ? new Target(packet.dimension(), new Vec3(packet.safeX(), packet.safeY(), packet.safeZ())) : null)
                : null;
    }

    /**
     * Returns the current final path-assist target, or null if there is none.
     */
    public static Target currentFinalTarget() {
        // The field is copied to a local first so the null check and the read see the same
        // snapshot even if setTarget runs in between.
        Targets current = targets;
        return current == null ? null : current.finalTarget();
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
            return;
        }

        Targets current = targets;
        if (current == null) {
            return;
        }

        Vec3 playerPosition = minecraft.f_91074_.m_20182_();
        // The final target is drawn in orange with a downward triangle, and the safe point in
        // green with a diamond.
        renderTarget(event, minecraft, playerPosition, current.finalTarget(), DISTANCE_COLOR, ARROW_COLOR, "\u25BC");
        if (current.safePoint() != null) {
            renderTarget(event, minecraft, playerPosition, current.safePoint(), SAFE_DISTANCE_COLOR, SAFE_MARKER_COLOR, "\u25C6");
        }
    }

    private static void renderTarget(
            RenderLevelStageEvent event,
            Minecraft minecraft,
            Vec3 playerPosition,
            Target current,
            int distanceColor,
            int markerColor,
            String marker) {
        if (!current.dimension().equals(minecraft.f_91073_.m_46472_().m_135782_())) {
            return;
        }

        Vec3 targetPosition = current.position();
        double actualDistance = playerPosition.m_82554_(targetPosition);
        // Targets closer than 5 blocks are not drawn, so the marker does not cover the player's
        // view on arrival.
        if (actualDistance < 5.0D) {
            return;
        }

        // The option value is multiplied by 16 to get blocks; a value of 12 caps the drawing
        // distance at 192 blocks.
        double maxRenderDistance = minecraft.f_91066_.m_231984_().m_231551_() * 16.0D;
        double viewDistance = actualDistance;
        if (actualDistance > maxRenderDistance) {
            // Beyond the cap, the marker moves onto the line toward the target at exactly the cap
            // distance, so it stays within the drawn range while still pointing the right way.
            Vec3 delta = targetPosition.m_82546_(playerPosition).m_82541_();
            targetPosition = playerPosition.m_82549_(delta.m_82490_(maxRenderDistance));
            viewDistance = maxRenderDistance;
        }

        // Scale grows with distance so the text keeps a readable size: at 20 blocks it is 0.02 ×
        // 24 / 3 = 0.16, and at the 5-block minimum it is 0.06.
        float scale = 0.02F * (((float) viewDistance + 4.0F) / 3.0F);
        // Depth testing and depth writes are turned off so the markers show through terrain, then
        // turned back on so later rendering is unaffected.
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        // The label shows the true distance rounded to whole metres, even when the drawn position
        // was clamped.
        RenderHelper.renderFloatingText(event.getPoseStack(), Math.round(actualDistance) + " m", targetPosition, distanceColor, scale, -17.0F);
        RenderHelper.renderFloatingText(event.getPoseStack(), marker, targetPosition, markerColor, scale * 1.2F, -5.0F);
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
    }

    private record Targets(Target finalTarget, Target safePoint) {
    }

    public record Target(ResourceLocation dimension, Vec3 position) {
    }
}
