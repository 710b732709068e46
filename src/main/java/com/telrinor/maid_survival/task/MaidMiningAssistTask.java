/*
 * Drives a maid toward a mining target chosen by MaidSurvivalAssistController, then mines and
 * harvests it once the maid is within reach and can see the ore. Each tick re-checks the same
 * start conditions, keeps the maid within 12 blocks horizontally of the owner and re-validates the
 * target. When the target can't be mined from where the maid stands, it walks her to a stand spot.
 * Otherwise it adds break progress until the block is done. Drops go into the maid's inventory and
 * then the owner's, and afterwards the task picks the next ore. The break target and progress
 * fields are the only state kept between ticks.
 */
package com.telrinor.maid_survival.task;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.init.InitEntities;
import com.google.common.collect.ImmutableMap;
import com.telrinor.maid_survival.MaidSurvival;
import com.telrinor.maid_survival.config.WorkModeConfig;
import com.telrinor.maid_survival.path.MaidManualMoveCommandController;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.minecraft.world.entity.ai.behavior.BehaviorUtils;
import net.minecraft.world.entity.ai.behavior.BlockPosTracker;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.items.ItemStackHandler;

/**
 * 挖矿协助：必须看到矿点且在触及距离内才开挖，否则寻路走到可挖的站位。
 */
class MaidMiningAssistTask extends Behavior<EntityMaid> {
    /**
     * Distance from the eye point to the ore's centre, compared squared in canReach, so the limit
     * is 20.25.
     */
    private static final double REACH_DISTANCE = 4.5;
    private static final float WALK_SPEED = 0.6F;
    /**
     * Scales the progress formula in miningProgressPerTick before the per-tick cap is applied.
     */
    private static final float MINING_SPEED_MULTIPLIER = 1.6F;
    /**
     * Caps each tick at a quarter of a block, so even a fast tool needs at least four ticks per
     * block.
     */
    private static final float MAX_PROGRESS_PER_TICK = 0.25F;
    private static final int TOOL_WARNING_COOLDOWN_TICKS = 100;
    /**
     * Position whose break progress is being accumulated; null when nothing is in progress.
     */
    private BlockPos breakingTarget;
    private float breakingProgress;
    private int toolWarningTick;

    MaidMiningAssistTask() {
        // Starts only while the f_26372_ memory is absent; 200 is the run duration handed to
        // Behavior.
        super(ImmutableMap.of(MemoryModuleType.f_26372_, MemoryStatus.VALUE_ABSENT), 200);
    }

    /**
     * The config switch, the mining mode, the owner and pose checks, the PickaxeItem in hand and a
     * target passing m_21444_ must all hold. m_6737_ reuses this, so the task ends on the first
     * tick any of them fails.
     */
    protected boolean checkExtraStartConditions(ServerLevel pLevel, EntityMaid pOwner) {
        if (!WorkModeConfig.ENABLE_SURVIVAL_ACTIONS.get() || !TaskSurvivalAssist.miningActionsEnabled(pOwner)) {
            return false;
        }
        if (!MaidSurvivalAssistController.isMiningStateActive(pOwner)) {
            return false;
        }
        if (!(pOwner.m_269323_() instanceof ServerPlayer owner) || !pOwner.m_6084_() || pOwner.isMaidInSittingPose() || pOwner.m_20159_()) {
            return false;
        }
        if (!(pOwner.m_21205_().m_41720_() instanceof PickaxeItem)) {
            return false;
        }
        BlockPos target = MaidSurvivalAssistController.getActiveMiningTarget(pOwner);
        return target != null && pOwner.m_21444_(target);
    }

    /**
     * Runs one tick at start, so work begins without waiting for the next update.
     */
    protected void m_6735_(ServerLevel pLevel, EntityMaid pEntity, long pGameTime) {
        m_6725_(pLevel, pEntity, pGameTime);
    }

    protected boolean m_6737_(ServerLevel pLevel, EntityMaid pOwner, long pGameTime) {
        return checkExtraStartConditions(pLevel, pOwner);
    }

