/*
 * Saves a falling maid by placing water or powder snow at or just below her feet, taking the fluid
 * from a bucket she carries, when the fall would otherwise hurt beyond a configured threshold.
 * onMaidFall screens out maids it should leave alone, then findWaterBucket finds a usable bucket
 * and findPlacementTarget finds a block that can hold its contents. The block is then placed, any
 * creature in the bucket is released, and the bucket becomes empty. Last, the fall event is
 * cancelled and an advancement is granted.
 */
package com.telrinor.maid_survival.guard;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.advancement.MaidSurvivalAdvancements;
import com.telrinor.maid_survival.config.GuardConfig;
import com.telrinor.maid_survival.task.MaidDuelController;
import com.telrinor.maid_survival.task.TaskCreativeMode;
import com.telrinor.maid_survival.task.TaskSpectatorMode;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MobBucketItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.items.ItemStackHandler;

public final class MaidWaterBucketFallGuard {
    private MaidWaterBucketFallGuard() {
    }

    @SubscribeEvent
    public static void onMaidFall(LivingFallEvent event) {
        // Only maids in a ServerLevel are handled, so blocks are placed and inventories changed on
        // the server alone.
        if (!(event.getEntity() instanceof EntityMaid maid) || !(maid.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // If any of these conditions holds, the fall goes ahead as usual. A maid on the spectator
        // task is only guarded while MaidDuelController reports her as dueling.
        if (!GuardConfig.ENABLE_MAID_WATER_BUCKET_FALL_GUARD.get()
                || maid.m_20072_()
                || maid.m_20077_()
                || maid.m_21255_()
                || maid.isMaidInSittingPose()
                || TaskSpectatorMode.hasElytra(maid)
                || TaskCreativeMode.isCreativeTask(maid)
                || (isSpectatorTask(maid) && !MaidDuelController.isDueling(maid))) {
            return;
        }
        // The first 3 blocks of a fall count as free, and the rest goes through Mth.m_14167_. A
        // distance of 10.0 leaves 7.0 before rounding.
        int damage = Mth.m_14167_(event.getDistance() - 3.0F);
        // The rescue needs damage strictly above the threshold, so a value equal to it does not
        // trigger a rescue.
        if (damage <= GuardConfig.MAID_WATER_BUCKET_FALL_DAMAGE_THRESHOLD.get()) {
            return;
        }
        BucketSource bucket = findWaterBucket(maid);
        if (bucket == null) {
            return;
        }
        if (!isAllowedDimension(level, bucket.type())) {
            return;
        }
        // The maid's own block position is tried first, then the block under it.
        BlockPos target = findPlacementTarget(level, maid.m_20183_(), bucket.type());
        if (target == null) {
            return;
        }
        level.m_46597_(target, bucket.type().placedBlock().m_49966_());
        // The creature spawns from originalStack, which was taken during the search, so replacing
        // the slot on the next line does not affect it.
        bucket.spawnBucketCreature(level, target);
        bucket.replaceWithEmptyBucket(maid);
        // Cancelling the event and zeroing f_19789_ stop the current fall from dealing damage
        // later.
        event.setCanceled(true);
        maid.f_19789_ = 0.0F;
        MaidSurvivalAdvancements.awardWaterBucketFallRescue(maid);
    }

    private static boolean isAllowedDimension(ServerLevel level, BucketType type) {
        if (level.m_46472_() == Level.f_46428_ || level.m_46472_() == Level.f_46430_) {
            return true;
        }
        // Two dimension keys accept either bucket type; the third accepts only POWDER_SNOW, and
        // any other dimension returns false.
        return level.m_46472_() == Level.f_46429_ && type == BucketType.POWDER_SNOW;
    }

    private static boolean isSpectatorTask(EntityMaid maid) {
        return maid.getTask() != null && TaskSpectatorMode.UID.equals(maid.getTask().getUid());
    }

    private static BlockPos findPlacementTarget(ServerLevel level, BlockPos feet, BucketType type) {
        if (canPlace(level, feet, type)) {
            return feet;
        }
        BlockPos below = feet.m_7495_();
        return canPlace(level, below, type) ? below : null;
    }

    /**
     * A position qualifies when its block passes m_60795_ or m_247087_, so solid blocks are never
     * overwritten.
     */
    private static boolean canPlace(ServerLevel level, BlockPos pos, BucketType type) {
        BlockState target = level.m_8055_(pos);
        BlockState support = level.m_8055_(pos.m_7495_());
        boolean replaceable = target.m_60795_() || target.m_247087_();
        if (!replaceable) {
            return false;
        }
        // Powder snow needs a sturdy block underneath; water does not
        return type == BucketType.WATER || support.m_60783_(level, pos.m_7495_(), Direction.UP);
    }

    /**
     * Search order is main hand, then off hand, then backpack slots from 0 upward. The first match
     * allowed in the maid's dimension wins, and null means no usable bucket.
     */
    private static BucketSource findWaterBucket(EntityMaid maid) {
        ServerLevel level = (ServerLevel) maid.m_9236_();
        BucketType mainType = bucketType(maid.m_21205_());
        if (mainType != null && isAllowedDimension(level, mainType)) {
            return BucketSource.mainHand(mainType, maid.m_21205_().m_41777_());
        }
        BucketType offType = bucketType(maid.m_21206_());
        if (offType != null && isAllowedDimension(level, offType)) {
            return BucketSource.offHand(offType, maid.m_21206_().m_41777_());
        }
        ItemStackHandler inventory = maid.getMaidInv();
        // Slots are scanned in ascending order, and an unsuitable bucket in a lower slot is
        // skipped rather than ending the search.
        for (int slot = 0; slot < inventory.getSlots(); slot++) {
            ItemStack stack = inventory.getStackInSlot(slot);
            BucketType type = bucketType(stack);
            if (type != null && isAllowedDimension(level, type)) {
                return BucketSource.backpack(slot, type, stack.m_41777_());
            }
        }
        return null;
    }

    private static BucketType bucketType(ItemStack stack) {
        // Five item kinds map to WATER and one maps to POWDER_SNOW. Any other stack, including an
        // empty one, gives null.
        if (stack.m_150930_(Items.f_42447_) || stack.m_150930_(Items.f_42458_) || stack.m_150930_(Items.f_42457_)
                || stack.m_150930_(Items.f_42459_) || stack.m_150930_(Items.f_151057_)) {
            return BucketType.WATER;
        }
        if (stack.m_150930_(Items.f_151055_)) {
            return BucketType.POWDER_SNOW;
        }
        return null;
    }

    /**
     * Each constant carries the block that onMaidFall places, in its default state, when that
     * bucket is used.
     */
    private enum BucketType {
        WATER(Blocks.f_49990_),
        POWDER_SNOW(Blocks.f_152499_);

        private final Block placedBlock;

        BucketType(Block placedBlock) {
            this.placedBlock = placedBlock;
        }

        private Block placedBlock() {
            return placedBlock;
        }
    }

    /**
     * A null hand marks a backpack source; hand sources store -1 as backpackSlot, and that value
     * is never read because replaceWithEmptyBucket checks hand first.
     */
    private record BucketSource(InteractionHand hand, int backpackSlot, BucketType type, ItemStack originalStack) {
        private static BucketSource mainHand(BucketType type, ItemStack stack) {
            return new BucketSource(InteractionHand.MAIN_HAND, -1, type, stack);
        }

        private static BucketSource offHand(BucketType type, ItemStack stack) {
            return new BucketSource(InteractionHand.OFF_HAND, -1, type, stack);
        }

        private static BucketSource backpack(int slot, BucketType type, ItemStack stack) {
            return new BucketSource(null, slot, type, stack);
        }

        private void spawnBucketCreature(ServerLevel level, BlockPos target) {
            // Only MobBucketItem stacks release a creature, called here with a null player; other
            // bucket items only place their block.
            if (originalStack.m_41720_() instanceof MobBucketItem mobBucket) {
                mobBucket.m_142131_(null, level, originalStack, target);
            }
        }

        /**
         * Whatever held the bucket, hand or backpack slot, gets a fresh empty bucket stack in its
         * place.
         */
        private void replaceWithEmptyBucket(EntityMaid maid) {
            if (hand != null) {
                maid.m_21008_(hand, new ItemStack(Items.f_42446_));
                return;
            }
            maid.getMaidInv().setStackInSlot(backpackSlot, new ItemStack(Items.f_42446_));
        }
    }
}
