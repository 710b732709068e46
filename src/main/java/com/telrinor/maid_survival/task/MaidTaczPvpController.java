/*
 * Runs a gun duel between a maid and her owner, driven from each maid's tick event. A maid with an
 * entry in ACTIVE has her duel advanced. Otherwise a duel saved in her persistent data is undone.
 * Otherwise her task, first bauble slot, main-hand gun, ammo and owner are checked, and a start
 * tick is kept in PREPARING. After PREPARE_TICKS, begin takes the trigger item, drops taming and
 * opens the owner's session. restore undoes those changes whenever the duel ends by time, absence,
 * a lethal hit or server stop.
 */
package com.telrinor.maid_survival.task;

import com.github.tartaricacid.touhoulittlemaid.compat.gun.common.GunCommonUtil;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.config.WorkModeConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.behavior.EntityTracker;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 枪械 PVP 控制器：女仆执行枪械任务、主手持枪且饰品栏首格放有末地水晶时，
 * 准备 5 秒后与主人进行点到为止的枪械单挑。
 */
public final class MaidTaczPvpController {
    /**
     * The maid's current task id must equal this before preparation can start.
     */
    private static final ResourceLocation GUN_TASK_UID = new ResourceLocation("touhou_little_maid", "gun_attack");

    /** 准备阶段 tick 数（100 ticks ≈ 5 秒） */
    private static final int PREPARE_TICKS = 100;

    /** Duel 最大持续时间 tick（300 秒） */
    private static final int DURATION_TICKS = 6000;

    /** 移动到 owner 的速度 */
    private static final double MOVE_SPEED   = 0.85;

    /** 射击距离（格） */
    private static final double ATTACK_DISTANCE = 16.0;

    private static final boolean DEBUG = false;

    /** Key of the running duel kept in the maid's saved data. */
    private static final String SAVED_DUEL_KEY = "MaidSurvivalTaczDuel";

    /** 当前激活的 Duel：maidUUID → Duel */
    private static final Map<UUID, Duel> ACTIVE   = new HashMap<>();
    /** 准备阶段跟踪：maidUUID → 开始 tick */
    private static final Map<UUID, Long> PREPARING = new HashMap<>();

    /**
     * Holds only static handlers and shared state; no instances are made.
     */
    private MaidTaczPvpController() {
    }

    // =========================================================================
    //  每 tick 主逻辑
    // =========================================================================

