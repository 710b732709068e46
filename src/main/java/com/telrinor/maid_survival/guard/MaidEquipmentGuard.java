/*
 * Runs on each server-side maid tick, refreshing equipment effects and handling elytra void
 * rescue. Every 40th count of the maid's f_19797_ reapplies effects from her armor. When a maid is
 * below the configured height, the rescue runs as a chain of checks. It equips an elytra, checks
 * spectator eligibility and the cooldown stored in persistent data, and then needs an owner in the
 * same level. Once all of these pass, it switches the task, teleports the maid, clears her fall
 * state and opens a debug window. The debug window is tracked in VOID_RESCUE_DEBUG_UNTIL_TICK and
 * printed by tickVoidRescueDebug.
 */
package com.telrinor.maid_survival.guard;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import com.telrinor.maid_survival.advancement.MaidSurvivalAdvancements;
import com.telrinor.maid_survival.config.GuardConfig;
import com.telrinor.maid_survival.config.WorkModeConfig;
import com.telrinor.maid_survival.task.MaidSpectatorModeController;
import com.telrinor.maid_survival.task.TaskSpectatorMode;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.items.ItemStackHandler;

/**
 * 女仆装备专属防护模块。
 * <p>
 * 每 40 tick 按装备重新施加一次效果，单次持续 220 tick：
 * <ul>
 *   <li>头盔槽位为海龟壳：水下呼吸</li>
 *   <li>穿戴任意下界合金部件：抗火</li>
 * </ul>
 * <p>
 * 同时负责鞘翅虚空救援：女仆低于配置高度时换上鞘翅、切换为旁观者任务并传送回主人身边。
 */
public final class MaidEquipmentGuard {

    /** 装备效果的刷新间隔。 */
    private static final int EFFECT_REFRESH_INTERVAL_TICKS = 40;
    /** 每次施加的效果持续时间，长于刷新间隔。 */
    private static final int EFFECT_DURATION_TICKS = 220;
    /** 鞘翅虚空救援的冷却时间，避免每游戏刻都触发。 */
    private static final int VOID_RESCUE_COOLDOWN_TICKS = 100;
    /** 鞘翅虚空救援后持续输出调试信息的时间。 */
    private static final int VOID_RESCUE_DEBUG_TICKS = 40;
    /** 鞘翅虚空救援调试状态输出间隔。 */
    private static final int VOID_RESCUE_DEBUG_INTERVAL_TICKS = 5;
    /** 这里缓存女仆上一次成功进入鞘翅虚空救援的时刻，单位为游戏刻。 */
    private static final String LAST_VOID_RESCUE_TICK_KEY = "MaidSurvivalLastElytraVoidRescueTick";
    /** 这里缓存仍需继续输出调试的女仆，以及其调试窗口的截止 tick。 */
    private static final Map<UUID, Integer> VOID_RESCUE_DEBUG_UNTIL_TICK = new ConcurrentHashMap<>();

    private MaidEquipmentGuard() {
    }