    protected void m_6725_(ServerLevel pLevel, EntityMaid pEntity, long pGameTime) {
        ServerPlayer owner = pEntity.m_269323_() instanceof ServerPlayer player ? player : null;
        if (owner == null) {
            return;
        }
        // 144.0 is 12 blocks squared on the horizontal plane; for example dx 9 and dz 9 give 162,
        // which triggers the recall.
        if (horizontalDistanceSqr(pEntity.m_20185_(), pEntity.m_20189_(), owner.m_20185_(), owner.m_20189_()) > 144.0D) {
            // Dropping progress, target, navigation and walk memories first keeps the maid from
            // heading back to the old ore after she is moved.
            clearBreakProgress(pLevel, pEntity);
            MaidSurvivalAssistController.clearActiveMiningTarget(pEntity);
            pEntity.m_21573_().m_26573_();
            pEntity.m_6274_().m_21936_(MemoryModuleType.f_26370_);
            pEntity.m_6274_().m_21936_(InitEntities.TARGET_POS.get());
            // A command hold keeps the maid in place. Otherwise teleportToOwner is tried, and if
            // it returns false her position is set straight to the owner's coordinates.
            if (!MaidManualMoveCommandController.isCommandHoldActive(pEntity) && !pEntity.teleportToOwner(owner)) {
                pEntity.m_6021_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
            }
            debug(pLevel, pEntity, MaidManualMoveCommandController.isCommandHoldActive(pEntity)
                    ? "结果=距离主人过远，酒狐指挥器锁定中，保留当前位置"
                    : "结果=距离主人过远 已传送回主人身边");
            return;
        }

        BlockPos target = MaidSurvivalAssistController.getActiveMiningTarget(pEntity);
        if (target == null) {
            return;
        }
        // The target is re-validated every tick because the block can change or the available
        // pickaxe can stop qualifying; a failure drops the target so the controller can offer
        // another.
        if (!MaidSurvivalAssistController.isMineableExposedOre(pLevel, target)
                || !MaidSurvivalAssistController.canMineOreWithAvailablePickaxe(pEntity, pLevel.m_8055_(target))) {
            clearBreakProgress(pLevel, pEntity);
            MaidSurvivalAssistController.clearActiveMiningTarget(pEntity);
            debug(pLevel, pEntity, "目标=%s 结果=镐子无法挖掘 已换目标".formatted(target.m_123344_()));
            return;
        }
        // Measured from the owner to the ore's block centre, so an ore more than 12 blocks from
        // the owner is abandoned even when the maid is near it.
        if (horizontalDistanceSqr(owner.m_20185_(), owner.m_20189_(), target.m_123341_() + 0.5D, target.m_123343_() + 0.5D) > 144.0D) {
            clearBreakProgress(pLevel, pEntity);
            MaidSurvivalAssistController.clearActiveMiningTarget(pEntity);
            pEntity.m_6274_().m_21936_(MemoryModuleType.f_26370_);
            pEntity.m_6274_().m_21936_(InitEntities.TARGET_POS.get());
            debug(pLevel, pEntity, "目标=%s 结果=主人离矿过远 已放弃".formatted(target.m_123344_()));
            return;
        }
        // Progress is cleared before walking, so moving away restarts the block from zero.
        if (!canInteractNow(pLevel, pEntity, target)) {
            clearBreakProgress(pLevel, pEntity);
            Optional<BlockPos> workPos = findWorkPosition(pLevel, pEntity, target);
            if (workPos.isEmpty()) {
                debug(pLevel, pEntity, "目标=%s 可直挖=false 站位=无 结果=找不到可到达站位".formatted(target.m_123344_()));
                return;
            }
            moveToWorkPosition(pEntity, target, workPos.get());
            debug(pLevel, pEntity, "目标=%s 可直挖=false 站位=%s 结果=靠近矿物 导航完成=%s".formatted(
                    target.m_123344_(), workPos.get().m_123344_(), pEntity.m_21573_().m_26571_()));
            return;
        }

        // Stopping navigation and damping motion keep the maid from sliding out of reach during
        // the break.
        stopForMining(pEntity, target);
        ItemStack tool = pEntity.m_21205_();
        // A second check against the held stack and current block state, made just before progress
        // is added.
        if (!(tool.m_41720_() instanceof PickaxeItem) || !tool.m_41735_(pLevel.m_8055_(target))
                || !MaidSurvivalAssistController.isMineableExposedOre(pLevel, target)) {
            debug(pLevel, pEntity, "目标=%s 可直挖=true 结果=工具或矿物已失效".formatted(target.m_123344_()));
            return;
        }
        if (!mineWithProgress(pLevel, pEntity, target, tool)) {
            return;
        }
        // The state is read before harvesting because harvesting replaces the block, and
        // findNextOre needs the mined block type to follow the vein.
        BlockState minedState = pLevel.m_8055_(target);
        HarvestResult harvestResult = harvestOreToMaidOrOwner(pLevel, pEntity, owner, target, tool);
        // A full result drops the target without breaking anything. A DENIED result keeps target
        // and finished progress, so the next tick that passes the checks tries the harvest again
        // straight away.
        if (harvestResult == HarvestResult.STORAGE_FULL) {
            clearBreakProgress(pLevel, pEntity);
            MaidSurvivalAssistController.clearActiveMiningTarget(pEntity);
            debug(pLevel, pEntity, "目标=%s 可直挖=true 结果=女仆和主人背包都装不下".formatted(target.m_123344_()));
            return;
        }
        if (harvestResult == HarvestResult.HARVESTED) {
            clearBreakProgress(pLevel, pEntity);
            MaidSurvivalAssistController.clearActiveMiningTarget(pEntity);
            // The tool call and hand swing happen only on HARVESTED.
            tool.m_41622_(1, pEntity, brokenMaid -> brokenMaid.m_21190_(InteractionHand.MAIN_HAND));
            pEntity.m_6674_(InteractionHand.MAIN_HAND);
            Optional<BlockPos> nextTarget = findNextOre(pLevel, pEntity, target, minedState);
            // If the next ore can't be set as the target, walk memories are cleared so the maid
            // doesn't keep moving toward the mined spot.
            if (nextTarget.isPresent() && MaidSurvivalAssistController.setActiveMiningTarget(pEntity, nextTarget.get())) {
                debug(pLevel, pEntity, "目标=%s 可直挖=true 结果=已挖掉 下一块=%s".formatted(target.m_123344_(), nextTarget.get().m_123344_()));
            } else {
                pEntity.m_6274_().m_21936_(MemoryModuleType.f_26370_);
                pEntity.m_6274_().m_21936_(MemoryModuleType.f_26371_);
                pEntity.m_6274_().m_21936_(InitEntities.TARGET_POS.get());
                debug(pLevel, pEntity, "目标=%s 可直挖=true 结果=已挖掉 下一块=无".formatted(target.m_123344_()));
            }
        }
    }

