/*
 * Gives a swimming maid a short upward push when it heads toward a slightly higher, water-covered
 * floor, so it can climb onto the step. Injected at the end of each MoveControl tick, it narrows
 * to a MaidMoveControl driving an EntityMaid, then either continues an active lift window or tests
 * the block ahead and opens a new one. Two static maps keyed by maid UUID, shared by every
 * instance, hold the tick a lift started and the last tick of its window.
 */
package com.telrinor.maid_survival.mixin;

import com.github.tartaricacid.touhoulittlemaid.entity.ai.control.MaidMoveControl;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MoveControl.class)
public abstract class MaidMoveControlWaterStepMixin {
    /**
     * Tick at which each maid last started a lift; a new lift is refused for 8 ticks after it.
     */
    private static final Map<UUID, Integer> LAST_WATER_STEP_LIFT = new HashMap<>();
    /**
     * Last tick (start plus 7) through which the upward push keeps being reapplied.
     */
    private static final Map<UUID, Integer> WATER_STEP_LIFT_UNTIL = new HashMap<>();

    @Shadow
    protected double f_24975_;

    @Shadow
    protected double f_24977_;

    @Shadow
    protected Mob f_24974_;

    @Inject(method = "tick", at = @At("TAIL"))
    private void maidSurvival$liftUpOneWaterStep(CallbackInfo ci) {
        // The injection runs for every MoveControl, so this keeps only a MaidMoveControl whose
        // shadowed mob is an EntityMaid.
        if (!((Object) this instanceof MaidMoveControl) || !((Object) this.f_24974_ instanceof EntityMaid maid)) {
            return;
        }
        if (!maid.getSwimManager().wantToSwim() || !maid.m_20069_()) {
            return;
        }

        UUID maidId = maid.m_20148_();
        // A maid with no entry gets MIN_VALUE, which makes the window test below fail.
        int liftUntil = WATER_STEP_LIFT_UNTIL.getOrDefault(maidId, Integer.MIN_VALUE);
        // Keep pushing upward for the rest of an active lift window. A window more than 7 ticks
        // ahead was set before the maid was reloaded with a reset tick counter, and is ignored.
        if (maid.f_19797_ <= liftUntil && liftUntil - maid.f_19797_ <= 7) {
            Vec3 motion = maid.m_20184_();
            maid.m_20334_(motion.f_82479_, Math.max(motion.f_82480_, 0.12), motion.f_82481_);
            return;
        }

        Level level = maid.m_9236_();
        BlockPos feet = maid.m_20183_();
        // The block under the feet must match FluidTags.f_13131_; otherwise no step is looked for.
        if (!level.m_6425_(feet.m_7495_()).m_205070_(FluidTags.f_13131_)) {
            return;
        }

        double dx = this.f_24975_ - maid.m_20185_();
        double dz = this.f_24977_ - maid.m_20189_();
        // A squared horizontal offset below 0.04 means the shadowed target is under 0.2 blocks
        // away, too close to pick a direction.
        if (dx * dx + dz * dz < 0.04) {
            return;
        }

        // Steps along the larger of dx and dz, with ties going to the x axis: dx = -0.5, dz = 0.5
        // gives WEST; dx = 0.1, dz = -0.3 gives NORTH.
        Direction direction = Math.abs(dx) >= Math.abs(dz)
                ? (dx > 0 ? Direction.EAST : Direction.WEST)
                : (dz > 0 ? Direction.SOUTH : Direction.NORTH);
        BlockPos next = feet.m_121945_(direction);
        BlockState currentFloor = level.m_8055_(feet.m_7495_());
        BlockState nextFloor = level.m_8055_(next.m_7495_());
        // Each floor height is the cell's y plus the Y-axis top of the m_60812_ shape of the block
        // below it; only the difference between the two heights is used.
        double currentFloorTop = feet.m_123342_() + currentFloor.m_60812_(level, feet.m_7495_()).m_83297_(Direction.Axis.Y);
        double nextFloorTop = next.m_123342_() + nextFloor.m_60812_(level, next.m_7495_()).m_83297_(Direction.Axis.Y);
        // A lift needs the next cell to match the fluid tag, a non-empty floor under it that rises
        // more than 0.35 and at most 1.05 above the current floor, and empty shapes in the next
        // cell and the cell above it. For example, a shape top of 0.5 here beside 1.0 ahead gives
        // a rise of 0.5 and passes; equal floors give 0 and fail.
        if (!level.m_6425_(next).m_205070_(FluidTags.f_13131_)
                || nextFloor.m_60812_(level, next.m_7495_()).m_83281_()
                || nextFloorTop - currentFloorTop <= 0.35
                || nextFloorTop - currentFloorTop > 1.05
                || !level.m_8055_(next).m_60812_(level, next).m_83281_()
                || !level.m_8055_(next.m_7494_()).m_60812_(level, next.m_7494_()).m_83281_()) {
            return;
        }

        // The default of eight ticks back lets a maid with no record pass. A stored tick later
        // than the current one, as after a counter reset, is also ignored.
        int lastLiftTick = LAST_WATER_STEP_LIFT.getOrDefault(maidId, maid.f_19797_ - 8);
        if (maid.f_19797_ >= lastLiftTick && maid.f_19797_ - lastLiftTick < 8) {
            return;
        }

        // Records the start and opens a window through tick + 7, so the push repeats over 8 ticks
        // and the next lift can come no sooner than 8 ticks later.
        LAST_WATER_STEP_LIFT.put(maidId, maid.f_19797_);
        WATER_STEP_LIFT_UNTIL.put(maidId, maid.f_19797_ + 7);
        Vec3 motion = maid.m_20184_();
        maid.m_20334_(motion.f_82479_, Math.max(motion.f_82480_, 0.12), motion.f_82481_);
    }
}