    @SubscribeEvent
    public static void onMaidTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof EntityMaid maid)) return;
        if (!(maid.m_9236_() instanceof ServerLevel level)) return;
        if (!WorkModeConfig.ENABLE_SURVIVAL_TACZ_PVP.get()) return;

        // While an ACTIVE entry exists, only the duel step runs, so preparation and saved-state
        // checks are skipped for as long as she fights.
        Duel duel = ACTIVE.get(maid.m_20148_());
        if (duel != null) {
            tickDuel(level, maid, duel);
            return;
        }
        // A duel still saved on her was running when the server stopped with her unloaded.
        CompoundTag saved = maid.getPersistentData().m_128469_(SAVED_DUEL_KEY);
        // restore reads only the tame flag, owner id, attack base and trigger from the record, so
        // the null game type and zero start tick built here are not used. The maid gets her old
        // state back before preparation may run again.
        if (saved.m_128403_("Owner")) {
            restore(maid, new Duel(maid.m_20148_(), saved.m_128342_("Owner"), saved.m_128471_("WasTame"), null,
                    saved.m_128459_("PreviousAttackBase"), ItemStack.m_41712_(saved.m_128469_("Trigger")), 0L));
            return;
        }
        tickPreparation(level, maid);
    }

    // =========================================================================
    //  准备阶段
    // =========================================================================

    private static void tickPreparation(ServerLevel level, EntityMaid maid) {
        // Each failed condition below drops the maid's PREPARING entry, so a lapse of even one
        // tick restarts the 100-tick count from zero once everything holds again.
        if (maid.getTask() == null || !GUN_TASK_UID.equals(maid.getTask().getUid())) {
            PREPARING.remove(maid.m_20148_());
            return;
        }

        // The trigger must sit in bauble slot 0; with no slots the empty stack fails the item test
        // below.
        ItemStack trigger = maid.getMaidBauble().getSlots() > 0
                ? maid.getMaidBauble().getStackInSlot(0)
                : ItemStack.f_41583_;
        if (!trigger.m_150930_(Items.f_42729_)) {
            PREPARING.remove(maid.m_20148_());
            return;
        }
        if (!TaskSurvivalAssist.isGunWeapon(maid.m_21205_())) {
            PREPARING.remove(maid.m_20148_());
            return;
        }
        if (!MaidSurvivalAssistController.hasUsableTaczGunAmmo(maid, maid.m_21205_())) {
            PREPARING.remove(maid.m_20148_());
            return;
        }
        if (!(maid.m_269323_() instanceof ServerPlayer owner)) {
            PREPARING.remove(maid.m_20148_());
            return;
        }

        // The reason is sent to the owner only on ticks where the maid's tick counter is a
        // multiple of 40, about every 2 seconds, instead of every tick it stays ineligible.
        String ineligibleReason = ineligibleReason(maid);
        if (ineligibleReason != null) {
            if (maid.f_19797_ % 40 == 0) {
                owner.m_5661_(Component.m_237113_("无法开始枪械 PVP：" + ineligibleReason), false);
            }
            PREPARING.remove(maid.m_20148_());
            return;
        }

        // Preparation is timed with level time, so a start stored at 1000 begins the duel on the
        // first check at 1100 or later.
        long now = level.m_46467_();
        long started = PREPARING.getOrDefault(maid.m_20148_(), -1L);
        // -1 means no entry; the first eligible tick only records the start and warns the owner,
        // so begin cannot run on that same tick.
        if (started < 0) {
            PREPARING.put(maid.m_20148_(), now);
            owner.m_5661_(Component.m_237113_("末地水晶在闪烁，枪械单挑将在 5 秒后开始。"), false);
            return;
        }

        // ── 准备满 PREPARE_TICKS 后开始决斗 ──
        if (now - started >= PREPARE_TICKS) {
            // The entry is dropped before begin; from the next tick ACTIVE sends the maid to
            // tickDuel instead.
            PREPARING.remove(maid.m_20148_());
            begin(level, maid, owner, now);
        }
    }

    // =========================================================================
    //  开启决斗
    // =========================================================================

    private static void begin(ServerLevel level, EntityMaid maid, ServerPlayer owner, long now) {
        // NaN marks that no attribute instance existed, and restore then skips writing the base
        // back.
        AttributeInstance attr = maid.m_21051_(Attributes.f_22281_);
        double previousAttackDamageBase = attr == null ? Double.NaN : attr.m_22115_();

        // The slot item is copied before the slot is emptied, so the Duel keeps its own stack to
        // hand back later.
        ItemStack trigger = maid.getMaidBauble().getSlots() > 0
                ? maid.getMaidBauble().getStackInSlot(0).m_41777_()
                : ItemStack.f_41583_;

        if (maid.getMaidBauble().getSlots() > 0) {
            maid.getMaidBauble().setStackInSlot(0, ItemStack.f_41583_);
        }

        // The duel goes both into ACTIVE and into the maid's persistent data, so onMaidTick can
        // undo it after a server stop that left her unloaded.
        Duel duel = new Duel(maid.m_20148_(), owner.m_20148_(), maid.m_21824_(),
                owner.f_8941_.m_9290_(),
                previousAttackDamageBase, trigger, now);
        ACTIVE.put(maid.m_20148_(), duel);
        MaidDuelStartRules.saveDuelState(maid, SAVED_DUEL_KEY, owner.m_20148_(), maid.m_21824_(),
                previousAttackDamageBase, trigger);

        // ── 登记此 owner 的 PVP session ──
        MaidDuelOwnerSessionController.begin(owner, "枪械PVP开始");

        // ── 切换到生存模式 ──
        owner.m_143403_(net.minecraft.world.level.GameType.SURVIVAL);

        // ── 暂时解除驯服，让女仆可以攻击主人 ──
        maid.m_7105_(false);
        // Tame flag and owner are cleared and the brain rebuilt so her behaviours treat her as
        // unowned; restore sets both back from the Duel record.
        maid.m_21816_(null);
        maid.refreshBrain(level);

        owner.m_5661_(Component.m_237113_("枪械 PVP 开始！"), false);
        debug(owner, "begin activeDuelCount=%d hand=%s".formatted(
                MaidDuelOwnerSessionController.activeCount(owner),
                maid.m_21205_().m_41786_().getString()));
    }

    // =========================================================================
    //  Duel 持续阶段
    // =========================================================================

    private static void tickDuel(ServerLevel level, EntityMaid maid, Duel duel) {
        // The owner is looked up by id each tick; null means the owner is not on the server.
        ServerPlayer owner = level.m_7654_().m_6846_().m_11259_(duel.ownerId());

        // Ends when the owner is offline or dead, the maid is dead, the owner is in another level,
        // or DURATION_TICKS has passed, e.g. started at 1000, it ends at level time 7000. Without
        // an owner only restore runs, so no one is healed and no message is sent.
        if (owner == null || !owner.m_6084_() || !maid.m_6084_()
                || owner.m_9236_() != level
                || level.m_46467_() - duel.startedAt() >= DURATION_TICKS) {
            if (owner != null) {
                finish(level, maid, owner, duel, "枪械 PVP 结束。");
            } else {
                restore(maid, duel);
            }
            return;
        }

        // 确保 owner 始终处于生存模式
        if (owner.f_8941_.m_9290_() != net.minecraft.world.level.GameType.SURVIVAL) {
            owner.m_143403_(net.minecraft.world.level.GameType.SURVIVAL);
        }

        // 设置记忆，让战斗逻辑有目标
        maid.m_6274_().m_21879_(MemoryModuleType.f_26372_, owner);
        maid.m_6274_().m_21879_(MemoryModuleType.f_26371_, new EntityTracker(owner, true));
        maid.m_6710_(owner);

        // 瞄准/挥臂状态，并朝向 owner
        maid.setSwingingArms(true);
        maid.setAiming(true);
        maid.m_21563_().m_24960_(owner, 30.0F, 30.0F);

        double distance = maid.m_20270_(owner);

        // 每 tick 驱动枪械状态
        ItemStack gunStack = maid.m_21205_();
        // The gun is only ticked while the main-hand item passes isGunWeapon; movement and the
        // fire attempt below still run otherwise.
        if (TaskSurvivalAssist.isGunWeapon(gunStack)) {
            GunCommonUtil.tick(maid, owner, gunStack);
        }

        // 距离 > 16 格：追上去 | ≤ 16 格：原地停下，射击
        if (distance > ATTACK_DISTANCE) {
            maid.m_21573_().m_5624_(owner, MOVE_SPEED);
        } else {
            maid.m_21573_().m_26573_();
            // 站立时每 8 tick 尝试开火一次
            if (level.m_46467_() % 8 == 0) {
                TaskSurvivalAssist.performDuelTaczGunAttack(maid, owner);
            }
        }

        // Debug status goes out once per 20 ticks and only when the debug config is on.
        if (level.m_46467_() % 20 == 0) {
            debug(owner, "tick dist=%.2f hand=%s activeDuelCount=%d".formatted(
                    distance,
                    maid.m_21205_().m_41786_().getString(),
                    MaidDuelOwnerSessionController.activeCount(owner)));
        }
    }

    // =========================================================================
    //  结束
    // =========================================================================

    private static void finish(ServerLevel level, EntityMaid maid, ServerPlayer owner, Duel duel, String message) {
        // Both sides are healed to full after restore, so a blocked lethal hit leaves no lasting
        // damage.
        restore(maid, duel);
        maid.m_21153_(maid.m_21233_());
        owner.m_21153_(owner.m_21233_());
        owner.m_5661_(Component.m_237113_(message), false);
    }

    /** 结束决斗并恢复女仆状态；返回恢复给 owner 的游戏模式，未恢复时为 null。 */
    private static GameType restore(EntityMaid maid, Duel duel) {
        // Shared undo path for every ending. Removing the ACTIVE entry and the saved tag first
        // means later ticks no longer treat her as dueling or as having a saved duel.
        ACTIVE.remove(maid.m_20148_());
        maid.getPersistentData().m_128473_(SAVED_DUEL_KEY);
        maid.setSwingingArms(false);
        maid.setAiming(false);

        AttributeInstance attr = maid.m_21051_(Attributes.f_22281_);
        // The attack base is written back only when begin found an attribute instance.
        if (attr != null && !Double.isNaN(duel.previousAttackDamageBase())) {
            attr.m_22100_(duel.previousAttackDamageBase());
        }
        restoreTriggerItem(maid, duel);
        // Tame state and owner id come from the record, so she returns to the same owner she had
        // before the duel.
        maid.m_7105_(duel.wasTame());
        maid.m_21816_(duel.ownerId());

        // ── 释放 owner 的 PVP session；返回非空时恢复其游戏模式 ──
        if (maid.m_9236_() instanceof ServerLevel level) {
            ServerPlayer owner = level.m_7654_().m_6846_().m_11259_(duel.ownerId());
            if (owner != null) {
                GameType restored = MaidDuelOwnerSessionController.release(owner, "枪械PVP结束");
                if (restored != null) {
                    owner.m_143403_(restored);
                    maid.refreshBrain(level);
                    MaidDuelController.recordExternalRecentDuel(maid, false);
                    return restored;
                }
            }
            maid.refreshBrain(level);
        }
        // Reached when the maid is outside a server level, the owner is offline or release
        // returned null; the recent-duel record is still written, but outside a server level the
        // brain is not refreshed.
        MaidDuelController.recordExternalRecentDuel(maid, false);
        return null;
    }

    private static void restoreTriggerItem(EntityMaid maid, Duel duel) {
        // Nothing is handed back when no trigger was taken or the maid has no bauble slots.
        if (duel.trigger().m_41619_() || maid.getMaidBauble().getSlots() <= 0) return;

        ItemStack trigger = duel.trigger().m_41777_();
        // One item of the trigger type is used up: a stack of 3 returns as 2, while a stack of 1
        // becomes empty and the slot is not written.
        if (trigger.m_150930_(Items.f_42729_)) {
            trigger.m_41774_(1);
        }
        if (!trigger.m_41619_()) {
            maid.getMaidBauble().setStackInSlot(0, trigger);
        }
    }

    // =========================================================================
    //  工具方法
    // =========================================================================

    private static void debug(ServerPlayer owner, String message) {
        // Gated by the debug config value, not by the DEBUG constant.
        if (!WorkModeConfig.ENABLE_MAID_DUEL_DEBUG.get()) return;
        owner.m_5661_(Component.m_237113_("[MaidTaczPvp] " + message), false);
    }

    /** 是否可以进入枪械决斗，null = 可以。 */
    private static String ineligibleReason(EntityMaid maid) {
        // Sitting or riding is checked first, so its message wins when several checks fail.
        if (maid.isMaidInSittingPose() || maid.m_20159_()) return "女仆不能处于坐下/骑乘状态。";
        ItemStack weapon = maid.m_21205_();
        if (!TaskSurvivalAssist.isGunWeapon(weapon)) return "主手需要持有枪械";
        if (!MaidSurvivalAssistController.hasUsableTaczGunAmmo(maid, weapon)) return "枪械没有可用弹药";
        return null;
    }

    /**
     * True only while this maid has an ACTIVE duel whose owner id is this player's.
     */
    public static boolean isDuelPair(EntityMaid maid, ServerPlayer player) {
        Duel duel = ACTIVE.get(maid.m_20148_());
        return duel != null && duel.ownerId().equals(player.m_20148_());
    }

    /**
     * Null when the maid has no ACTIVE duel or the owner is not on the server.
     */
    public static ServerPlayer getDuelOwner(EntityMaid maid, ServerLevel level) {
        Duel duel = ACTIVE.get(maid.m_20148_());
        if (duel == null) return null;
        return level.m_7654_().m_6846_().m_11259_(duel.ownerId());
    }

    public static boolean isDueling(EntityMaid maid) {
        return ACTIVE.containsKey(maid.m_20148_());
    }

    /**
     * 拦截决斗双方受到的致死伤害，点到为止结束决斗。
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLethalDamage(LivingDamageEvent event) {
        LivingEntity victim = event.getEntity();
        Duel duel = findDuel(victim);
        // Only hits at least equal to current health are caught; 6 damage on 10 health passes, 10
        // on 10 is blocked.
        if (duel == null || event.getAmount() < victim.m_21223_()) return;
        // An owner with no dueling maid loaded in the owner's level takes the hit normally, so the
        // guard covers only a player whose opponent is present.
        if (victim instanceof ServerPlayer dueler && !ownerHasLoadedMaid(dueler)) return;
        // The hit is canceled and zeroed, the victim is marked as protected and kept at 1 health
        // or more before the duel ends.
        event.setCanceled(true);
        event.setAmount(0.0F);
        MaidSpellDuelDamageCompatController.markDuelLethalProtected(victim);
        victim.m_21153_(Math.max(1.0F, victim.m_21223_()));
        // An owner's lethal hit ends every duel of that owner, not only the one findDuel returned.
        if (victim instanceof ServerPlayer owner) {
            // owner 受到致死伤害即落败，其所有枪械PVP女仆同时结束
            finishAllOwnerDuels(owner, "点到为止，胜负已分！");
        } else if (victim instanceof EntityMaid maid && maid.m_9236_() instanceof ServerLevel level) {
            // With the owner offline the maid is only spared here; the next tickDuel finds the
            // owner missing and restores her.
            ServerPlayer duelOwner = level.m_7654_().m_6846_().m_11259_(duel.ownerId());
            if (duelOwner != null) finish(level, maid, duelOwner, duel, "点到为止，胜负已分！");
        }
    }

    /**
     * 兜底：决斗中的一方若仍进入死亡流程，则取消死亡并结束决斗。
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onDeath(LivingDeathEvent event) {
        // Fallback for a death that still starts; health is set from the same getter finish uses
        // to heal, rather than from current health.
        LivingEntity victim = event.getEntity();
        Duel duel = findDuel(victim);
        if (duel == null) return;
        if (victim instanceof ServerPlayer dueler && !ownerHasLoadedMaid(dueler)) return;
        event.setCanceled(true);
        MaidSpellDuelDamageCompatController.markDuelLethalProtected(victim);
        victim.m_21153_(Math.max(1.0F, victim.m_21233_()));
        if (victim instanceof ServerPlayer owner) {
            // 同上：owner 所有枪械PVP女仆同时结束
            finishAllOwnerDuels(owner, "点到为止，胜负已分！");
        } else if (victim instanceof EntityMaid maid && maid.m_9236_() instanceof ServerLevel level) {
            ServerPlayer duelOwner = level.m_7654_().m_6846_().m_11259_(duel.ownerId());
            if (duelOwner != null) {
                finish(level, maid, duelOwner, duel, "点到为止，胜负已分！");
            }
        }
    }

    /**
     * Only preparation is reset on leaving; an ACTIVE duel stays until an end check or server stop
     * removes it.
     */
    @SubscribeEvent
    public static void onMaidLeaveLevel(EntityLeaveLevelEvent event) {
        // A maid that is unloaded mid-preparation must restart the 5 second count when she returns.
        if (event.getEntity() instanceof EntityMaid maid && maid.m_9236_() instanceof ServerLevel) {
            PREPARING.remove(maid.m_20148_());
        }
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Running duels are restored first. These maps are static, so they are then cleared to
        // stop entries from lasting after this server stops.
        for (Map.Entry<UUID, Duel> entry : List.copyOf(ACTIVE.entrySet())) {
            // Every level is searched for the maid, and restore removes her ACTIVE entry; looping
            // over a copy keeps that removal from disturbing the iteration.
            for (ServerLevel level : event.getServer().m_129785_()) {
                if (level.m_8791_(entry.getKey()) instanceof EntityMaid maid) restore(maid, entry.getValue());
            }
        }
        // A maid still unloaded is given back once she is loaded again; her owner gets her game
        // mode back now.
        for (Duel duel : ACTIVE.values()) {
            // Only duels whose maid was not found remain, so their owners' sessions are released
            // by id here while the maid's saved tag waits for her return.
            MaidDuelOwnerSessionController.releaseOnline(event.getServer(), duel.ownerId(), "枪械PVP结束");
        }
        ACTIVE.clear();
        PREPARING.clear();
    }

    /**
     * Returns the first duel naming the entity as maid or owner; for an owner with several maids
     * this is whichever the map yields first.
     */
    private static Duel findDuel(LivingEntity entity) {
        for (Duel duel : ACTIVE.values()) {
            if (duel.maidId().equals(entity.m_20148_()) || duel.ownerId().equals(entity.m_20148_())) {
                return duel;
            }
        }
        return null;
    }

    /** 收集某玩家当前所有枪械PVP女仆决斗。 */
    private static List<Duel> duelsForOwner(UUID ownerId) {
        List<Duel> list = new ArrayList<>();
        for (Duel d : ACTIVE.values()) {
            if (d.ownerId().equals(ownerId)) list.add(d);
        }
        return list;
    }

    /**
     * Looks only in the owner's current level.
     */
    private static boolean ownerHasLoadedMaid(ServerPlayer owner) {
        for (Duel duel : duelsForOwner(owner.m_20148_())) {
            if (findMaid(owner.m_284548_(), duel.maidId()) != null) return true;
        }
        return false;
    }

    /** 在整个世界范围内按 maidId 查找 EntityMaid（用于 finishAllOwnerDuels）。 */
    private static EntityMaid findMaid(ServerLevel level, UUID maidId) {
        // The box spans ±3.0e7 horizontally and ±2048 vertically, so any loaded maid in this level
        // is tested against the id; maids elsewhere are not found.
        return level.m_6443_(EntityMaid.class, new AABB(-3.0e7, -2048, -3.0e7, 3.0e7, 2048, 3.0e7),
                m -> m.m_20148_().equals(maidId)).stream().findFirst().orElse(null);
    }

    /**
     * 点到为止：结束某 owner 的所有枪械PVP女仆决斗。
     */
    private static void finishAllOwnerDuels(ServerPlayer owner, String message) {
        // Maids not loaded in the owner's level are skipped and keep their ACTIVE entry, to be
        // ended by their own tick or server stop.
        List<Duel> relevant = duelsForOwner(owner.m_20148_());
        for (Duel d : relevant) {
            EntityMaid maid = findMaid(owner.m_284548_(), d.maidId());
            if (maid != null) {
                finish(owner.m_284548_(), maid, owner, d, message);
            }
        }
    }

    /** 记录一次 duel 的完整上下文。 */
    private record Duel(UUID maidId, UUID ownerId, boolean wasTame,
                        GameType ownerGameType, double previousAttackDamageBase,
                        ItemStack trigger, long startedAt) {
    }

}