    /**
     * Order matters: permission and state checks, drop computation, a dry run on snapshots, then
     * the block change, the game event, real insertion and finally the tool hook on the old state.
     * Nothing is broken unless every drop fits.
     */
    private static HarvestResult harvestOreToMaidOrOwner(ServerLevel level, EntityMaid maid, ServerPlayer owner, BlockPos target, ItemStack tool) {
        if (!maid.canDestroyBlock(target)) {
            return HarvestResult.DENIED;
        }
        BlockState state = level.m_8055_(target);
        if (state.m_60795_()) {
            return HarvestResult.DENIED;
        }
        BlockEntity blockEntity = state.m_155947_() ? level.m_7702_(target) : null;
        // Drops are computed from the state and block entity before removal, with the maid and
        // tool as context.
        List<ItemStack> drops = Block.m_49874_(state, level, target, blockEntity, maid, tool);
        net.minecraftforge.items.IItemHandler maidInventory = maid.getAvailableInv(false);
        net.minecraftforge.items.IItemHandler ownerInventory = ownerMainInventory(owner);
        // The dry run inserts into snapshot handlers, so a failure leaves both real inventories
        // unchanged.
        if (!canRouteAllDrops(drops, snapshotOf(maidInventory), snapshotOf(ownerInventory))) {
            return HarvestResult.STORAGE_FULL;
        }

        if (!(state.m_60734_() instanceof BaseFireBlock)) {
            level.m_46796_(2001, target, Block.m_49956_(state));
        }
        // The block is replaced with a state made from the fluid at that position. If the level
        // rejects the change, DENIED is returned before any items are moved.
        if (!level.m_7731_(target, level.m_6425_(target).m_76188_(), 3)) {
            return HarvestResult.DENIED;
        }
        level.m_220407_(GameEvent.f_157794_, target, GameEvent.Context.m_223719_(maid, state));
        // After a successful dry run, every drop was shown to fit. Any leftover is still passed to
        // Block.m_49840_ at the ore position rather than lost.
        routeAllDrops(drops, maidInventory, ownerInventory, level, target);
        state.m_222967_(level, target, tool, true);
        return HarvestResult.HARVESTED;
    }

