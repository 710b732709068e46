/*
 * Drives a maid that is running the survival-mode task, from the per-entity tick event. On
 * server-side ticks that pass an interval gate, it scans the surroundings and, for the first kind
 * of work it finds, swaps the matching tool or seed from the maid's inventory into a hand.
 * Subtasks are tried in a fixed priority order (milk, shear, farm, melon, cocoa, beehive, berry,
 * bone meal, sugar cane), and the first hit ends the pass. Berry harvesting and bone-mealing are
 * performed here directly; the other branches only equip. Timestamps for bone meal, the daily
 * favorability reward and debug throttling are kept as longs in the maid's persistent data.
 */
package com.telrinor.maid_survival.task;

import com.github.tartaricacid.touhoulittlemaid.api.task.IFarmTask;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskCocoa;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskMelon;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskNormalFarm;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskSugarCane;
import com.telrinor.maid_survival.MaidSurvival;
import com.telrinor.maid_survival.config.WorkModeConfig;
import com.telrinor.maid_survival.path.MaidPathAssist;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BoneMealItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.StemBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.items.ItemStackHandler;

public final class MaidSurvivalModeController
{
    /**
     * Shared task instances used only as queries (canHarvest, canPlant, isSeed) by
     * findNearbyFarmWork and FarmPlan; none of them is run from here.
     */
    private static final TaskNormalFarm FARM_TASK = new TaskNormalFarm();

    private static final TaskMelon MELON_TASK = new TaskMelon();

    private static final TaskCocoa COCOA_TASK = new TaskCocoa();

    private static final TaskSugarCane SUGAR_CANE_TASK = new TaskSugarCane();

    /**
     * Inflation applied to the maid's bounding box for the cow and sheep searches; isUsableAnimal
     * then applies its own cutoff of 16.
     */
    private static final double ANIMAL_RADIUS = 4.0D;

    /**
     * Cast to int for the berry scan, giving a 9 by 5 by 9 block cube around the maid.
     */
    private static final double BERRY_RADIUS = 4.0D;

    /**
     * Persistent-data keys: the game time of the last debug line, the day index of the last
     * favorability grant, and the game time of the last successful bone meal use.
     */
    private static final String DEBUG_LAST_TICK_KEY = "MaidSurvivalModeDebugLastTick";

    private static final String LAST_DAILY_FAVORABILITY_DAY_KEY = "MaidSurvivalLastSurvivalModeFavorabilityDay";

    private static final String LAST_BONEMEAL_TICK_KEY = "MaidSurvivalLastSurvivalModeBonemealTick";

    private MaidSurvivalModeController()
    {
    }

