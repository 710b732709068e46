/*
 * Runs a once-per-day night prank for maids on the survival-assist feature. Each maid tick, every
 * 5 ticks on the server, it first advances any pending stages stored in that maid's State: put the
 * owner to bed, damage them while asleep, skip time forward, then give a buff. When nothing is
 * pending and the maid is idle near its overworld owner after day time 14000, it equips the
 * required item, walks to the owner and rolls the configured chance. On success it debuffs the
 * owner, records the owner and a free bed, and schedules the sleep stage.
 */
package com.telrinor.maid_survival.task;

import com.github.tartaricacid.touhoulittlemaid.api.task.IMaidTask;
import com.github.tartaricacid.touhoulittlemaid.entity.chatbubble.implement.TextChatBubbleData;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import com.telrinor.maid_survival.MaidSurvival;
import com.telrinor.maid_survival.config.WorkModeConfig;
import com.telrinor.maid_survival.path.MaidPathAssist;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.items.ItemStackHandler;

/**
 * Holds only static state and handlers; onMaidTick is the entry point, registered as an event
 * subscriber.
 */
public final class IdleEndCandleSleepEasterEggController {

    /**
     * Per-maid progress keyed by maid UUID, created on first tick and never removed, so checkedDay
     * persists while the game runs.
     */
    private static final Map<UUID, State> STATES = new HashMap<>();
    /**
     * Time of day (0–23999) from which an attempt may start each day.
     */
    private static final int TRIGGER_TIME = 14000;
    private static final int SLEEP_DELAY_TICKS = 80;
    /**
     * Measured from the sleep stage, so the time skip comes after all four damage hits (20, 40,
     * 60, 80 ticks).
     */
    private static final int TIME_ADD_AFTER_SLEEP_TICKS = 120;
    private static final int SLEEP_DAMAGE_INTERVAL_TICKS = 20;
    private static final int MAX_SLEEP_DAMAGE_COUNT = 4;
    private static final int BUFF_DELAY_TICKS = 60;
    private static final int BUFF_DURATION = 24000;
    private static final int DEBUFF_DURATION = 200;
    private static final int MAGIC_DAMAGE = 1;
    /**
     * Blocks; compared squared against the maid–owner squared distance, so the limit is 256.
     */
    private static final int MAX_OWNER_DISTANCE = 16;
    /**
     * Stop radius for approaching the owner; squared to 1.44 in moveCloseToOwner.
     */
    private static final double OWNER_APPROACH_DISTANCE = 1.2D;
    private static final double OWNER_APPROACH_SPEED = 0.75D;
    private static final String DEBUG_PREFIX = "[IdleEndRodSleepDev] ";

    private IdleEndCandleSleepEasterEggController() {
    }