    /**
     * Limits the owner's inventory wrapper to its first slots, as many as the f_35974_ list holds,
     * so later slots never receive drops.
     */
    private static net.minecraftforge.items.IItemHandler ownerMainInventory(Player owner) {
        net.minecraftforge.items.wrapper.InvWrapper inventory = new net.minecraftforge.items.wrapper.InvWrapper(owner.m_150109_());
        return new net.minecraftforge.items.wrapper.RangedWrapper(inventory, 0, owner.m_150109_().f_35974_.size());
    }

    /**
     * Builds an ItemStackHandler with the same slot count, filled slot by slot from the source.
     * canRouteAllDrops then inserts into this handler, not the source.
     */
    private static net.minecraftforge.items.IItemHandler snapshotOf(net.minecraftforge.items.IItemHandler inventory) {
        ItemStackHandler snapshot = new ItemStackHandler(inventory.getSlots());
        for (int i = 0; i < inventory.getSlots(); i++) {
            snapshot.setStackInSlot(i, inventory.getStackInSlot(i).m_41777_());
        }
        return snapshot;
    }

    /**
     * Inserts for real into the snapshots in drop order, so each drop sees the space used by
     * earlier ones. If two drops both need the last free slot, the second fails. The maid's
     * inventory is tried before the owner's.
     */
    private static boolean canRouteAllDrops(List<ItemStack> drops, net.minecraftforge.items.IItemHandler maidInventory, net.minecraftforge.items.IItemHandler ownerInventory) {
        for (ItemStack drop : drops) {
            ItemStack remaining = net.minecraftforge.items.ItemHandlerHelper.insertItemStacked(maidInventory, drop.m_41777_(), false);
            remaining = net.minecraftforge.items.ItemHandlerHelper.insertItemStacked(ownerInventory, remaining, false);
            if (!remaining.m_41619_()) {
                return false;
            }
        }
        return true;
    }

    private static void routeAllDrops(List<ItemStack> drops, net.minecraftforge.items.IItemHandler maidInventory, net.minecraftforge.items.IItemHandler ownerInventory, Level level, BlockPos target) {
        for (ItemStack drop : drops) {
            ItemStack remaining = net.minecraftforge.items.ItemHandlerHelper.insertItemStacked(maidInventory, drop.m_41777_(), false);
            remaining = net.minecraftforge.items.ItemHandlerHelper.insertItemStacked(ownerInventory, remaining, false);
            if (!remaining.m_41619_()) {
                Block.m_49840_(level, target, remaining);
            }
        }
    }

    /**
     * On stop, the crack display and walk target are cleared; the controller's mining target is
     * left as it is.
     */
    protected void m_6732_(ServerLevel pLevel, EntityMaid pEntity, long pGameTime) {
        clearBreakProgress(pLevel, pEntity);
        pEntity.m_6274_().m_21936_(InitEntities.TARGET_POS.get());
    }

    /**
     * Switching to a new position resets progress and clears the old crack display first. A copy
     * made with m_7949_ is stored as breakingTarget.
     */
    private boolean mineWithProgress(ServerLevel level, EntityMaid maid, BlockPos target, ItemStack tool) {
        if (!target.equals(breakingTarget)) {
            clearBreakProgress(level, maid);
            breakingTarget = target.m_7949_();
            breakingProgress = 0.0F;
        }
        BlockState state = level.m_8055_(target);
        breakingProgress += miningProgressPerTick(maid, tool, state, target);
        // Progress maps to crack stages 0..9; for example 0.37 gives stage 3, and 1.0 or more
        // stays at 9.
        int stage = Math.min(9, (int) (breakingProgress * 10.0F));
        level.m_6801_(maid.m_19879_(), target, stage);
        // Swings every sixth tick of the f_19797_ counter rather than every tick.
        if (maid.f_19797_ % 6 == 0) {
            maid.m_6674_(InteractionHand.MAIN_HAND);
        }
        debug(level, maid, "目标=%s 可直挖=true 进度=%d%% 结果=挖掘中".formatted(
                target.m_123344_(), Math.min(99, (int) (breakingProgress * 100.0F))));
        // True once the accumulated progress reaches a whole block; the caller then harvests.
        return breakingProgress >= 1.0F;
    }