    @SubscribeEvent
    public static void onMaidTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof EntityMaid maid)) {
            return;
        }
        Level level = maid.m_9236_();
        if (level.f_46443_ || !(level instanceof ServerLevel serverLevel)) {
            return;
        }

        // Because 220 is longer than 40, an effect never runs out while the gear stays on. At the
        // next refresh it has 180 ticks left and is renewed. The timing follows each maid's own
        // counter, so different maids refresh on different game ticks.
        if (GuardConfig.ENABLE_EQUIPMENT_EFFECT_GUARD.get() && maid.f_19797_ % EFFECT_REFRESH_INTERVAL_TICKS == 0) {
            applyEquipmentEffects(maid);
        }

        if (GuardConfig.ENABLE_ELYTRA_VOID_SPECTATOR_RESCUE.get()) {
            tryElytraVoidSpectatorRescue(serverLevel, maid);
        }
        // This runs even with rescue disabled, so an open debug window still ends or is cleared.
        tickVoidRescueDebug(maid);
    }

    private static void applyEquipmentEffects(EntityMaid maid) {
        // 头盔为海龟壳 -> 水下呼吸
        if (maid.m_6844_(EquipmentSlot.HEAD).m_150930_(Items.f_42354_)) {
            maid.m_7292_(new MobEffectInstance(MobEffects.f_19608_, EFFECT_DURATION_TICKS, 0, false, false));
        }
        // 穿戴下界合金任意部件 -> 抗火
        if (hasNetheriteArmor(maid)) {
            maid.m_7292_(new MobEffectInstance(MobEffects.f_19607_, EFFECT_DURATION_TICKS, 0, false, false));
        }
    }

    private static boolean hasNetheriteArmor(EntityMaid maid) {
        return maid.m_6844_(EquipmentSlot.HEAD).m_150930_(Items.f_42480_)
                || maid.m_6844_(EquipmentSlot.CHEST).m_150930_(Items.f_42481_)
                || maid.m_6844_(EquipmentSlot.LEGS).m_150930_(Items.f_42482_)
                || maid.m_6844_(EquipmentSlot.FEET).m_150930_(Items.f_42483_);
    }

    /**
     * 鞘翅虚空救援。女仆低于配置高度时，若能装备鞘翅、满足旁观者任务条件、冷却已过且主人在同一维度，
     * 则切换为旁观者任务并传送到主人身边。
     * 上次救援的时刻写入女仆的持久化数据。
     */
    private static void tryElytraVoidSpectatorRescue(final ServerLevel level, final EntityMaid maid) {
        // Rescue happens only strictly below the configured height.
        if (maid.m_20186_() >= GuardConfig.ELYTRA_VOID_RESCUE_Y.get()) {
            return;
        }

        // 未装备鞘翅时，尝试把背包中的鞘翅换到胸甲槽。
        if (!ensureElytraEquipped(maid)) {
            // ensureElytraEquipped may already have swapped the chest slot here, even if a later
            // check then returns.
            return;
        }
        if (!canSwitchToSpectator(maid)) {
            return;
        }

        long gameTime = level.m_46467_();
        long lastRescueTick = maid.getPersistentData().m_128454_(LAST_VOID_RESCUE_TICK_KEY);
        // The cooldown applies only once the key has been written. For example, a last rescue at
        // 500 blocks tick 560, since 60 is under 100, and allows tick 600.
        if (maid.getPersistentData().m_128441_(LAST_VOID_RESCUE_TICK_KEY)
                && gameTime - lastRescueTick < VOID_RESCUE_COOLDOWN_TICKS) {
            return;
        }

        LivingEntity owner = maid.m_269323_();
        // Both a missing owner and an owner in a different level abort the rescue.
        if (owner == null || owner.m_9236_() != maid.m_9236_()) {
            return;
        }

        debugVoidRescue(maid, owner, "before_switch");
        // The timestamp is written before the task switch and teleport, so the cooldown starts
        // even if the teleport falls back.
        maid.getPersistentData().m_128356_(LAST_VOID_RESCUE_TICK_KEY, gameTime);
        // If the spectator task is not registered, the maid gets the idle task instead.
        maid.setTask(TaskManager.findTask(TaskSpectatorMode.UID).orElseGet(TaskManager::getIdleTask));
        maid.refreshBrain(level);
        debugVoidRescue(maid, owner, "after_task");

        // 先尝试女仆自带的传送入口；失败时直接传送到主人所在位置兜底。
        if (!maid.teleportToOwner(owner)) {
            maid.m_6021_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
        }
        // Reset after the teleport, so any velocity or fall distance from before the jump is not
        // carried over.
        resetFallingState(maid);
        MaidSpectatorModeController.stabilizeExternalTeleport(maid, 40);
        debugVoidRescue(maid, owner, "after_teleport");
        if (GuardConfig.ENABLE_ELYTRA_VOID_RESCUE_DEBUG.get()) {
            // 救援后的一小段时间内继续输出诊断信息。
            VOID_RESCUE_DEBUG_UNTIL_TICK.put(maid.m_20148_(), maid.f_19797_ + VOID_RESCUE_DEBUG_TICKS);
        }
        // Called on every rescue that reaches this point.
        MaidSurvivalAdvancements.awardElytraVoidRescue(maid);
    }

    /**
     * 旁观者任务已启用、好感度满足且装备鞘翅时才可切换。
     */
    private static boolean canSwitchToSpectator(EntityMaid maid) {
        // hasElytra is checked again because ensureElytraEquipped only reports that a swap
        // happened.
        return WorkModeConfig.ENABLE_SPECTATOR_MODE_TASK.get()
                && TaskSpectatorMode.hasRequiredFavorability(maid)
                && TaskSpectatorMode.hasElytra(maid);
    }

    /**
     * 尽量让女仆立刻具备滑翔条件。
     *
     * @param maid 目标女仆
     * @return 装备后或原本已经装备鞘翅时返回 true
     */
    private static boolean ensureElytraEquipped(EntityMaid maid) {
        if (TaskSpectatorMode.hasElytra(maid)) {
            return true;
        }

        ItemStackHandler inventory = maid.getMaidInv();
        // The first inventory slot holding Items.f_42741_ wins. If none is found, false is
        // returned and the rescue is abandoned.
        for (int i = 0; i < inventory.getSlots(); ++i) {
            ItemStack stack = inventory.getStackInSlot(i);
            if (!stack.m_150930_(Items.f_42741_)) {
                continue;
            }

            // 与胸甲槽交换，原胸甲放回背包该格。
            ItemStack previous = maid.m_6844_(EquipmentSlot.CHEST).m_41777_();
            maid.m_8061_(EquipmentSlot.CHEST, stack.m_41777_());
            inventory.setStackInSlot(i, previous);
            return true;
        }
        return false;
    }

    private static void resetFallingState(EntityMaid maid) {
        // 传送后清除坠落距离、速度与滑翔姿态。
        maid.f_19789_ = 0.0F;
        maid.m_20256_(Vec3.f_82478_);
        if (maid.m_21255_()) {
            maid.m_20115_(7, false);
        }
        if (maid.m_20089_() == Pose.FALL_FLYING) {
            maid.m_20124_(Pose.STANDING);
        }
        maid.f_19864_ = true;
    }

    private static void tickVoidRescueDebug(EntityMaid maid) {
        // With debug off, a maid's window entry is removed on every tick, so turning debug off
        // ends all windows.
        if (!GuardConfig.ENABLE_ELYTRA_VOID_RESCUE_DEBUG.get()) {
            VOID_RESCUE_DEBUG_UNTIL_TICK.remove(maid.m_20148_());
            return;
        }

        Integer untilTick = VOID_RESCUE_DEBUG_UNTIL_TICK.get(maid.m_20148_());
        if (untilTick == null) {
            return;
        }
        // The window is inclusive. A rescue at tickCount 100 stores 140, and "track" lines print
        // at 100, 105 and so on through 140, which is 9 lines.
        if (maid.f_19797_ > untilTick) {
            VOID_RESCUE_DEBUG_UNTIL_TICK.remove(maid.m_20148_());
            return;
        }
        if (maid.f_19797_ % VOID_RESCUE_DEBUG_INTERVAL_TICKS == 0) {
            // The owner may be null here; debugVoidRescue then prints "owner=null".
            debugVoidRescue(maid, maid.m_269323_(), "track");
        }
    }

    private static void debugVoidRescue(EntityMaid maid, LivingEntity owner, String stage) {
        if (!GuardConfig.ENABLE_ELYTRA_VOID_RESCUE_DEBUG.get()) {
            return;
        }

        Vec3 motion = maid.m_20184_();
        // Distance and owner height are included only when an owner exists.
        String ownerInfo = owner == null
                ? " owner=null"
                : String.format(Locale.ROOT, " ownerDist=%.2f ownerY=%.2f",
                maid.m_20270_(owner), owner.m_20186_());
        String line = String.format(Locale.ROOT,
                "[VoidRescueDev] stage=%s tick=%d task=%s pos=%.2f/%.2f/%.2f motion=%.3f/%.3f/%.3f fall=%.2f pose=%s fallFlying=%s onGround=%s noGravity=%s noPhysics=%s inWall=%s%s",
                stage,
                maid.f_19797_,
                maid.getTask().getUid(),
                maid.m_20185_(),
                maid.m_20186_(),
                maid.m_20189_(),
                motion.f_82479_,
                motion.f_82480_,
                motion.f_82481_,
                maid.f_19789_,
                maid.m_20089_(),
                maid.m_21255_(),
                maid.m_20096_(),
                maid.m_20068_(),
                maid.f_19794_,
                maid.m_5830_(),
                ownerInfo);

        // The line is built for any owner but sent only to a ServerPlayer owner. Otherwise it is
        // discarded.
        if (owner instanceof ServerPlayer player) {
            player.m_5661_(Component.m_237113_(line), false);
        }
    }
}