    @SubscribeEvent
    public static void onMaidTick(LivingEvent.LivingTickEvent event) {
        if (!WorkModeConfig.ENABLE_SURVIVAL_ASSIST_TASK.get() || !(event.getEntity() instanceof EntityMaid maid)) {
            return;
        }

        Level level = maid.m_9236_();
        // Server side only, checked every 5 ticks
        if (level.f_46443_ || level.m_46467_() % 5L != 0L) {
            return;
        }

        // Stage ticks are absolute game times, and -1 means not scheduled; a stage runs on the
        // first checked tick at or past its time. Example: trigger at 1000 gives sleep 1080,
        // damage 1100/1120/1140/1160, time skip 1200, buff 1260.
        State state = STATES.computeIfAbsent(maid.m_20148_(), ignored -> new State());
        // Pending stages run in order: sleep, damage while sleeping, time skip, buff
        if (state.sleepAtTick >= 0L && level.m_46467_() >= state.sleepAtTick) {
            runDelayedSleepStage(maid, state);
        }
        if (state.sleepDamageAtTick >= 0L && level.m_46467_() >= state.sleepDamageAtTick) {
            runSleepDamageStage(maid, state);
        }
        if (state.timeAddAtTick >= 0L && level.m_46467_() >= state.timeAddAtTick) {
            runDelayedTimeAddStage(maid, state);
        }
        if (state.buffAtTick >= 0L && level.m_46467_() >= state.buffAtTick) {
            runDelayedBuffStage(maid, state);
        }
        // While any stage is pending, no new attempt can start.
        if (state.active()) {
            return;
        }
        if (MaidPathAssist.isPathAssistBusy(maid)) {
            debug(maid, "skip_path_assist");
            return;
        }
        if (!isIdleTask(maid)) {
            debug(maid, "skip_not_idle");
            return;
        }
        if (!(maid.m_269323_() instanceof ServerPlayer owner) || owner.m_5833_()) {
            debug(maid, "skip_no_owner");
            return;
        }
        // Owner and maid must share the level, and that level must be the overworld.
        if (owner.m_9236_() != level || level.m_46472_() != Level.f_46428_) {
            debug(maid, "skip_not_overworld");
            return;
        }
        debug(maid, "gate_ok idle=1 owner=1 overworld=1 health="
                + owner.m_21223_() + "/" + owner.m_21233_()
                + " dist=" + (float) Math.sqrt(maid.m_20280_(owner)));
        if (!owner.m_6084_()) {
            debug(maid, "skip_owner_not_alive");
            return;
        }
        if (maid.m_20280_(owner) > MAX_OWNER_DISTANCE * MAX_OWNER_DISTANCE) {
            debug(maid, "skip_owner_too_far");
            return;
        }

        long time = level.m_46467_();
        long dayTime = level.m_46468_();
        // Example: day time 38500 gives day 1 and time of day 14500, which passes the 14000 gate.
        long day = dayTime / 24000L;
        int daytime = (int) (dayTime % 24000L);
        if (daytime < TRIGGER_TIME) {
            debug(maid, "skip_before_trigger_time dayTime=" + daytime + " gameTime=" + time);
            return;
        }
        if (state.checkedDay == day) {
            debug(maid, "skip_already_checked_today dayTime=" + daytime + " gameTime=" + time);
            return;
        }
        // Marked before the item check and dice roll, so a missing item, a failed roll or no bed
        // still uses up that day's single attempt.
        state.checkedDay = day;

        if (!equipVanillaEndRodFromBackpack(maid)) {
            debug(maid, "skip_no_end_rod");
            return;
        }
        moveCloseToOwner(maid, owner);
        // Chance is compared with a float in [0,1): 0 never triggers and 1 always does. Failing
        // the roll only shows the caught-out bubble.
        double chance = WorkModeConfig.IDLE_END_ROD_SLEEP_EASTER_EGG_CHANCE.get();
        float roll = level.m_213780_().m_188501_();
        if (roll >= chance) {
            debug(maid, "skip_chance roll=" + roll + " chance=" + chance);
            maid.getChatBubbleManager().addChatBubble(TextChatBubbleData.type2(
                    Component.m_237113_("糟糕，被主人发现了")
            ));
            return;
        }

        // Searched around the owner, not the maid; with no usable bed the same bubble appears and
        // nothing is scheduled.
        BedSearchResult bedSearch = findNearbyFreeBed(owner);
        BlockPos bedPos = bedSearch.bedPos();

        if (bedPos == null) {
            debug(maid, "skip_no_bed heads=" + bedSearch.headCount()
                    + " occupied=" + bedSearch.occupiedCount()
                    + " open=" + bedSearch.openCount());
            maid.getChatBubbleManager().addChatBubble(TextChatBubbleData.type2(
                    Component.m_237113_("糟糕，被主人发现了")
            ));
            return;
        }

        debug(maid, "trigger_success bed="
                + bedPos.m_123341_() + "," + bedPos.m_123342_() + "," + bedPos.m_123343_()
                + " chance=" + chance
                + " roll=" + roll);
        // Three effects of 200 ticks each, applied before the 80-tick wait ahead of the sleep
        // stage.
        owner.m_7292_(new MobEffectInstance(MobEffects.f_19610_, DEBUFF_DURATION, 0, false, true, true));
        owner.m_7292_(new MobEffectInstance(MobEffects.f_19604_, DEBUFF_DURATION, 0, false, true, true));
        owner.m_7292_(new MobEffectInstance(MobEffects.f_19613_, DEBUFF_DURATION, 0, false, true, true));
        state.ownerId = owner.m_20148_();
        state.bedPos = bedPos;
        // ownerId and bedPos are saved so later stages can look the owner up again by UUID.
        state.sleepAtTick = level.m_46467_() + SLEEP_DELAY_TICKS;
        debug(maid, "pending_sleep delay=" + SLEEP_DELAY_TICKS);
    }