    /**
     * A negative hardness returns 0, so such a block never finishes; zero hardness returns 1,
     * bypassing the cap, for an instant break.
     */
    private static float miningProgressPerTick(EntityMaid maid, ItemStack tool, BlockState state, BlockPos target) {
        float hardness = state.m_60800_(maid.m_9236_(), target);
        if (hardness < 0.0F) {
            return 0.0F;
        }
        if (hardness == 0.0F) {
            return 1.0F;
        }
        float speed = tool.m_41691_(state);
        // The enchantment bonus of level squared plus one is added only when the tool's speed is
        // above 1. Level 2 adds 5.
        if (speed > 1.0F) {
            int efficiency = EnchantmentHelper.m_44843_(Enchantments.f_44984_, tool);
            if (efficiency > 0) {
                speed += efficiency * efficiency + 1;
            }
        }
        MobEffectInstance haste = maid.m_21124_(MobEffects.f_19598_);
        if (haste != null) {
            // Each haste level adds 20 percent; amplifier 1 gives a multiplier of 1.4.
            speed *= 1.0F + (haste.m_19564_() + 1) * 0.2F;
        }
        MobEffectInstance fatigue = maid.m_21124_(MobEffects.f_19599_);
        if (fatigue != null) {
            // The fatigue multipliers fall steeply, and any amplifier above 2 uses the smallest
            // one.
            speed *= switch (fatigue.m_19564_()) {
                case 0 -> 0.3F;
                case 1 -> 0.09F;
                case 2 -> 0.0027F;
                default -> 0.00081F;
            };
        }
        // Each of the two conditions below divides speed by five, so together they cut it to one
        // twenty-fifth.
        if (maid.m_204029_(FluidTags.f_13131_) && !EnchantmentHelper.m_44934_(maid)) {
            speed /= 5.0F;
        }
        if (!maid.m_20096_()) {
            speed /= 5.0F;
        }
        // Example: speed 8 and hardness 3 give 8 / 3 / 30 × 1.6 ≈ 0.142, so about eight ticks;
        // speed 30 on hardness 1 gives 1.6, which is capped to 0.25.
        float progress = speed / hardness / 30.0F * MINING_SPEED_MULTIPLIER;
        return Math.min(MAX_PROGRESS_PER_TICK, Math.max(0.0F, progress));
    }

    private void clearBreakProgress(ServerLevel level, EntityMaid maid) {
        if (breakingTarget != null) {
            // Sends stage -1 for the old position, outside the 0..9 range that mineWithProgress
            // sends.
            level.m_6801_(maid.m_19879_(), breakingTarget, -1);
        }
        breakingTarget = null;
        breakingProgress = 0.0F;
    }

    private static void moveToWorkPosition(EntityMaid maid, BlockPos target, BlockPos workPos) {
        BehaviorUtils.m_22617_(maid, workPos, WALK_SPEED, 0);
        maid.m_6274_().m_21879_(InitEntities.TARGET_POS.get(), new BlockPosTracker(workPos));
        // Besides the BehaviorUtils walk target, navigation is called directly when m_26571_ holds
        // or the maid's block lies more than 2 from workPos by m_123331_.
        if (maid.m_21573_().m_26571_() || maid.m_20183_().m_123331_(workPos) > 2.0D) {
            maid.m_21573_().m_26519_(workPos.m_123341_() + 0.5D, workPos.m_123342_(), workPos.m_123343_() + 0.5D, WALK_SPEED);
        }
        // The maid looks at the ore while walking, so she faces it on arrival.
        maid.m_21563_().m_24946_(target.m_123341_() + 0.5D, target.m_123342_() + 0.5D, target.m_123343_() + 0.5D);
    }

    private static void stopForMining(EntityMaid maid, BlockPos target) {
        maid.m_21573_().m_26573_();
        maid.m_6274_().m_21936_(MemoryModuleType.f_26370_);
        maid.m_6274_().m_21936_(InitEntities.TARGET_POS.get());
        maid.m_21563_().m_24946_(target.m_123341_() + 0.5D, target.m_123342_() + 0.5D, target.m_123343_() + 0.5D);
        Vec3 motion = maid.m_20184_();
        // Horizontal motion keeps 20 percent and vertical motion is untouched, so gravity still
        // applies.
        maid.m_20334_(motion.f_82479_ * 0.2D, motion.f_82480_, motion.f_82481_ * 0.2D);
    }

