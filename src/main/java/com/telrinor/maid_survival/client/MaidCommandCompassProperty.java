/*
 * Supplies the angle model property of the maid command item so it points like a compass needle.
 * The target is the current final path-assist target when it lies in the viewer's dimension,
 * otherwise the position of the maid bound to the stack if that maid is among rendered entities.
 * With no holder, no level, no target, or a path target in another dimension, the needle spins
 * instead, driven by game time and the seed.
 */
package com.telrinor.maid_survival.client;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.item.MaidCommandItem;
import com.telrinor.maid_survival.registry.ModItems;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class MaidCommandCompassProperty {
    private static final ResourceLocation ANGLE_PROPERTY = new ResourceLocation("maid_survival", "angle");
    /**
     * Fraction of a full turn added per game tick while spinning, so one turn takes about 29
     * ticks.
     */
    private static final double INVALID_SPIN_SPEED = 0.035;

    private MaidCommandCompassProperty() {}

    public static void register() {
        ItemProperties.register(ModItems.MAID_COMMAND.get(), ANGLE_PROPERTY, MaidCommandCompassProperty::angle);
    }

    private static float angle(ItemStack stack, ClientLevel level, LivingEntity entity, int seed) {
        // Falls back to the entity the stack is displayed on when no living entity holds it.
        Entity holder = entity != null ? entity : stack.getEntityRepresentation();
        if (holder == null) {
            return invalidAngle(level, seed);
        }
        if (level == null) {
            level = Minecraft.getInstance().level;
        }

        Vec3 target = targetPosition(stack, level);
        // sameDimension fails only when a path target exists in another dimension; then the bound
        // maid is not used either.
        if (level == null || target == null || !sameDimension(level)) {
            return invalidAngle(level, seed);
        }

        // atan2 of the horizontal offset divided by 2π gives the target direction as a fraction of
        // a turn, between -0.5 and 0.5.
        double targetAngle = Math.atan2(target.z() - holder.getZ(), target.x() - holder.getX()) / (Math.PI * 2.0);
        double entityAngle = Mth.positiveModulo(holder.getYRot() / 360.0, 1.0);
        // Example: yaw 0 gives entityAngle 0, and a target straight along +z gives targetAngle
        // 0.25, so 1 - (0 - 0.25 - 0.25) = 1.5, wrapped to 0.5.
        return Mth.positiveModulo((float) (1.0 - (entityAngle - 0.25 - targetAngle)), 1.0F);
    }

    private static Vec3 targetPosition(ItemStack stack, ClientLevel level) {
        PathAssistTargetRenderer.Target commandTarget = PathAssistTargetRenderer.currentFinalTarget();
        if (commandTarget != null
                && level != null
                && commandTarget.dimension().equals(level.dimension().location())) {
            return commandTarget.position();
        }

        UUID boundMaid = MaidCommandItem.getBoundMaidUuid(stack);
        if (boundMaid == null) {
            return null;
        }
        if (level == null) {
            return null;
        }
        for (Entity entity : level.entitiesForRendering()) {
            if (entity instanceof EntityMaid maid && maid.getUUID().equals(boundMaid)) {
                return maid.position();
            }
        }
        return null;
    }

    private static boolean sameDimension(ClientLevel level) {
        PathAssistTargetRenderer.Target commandTarget = PathAssistTargetRenderer.currentFinalTarget();
        return commandTarget == null || commandTarget.dimension().equals(level.dimension().location());
    }

    private static float invalidAngle(Level level, int seed) {
        // Without a level, milliseconds divided by 50 approximate 20 ticks per second so the spin
        // still advances.
        long gameTime = level == null ? System.currentTimeMillis() / 50L : level.getGameTime();
        // seed * 0.017 shifts each stack's spin phase.
        return Mth.positiveModulo((float) ((seed * 0.017) + gameTime * INVALID_SPIN_SPEED), 1.0F);
    }
}
