/*
 * Lets a tamed maid pick up her owner as a passenger for a limited time, driven from the
 * server-side living tick event. On each tick a maid either continues an active carry or, at most
 * once per configured interval, checks the maid and owner for eligibility, rolls a configured
 * chance and mounts the owner. All carry state lives in the maid's persistent NBT under the key
 * constants below: the start tick marks an active carry, and the owner UUID links the pair so
 * other code can query it through isCarryingOwner, isCarriedOwner and isOwnerBeingCarried.
 * stopCarry ends a carry by dismounting the owner, notifying the client and clearing the carry
 * keys.
 */
package com.telrinor.maid_survival.task;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import com.telrinor.maid_survival.advancement.MaidSurvivalAdvancements;
import com.telrinor.maid_survival.config.WorkModeConfig;
import com.telrinor.maid_survival.network.MaidSurvivalNetwork;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class MaidCarryOwnerExperimentController {
    /**
     * Tag names in the maid's persistent data; other code writing the same names would change
     * whether a carry counts as active.
     */
    private static final String LAST_CHECK_TICK_KEY = "MaidSurvivalCarryOwnerLastCheckTick";
    private static final String START_TICK_KEY = "MaidSurvivalCarryOwnerStartTick";
    private static final String OWNER_KEY = "MaidSurvivalCarryOwnerOwner";
    private static final String LAST_ANIMATION_TICK_KEY = "MaidSurvivalCarryOwnerLastAnimationTick";
    private static final String LAST_PRINCESS_ANIMATION_TICK_KEY = "MaidSurvivalCarryOwnerLastPrincessAnimationTick";

    private MaidCarryOwnerExperimentController() {
    }

    /**
     * Runs for every living entity. Only maids on a ServerLevel that are not duelling go further,
     * and the branch depends on whether a carry is already active.
     */
    @SubscribeEvent
    public static void onMaidTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof EntityMaid maid)) {
            return;
        }

        Level level = maid.m_9236_();
        if (level.f_46443_ || !(level instanceof ServerLevel serverLevel)) {
            return;
        }

        // Duelling takes priority, so while a maid duels her carry is neither continued nor ended
        // here.
        if (MaidDuelController.isDueling(maid)) {
            return;
        }

        if (isCarryingOwner(maid)) {
            tickCarry(serverLevel, maid);
        } else {
            tryStartCarry(serverLevel, maid);
        }
    }

    /**
     * Gates run in order: config switch, rate limit, server-player owner, maid eligibility, owner
     * eligibility, random roll, and finally the mount call.
     */
    private static void tryStartCarry(ServerLevel level, EntityMaid maid) {
        if (!WorkModeConfig.ENABLE_MAID_CARRY_OWNER_EXPERIMENT.get()) {
            return;
        }

        CompoundTag data = maid.getPersistentData();
        long gameTime = level.m_46467_();
        int interval = WorkModeConfig.MAID_CARRY_OWNER_CHECK_INTERVAL_TICKS.get();
        // Rate limit example: with an interval of 100 and a last check at tick 1000, tick 1050
        // returns (50 < 100) and tick 1100 proceeds. A maid with no stored check tick proceeds at
        // once.
        if (data.m_128441_(LAST_CHECK_TICK_KEY) && gameTime - data.m_128454_(LAST_CHECK_TICK_KEY) < interval) {
            return;
        }
        // Stored before any eligibility test, so failed attempts also wait out the full interval.
        data.m_128356_(LAST_CHECK_TICK_KEY, gameTime);

        if (!(maid.m_269323_() instanceof ServerPlayer owner)) {
            return;
        }

        String maidFailure = maidEligibilityFailure(maid);
        if (maidFailure != null) {
            debug(owner, maidFailure);
            return;
        }

        String ownerFailure = ownerEligibilityFailure(maid, owner);
        if (ownerFailure != null) {
            debug(owner, ownerFailure);
            return;
        }

        double roll = level.f_46441_.m_188500_();
        double chance = WorkModeConfig.MAID_CARRY_OWNER_CHANCE.get();
        // The attempt passes only when roll < chance; with chance 0.25 a roll of 0.3 fails and
        // logs both values.
        if (roll >= chance) {
            debug(owner, "随机未通过 roll=%.3f, chance=%.3f".formatted(roll, chance));
            return;
        }

        // The carry markers are written before the mount call and removed again if it returns
        // false, so a failed mount never leaves an active carry behind.
        data.m_128356_(START_TICK_KEY, gameTime);
        data.m_128362_(OWNER_KEY, owner.m_20148_());
        faceOwner(maid, owner);
        if (!owner.m_7998_(maid, true)) {
            data.m_128473_(START_TICK_KEY);
            data.m_128473_(OWNER_KEY);
            debug(owner, "无法建立抱起乘客关系");
            return;
        }
        // From here on the carry is live: rotation, client state, advancement and both animations
        // are started with the same gameTime.
        syncOwnerRotation(maid, owner);
        MaidSurvivalNetwork.syncCarryOwnerState(owner, true, maid.m_20148_());
        MaidSurvivalAdvancements.awardMaidHugging(owner);
        playCarryAnimation(maid, data, gameTime);
        playOwnerPrincessAnimation(owner, data, gameTime);
        debug(owner, "触发成功，开始抱起");
    }

    /**
     * Ends the carry if any check fails: the owner can't be resolved, the feature is off, the maid
     * is no longer eligible, the owner fails a check, or the duration is up. For example, with a
     * duration of 200 and a start at 1000, tick 1200 stops.
     */
    private static void tickCarry(ServerLevel level, EntityMaid maid) {
        CompoundTag data = maid.getPersistentData();
        ServerPlayer owner = getCarriedOwner(level, maid, data);
        if (owner == null
                || !WorkModeConfig.ENABLE_MAID_CARRY_OWNER_EXPERIMENT.get()
                || !canContinueCarry(maid)
                || !owner.m_6084_()
                || owner.m_20202_() != maid
                || owner.m_20072_()
                || level.m_46467_() - data.m_128454_(START_TICK_KEY) >= WorkModeConfig.MAID_CARRY_OWNER_DURATION_TICKS.get()) {
            stopCarry(maid);
            return;
        }

        // While the carry lasts, rotation is synced every tick, but the animations replay at most
        // once every 20 ticks.
        syncOwnerRotation(maid, owner);
        playCarryAnimation(maid, data, level.m_46467_());
        playOwnerPrincessAnimation(owner, data, level.m_46467_());
    }

    public static boolean isCarryingOwner(EntityMaid maid) {
        return maid.getPersistentData().m_128441_(START_TICK_KEY);
    }

    /**
     * Only looks for maids within 4 blocks of the owner's bounding box, so a carrying maid farther
     * away is not found.
     */
    public static boolean isOwnerBeingCarried(ServerPlayer owner) {
        if (!(owner.m_9236_() instanceof ServerLevel level)) {
            return false;
        }
        return findMaidCarryingOwner(level, owner) != null;
    }

    /**
     * Needs both the active marker and a stored UUID equal to the passenger's UUID.
     */
    public static boolean isCarriedOwner(EntityMaid maid, Entity passenger) {
        CompoundTag data = maid.getPersistentData();
        return isCarryingOwner(maid)
                && data.m_128403_(OWNER_KEY)
                && data.m_128342_(OWNER_KEY).equals(passenger.m_20148_());
    }

    /**
     * Cancels only the carried owner's attack on the maid carrying them; other players and other
     * maids are unaffected.
     */
    @SubscribeEvent
    public static void onAttackCarriedMaid(AttackEntityEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer owner)
                || !(event.getTarget() instanceof EntityMaid maid)) {
            return;
        }

        if (isCarryingOwner(maid)
                && maid.getPersistentData().m_128403_(OWNER_KEY)
                && owner.m_20148_().equals(maid.getPersistentData().m_128342_(OWNER_KEY))) {
            event.setCanceled(true);
        }
    }

    /**
     * Returns the first matching maid in the order the search returns them, or null when none
     * matches.
     */
    private static EntityMaid findMaidCarryingOwner(ServerLevel level, ServerPlayer owner) {
        for (EntityMaid maid : level.m_45976_(EntityMaid.class, owner.m_20191_().m_82400_(4.0D))) {
            CompoundTag data = maid.getPersistentData();
            if (!isCarryingOwner(maid) || !data.m_128403_(OWNER_KEY)) {
                continue;
            }
            if (owner.m_20148_().equals(data.m_128342_(OWNER_KEY))) {
                return maid;
            }
        }
        return null;
    }

    /**
     * Returns null when the UUID key is missing, no entity with that UUID is found in this level,
     * or the entity is not a ServerPlayer; tickCarry treats null as a reason to stop.
     */
    private static ServerPlayer getCarriedOwner(ServerLevel level, EntityMaid maid, CompoundTag data) {
        if (!data.m_128403_(OWNER_KEY)) {
            return null;
        }
        Entity entity = level.m_8791_(data.m_128342_(OWNER_KEY));
        return entity instanceof ServerPlayer owner ? owner : null;
    }

    /**
     * The owner's yaw fields are set to the maid's yaw plus the configured offset (offset 180,
     * maid yaw 30 gives 210), so the carried owner turns with her. Velocity and f_19789_ are reset
     * on every call.
     */
    private static void syncOwnerRotation(EntityMaid maid, ServerPlayer owner) {
        float ownerYaw = maid.m_146908_() + WorkModeConfig.MAID_CARRY_OWNER_OWNER_YAW_OFFSET.get().floatValue();
        owner.m_146922_(ownerYaw);
        owner.m_5616_(ownerYaw);
        owner.f_20883_ = ownerYaw;
        owner.f_19859_ = ownerYaw;
        owner.f_20886_ = ownerYaw;
        owner.f_20884_ = ownerYaw;
        owner.m_20334_(0.0D, 0.0D, 0.0D);
        owner.f_19789_ = 0.0F;
    }

    private static void suspendFollowNavigation(EntityMaid maid) {
        maid.m_21573_().m_26573_();
        maid.m_6274_().m_21936_(MemoryModuleType.f_26370_);
        maid.m_6274_().m_21936_(MemoryModuleType.f_26371_);
        maid.m_6274_().m_21936_(MemoryModuleType.f_26377_);
    }

    /**
     * Turns the maid toward the owner on the horizontal plane only. Below a squared distance of
     * 1.0E-4 (0.01 blocks) the direction is too unstable to use, so it returns early.
     */
    private static void faceOwner(EntityMaid maid, ServerPlayer owner) {
        double dx = owner.m_20185_() - maid.m_20185_();
        double dz = owner.m_20189_() - maid.m_20189_();
        if (dx * dx + dz * dz < 1.0E-4D) {
            return;
        }

        // The constant converts radians to degrees, and subtracting 90 shifts the result into the
        // game's yaw convention.
        float yaw = (float) (Mth.m_14136_(dz, dx) * 57.2957763671875D) - 90.0F;
        maid.m_146922_(yaw);
        maid.f_20885_ = yaw;
        maid.f_20883_ = yaw;
        maid.m_21563_().m_24960_(owner, 30.0F, 30.0F);
    }

    /**
     * Returns the debug text of the first failed condition, or null if the maid may start. These
     * conditions match canContinueCarry, so a carry ends under the same conditions that block
     * starting one.
     */
    private static String maidEligibilityFailure(EntityMaid maid) {
        if (!maid.m_6084_()) {
            return "女仆不存活";
        }
        if (maid.isMaidInSittingPose()) {
            return "女仆处于坐下状态";
        }
        if (maid.m_20072_()) {
            return "女仆在水中或气泡柱中";
        }
        if (maid.m_20159_()) {
            return "女仆正在骑乘其他实体";
        }
        if (!maid.m_21205_().m_41619_()) {
            return "女仆主手不为空: " + maid.m_21205_().m_41786_().getString();
        }
        if (!maid.m_21206_().m_41619_()) {
            return "女仆副手不为空: " + maid.m_21206_().m_41786_().getString();
        }
        // Only the idle task qualifies, compared by UID; a null task also fails.
        if (maid.getTask() == null || !TaskManager.getIdleTask().getUid().equals(maid.getTask().getUid())) {
            return "女仆不是休闲模式";
        }
        if (maid.m_6274_().m_21874_(MemoryModuleType.f_26372_)) {
            return "女仆存在攻击目标";
        }
        return null;
    }

    /**
     * Boolean form of maidEligibilityFailure, checked every carry tick, so it skips building
     * messages.
     */
    private static boolean canContinueCarry(EntityMaid maid) {
        return maid.m_6084_()
                && !maid.isMaidInSittingPose()
                && !maid.m_20072_()
                && !maid.m_20159_()
                && maid.m_21205_().m_41619_()
                && maid.m_21206_().m_41619_()
                && maid.getTask() != null
                && TaskManager.getIdleTask().getUid().equals(maid.getTask().getUid())
                && !maid.m_6274_().m_21874_(MemoryModuleType.f_26372_);
    }

    /**
     * The distance test compares squared values; for example, radius 6 rejects a squared distance
     * of 40 because 40 > 36. The real distance is computed only for the message.
     */
    private static String ownerEligibilityFailure(EntityMaid maid, ServerPlayer owner) {
        double radius = WorkModeConfig.MAID_CARRY_OWNER_RADIUS.get();
        if (!owner.m_6084_()) {
            return "主人不存活";
        }
        if (owner.m_5833_()) {
            return "主人处于旁观者模式";
        }
        if (owner.m_6047_()) {
            return "主人正在潜行";
        }
        if (owner.m_20072_()) {
            return "主人在水中或气泡柱中";
        }
        if (owner.m_20159_()) {
            return "主人正在骑乘其他实体";
        }
        if (owner.m_20160_()) {
            return "主人已有乘客";
        }
        if (maid.m_20280_(owner) > radius * radius) {
            return "主人距离过远: %.2f/%.2f".formatted(maid.m_20270_(owner), radius);
        }
        return null;
    }

    /**
     * Does nothing unless the maid uses a YSM model and the configured name is non-blank after
     * trimming. It replays at most once every 20 ticks, tracked by LAST_ANIMATION_TICK_KEY.
     */
    private static void playCarryAnimation(EntityMaid maid, CompoundTag data, long gameTime) {
        String animation = WorkModeConfig.MAID_CARRY_OWNER_YSM_ANIMATION_NAME.get().trim();
        if (!maid.isYsmModel() || animation.isEmpty()) {
            return;
        }
        if (gameTime - data.m_128454_(LAST_ANIMATION_TICK_KEY) < 20L) {
            return;
        }

        maid.playRouletteAnim(animation);
        data.m_128356_(LAST_ANIMATION_TICK_KEY, gameTime);
    }

    /**
     * Teardown: stop the maid's animation, then, if the owner resolves, dismount them only if they
     * still ride this maid, stop their pose and tell their client the carry ended. The carry keys
     * are cleared in every case, so a carry ends even if the owner can't be found.
     * LAST_CHECK_TICK_KEY is kept, so the next start attempt still waits out the interval.
     */
    private static void stopCarry(EntityMaid maid) {
        if (maid.isYsmModel()) {
            maid.stopRouletteAnim();
        }
        if (maid.m_9236_() instanceof ServerLevel level) {
            ServerPlayer owner = getCarriedOwner(level, maid, maid.getPersistentData());
            if (owner != null) {
                if (owner.m_20202_() == maid) {
                    owner.m_8127_();
                }
                stopOwnerPrincessAnimation(owner);
                MaidSurvivalNetwork.syncCarryOwnerState(owner, false, maid.m_20148_());
            }
        }
        CompoundTag data = maid.getPersistentData();
        data.m_128473_(START_TICK_KEY);
        data.m_128473_(OWNER_KEY);
        data.m_128473_(LAST_ANIMATION_TICK_KEY);
        data.m_128473_(LAST_PRINCESS_ANIMATION_TICK_KEY);
    }

    /**
     * Sends the message to the owner's chat only when the debug config is on.
     */
    private static void debug(ServerPlayer owner, String detail) {
        if (WorkModeConfig.ENABLE_MAID_CARRY_OWNER_DEBUG.get()) {
            owner.m_5661_(Component.m_237113_("[MaidSurvival Carry] " + detail), false);
        }
    }

    // Plays the princess-carry pose on the owner through the YSM player capability, looked up reflectively.
    private static void playOwnerPrincessAnimation(ServerPlayer owner, CompoundTag data, long gameTime) {
        if (!WorkModeConfig.ENABLE_MAID_CARRY_OWNER_YSM_PRINCESS_COMPAT.get()) {
            return;
        }
        // Throttled to once every 20 ticks using its own timestamp key, separate from the maid's
        // animation.
        if (gameTime - data.m_128454_(LAST_PRINCESS_ANIMATION_TICK_KEY) < 20L) {
            return;
        }

        // If the provider class or field is missing, the exception skips the timestamp below, so
        // the lookup is retried on every carry tick.
        try {
            Class<?> providerClass = Class.forName("com.elfmcys.yesstevemodel.Oo00o0OooOOo0ooOoo0oO0o0");
            Field capabilityField = providerClass.getField("Oo0Oo0o00O00Oo0OOoOOoooo");
            @SuppressWarnings("unchecked")
            Capability<Object> capability = (Capability<Object>) capabilityField.get(null);
            owner.getCapability(capability).ifPresent(dataCapability -> {
                try {
                    Method playMethod = dataCapability.getClass().getMethod("Oo0Oo0o00O00Oo0OOoOOoooo", ServerPlayer.class, String.class);
                    playMethod.invoke(dataCapability, owner, "carryon:princess");
                } catch (ReflectiveOperationException ignored) {
                }
            });
            // Recorded even when the player lacks the capability or the inner invoke fails,
            // because only the outer lookup has to succeed.
            data.m_128356_(LAST_PRINCESS_ANIMATION_TICK_KEY, gameTime);
        } catch (ReflectiveOperationException ignored) {
        }
    }

    /**
     * Counterpart of playOwnerPrincessAnimation: same reflective capability lookup, but calls the
     * one-argument method; all reflective failures are ignored.
     */
    private static void stopOwnerPrincessAnimation(ServerPlayer owner) {
        if (!WorkModeConfig.ENABLE_MAID_CARRY_OWNER_YSM_PRINCESS_COMPAT.get()) {
            return;
        }

        try {
            Class<?> providerClass = Class.forName("com.elfmcys.yesstevemodel.Oo00o0OooOOo0ooOoo0oO0o0");
            Field capabilityField = providerClass.getField("Oo0Oo0o00O00Oo0OOoOOoooo");
            @SuppressWarnings("unchecked")
            Capability<Object> capability = (Capability<Object>) capabilityField.get(null);
            owner.getCapability(capability).ifPresent(dataCapability -> {
                try {
                    Method stopMethod = dataCapability.getClass().getMethod("Oo0Oo0o00O00Oo0OOoOOoooo", ServerPlayer.class);
                    stopMethod.invoke(dataCapability, owner);
                } catch (ReflectiveOperationException ignored) {
                }
            });
        } catch (ReflectiveOperationException ignored) {
        }
    }
}