    private static double horizontalDistanceSqr(double x1, double z1, double x2, double z2) {
        double dx = x1 - x2;
        double dz = z1 - z2;
        return dx * dx + dz * dz;
    }

    /**
     * Lets other classes in the package check a candidate ore with the same stand-spot search used
     * here.
     */
    static boolean hasReachableWorkPosition(ServerLevel level, EntityMaid maid, BlockPos orePos) {
        return findWorkPosition(level, maid, orePos).isPresent();
    }

    private static Optional<BlockPos> findWorkPosition(ServerLevel level, EntityMaid maid, BlockPos orePos) {
        // If the maid can already reach and see the ore, her own block is returned and the scan is
        // skipped.
        if (canInteractNow(level, maid, orePos)) {
            return Optional.of(maid.m_20183_());
        }
        BlockPos best = null;
        double bestOreDistance = Double.MAX_VALUE;
        double bestMaidDistance = Double.MAX_VALUE;
        // Scans a 9×9×9 cube, 729 positions, around the ore. The cheap stand and view checks run
        // before canPathReach, so pathing is only queried for spots that pass them.
        for (BlockPos pos : BlockPos.m_121940_(orePos.m_7918_(-4, -4, -4), orePos.m_7918_(4, 4, 4))) {
            BlockPos candidate = pos.m_7949_();
            if (!canStandAt(level, candidate) || !canInteractFrom(level, maid, candidate, orePos)) {
                continue;
            }
            if (!maid.canPathReach(candidate)) {
                continue;
            }
            double oreDistance = candidate.m_123331_(orePos);
            double maidDistance = candidate.m_123331_(maid.m_20183_());
            // The closest spot to the ore wins; on a tie, the one closer to the maid wins.
            if (oreDistance < bestOreDistance || oreDistance == bestOreDistance && maidDistance < bestMaidDistance) {
                best = candidate;
                bestOreDistance = oreDistance;
                bestMaidDistance = maidDistance;
            }
        }
        return Optional.ofNullable(best);
    }

    /**
     * The vein is searched first; only if it has no reachable ore does a wider search run.
     */
    private static Optional<BlockPos> findNextOre(ServerLevel level, EntityMaid maid, BlockPos minedPos, BlockState minedState) {
        BlockPos sameVein = findSameVeinOre(level, maid, minedPos, minedState);
        if (sameVein != null) {
            return Optional.of(sameVein);
        }
        // Radius comes from m_21535_ rounded and clamped to 5..12, so 16 gives 12 and 3 gives 5;
        // vertical bounds of -4..4 are passed to the controller.
        int radius = Math.max(5, Math.min(12, Math.round(maid.m_21535_())));
        return Optional.ofNullable(MaidSurvivalAssistController.findNearbyMineableOre(level, maid, maid.m_20183_(), radius, -4, 4));
    }

    private static BlockPos findSameVeinOre(ServerLevel level, EntityMaid maid, BlockPos minedPos, BlockState minedState) {
        BlockPos best = null;
        double bestDistance = Double.MAX_VALUE;
        // Checks the 26 neighbours of the mined block, including diagonals, and keeps only the
        // same block type that is exposed and has a stand spot.
        for (BlockPos pos : BlockPos.m_121940_(minedPos.m_7918_(-1, -1, -1), minedPos.m_7918_(1, 1, 1))) {
            BlockPos candidate = pos.m_7949_();
            if (candidate.equals(minedPos) || !level.m_8055_(candidate).m_60713_(minedState.m_60734_())) {
                continue;
            }
            if (!MaidSurvivalAssistController.isMineableExposedOre(level, candidate)) {
                continue;
            }
            if (findWorkPosition(level, maid, candidate).isEmpty()) {
                continue;
            }
            double distance = candidate.m_123331_(maid.m_20183_());
            if (distance < bestDistance) {
                best = candidate;
                bestDistance = distance;
            }
        }
        return best;
    }

    private static boolean canInteractNow(ServerLevel level, EntityMaid maid, BlockPos orePos) {
        // Reach is measured from the m_20185_, m_20188_ and m_20189_ coordinates, while the view
        // ray starts at m_146892_.
        return canReach(maid.m_20185_(), maid.m_20188_(), maid.m_20189_(), orePos, REACH_DISTANCE)
                && hasClearView(level, maid, maid.m_146892_(), orePos);
    }