    /**
     * Runs for every living entity on every tick, so the cheap checks come first: the config
     * switch, the maid type, the client side, dueling and path assist. Only after the interval
     * gate does it reach canRun and the task UID check, so their debug skip messages appear only
     * on gated ticks.
     */
    @SubscribeEvent
    public static void onMaidTick(LivingEvent.LivingTickEvent event)
    {
        if (!WorkModeConfig.ENABLE_SURVIVAL_MODE_TASK.get())
        {
            return;
        }
        if (!(event.getEntity() instanceof EntityMaid maid))
        {
            return;
        }
        Level level = maid.m_9236_();
        if (level.f_46443_ || !(level instanceof ServerLevel serverLevel))
        {
            return;
        }
        if (MaidDuelController.isDueling(maid))
        {
            return;
        }
        if (MaidPathAssist.isPathAssistBusy(maid))
        {
            return;
        }
        // 取两者中较小的间隔，骨粉检查可在常规检查之间执行
        int interval = Math.min(
                WorkModeConfig.CHECK_INTERVAL_TICKS.get(),
                WorkModeConfig.SURVIVAL_MODE_BONEMEAL_INTERVAL_TICKS.get());
        // Runs on the smaller of the two intervals and on the check interval, and the max(1)
        // avoids a modulo by zero. With check 30 and bone meal 20, this passes when 20 or 30
        // divides the tick, so the normal check below fires every 30 ticks.
        if (maid.f_19797_ % Math.max(1, interval) != 0
                && maid.f_19797_ % Math.max(1, WorkModeConfig.CHECK_INTERVAL_TICKS.get()) != 0)
        {
            return;
        }
        if (!canRun(maid))
        {
            debugIfEnabled(maid, serverLevel, "skip=can_run_false sitting=" + maid.isMaidInSittingPose() + " removed=" + maid.m_213877_());
            return;
        }
        // The handler acts only while the maid's current task is the survival-mode task; with any
        // other task nothing happens, not even the favorability grant.
        if (!TaskSurvivalMode.UID.equals(maid.getTask().getUid()))
        {
            debugIfEnabled(maid, serverLevel, "skip=task_uid task=" + maid.getTask().getUid());
            return;
        }
        // Granted before the subtask scan on every gated pass, so a branch that returns early does
        // not cost the daily reward.
        grantDailyFavorability(serverLevel, maid);
        // True only on multiples of the check interval; passes opened only by the bone meal
        // interval go straight to the bone meal step. With check 30 and bone meal 20, tick 40 runs
        // bone meal only and tick 60 runs everything.
        boolean runNormalCheck = maid.f_19797_ % WorkModeConfig.CHECK_INTERVAL_TICKS.get() == 0;
        // debugIfEnabled lets one line per throttle interval through and stamps the time as it
        // does so. When this state line is sent, the hit or miss line later in the same pass is
        // therefore dropped.
        debugIfEnabled(maid, serverLevel, String.format(Locale.ROOT,
                "state=active rideable=%s runNormalCheck=%s main=%s off=%s inv=%s",
                maid.isRideable(),
                runNormalCheck,
                maid.m_21205_().m_41786_().getString(),
                maid.m_21206_().m_41786_().getString(),
                summarizeInventory(maid.getMaidInv())));
        if (runNormalCheck)
        {
            // 动物子任务
            if (hasNearbyMilkCow(serverLevel, maid) && hasEmptyMaidSlot(maid)
                    && tryEquip(maid, stack -> stack.m_150930_(Items.f_42446_)))
            {
                debugIfEnabled(maid, serverLevel, "hit=sub=milk action=swap_bucket");
                return;
            }
            if (hasNearbyShearableSheep(serverLevel, maid)
                    && tryEquip(maid, stack -> stack.m_150930_(Items.f_42574_)))
            {
                debugIfEnabled(maid, serverLevel, "hit=sub=shear action=swap_shears");
                return;
            }
            // 农贸子任务
            FarmPlan normalFarm = findNearbyFarmWork(serverLevel, maid, FARM_TASK);
            if (normalFarm.hasWork())
            {
                debugIfEnabled(maid, serverLevel, "hit=sub=farm needsSeed=" + normalFarm.needsSeed());
                normalFarm.tryEquip(maid);
                return;
            }
            // Melon work tries to equip an axe whatever needsSeed says, and returns even when no
            // axe is found. Cocoa and later branches therefore wait until no melon work remains.
            FarmPlan melon = findNearbyFarmWork(serverLevel, maid, MELON_TASK);
            if (melon.hasWork())
            {
                debugIfEnabled(maid, serverLevel, "hit=sub=melon needsSeed=" + melon.needsSeed());
                tryEquip(maid, stack -> stack.m_41720_() instanceof AxeItem);
                return;
            }
            FarmPlan cocoa = findNearbyFarmWork(serverLevel, maid, COCOA_TASK);
            if (cocoa.hasWork())
            {
                debugIfEnabled(maid, serverLevel, "hit=sub=cocoa needsSeed=" + cocoa.needsSeed());
                cocoa.tryEquip(maid);
                return;
            }
            // 蜂窝子任务
            if (hasNearbyFullBeehive(serverLevel, maid))
            {
                debugIfEnabled(maid, serverLevel, "hit=sub=beehive");
                if (!tryEquip(maid, stack -> stack.m_150930_(Items.f_42590_)))
                {
                    tryEquip(maid, stack -> stack.m_150930_(Items.f_42574_));
                }
                return;
            }
            // 浆果子任务
            BlockPos berryBush = findNearbyMatureSweetBerryBush(serverLevel, maid);
            if (berryBush != null)
            {
                debugIfEnabled(maid, serverLevel, "hit=sub=berry target=" + berryBush);
                // Only with a shears-capable item in hand does it call m_26519_ with the bush
                // centre and 0.6 and then try the harvest. The harvest still returns without
                // effect if the maid is beyond its range, so such a bush is picked on a later
                // pass.
                if (tryEquip(maid, MaidSurvivalModeController::isShears))
                {
                    maid.m_21573_().m_26519_(berryBush.m_123341_() + 0.5D, berryBush.m_123342_(), berryBush.m_123343_() + 0.5D, 0.6D);
                    harvestSweetBerryBush(serverLevel, maid, berryBush);
                }
                return;
            }
            debugIfEnabled(maid, serverLevel, "miss=main_tasks");
        }
        // 骨粉子任务
        if (tryUseBonemeal(serverLevel, maid))
        {
            debugIfEnabled(maid, serverLevel, "hit=sub=bonemeal");
            return;
        }
        if (runNormalCheck)
        {
            // 甘蔗子任务
            FarmPlan sugarCane = findNearbyFarmWork(serverLevel, maid, SUGAR_CANE_TASK);
            if (sugarCane.hasWork())
            {
                debugIfEnabled(maid, serverLevel, "hit=sub=sugar_cane needsSeed=" + sugarCane.needsSeed());
                sugarCane.tryEquip(maid);
            }
            else
            {
                debugIfEnabled(maid, serverLevel, "miss=sub=sugar_cane");
            }
        }
    }