    private static boolean isIdleTask(EntityMaid maid) {
        IMaidTask task = maid.getTask();
        return task != null && TaskManager.getIdleTask().getUid().equals(task.getUid());
    }

    /**
     * Returns true if the item is already in the main hand. Otherwise the first matching backpack
     * slot swaps with the hand: the slot gets a copy of the old held stack, and the hand gets a
     * copy of the found stack.
     */
    private static boolean equipVanillaEndRodFromBackpack(EntityMaid maid) {
        ItemStack held = maid.m_21205_();
        if (!held.m_41619_() && held.m_150930_(Items.f_42001_)) {
            return true;
        }

        ItemStackHandler inv = maid.getMaidInv();
        for (int i = 0; i < inv.getSlots(); i++) {
            ItemStack stack = inv.getStackInSlot(i);
            if (!stack.m_41619_() && stack.m_150930_(Items.f_42001_)) {
                inv.setStackInSlot(i, held.m_41777_());
                maid.m_21008_(InteractionHand.MAIN_HAND, stack.m_41777_());
                return true;
            }
        }
        return false;
    }

    /**
     * Called at trigger and again at the sleep stage. It paths toward the owner at speed 0.75
     * unless within 1.2 blocks, where it stops navigation; either way the maid looks at the owner.
     */
    private static void moveCloseToOwner(EntityMaid maid, ServerPlayer owner) {
        double stopDistanceSqr = OWNER_APPROACH_DISTANCE * OWNER_APPROACH_DISTANCE;
        if (maid.m_20280_(owner) > stopDistanceSqr) {
            maid.m_21573_().m_5624_(owner, OWNER_APPROACH_SPEED);
        } else {
            maid.m_21573_().m_26573_();
        }
        maid.m_21563_().m_24960_(owner, 30.0F, 30.0F);
    }