    private static boolean canInteractFrom(ServerLevel level, EntityMaid maid, BlockPos workPos, BlockPos orePos) {
        // Models the eye point as if standing at workPos: block centre horizontally, plus the
        // m_20192_ offset above the block's floor.
        Vec3 eyes = new Vec3(workPos.m_123341_() + 0.5D, workPos.m_123342_() + maid.m_20192_(), workPos.m_123343_() + 0.5D);
        return canReach(eyes.f_82479_, eyes.f_82480_, eyes.f_82481_, orePos, REACH_DISTANCE)
                && hasClearView(level, maid, eyes, orePos);
    }

    private static boolean canReach(double x, double y, double z, BlockPos orePos, double distance) {
        double dx = orePos.m_123341_() + 0.5D - x;
        double dy = orePos.m_123342_() + 0.5D - y;
        double dz = orePos.m_123343_() + 0.5D - z;
        // Example: dx 3, dy 2, dz 3 give 22, which exceeds 20.25, so that ore is out of reach.
        return dx * dx + dy * dy + dz * dz <= distance * distance;
    }

    /**
     * Any single clear ray is enough. A ray counts as clear when it hits nothing or its first
     * collider is the ore itself; fluids are ignored.
     */
    private static boolean hasClearView(ServerLevel level, EntityMaid maid, Vec3 from, BlockPos orePos) {
        for (Vec3 point : visibleOrePoints(level, orePos)) {
            BlockHitResult hit = level.m_45547_(new ClipContext(from, point, ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE, maid));
            if (hit.m_6662_() == HitResult.Type.MISS || hit.m_82425_().equals(orePos)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Points are the centre plus, for each face whose neighbour passes m_60795_, a point 0.49
     * toward that face, just inside the ore. Up to seven, trimmed to the number found.
     */
    private static Vec3[] visibleOrePoints(ServerLevel level, BlockPos orePos) {
        Vec3 center = Vec3.m_82512_(orePos);
        Vec3[] points = new Vec3[7];
        points[0] = center;
        int count = 1;
        for (Direction direction : Direction.values()) {
            if (level.m_8055_(orePos.m_121945_(direction)).m_60795_()) {
                points[count++] = center.m_82520_(
                        direction.m_122429_() * 0.49D,
                        direction.m_122430_() * 0.49D,
                        direction.m_122431_() * 0.49D);
            }
        }
        if (count == points.length) {
            return points;
        }
        Vec3[] compact = new Vec3[count];
        System.arraycopy(points, 0, compact, 0, count);
        return compact;
    }

    /**
     * The spot and the block above must pass m_60647_ for LAND, and the block below must pass
     * m_60783_ on its upper face.
     */
    private static boolean canStandAt(ServerLevel level, BlockPos pos) {
        return level.m_8055_(pos).m_60647_(level, pos, PathComputationType.LAND)
                && level.m_8055_(pos.m_7494_()).m_60647_(level, pos.m_7494_(), PathComputationType.LAND)
                && level.m_8055_(pos.m_7495_()).m_60783_(level, pos.m_7495_(), Direction.UP);
    }

    private static void debug(ServerLevel level, EntityMaid maid, String detail) {
        // Only when debug chat is enabled and only on game ticks divisible by 20, so a message
        // repeated every tick appears at most once a second.
        if (!WorkModeConfig.ENABLE_SURVIVAL_ASSIST_DEBUG_CHAT.get() || level.m_46467_() % 20L != 0L) {
            return;
        }
        String message = "[挖矿调试] " + detail;
        MaidSurvival.LOGGER.info(message);
        if (maid.m_269323_() instanceof ServerPlayer owner) {
            owner.m_5661_(Component.m_237113_(message), false);
        }
    }

    /**
     * DENIED covers refused permission, a state passing m_60795_, or a rejected block change.
     */
    private enum HarvestResult {
        HARVESTED,
        STORAGE_FULL,
        DENIED
    }

    /**
     * Casts without checking, so it relies on the entity being an EntityMaid.
     */
    protected boolean m_6114_(ServerLevel level, LivingEntity entity) {
        return checkExtraStartConditions(level, (EntityMaid) entity);
    }
}