    /**
     * All three conditions must hold; a sitting maid is never handed tools.
     */
    private static boolean canRun(EntityMaid maid)
    {
        return maid.m_6084_() && !maid.m_213877_() && !maid.isMaidInSittingPose();
    }

    /**
     * Adds the configured points at most once per day index, inside a window after the configured
     * time of day. Example: rewardTime 6000 and check interval 30 give a window of 30. A dayTime
     * of 30010 is day 1 at time 6010, which lies inside 6000..6030, so points are added and 1 is
     * stored, blocking further grants until day 2.
     */
    private static void grantDailyFavorability(ServerLevel level, EntityMaid maid)
    {
        if (!WorkModeConfig.ENABLE_SURVIVAL_MODE_DAILY_FAVORABILITY.get())
        {
            return;
        }
        int points = WorkModeConfig.SURVIVAL_MODE_DAILY_FAVORABILITY_POINTS.get();
        if (points <= 0)
        {
            return;
        }
        long dayTime = level.m_46468_();
        long day = dayTime / 24000L;
        int timeOfDay = (int) (dayTime % 24000L);
        int rewardTime = WorkModeConfig.SURVIVAL_MODE_DAILY_FAVORABILITY_TIME.get();
        // The window is at least the check interval and at least 20. Since gated passes are never
        // further apart than the check interval, one of them lands inside the window each day.
        int window = Math.max(WorkModeConfig.CHECK_INTERVAL_TICKS.get(), 20);
        if (timeOfDay < rewardTime || timeOfDay > rewardTime + window)
        {
            return;
        }
        // Only equality with the stored day blocks a grant, so any different day number, including
        // an earlier one, is eligible again.
        if (maid.getPersistentData().m_128441_(LAST_DAILY_FAVORABILITY_DAY_KEY)
                && maid.getPersistentData().m_128454_(LAST_DAILY_FAVORABILITY_DAY_KEY) == day)
        {
            return;
        }
        maid.getFavorabilityManager().add(points);
        maid.getPersistentData().m_128356_(LAST_DAILY_FAVORABILITY_DAY_KEY, day);
    }

    private static boolean hasNearbyMilkCow(ServerLevel level, EntityMaid maid)
    {
        AABB box = maid.m_20191_().m_82400_(ANIMAL_RADIUS);
        return !level.m_6443_(Cow.class, box, cow -> isUsableAnimal(maid, cow)).isEmpty();
    }

    /**
     * Uses the same box as the cow search, but sheep also need m_29875_ to be false.
     */
    private static boolean hasNearbyShearableSheep(ServerLevel level, EntityMaid maid)
    {
        AABB box = maid.m_20191_().m_82400_(ANIMAL_RADIUS);
        return !level.m_6443_(Sheep.class, box, sheep -> isUsableAnimal(maid, sheep) && !sheep.m_29875_()).isEmpty();
    }