    /**
     * Scans a 17×5×17 box (±8 horizontally, ±2 vertically) around the owner's position. It counts
     * bed heads, skips occupied ones and returns the first head with two air blocks above. The
     * counts cover only the blocks scanned up to that point.
     */
    private static BedSearchResult findNearbyFreeBed(ServerPlayer owner) {
        ServerLevel level = owner.m_284548_();
        BlockPos center = owner.m_20183_();
        int radius = 8;
        int headCount = 0;
        int occupiedCount = 0;
        int openCount = 0;
        // The iterated position is a reused mutable object, which is why the hit is returned as an
        // immutable copy.
        for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-radius, -2, -radius), center.m_7918_(radius, 2, radius))) {
            BlockState state = level.m_8055_(pos);
            if (!state.m_61138_(BedBlock.f_49440_) || state.m_61143_(BedBlock.f_49440_) != BedPart.HEAD) {
                continue;
            }
            headCount++;
            if (state.m_61138_(BedBlock.f_49441_) && state.m_61143_(BedBlock.f_49441_)) {
                occupiedCount++;
                continue;
            }
            // Needs two free blocks above the bed head
            if (level.m_46859_(pos.m_7494_()) && level.m_46859_(pos.m_6630_(2))) {
                openCount++;
                return new BedSearchResult(pos.m_7949_(), headCount, occupiedCount, openCount);
            }
        }
        return new BedSearchResult(null, headCount, occupiedCount, openCount);
    }

    /**
     * Uniform pick of one of four effects: 0–2 map to their own cases and 3 falls to default.
     */
    private static MobEffect rollPositiveBuff(RandomSource random) {
        return switch (random.m_188503_(4)) {
            case 0 -> MobEffects.f_19605_;
            case 1 -> MobEffects.f_19606_;
            case 2 -> MobEffects.f_19596_;
            default -> MobEffects.f_19600_;
        };
    }

    private static void runDelayedSleepStage(EntityMaid maid, State state) {
        if (!(maid.m_9236_() instanceof ServerLevel level)) {
            state.clear();
            return;
        }

        // The owner is found by UUID in the server's player list, so a logged-out owner resolves
        // to null and the whole sequence is cleared.
        ServerPlayer owner = state.ownerId == null ? null : level.m_7654_().m_6846_().m_11259_(state.ownerId);
        if (owner == null || state.bedPos == null || owner.m_9236_() != level || !owner.m_6084_()) {
            state.clear();
            debug(maid, "sleep_stage_cancelled");
            return;
        }

        moveCloseToOwner(maid, owner);
        // Starts the owner sleeping at the stored bed head position.
        owner.m_5802_(state.bedPos);
        state.sleepAtTick = -1L;
        // Damage and time skip are both timed from this tick; sleepDamageCount restarts at 0 for
        // the four hits.
        state.sleepDamageAtTick = level.m_46467_() + SLEEP_DAMAGE_INTERVAL_TICKS;
        state.sleepDamageCount = 0;
        state.timeAddAtTick = level.m_46467_() + TIME_ADD_AFTER_SLEEP_TICKS;
        debug(maid, "sleep_stage_done bed=" + state.bedPos.m_123341_() + "," + state.bedPos.m_123342_() + "," + state.bedPos.m_123343_()
                + " damageInterval=" + SLEEP_DAMAGE_INTERVAL_TICKS
                + " maxDamageCount=" + MAX_SLEEP_DAMAGE_COUNT
                + " timeAddDelay=" + TIME_ADD_AFTER_SLEEP_TICKS);
    }

    private static void runSleepDamageStage(EntityMaid maid, State state) {
        if (!(maid.m_9236_() instanceof ServerLevel level)) {
            state.clear();
            return;
        }

        ServerPlayer owner = state.ownerId == null ? null : level.m_7654_().m_6846_().m_11259_(state.ownerId);
        // This stage does not require the owner to be alive; only presence in the same level is
        // checked.
        if (owner == null || owner.m_9236_() != level) {
            state.clear();
            debug(maid, "sleep_damage_stage_cancelled");
            return;
        }

        if (state.sleepDamageCount < MAX_SLEEP_DAMAGE_COUNT) {
            owner.m_6469_(owner.m_269291_().m_269425_(), MAGIC_DAMAGE);
            state.sleepDamageCount++;
            debug(maid, "sleep_damage_done count=" + state.sleepDamageCount + "/" + MAX_SLEEP_DAMAGE_COUNT
                    + " health=" + owner.m_21223_() + "/" + owner.m_21233_());
            // Damage wakes the owner, so put them back to bed
            if (owner.m_6084_() && state.bedPos != null) {
                owner.m_5802_(state.bedPos);
                debug(maid, "sleep_restart_after_damage");
            }
        }

        // After the fourth hit the damage schedule is switched off; otherwise the next hit is 20
        // ticks later.
        if (state.sleepDamageCount >= MAX_SLEEP_DAMAGE_COUNT) {
            state.sleepDamageAtTick = -1L;
        } else {
            state.sleepDamageAtTick = level.m_46467_() + SLEEP_DAMAGE_INTERVAL_TICKS;
        }
    }

    private static void addSingleplayerDayTime(EntityMaid maid, ServerLevel level, long ticks) {
        long oldDayTime = level.m_46468_();
        long newDayTime = oldDayTime + ticks;
        // Adds the same 10000 ticks to every loaded level's day time. The logged new value is
        // computed from this level only.
        for (ServerLevel serverLevel : level.m_7654_().m_129785_()) {
            serverLevel.m_8615_(serverLevel.m_46468_() + ticks);
        }
        debug(maid, "time_add_done oldDayTime=" + oldDayTime + " newDayTime=" + newDayTime + " ticks=" + ticks);
    }

    private static void runDelayedTimeAddStage(EntityMaid maid, State state) {
        if (!(maid.m_9236_() instanceof ServerLevel level)) {
            state.clear();
            return;
        }

        ServerPlayer owner = state.ownerId == null ? null : level.m_7654_().m_6846_().m_11259_(state.ownerId);
        if (owner == null || owner.m_9236_() != level) {
            state.clear();
            debug(maid, "time_add_stage_cancelled");
            return;
        }

        // The time skip happens only on a singleplayer server, but the buff is still scheduled
        // either way.
        if (level.m_7654_().m_129792_()) {
            addSingleplayerDayTime(maid, level, 1000L * 10L);
        } else {
            debug(maid, "skip_time_add_not_singleplayer");
        }
        state.timeAddAtTick = -1L;
        // Buff comes 60 ticks after the time-skip stage, whether or not time was added.
        state.buffAtTick = level.m_46467_() + BUFF_DELAY_TICKS;
    }

    private static void runDelayedBuffStage(EntityMaid maid, State state) {
        if (!(maid.m_9236_() instanceof ServerLevel level)) {
            state.clear();
            return;
        }

        ServerPlayer owner = state.ownerId == null ? null : level.m_7654_().m_6846_().m_11259_(state.ownerId);
        if (owner == null || !owner.m_6084_()) {
            state.clear();
            debug(maid, "buff_stage_no_owner");
            return;
        }

        // Wakes the owner if still asleep, then applies the rolled effect for 24000 ticks and
        // resets all stages. checkedDay is not reset, so no new attempt happens that day.
        if (owner.m_5803_()) {
            owner.m_5796_();
        }
        owner.m_7292_(new MobEffectInstance(rollPositiveBuff(level.m_213780_()), BUFF_DURATION, 0, false, true, true));
        maid.getChatBubbleManager().addChatBubble(TextChatBubbleData.type2(
                Component.m_237113_("主人昨晚睡得舒服吗？")
        ));
        debug(maid, "buff_after_sleep");
        state.clear();
    }

    /**
     * Active only with the debug config on. It writes to the mod log and also sends the text to
     * the maid's owner as a chat message.
     */
    private static void debug(EntityMaid maid, String message) {
        if (!WorkModeConfig.ENABLE_IDLE_END_ROD_SLEEP_EASTER_EGG_DEBUG.get()) {
            return;
        }
        String text = DEBUG_PREFIX + "maid=" + maid.m_7755_().getString() + " " + message;
        MaidSurvival.LOGGER.info(text);
        if (maid.m_269323_() instanceof ServerPlayer owner) {
            owner.m_5661_(Component.m_237113_(text), false);
        }
    }

    /**
     * A stage is pending when its tick is ≥ 0. clear() resets every stage, counter and target but
     * keeps checkedDay.
     */
    private static final class State {
        private long checkedDay = -1L;
        private long sleepAtTick = -1L;
        private long sleepDamageAtTick = -1L;
        private long timeAddAtTick = -1L;
        private long buffAtTick = -1L;
        private int sleepDamageCount = 0;
        private UUID ownerId;
        private BlockPos bedPos;

        private boolean active() {
            return sleepAtTick >= 0L || sleepDamageAtTick >= 0L || timeAddAtTick >= 0L || buffAtTick >= 0L;
        }

        private void clear() {
            sleepAtTick = -1L;
            sleepDamageAtTick = -1L;
            timeAddAtTick = -1L;
            buffAtTick = -1L;
            sleepDamageCount = 0;
            ownerId = null;
            bedPos = null;
        }
    }

    /**
     * bedPos is null when no usable bed was found; the counts exist only for the debug message.
     */
    private record BedSearchResult(BlockPos bedPos, int headCount, int occupiedCount, int openCount) {
    }
}
