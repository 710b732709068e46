/*
 * Runs three owner-focused behaviours for tamed maids on each server tick: taking the owner's
 * stackable main-hand item into the maid's backpack, handing food to a hungry or hurt owner, and a
 * timed playful animation while facing the owner. onMaidTick drives these in a fixed order and
 * first advances any play sequence that is already running. All state lives in the maid's
 * persistent NBT under the string keys declared at the top. These keys hold the last-check ticks
 * that consumeInterval uses, the state of the running play sequence, and a record of the last
 * steal. lastStolenSummary reports that record and clearLastStolenIfMatches erases it.
 */
package com.telrinor.maid_survival.task;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.config.GuardConfig;
import com.telrinor.maid_survival.config.WorkModeConfig;
import com.telrinor.maid_survival.guard.MaidEatingPickupGuard;
import com.telrinor.maid_survival.path.MaidPathAssist;

import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.ItemStackHandler;

public final class MaidMischiefController {
    /**
     * rememberStolen writes these four keys together, and clearLastStolenIfMatches removes all
     * four together.
     */
    public static final String LAST_STOLEN_ITEM_KEY = "MaidSurvivalLastStolenItem";
    public static final String LAST_STOLEN_COUNT_KEY = "MaidSurvivalLastStolenCount";
    public static final String LAST_STOLEN_TICK_KEY = "MaidSurvivalLastStolenTick";
    public static final String LAST_STOLEN_OWNER_KEY = "MaidSurvivalLastStolenOwner";

    /**
     * Each behaviour has its own throttle key for consumeInterval, so their intervals run
     * independently of each other.
     */
    private static final String LAST_STEAL_CHECK_TICK_KEY = "MaidSurvivalLastMischiefStealCheckTick";
    private static final String LAST_AUTO_FOOD_TICK_KEY = "MaidSurvivalLastAutoFoodTick";
    private static final String LAST_PLAY_CHECK_TICK_KEY = "MaidSurvivalLastPlayfulAnimationCheckTick";
    /**
     * startPlaySequence and tickPlaySequence write this play-sequence state, and stopPlaySequence
     * removes every one of these keys.
     */
    private static final String SNEAK_SEQUENCE_UNTIL_TICK_KEY = "MaidSurvivalPlayfulSneakUntilTick";
    private static final String PLAY_SEQUENCE_START_TICK_KEY = "MaidSurvivalPlayfulSequenceStartTick";
    private static final String PLAY_SEQUENCE_OWNER_KEY = "MaidSurvivalPlayfulSequenceOwner";
    private static final String PLAY_SEQUENCE_YSM_KEY = "MaidSurvivalPlayfulSequenceYsm";
    private static final String PLAY_SEQUENCE_LAST_ROUND_KEY = "MaidSurvivalPlayfulSequenceLastRound";
    private static final String PLAY_SEQUENCE_IN_GAP_KEY = "MaidSurvivalPlayfulSequenceInGap";

    private MaidMischiefController() {
    }