    /**
     * Requires m_6084_, not m_6162_, and an m_20280_ to the maid of at most 16, which can narrow
     * the box search further.
     */
    private static boolean isUsableAnimal(EntityMaid maid, AgeableMob animal)
    {
        return animal.m_6084_() && !animal.m_6162_() && animal.m_20280_(maid) <= 16.0D;
    }

    /**
     * Scans around the point from m_21534_ with the radius from m_21535_ (at least 1) when
     * m_21536_ holds. Otherwise it scans around the maid with radius 8, always two blocks up and
     * down. The first harvestable position gives a plan without seed; otherwise the first position
     * where a carried stack can be planted gives a plan needing seed. Radius 8 means 17 by 5 by
     * 17, which is 1445 positions at most.
     */
    private static FarmPlan findNearbyFarmWork(ServerLevel level, EntityMaid maid, IFarmTask task)
    {
        BlockPos center = maid.m_21536_() ? maid.m_21534_() : maid.m_20183_();
        int radius = maid.m_21536_() ? Math.max(1, (int) maid.m_21535_()) : 8;
        int vertical = 2;
        for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-radius, -vertical, -radius), center.m_7918_(radius, vertical, radius)))
        {
            BlockPos immutablePos = pos.m_7949_();
            if (!maid.m_21444_(immutablePos))
            {
                continue;
            }
            BlockState state = level.m_8055_(immutablePos);
            if (task.canHarvest(maid, immutablePos, state))
            {
                return new FarmPlan(true, false, task);
            }
            if (hasSeedThatCanPlant(maid, immutablePos, state, task))
            {
                return new FarmPlan(true, true, task);
            }
        }
        return FarmPlan.none(task);
    }

    /**
     * Tries the main-hand stack first, then each non-empty inventory slot in index order, and
     * returns true on the first stack canPlant accepts.
     */
    private static boolean hasSeedThatCanPlant(EntityMaid maid, BlockPos pos, BlockState state, IFarmTask task)
    {
        ItemStackHandler inventory = maid.getMaidInv();
        if (task.canPlant(maid, pos, state, maid.m_21205_()))
        {
            return true;
        }
        for (int i = 0; i < inventory.getSlots(); i++)
        {
            ItemStack stack = inventory.getStackInSlot(i);
            if (!stack.m_41619_() && task.canPlant(maid, pos, state, stack))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans the same area as findNearbyFarmWork and returns true at the first of either hive block
     * whose f_49564_ value is 5 or more.
     */
    private static boolean hasNearbyFullBeehive(ServerLevel level, EntityMaid maid)
    {
        BlockPos center = maid.m_21536_() ? maid.m_21534_() : maid.m_20183_();
        int radius = maid.m_21536_() ? Math.max(1, (int) maid.m_21535_()) : 8;
        int vertical = 2;
        for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-radius, -vertical, -radius), center.m_7918_(radius, vertical, radius)))
        {
            BlockPos immutablePos = pos.m_7949_();
            if (!maid.m_21444_(immutablePos))
            {
                continue;
            }
            BlockState state = level.m_8055_(immutablePos);
            if ((state.m_60713_(Blocks.f_50718_) || state.m_60713_(Blocks.f_50717_))
                    && state.m_61138_(BeehiveBlock.f_49564_)
                    && state.m_61143_(BeehiveBlock.f_49564_) >= 5)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Centred on the maid's own position, not m_21534_. It skips positions failing m_21444_ or
     * with an m_123331_ over 16, and returns the first bush whose f_57244_ is 3 or more, or null.
     */
    private static BlockPos findNearbyMatureSweetBerryBush(ServerLevel level, EntityMaid maid)
    {
        // 采集半径为4方块
        int radius = (int) BERRY_RADIUS;
        int vertical = 2;
        BlockPos center = maid.m_20183_();
        for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-radius, -vertical, -radius), center.m_7918_(radius, vertical, radius)))
        {
            BlockPos immutablePos = pos.m_7949_();
            if (!maid.m_21444_(immutablePos) || immutablePos.m_123331_(center) > 16.0D)
            {
                continue;
            }
            BlockState state = level.m_8055_(immutablePos);
            if (state.m_60713_(Blocks.f_50685_) && state.m_61138_(SweetBerryBushBlock.f_57244_) && state.m_61143_(SweetBerryBushBlock.f_57244_) >= 3)
            {
                return immutablePos;
            }
        }
        return null;
    }

    /**
     * Rechecks the hand item, the distance to the bush centre and the bush state, because the
     * caller only ensured the equip; any failed check leaves everything unchanged. On success it
     * drops 2 or 3 of Items.f_42780_ (2 plus a random 0 or 1). It then sets f_57244_ back to 1
     * with flag 2, plays the sound at pitch 0.8 to 1.2 and swings the main hand.
     */
    private static void harvestSweetBerryBush(ServerLevel level, EntityMaid maid, BlockPos pos)
    {
        ItemStack shears = maid.m_21205_();
        if (!isShears(shears) || maid.m_20275_(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D) > 16.0D)
        {
            return;
        }
        BlockState state = level.m_8055_(pos);
        if (!state.m_60713_(Blocks.f_50685_) || !state.m_61138_(SweetBerryBushBlock.f_57244_) || state.m_61143_(SweetBerryBushBlock.f_57244_) < 3)
        {
            return;
        }
        int berryCount = 2 + level.f_46441_.m_188503_(2);
        Block.m_49840_(level, pos, new ItemStack(Items.f_42780_, berryCount));
        level.m_7731_(pos, state.m_61124_(SweetBerryBushBlock.f_57244_, 1), 2);
        level.m_5594_(null, pos, SoundEvents.f_12457_, SoundSource.BLOCKS, 1.0F, 0.8F + level.f_46441_.m_188501_() * 0.4F);
        maid.m_6674_(InteractionHand.MAIN_HAND);
    }

    /**
     * The interval is checked first, and a target is found before any item moves, so nothing is
     * swapped without a target. The off-hand equip comes before the distance check, so the item
     * can stay in the off-hand on a pass that returns false. Only a grow call returning true
     * records the game time, so failures retry on the next gated pass.
     */
    private static boolean tryUseBonemeal(ServerLevel level, EntityMaid maid)
    {
        if (!WorkModeConfig.ENABLE_SURVIVAL_MODE_BONEMEAL.get())
        {
            return false;
        }
        long gameTime = level.m_46467_();
        // lastTick is read before the key is known to exist; the condition below ignores it when
        // the key is absent, so the first use is not delayed.
        long lastTick = maid.getPersistentData().m_128454_(LAST_BONEMEAL_TICK_KEY);
        if (maid.getPersistentData().m_128441_(LAST_BONEMEAL_TICK_KEY)
                && gameTime - lastTick < WorkModeConfig.SURVIVAL_MODE_BONEMEAL_INTERVAL_TICKS.get())
        {
            return false;
        }
        BlockPos target = findNearbyBonemealTarget(level, maid);
        if (target == null)
        {
            return false;
        }
        if (!tryEquipOffhand(maid, stack -> stack.m_150930_(Items.f_42499_)))
        {
            return false;
        }
        // Measures from the maid's exact position to the block centre against radius times radius.
        // Near the edge this can disagree with the block-based measure used in
        // findNearbyBonemealTarget.
        if (maid.m_20275_(target.m_123341_() + 0.5D, target.m_123342_() + 0.5D, target.m_123343_() + 0.5D)
                > WorkModeConfig.SURVIVAL_MODE_BONEMEAL_RADIUS.get() * WorkModeConfig.SURVIVAL_MODE_BONEMEAL_RADIUS.get())
        {
            return false;
        }
        faceBlock(maid, target);
        ItemStack boneMeal = maid.m_21206_();
        if (!BoneMealItem.m_40627_(boneMeal, level, target))
        {
            return false;
        }
        level.m_46796_(1505, target, 0);
        maid.m_6674_(InteractionHand.OFF_HAND);
        maid.getPersistentData().m_128356_(LAST_BONEMEAL_TICK_KEY, gameTime);
        return true;
    }

    /**
     * Scans ceilRadius(radius) horizontally and 2 vertically around the maid. It keeps positions
     * within radius times radius by m_123331_ that pass m_21444_ and isAllowedBonemealTarget, and
     * returns the closest, the first found on ties, or null. Example: radius 4.5 gives a scan
     * radius of 5 and a cutoff of 20.25.
     */
    private static BlockPos findNearbyBonemealTarget(ServerLevel level, EntityMaid maid)
    {
        int radius = ceilRadius(WorkModeConfig.SURVIVAL_MODE_BONEMEAL_RADIUS.get());
        int vertical = 2;
        BlockPos center = maid.m_20183_();
        BlockPos best = null;
        double bestDistance = Double.MAX_VALUE;
        double maxDistance = WorkModeConfig.SURVIVAL_MODE_BONEMEAL_RADIUS.get()
                * WorkModeConfig.SURVIVAL_MODE_BONEMEAL_RADIUS.get();
        for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-radius, -vertical, -radius), center.m_7918_(radius, vertical, radius)))
        {
            BlockPos immutablePos = pos.m_7949_();
            double distance = immutablePos.m_123331_(center);
            if (!maid.m_21444_(immutablePos) || distance > maxDistance)
            {
                continue;
            }
            if (!isAllowedBonemealTarget(level.m_8055_(immutablePos)))
            {
                continue;
            }
            if (distance < bestDistance)
            {
                best = immutablePos;
                bestDistance = distance;
            }
        }
        return best;
    }

    /**
     * Accepts a crop for which m_52307_ is false, a stem with f_57013_ below 7, or a berry bush
     * below 3. The bush limit is the complement of the harvest threshold of 3, so bone meal and
     * harvesting never pick the same bush state.
     */
    private static boolean isAllowedBonemealTarget(BlockState state)
    {
        Block block = state.m_60734_();
        if (block instanceof CropBlock crop)
        {
            return !crop.m_52307_(state);
        }
        if (block instanceof StemBlock && state.m_61138_(StemBlock.f_57013_))
        {
            return state.m_61143_(StemBlock.f_57013_) < 7;
        }
        return state.m_60713_(Blocks.f_50685_)
                && state.m_61138_(SweetBerryBushBlock.f_57244_)
                && state.m_61143_(SweetBerryBushBlock.f_57244_) < 3;
    }

    /**
     * Aims m_21563_ at the block centre, with 30 passed as both limits.
     */
    private static void faceBlock(EntityMaid maid, BlockPos pos)
    {
        Vec3 target = Vec3.m_82512_(pos);
        maid.m_21563_().m_24950_(target.f_82479_, target.f_82480_, target.f_82481_, 30.0F, 30.0F);
    }

    /**
     * Rounds up and never returns less than 1: 2.5 gives 3, and 0.0 gives 1.
     */
    private static int ceilRadius(double value)
    {
        return Math.max(1, (int) Math.ceil(value));
    }

    /**
     * Tests the Forge shears-harvest tool action rather than an item type, so any item reporting
     * that action counts.
     */
    private static boolean isShears(ItemStack stack)
    {
        return stack.canPerformAction(ToolActions.SHEARS_HARVEST);
    }

    /**
     * True as soon as any slot is empty; an inventory with no slots gives false.
     */
    private static boolean hasEmptyMaidSlot(EntityMaid maid)
    {
        ItemStackHandler inventory = maid.getMaidInv();
        for (int i = 0; i < inventory.getSlots(); i++)
        {
            if (inventory.getStackInSlot(i).m_41619_())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the main hand if it already matches; otherwise it swaps in the lowest-index matching
     * stack. Returns false only when nothing matches, and then nothing moves.
     */
    private static boolean tryEquip(EntityMaid maid, Predicate<ItemStack> predicate)
    {
        ItemStack mainHand = maid.m_21205_();
        if (predicate.test(mainHand))
        {
            return true;
        }
        InventorySlot slot = findBestSlot(maid, predicate);
        if (slot == null)
        {
            return false;
        }
        swapMainHand(maid, slot);
        return true;
    }

    /**
     * Each stack is copied into its record, so filtering never touches the inventory. The index
     * sort keeps the lowest-index match first, the same order the ascending range already yields.
     */
    private static InventorySlot findBestSlot(EntityMaid maid, Predicate<ItemStack> predicate)
    {
        ItemStackHandler inventory = maid.getMaidInv();
        List<InventorySlot> slots = IntStream.range(0, inventory.getSlots())
                .mapToObj(index -> new InventorySlot(inventory, index, inventory.getStackInSlot(index).m_41777_()))
                .filter(slot -> !slot.stack().m_41619_() && predicate.test(slot.stack()))
                .sorted(Comparator.comparingInt(slot -> slot.index()))
                .toList();
        return slots.isEmpty() ? null : slots.get(0);
    }

    /**
     * Both copies are taken before either write, so the old hand stack lands in the very slot the
     * new one came from. An empty hand leaves that slot empty.
     */
    private static void swapMainHand(EntityMaid maid, InventorySlot slot)
    {
        ItemStack previousMainHand = maid.m_21205_().m_41777_();
        maid.m_8061_(EquipmentSlot.MAINHAND, slot.stack().m_41777_());
        slot.inventory().setStackInSlot(slot.index(), previousMainHand);
    }

    /**
     * Mirrors tryEquip for the off-hand, using the same lowest-index slot search.
     */
    private static boolean tryEquipOffhand(EntityMaid maid, Predicate<ItemStack> predicate)
    {
        ItemStack offHand = maid.m_21206_();
        if (predicate.test(offHand))
        {
            return true;
        }
        InventorySlot slot = findBestSlot(maid, predicate);
        if (slot == null)
        {
            return false;
        }
        swapOffhand(maid, slot);
        return true;
    }

    private static void swapOffhand(EntityMaid maid, InventorySlot slot)
    {
        ItemStack previousOffhand = maid.m_21206_().m_41777_();
        maid.m_8061_(EquipmentSlot.OFFHAND, slot.stack().m_41777_());
        slot.inventory().setStackInSlot(slot.index(), previousOffhand);
    }

    /**
     * stack holds the copy taken by findBestSlot, not the stack living in the inventory.
     */
    private record InventorySlot(ItemStackHandler inventory, int index, ItemStack stack)
    {
    }

    /**
     * hasWork means some position in range has work. needsSeed is true only when that position was
     * found through a plantable stack rather than through harvestable work.
     */
    private record FarmPlan(boolean hasWork, boolean needsSeed, IFarmTask task)
    {
        private static FarmPlan none(IFarmTask task)
        {
            return new FarmPlan(false, false, task);
        }

        /**
         * Equips a stack the task's isSeed accepts, and only for planting work; harvest work
         * leaves both hands as they are.
         */
        private void tryEquip(EntityMaid maid)
        {
            if (needsSeed)
            {
                MaidSurvivalModeController.tryEquip(maid, task::isSeed);
            }
        }
    }

    /**
     * Throttles per maid to one line per interval of at least 20 ticks. The time is stored before
     * the ServerPlayer check, so the slot is used up even when m_269323_ yields no such player.
     * Sent lines go to that player and to the debug log.
     */
    private static void debugIfEnabled(EntityMaid maid, ServerLevel level, String message)
    {
        if (!WorkModeConfig.ENABLE_SURVIVAL_MODE_DEBUG.get())
        {
            return;
        }
        long gameTime = level.m_46467_();
        long lastTick = maid.getPersistentData().m_128454_(DEBUG_LAST_TICK_KEY);
        int interval = Math.max(20, WorkModeConfig.SURVIVAL_MODE_DEBUG_INTERVAL_TICKS.get());
        if (gameTime - lastTick < interval)
        {
            return;
        }
        maid.getPersistentData().m_128356_(DEBUG_LAST_TICK_KEY, gameTime);
        if (maid.m_269323_() instanceof ServerPlayer owner)
        {
            String line = "[MaidSurvivalModeDev] " + message;
            owner.m_5661_(Component.m_237113_(line), false);
            MaidSurvival.LOGGER.debug(line);
        }
    }

    /**
     * Lists the first four non-empty slots at most, as index, name, "x" and count, joined by " |
     * ", or returns "empty". A stack of 12 in slot 0 renders as "0:<name>x12". The size check
     * after each add stops the loop right at four.
     */
    private static String summarizeInventory(ItemStackHandler inventory)
    {
        ArrayList<String> parts = new ArrayList<>();
        for (int i = 0; i < inventory.getSlots(); i++)
        {
            ItemStack stack = inventory.getStackInSlot(i);
            if (!stack.m_41619_())
            {
                parts.add(i + ":" + stack.m_41786_().getString() + "x" + stack.m_41613_());
            }
            if (parts.size() >= 4)
            {
                break;
            }
        }
        return parts.isEmpty() ? "empty" : String.join(" | ", parts);
    }
}