    /**
     * Handles only maids whose level is a ServerLevel, and does nothing at all for a maid that is
     * dueling.
     */
    @SubscribeEvent
    public static void onMaidTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof EntityMaid maid)
                || maid.m_9236_().f_46443_
                || !(maid.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        if (MaidDuelController.isDueling(maid)) {
            return;
        }

        // The running sequence is advanced first, so a sequence started by tryPlayNearOwner below
        // is not advanced until the next tick.
        tickPlaySequence(level, maid);
        tryStealOwnerMainHand(level, maid);
        tryGiveFoodToHungryOwner(level, maid);
        tryPlayNearOwner(level, maid);
    }

    /**
     * Returns a line such as "item=<id>, count=5, owner=<uuid>, ticks_ago=120". It returns "none"
     * for a null or client-side maid, or when no steal is recorded. ticks_ago is clamped at zero
     * if the stored tick is later than the current game time.
     */
    public static String lastStolenSummary(EntityMaid maid) {
        if (maid == null || maid.m_9236_().f_46443_) {
            return "none";
        }

        CompoundTag data = maid.getPersistentData();
        String item = data.m_128461_(LAST_STOLEN_ITEM_KEY);
        if (item.isBlank()) {
            return "none";
        }

        long ticksAgo = Math.max(0, maid.m_9236_().m_46467_() - data.m_128454_(LAST_STOLEN_TICK_KEY));
        return "item=%s, count=%d, owner=%s, ticks_ago=%d"
                .formatted(item, data.m_128451_(LAST_STOLEN_COUNT_KEY), data.m_128461_(LAST_STOLEN_OWNER_KEY), ticksAgo);
    }

    /**
     * Matches on registry id only, so any non-empty stack of the same item clears the whole
     * record, whatever its count or owner.
     */
    public static void clearLastStolenIfMatches(EntityMaid maid, ItemStack stack) {
        if (maid == null || stack == null || stack.m_41619_()) {
            return;
        }

        CompoundTag data = maid.getPersistentData();
        String rememberedItem = data.m_128461_(LAST_STOLEN_ITEM_KEY);
        String itemId = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString();
        if (rememberedItem.equals(itemId)) {
            data.m_128473_(LAST_STOLEN_ITEM_KEY);
            data.m_128473_(LAST_STOLEN_COUNT_KEY);
            data.m_128473_(LAST_STOLEN_TICK_KEY);
            data.m_128473_(LAST_STOLEN_OWNER_KEY);
        }
    }

    /**
     * The interval is consumed before the owner, chance and distance tests. A failed roll
     * therefore still waits a full interval before the next try.
     */
    private static void tryStealOwnerMainHand(ServerLevel level, EntityMaid maid) {
        if (!WorkModeConfig.ENABLE_MAID_MISCHIEF_STEALING.get()) {
            return;
        }
        int interval = WorkModeConfig.MAID_MISCHIEF_STEALING_INTERVAL_TICKS.get();
        if (!consumeInterval(maid, LAST_STEAL_CHECK_TICK_KEY, level.m_46467_(), interval)) {
            return;
        }

        LivingEntity ownerEntity = maid.m_269323_();
        if (!(ownerEntity instanceof ServerPlayer owner) || owner.m_9236_() != maid.m_9236_()) {
            return;
        }

        double roll = level.f_46441_.m_188500_();
        double chance = WorkModeConfig.MAID_MISCHIEF_STEALING_CHANCE.get();
        // With chance 0.25, a roll of 0.300 skips and a roll of 0.100 proceeds.
        if (roll >= chance) {
            debugSteal(owner, "skip=chance roll=%.3f chance=%.3f".formatted(roll, chance));
            return;
        }

        double radius = WorkModeConfig.MAID_MISCHIEF_STEALING_RADIUS.get();
        // Distance is compared squared against radius squared, so a radius of 4 allows a squared
        // distance of up to 16.
        if (maid.m_20280_(owner) > radius * radius || !owner.m_6084_()) {
            debugSteal(owner, "skip=owner_or_distance alive=%s distance=%.2f radius=%.2f"
                    .formatted(owner.m_6084_(), maid.m_20270_(owner), radius));
            return;
        }

        ItemStack ownerMainHand = owner.m_21205_();
        // Only stackable items qualify. An empty hand, any item with a max stack size of 1 and the
        // one excluded item type are left alone.
        if (ownerMainHand.m_41619_() || ownerMainHand.m_41741_() <= 1 || ownerMainHand.m_150930_(Items.f_42524_)) {
            debugSteal(owner, "skip=main_hand stackable=%s item=%s count=%d"
                    .formatted(ownerMainHand.m_41741_() > 1, ownerMainHand.m_41786_().getString(), ownerMainHand.m_41613_()));
            return;
        }

        IItemHandlerModifiable inventory = maid.getAvailableBackpackInv();
        ItemStack stolen = ownerMainHand.m_41777_();
        // The insert is simulated first, and the whole stack must fit or nothing is taken. Each
        // insert gets its own copy, so `stolen` keeps the full count for the record and the
        // message.
        if (!ItemHandlerHelper.insertItemStacked(inventory, stolen.m_41777_(), true).m_41619_()) {
            debugSteal(owner, "skip=maid_inventory_full item=%s count=%d slots=%d"
                    .formatted(stolen.m_41786_().getString(), stolen.m_41613_(), inventory.getSlots()));
            return;
        }

        // The hand is emptied before the real insert, and that insert's leftover is not checked;
        // the code relies on the simulation having shown that the stack fits.
        owner.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        ItemHandlerHelper.insertItemStacked(inventory, stolen.m_41777_(), false);
        rememberStolen(maid, owner, stolen, level.m_46467_());

        debugSteal(owner, "success item=%s count=%d distance=%.2f"
                .formatted(stolen.m_41786_().getString(), stolen.m_41613_(), maid.m_20270_(owner)));
        if (WorkModeConfig.MAID_MISCHIEF_STEALING_NOTIFY_OWNER.get()) {
            owner.m_5661_(Component.m_237110_(
                    "message.maid_survival.mischief.stole_item",
                    maid.m_5446_(),
                    stolen.m_41613_(),
                    stolen.m_41786_()
            ), true);
        }
    }

    /**
     * Debug lines are sent to the owner only while the debug option is enabled.
     */
    private static void debugSteal(ServerPlayer owner, String message) {
        if (!WorkModeConfig.ENABLE_MAID_MISCHIEF_STEALING_DEBUG.get()) {
            return;
        }
        owner.m_5661_(Component.m_237113_("[MaidSteal] " + message), false);
    }

    /**
     * Starts a sequence only when none is running and the maid passes the carry, spectator,
     * creative, path-assist, m_20159_ and sitting checks. The interval and chance must also pass,
     * and the owner must be within radius with no f_26372_ memory set.
     */
    private static void tryPlayNearOwner(ServerLevel level, EntityMaid maid) {
        if (!WorkModeConfig.ENABLE_MAID_PLAYFUL_ANIMATION.get()
                || MaidCarryOwnerExperimentController.isCarryingOwner(maid)
                || isSpectatorTask(maid)
                || TaskCreativeMode.isCreativeTask(maid)
                || MaidPathAssist.isPathAssistBusy(maid)
                || maid.m_20159_()
                || maid.isMaidInSittingPose()
                || maid.getPersistentData().m_128441_(PLAY_SEQUENCE_START_TICK_KEY)) {
            return;
        }

        int interval = WorkModeConfig.MAID_PLAYFUL_ANIMATION_INTERVAL_TICKS.get();
        if (!consumeInterval(maid, LAST_PLAY_CHECK_TICK_KEY, level.m_46467_(), interval)) {
            return;
        }
        if (level.f_46441_.m_188500_() >= WorkModeConfig.MAID_PLAYFUL_ANIMATION_CHANCE.get()) {
            return;
        }

        LivingEntity owner = maid.m_269323_();
        if (owner == null || owner.m_9236_() != maid.m_9236_()) {
            return;
        }
        double radius = WorkModeConfig.MAID_PLAYFUL_ANIMATION_RADIUS.get();
        if (maid.m_20280_(owner) > radius * radius || maid.m_6274_().m_21874_(MemoryModuleType.f_26372_)) {
            return;
        }

        startPlaySequence(level, maid, owner);
    }

    /**
     * Food is given only after the gates and the interval pass and a live owner player stands
     * within radius. foodGiftCount decides how much, and findFoodSlot decides where it comes from.
     */
    private static void tryGiveFoodToHungryOwner(ServerLevel level, EntityMaid maid) {
        if (!WorkModeConfig.ENABLE_MAID_AUTO_GIVE_FOOD.get()
                || isSpectatorTask(maid)
                || TaskCreativeMode.isCreativeTask(maid)
                || MaidPathAssist.isPathAssistBusy(maid)
                || maid.m_20159_()
                || maid.isMaidInSittingPose()
                || maid.m_6274_().m_21874_(MemoryModuleType.f_26372_)) {
            return;
        }

        int interval = WorkModeConfig.MAID_AUTO_GIVE_FOOD_INTERVAL_TICKS.get();
        if (!consumeInterval(maid, LAST_AUTO_FOOD_TICK_KEY, level.m_46467_(), interval)) {
            return;
        }

        LivingEntity ownerEntity = maid.m_269323_();
        if (!(ownerEntity instanceof ServerPlayer owner) || owner.m_9236_() != maid.m_9236_() || !owner.m_6084_()) {
            return;
        }
        double radius = WorkModeConfig.MAID_AUTO_GIVE_FOOD_RADIUS.get();
        if (maid.m_20280_(owner) > radius * radius) {
            return;
        }

        int count = foodGiftCount(owner);
        if (count <= 0) {
            return;
        }

        FoodSlot slot = findFoodSlot(maid, owner);
        if (slot == null) {
            return;
        }

        // The extract may return fewer than count; for example it returns 2 when only 2 remain in
        // the slot.
        ItemStack gift = slot.extract(count);
        if (gift.m_41619_()) {
            return;
        }

        ItemStack remaining = gift.m_41777_();
        // Whatever the owner's inventory does not take is dropped at the owner rather than lost.
        if (!owner.m_150109_().m_36054_(remaining) && !remaining.m_41619_()) {
            dropAtOwner(maid, owner, remaining);
        }
    }

    /**
     * Setting the last round to -1 makes round 0 count as new on the first tick, so
     * tickPlaySequence starts the animation at once. The YSM choice is fixed here for the whole
     * sequence, so a config change mid-sequence does not switch between the roulette animation and
     * m_20260_.
     */
    private static void startPlaySequence(ServerLevel level, EntityMaid maid, LivingEntity owner) {
        CompoundTag data = maid.getPersistentData();
        data.m_128356_(PLAY_SEQUENCE_START_TICK_KEY, level.m_46467_());
        data.m_128359_(PLAY_SEQUENCE_OWNER_KEY, owner.m_20148_().toString());
        data.m_128405_(PLAY_SEQUENCE_LAST_ROUND_KEY, -1);
        data.m_128379_(PLAY_SEQUENCE_IN_GAP_KEY, false);
        String animation = WorkModeConfig.MAID_PLAYFUL_YSM_ROULETTE_ANIMATION_NAME.get();
        data.m_128379_(PLAY_SEQUENCE_YSM_KEY, maid.isYsmModel()
                && animation != null
                && !animation.isBlank());
        faceOwner(maid, owner);
    }

    /**
     * Stops the sequence if the recorded owner is gone or in another level, or if the maid is no
     * longer free. Otherwise it places the elapsed time within the round/gap cycle.
     */
    private static void tickPlaySequence(ServerLevel level, EntityMaid maid) {
        CompoundTag data = maid.getPersistentData();
        if (!data.m_128441_(PLAY_SEQUENCE_START_TICK_KEY)) {
            return;
        }

        LivingEntity owner = findSequenceOwner(level, data.m_128461_(PLAY_SEQUENCE_OWNER_KEY));
        if (owner == null
                || owner.m_9236_() != maid.m_9236_()
                || MaidCarryOwnerExperimentController.isCarryingOwner(maid)
                || isSpectatorTask(maid)
                || TaskCreativeMode.isCreativeTask(maid)
                || MaidPathAssist.isPathAssistBusy(maid)
                || maid.m_20159_()
                || maid.isMaidInSittingPose()
                || maid.m_6274_().m_21874_(MemoryModuleType.f_26372_)) {
            stopPlaySequence(maid);
            return;
        }

        long gameTime = maid.m_9236_().m_46467_();
        int roundTicks = WorkModeConfig.MAID_PLAYFUL_YSM_ROULETTE_DURATION_TICKS.get();
        int gapTicks = WorkModeConfig.MAID_PLAYFUL_ANIMATION_GAP_TICKS.get();
        int cycleTicks = roundTicks + gapTicks;
        int repeats = WorkModeConfig.MAID_PLAYFUL_ANIMATION_REPEATS.get();
        long elapsed = gameTime - data.m_128454_(PLAY_SEQUENCE_START_TICK_KEY);
        // Each cycle is one animation round followed by a pause
        int round = (int) (elapsed / cycleTicks);
        // Take roundTicks 40, gapTicks 20 and repeats 3. Elapsed 0–39 is round 0 playing and 40–59
        // is its gap, then 60 starts round 1. Elapsed 180 gives round 3, which ends the sequence.
        if (round >= repeats) {
            stopPlaySequence(maid);
            return;
        }

        long inCycle = elapsed % cycleTicks;
        if (inCycle >= roundTicks) {
            // The roulette is stopped once, on the first gap tick; the IN_GAP flag keeps later gap
            // ticks from repeating the stop.
            if (!data.m_128471_(PLAY_SEQUENCE_IN_GAP_KEY) && data.m_128471_(PLAY_SEQUENCE_YSM_KEY)) {
                maid.stopRouletteAnim();
            }
            maid.m_20260_(false);
            data.m_128379_(PLAY_SEQUENCE_IN_GAP_KEY, true);
            return;
        }

        faceOwner(maid, owner);
        boolean usedYsm = data.m_128471_(PLAY_SEQUENCE_YSM_KEY);
        int lastRound = data.m_128451_(PLAY_SEQUENCE_LAST_ROUND_KEY);
        boolean inGap = data.m_128471_(PLAY_SEQUENCE_IN_GAP_KEY);
        // A new round, or the first tick after a gap, restarts the animation from the beginning;
        // otherwise the animation keeps playing.
        if (round != lastRound || inGap) {
            if (usedYsm) {
                maid.stopRouletteAnim();
                String animation = WorkModeConfig.MAID_PLAYFUL_YSM_ROULETTE_ANIMATION_NAME.get();
                if (animation != null && !animation.isBlank()) {
                    maid.playRouletteAnim(animation.trim());
                }
            }
            data.m_128405_(PLAY_SEQUENCE_LAST_ROUND_KEY, round);
            data.m_128379_(PLAY_SEQUENCE_IN_GAP_KEY, false);
        }
        // Without YSM, the round is shown by setting m_20260_(true) on every round tick; the gap
        // and stopPlaySequence clear it.
        if (!usedYsm) {
            maid.m_20260_(true);
        }
        // This is refreshed on every round tick to two ticks ahead, so it lapses soon after the
        // refreshing stops, including during gaps.
        data.m_128356_(SNEAK_SEQUENCE_UNTIL_TICK_KEY, gameTime + 2L);
    }

    /**
     * Clears every sequence key, so tryPlayNearOwner can start a new sequence once its own
     * interval allows.
     */
    private static void stopPlaySequence(EntityMaid maid) {
        CompoundTag data = maid.getPersistentData();
        if (data.m_128471_(PLAY_SEQUENCE_YSM_KEY)) {
            maid.stopRouletteAnim();
        }
        data.m_128473_(PLAY_SEQUENCE_START_TICK_KEY);
        data.m_128473_(PLAY_SEQUENCE_OWNER_KEY);
        data.m_128473_(PLAY_SEQUENCE_YSM_KEY);
        data.m_128473_(PLAY_SEQUENCE_LAST_ROUND_KEY);
        data.m_128473_(PLAY_SEQUENCE_IN_GAP_KEY);
        data.m_128473_(SNEAK_SEQUENCE_UNTIL_TICK_KEY);
        maid.m_20260_(false);
    }

    /**
     * Returns null when the stored text is not a valid UUID, or when the server's player list has
     * no player with that id.
     */
    private static LivingEntity findSequenceOwner(ServerLevel level, String ownerIdText) {
        try {
            UUID ownerId = UUID.fromString(ownerIdText);
            ServerPlayer owner = level.m_7654_().m_6846_().m_11259_(ownerId);
            return owner;
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }

    /**
     * Turns the maid's body and head toward the owner in the horizontal plane. It skips when the
     * two are within 0.01 blocks horizontally, where the angle is undefined.
     */
    private static void faceOwner(EntityMaid maid, LivingEntity owner) {
        double dx = owner.m_20185_() - maid.m_20185_();
        double dz = owner.m_20189_() - maid.m_20189_();
        if (dx * dx + dz * dz < 0.0001D) {
            return;
        }
        // The factor 57.295776 is 180/π and converts the angle from radians to degrees before the
        // 90° offset is applied.
        float yaw = (float) (Mth.m_14136_(dz, dx) * 57.295776F) - 90F;
        maid.m_146922_(yaw);
        maid.f_20885_ = yaw;
        maid.f_20883_ = yaw;
        maid.m_21563_().m_24960_(owner, 30F, 30F);
    }

    // Returns true and records the tick when at least `interval` ticks passed since the last recorded tick
    private static boolean consumeInterval(EntityMaid maid, String key, long gameTime, int interval) {
        // The first call for a key always passes because the key is still absent. With interval 40
        // and a last tick of 100, tick 130 fails, and tick 140 passes and records 140.
        CompoundTag data = maid.getPersistentData();
        long last = data.m_128454_(key);
        if (data.m_128441_(key) && gameTime - last < interval) {
            return false;
        }
        data.m_128356_(key, gameTime);
        return true;
    }

    /**
     * The maid's main hand is preferred; otherwise the first qualifying slot of getMaidInv wins,
     * scanning from index 0. Returns null when nothing qualifies.
     */
    private static FoodSlot findFoodSlot(EntityMaid maid, ServerPlayer owner) {
        ItemStack mainHand = maid.m_21205_();
        if (isFoodForOwner(mainHand, owner)) {
            return new HandFoodSlot(maid);
        }
        ItemStackHandler inventory = maid.getMaidInv();
        for (int i = 0; i < inventory.getSlots(); i++) {
            ItemStack stack = inventory.getStackInSlot(i);
            if (isFoodForOwner(stack, owner)) {
                return new BackpackFoodSlot(inventory, i);
            }
        }
        return null;
    }

    private static boolean isFoodForOwner(ItemStack stack, ServerPlayer owner) {
        return !stack.m_41619_()
                && stack.m_41614_()
                && stack.getFoodProperties(owner) != null;
    }

    /**
     * The greater of the two needs wins; for example, food level 10 and health 6 give max(2, 3) =
     * 3.
     */
    private static int foodGiftCount(ServerPlayer owner) {
        int hungerCount = foodGiftCountByHunger(owner.m_36324_().m_38702_());
        int healthCount = foodGiftCountByHealth(owner.m_21223_());
        return Math.max(hungerCount, healthCount);
    }

    /**
     * Levels 9–11 give 2 whatever the configured threshold is; the threshold only adds a band
     * above 11 that gives 1.
     */
    private static int foodGiftCountByHunger(int ownerFoodLevel) {
        if (ownerFoodLevel <= 8) {
            return 3;
        }
        if (ownerFoodLevel <= 11) {
            return 2;
        }
        if (ownerFoodLevel <= WorkModeConfig.MAID_AUTO_GIVE_FOOD_HUNGER_THRESHOLD.get()) {
            return 1;
        }
        return 0;
    }

    /**
     * Health above 18 gives 0, so a healthy owner gets food only through the hunger count.
     */
    private static int foodGiftCountByHealth(float ownerHealth) {
        if (ownerHealth <= 7F) {
            return 3;
        }
        if (ownerHealth <= 13F) {
            return 2;
        }
        if (ownerHealth <= 18F) {
            return 1;
        }
        return 0;
    }

    /**
     * The stack spawns 0.35 above the owner's position with velocity m_20154_ scaled by 0.08 plus
     * 0.12 upward. The maid's pickup is then blocked for the configured number of ticks so that
     * she does not collect the gift again.
     */
    private static void dropAtOwner(EntityMaid maid, ServerPlayer owner, ItemStack stack) {
        ItemEntity entity = new ItemEntity(owner.m_9236_(), owner.m_20185_(), owner.m_20186_() + 0.35D, owner.m_20189_(), stack);
        entity.m_20256_(owner.m_20154_().m_82490_(0.08D).m_82520_(0.0D, 0.12D, 0.0D));
        owner.m_9236_().m_7967_(entity);
        MaidEatingPickupGuard.blockPickupFor(maid, GuardConfig.MAID_DROP_PICKUP_BLOCK_TICKS.get());
    }

    /**
     * Only the latest steal is kept, because the old record is removed before the new one is
     * written.
     */
    private static void rememberStolen(EntityMaid maid, ServerPlayer owner, ItemStack stolen, long gameTime) {
        CompoundTag data = maid.getPersistentData();
        data.m_128473_(LAST_STOLEN_ITEM_KEY);
        data.m_128473_(LAST_STOLEN_COUNT_KEY);
        data.m_128473_(LAST_STOLEN_TICK_KEY);
        data.m_128473_(LAST_STOLEN_OWNER_KEY);
        data.m_128359_(LAST_STOLEN_ITEM_KEY,
                BuiltInRegistries.f_257033_.m_7981_(stolen.m_41720_()).toString());
        data.m_128405_(LAST_STOLEN_COUNT_KEY, stolen.m_41613_());
        data.m_128356_(LAST_STOLEN_TICK_KEY, gameTime);
        UUID ownerId = owner.m_20148_();
        data.m_128359_(LAST_STOLEN_OWNER_KEY, ownerId.toString());
    }

    /**
     * A maid with no task is not treated as spectating.
     */
    private static boolean isSpectatorTask(EntityMaid maid) {
        return maid.getTask() != null && TaskSpectatorMode.UID.equals(maid.getTask().getUid());
    }

    /**
     * Lets the food code take from the hand or from a backpack slot through a single extract call.
     */
    private interface FoodSlot {
        ItemStack extract(int count);
    }

    /**
     * Splits up to count items off the hand stack and writes the rest back to the main hand; an
     * empty hand yields an empty stack.
     */
    private record HandFoodSlot(EntityMaid maid) implements FoodSlot {
        @Override
        public ItemStack extract(int count) {
            ItemStack hand = maid.m_21205_();
            if (hand.m_41619_()) {
                return ItemStack.f_41583_;
            }
            ItemStack extracted = hand.m_41620_(Math.min(count, hand.m_41613_()));
            maid.m_21008_(InteractionHand.MAIN_HAND, hand);
            return extracted;
        }
    }

    /**
     * Not simulated, so it takes at most count items from the slot and may return fewer.
     */
    private record BackpackFoodSlot(ItemStackHandler inventory, int index) implements FoodSlot {
        @Override
        public ItemStack extract(int count) {
            return inventory.extractItem(index, count, false);
        }
    }
}
