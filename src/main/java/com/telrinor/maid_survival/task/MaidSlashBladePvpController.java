/*
 * Runs a sparring duel between a maid on the slashblade attack task and her owner, driven by
 * server tick and living events. On each tick, a maid either advances her running duel, restores a
 * duel saved in her persistent data, or counts down a 5 second preparation kept in PREPARING. When
 * the countdown ends, begin moves her into ACTIVE, untames her and puts the owner in survival
 * mode. Damage and death handlers at highest priority turn a lethal blow into a finished duel, and
 * restore undoes what begin changed. Both static maps are shared by all levels and are emptied
 * when the server stops.
 */
package com.telrinor.maid_survival.task;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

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
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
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

public final class MaidSlashBladePvpController {
    /**
     * The maid's current task must have this UID before preparation can start.
     */
    private static final ResourceLocation SLASHBLADE_TASK_UID =
            new ResourceLocation("true_power_of_maid", "slashblade_attack");
    /**
     * 100 ticks is 5 seconds at 20 ticks per second, the countdown announced to the owner.
     */
    private static final int PREPARE_TICKS = 100;
    /**
     * 6000 ticks, five minutes, after which tickDuel ends the duel.
     */
    private static final int DURATION_TICKS = 6000;
    private static final double MOVE_SPEED = 0.85D;
    /**
     * Within this distance to the owner the maid swings; beyond it she paths toward him.
     */
    private static final double MELEE_DISTANCE = 4.8D;
    private static final boolean DEBUG = false;
    /**
     * Persistent data key under which begin saves the duel, so it can be undone after the maid is
     * reloaded.
     */
    private static final String SAVED_DUEL_KEY = "MaidSurvivalSlashBladeDuel";

    /**
     * Running duels keyed by maid UUID; one owner may appear in several entries.
     */
    private static final Map<UUID, Duel> ACTIVE = new HashMap<>();
    /**
     * Maid UUID mapped to the game time at which her countdown started.
     */
    private static final Map<UUID, Long> PREPARING = new HashMap<>();

    private MaidSlashBladePvpController() {
    }

    @SubscribeEvent
    public static void onMaidTick(LivingEvent.LivingTickEvent event) {
        // Only maids on the server side are handled.
        if (!(event.getEntity() instanceof EntityMaid maid) || !(maid.m_9236_() instanceof ServerLevel level)) return;

        Duel duel = ACTIVE.get(maid.m_20148_());
        if (duel != null) {
            tickDuel(level, maid, duel);
            return;
        }
        // A duel still saved on her was running when the server stopped with her unloaded.
        CompoundTag saved = maid.getPersistentData().m_128469_(SAVED_DUEL_KEY);
        if (saved.m_128403_("Owner")) {
            // A duel rebuilt from the saved tag has no owner game mode and a start time of 0, and
            // it is handed straight to restore, so it ends instead of resuming.
            restore(maid, new Duel(maid.m_20148_(), saved.m_128342_("Owner"), saved.m_128471_("WasTame"), null,
                    saved.m_128459_("PreviousAttackBase"), ItemStack.m_41712_(saved.m_128469_("Trigger")), 0L));
            return;
        }
        tickPreparation(level, maid);
    }

    @SubscribeEvent
    public static void onMaidLeaveLevel(EntityLeaveLevelEvent event) {
        // A maid that is unloaded mid-preparation must restart the 5 second count when she returns.
        if (event.getEntity() instanceof EntityMaid maid && maid.m_9236_() instanceof ServerLevel) {
            PREPARING.remove(maid.m_20148_());
        }
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Running duels are restored first; the maps are static, so they are then emptied to keep
        // duels from carrying into the next server run.
        for (Map.Entry<UUID, Duel> entry : List.copyOf(ACTIVE.entrySet())) {
            for (ServerLevel level : event.getServer().m_129785_()) {
                if (level.m_8791_(entry.getKey()) instanceof EntityMaid maid) restore(maid, entry.getValue());
            }
        }
        // A maid still unloaded is given back once she is loaded again; her owner gets her game
        // mode back now.
        for (Duel duel : ACTIVE.values()) {
            MaidDuelOwnerSessionController.releaseOnline(event.getServer(), duel.ownerId(), "拔刀剑PVP结束");
        }
        ACTIVE.clear();
        PREPARING.clear();
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLethalDamage(LivingDamageEvent event) {
        LivingEntity entity = event.getEntity();
        Duel duel = findDuel(entity);
        // A blow counts as lethal when the amount reaches current health: 6 damage at 6 health is
        // caught, 5.9 is not.
        if (duel == null || event.getAmount() < entity.m_21223_()) return;
        // An owner whose dueling maids are all unloaded in his level takes the blow normally.
        if (entity instanceof ServerPlayer dueler && !ownerHasLoadedMaid(dueler)) return;
        event.setCanceled(true);
        event.setAmount(0.0F);
        MaidSpellDuelDamageCompatController.markDuelLethalProtected(entity);
        // Health is kept at its current value but never below 1.
        entity.m_21153_(Math.max(1.0F, entity.m_21223_()));
        if (entity instanceof ServerPlayer player) {
            if (entity.m_9236_() instanceof ServerLevel level) {
                EntityMaid maid = findMaid(level, duel.maidId());
                // true is passed when the owner fell and false when the maid did; an owner's loss
                // ends every duel of his whose maid is loaded in his level.
                if (maid != null) MaidDuelController.recordExternalRecentDuel(maid, true);
            }
            finishAllOwnerDuels(player, "点到为止，胜负已分！");
        } else if (entity instanceof EntityMaid maid && maid.m_9236_() instanceof ServerLevel level) {
            // A maid's loss ends her duel only while the owner is online; otherwise tickDuel ends
            // it later.
            ServerPlayer owner = level.m_7654_().m_6846_().m_11259_(duel.ownerId());
            if (owner != null) {
                MaidDuelController.recordExternalRecentDuel(maid, false);
                finish(level, maid, owner, duel, "点到为止，胜负已分！");
            }
        }
    }

    /**
     * Deaths that got past the damage handler are cancelled here too, but health is set to the
     * maximum instead.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        Duel duel = findDuel(entity);
        if (duel == null) return;
        if (entity instanceof ServerPlayer dueler && !ownerHasLoadedMaid(dueler)) return;
        event.setCanceled(true);
        MaidSpellDuelDamageCompatController.markDuelLethalProtected(entity);
        entity.m_21153_(Math.max(1.0F, entity.m_21233_()));
        if (entity instanceof ServerPlayer player) {
            if (entity.m_9236_() instanceof ServerLevel level) {
                EntityMaid maid = findMaid(level, duel.maidId());
                if (maid != null) MaidDuelController.recordExternalRecentDuel(maid, true);
            }
            finishAllOwnerDuels(player, "点到为止，胜负已分！");
        } else if (entity instanceof EntityMaid maid && maid.m_9236_() instanceof ServerLevel level) {
            ServerPlayer owner = level.m_7654_().m_6846_().m_11259_(duel.ownerId());
            if (owner != null) {
                MaidDuelController.recordExternalRecentDuel(maid, false);
                finish(level, maid, owner, duel, "点到为止，胜负已分！");
            }
        }
    }

    public static boolean isDueling(EntityMaid maid) {
        return ACTIVE.containsKey(maid.m_20148_());
    }

    /**
     * True only when other is the owner recorded for this maid's running duel.
     */
    public static boolean isDuelPair(EntityMaid maid, Entity other) {
        Duel duel = ACTIVE.get(maid.m_20148_());
        return duel != null && duel.ownerId().equals(other.m_20148_());
    }

    private static void tickPreparation(ServerLevel level, EntityMaid maid) {
        // Each failed gate removes the PREPARING entry, so any interruption restarts the full 5
        // second count.
        if (maid.getTask() == null || !SLASHBLADE_TASK_UID.equals(maid.getTask().getUid())) {
            PREPARING.remove(maid.m_20148_());
            return;
        }
        ItemStack trigger = MaidDuelStartRules.firstBauble(maid);
        if (!MaidDuelStartRules.isNormalTrigger(trigger) || !TaskSurvivalAssist.isSlashBladeWeapon(maid.m_21205_())) {
            PREPARING.remove(maid.m_20148_());
            return;
        }
        if (!(maid.m_269323_() instanceof ServerPlayer owner)) {
            PREPARING.remove(maid.m_20148_());
            return;
        }
        String reason = ineligibleReason(maid);
        if (reason != null) {
            // tickCount is a multiple of 40 once every 2 seconds, which limits how often the owner
            // is told the reason.
            if (maid.f_19797_ % 40 == 0) owner.m_5661_(Component.m_237113_("无法开始拔刀剑 PVP：" + reason), false);
            PREPARING.remove(maid.m_20148_());
            return;
        }
        long now = level.m_46467_();
        // -1 marks a maid with no countdown yet; the first eligible tick only records the time and
        // announces.
        long started = PREPARING.getOrDefault(maid.m_20148_(), -1L);
        if (started < 0L) {
            PREPARING.put(maid.m_20148_(), now);
            owner.m_5661_(Component.m_237113_("末地水晶在闪烁，单挑将在 5 秒后开始。"), false);
            return;
        }
        // Started at time 1000, the duel begins on the first tick at 1100 or later.
        if (now - started >= PREPARE_TICKS) {
            PREPARING.remove(maid.m_20148_());
            begin(level, maid, owner, now);
        }
    }

    private static void begin(ServerLevel level, EntityMaid maid, ServerPlayer owner, long now) {
        // Extra trigger items are split off first, so the copy taken below holds a single item of
        // that kind.
        dropExtraTriggerItems(maid);
        AttributeInstance attack = maid.m_21051_(Attributes.f_22281_);
        // NaN marks a missing attack attribute, so restore knows not to write a base value back.
        double previous = attack == null ? Double.NaN : attack.m_22115_();
        ItemStack trigger = maid.getMaidBauble().getSlots() > 0
                ? maid.getMaidBauble().getStackInSlot(0).m_41777_() : ItemStack.f_41583_;
        if (maid.getMaidBauble().getSlots() > 0) maid.getMaidBauble().setStackInSlot(0, ItemStack.f_41583_);
        // The same state goes into ACTIVE and into the maid's persistent data; the saved copy lets
        // onMaidTick undo the duel if she is reloaded after the map was cleared.
        ACTIVE.put(maid.m_20148_(), new Duel(maid.m_20148_(), owner.m_20148_(), maid.m_21824_(),
                owner.f_8941_.m_9290_(), previous, trigger, now));
        MaidDuelStartRules.saveDuelState(maid, SAVED_DUEL_KEY, owner.m_20148_(), maid.m_21824_(), previous, trigger);
        MaidDuelOwnerSessionController.begin(owner, "拔刀剑PVP开始");
        owner.m_143403_(GameType.SURVIVAL);
        // Her tame flag and owner are cleared here; restore puts both back from the Duel record.
        maid.m_7105_(false);
        maid.m_21816_(null);
        maid.refreshBrain(level);
        owner.m_5661_(Component.m_237113_("拔刀剑 PVP 开始！"), false);
        debug(owner, "begin activeDuelCount=%d hand=%s".formatted(
                MaidDuelOwnerSessionController.activeCount(owner), maid.m_21205_().m_41786_().getString()));
    }

    private static void tickDuel(ServerLevel level, EntityMaid maid, Duel duel) {
        ServerPlayer owner = level.m_7654_().m_6846_().m_11259_(duel.ownerId());
        // Example: a duel started at 2000 ends on the tick at 8000, unless the owner leaves, dies
        // or changes level first.
        if (owner == null || !owner.m_6084_() || !maid.m_6084_() || owner.m_9236_() != level
                || level.m_46467_() - duel.startedAt() >= DURATION_TICKS) {
            if (owner != null) finish(level, maid, owner, duel, "拔刀剑 PVP 结束。");
            else restore(maid, duel);
            return;
        }
        // Survival is reapplied each tick in case something changes the owner's mode mid-duel.
        if (owner.f_8941_.m_9290_() != GameType.SURVIVAL) owner.m_143403_(GameType.SURVIVAL);
        // These two brain memories are erased each tick before the maid is steered by hand below.
        maid.m_6274_().m_21936_(MemoryModuleType.f_26372_);
        maid.m_6274_().m_21936_(MemoryModuleType.f_26370_);

        LivingEntity target = owner;
        double distance = maid.m_20270_(target);
        // In range she attacks and her path is stopped; out of range she walks to the owner and
        // targets him.
        if (distance <= MELEE_DISTANCE) {
            TaskSurvivalAssist.performSlashBladeComboAttack(maid, target);
            maid.m_21573_().m_26573_();
        } else {
            maid.m_21573_().m_5624_(target, MOVE_SPEED);
            maid.m_6710_(target);
        }
        if (level.m_46467_() % 20L == 0L) {
            debug(owner, ("tick dist=%.2f hand=%s activeDuelCount=%d").formatted(
                    distance, maid.m_21205_().m_41786_().getString(), MaidDuelOwnerSessionController.activeCount(owner)));
        }
    }

    private static void finish(ServerLevel level, EntityMaid maid, ServerPlayer owner, Duel duel, String message) {
        GameType restored = restore(maid, duel);
        maid.m_21153_(maid.m_21233_());
        // A null result means the owner was offline or his session returned no game mode; the maid
        // is still healed, the owner is not.
        if (restored == null) {
            debug(owner, "finish_one activeDuelCount=%d keep_owner_state=true".formatted(
                    MaidDuelOwnerSessionController.activeCount(owner)));
            return;
        }
        owner.m_21153_(owner.m_21233_());
        owner.m_5661_(Component.m_237113_(message), false);
    }

    private static GameType restore(EntityMaid maid, Duel duel) {
        // The ACTIVE entry and saved tag go first, so later lookups see no duel and onMaidTick
        // will not restore her again.
        ACTIVE.remove(maid.m_20148_());
        maid.getPersistentData().m_128473_(SAVED_DUEL_KEY);
        AttributeInstance attack = maid.m_21051_(Attributes.f_22281_);
        if (attack != null && !Double.isNaN(duel.previousAttackBase())) attack.m_22100_(duel.previousAttackBase());
        restoreTriggerItem(maid, duel);
        maid.m_7105_(duel.wasTame());
        maid.m_21816_(duel.ownerId());
        if (maid.m_9236_() instanceof ServerLevel level) {
            ServerPlayer owner = level.m_7654_().m_6846_().m_11259_(duel.ownerId());
            if (owner != null) {
                // release returns the game mode to reapply, or null, in which case the owner's
                // mode is left unchanged.
                GameType restored = MaidDuelOwnerSessionController.release(owner, "拔刀剑PVP结束");
                if (restored != null) {
                    owner.m_143403_(restored);
                    maid.refreshBrain(level);
                    return restored;
                }
            }
            maid.refreshBrain(level);
        }
        return null;
    }

    private static void dropExtraTriggerItems(EntityMaid maid) {
        if (maid.getMaidBauble().getSlots() <= 0) return;
        ItemStack trigger = maid.getMaidBauble().getStackInSlot(0);
        // Only a trigger of this item type with more than one item is split: a stack of 3 keeps 1
        // in the slot and drops 2 at the maid.
        if (!trigger.m_150930_(Items.f_42729_) || trigger.m_41613_() <= 1) return;
        ItemStack extra = trigger.m_41777_();
        extra.m_41764_(trigger.m_41613_() - 1);
        trigger.m_41764_(1);
        maid.getMaidBauble().setStackInSlot(0, trigger);
        maid.m_19983_(extra);
    }

    private static void restoreTriggerItem(EntityMaid maid, Duel duel) {
        if (duel.trigger().m_41619_()) return;
        ItemStack trigger = duel.trigger().m_41777_();
        // A trigger of this type is consumed: its single item shrinks to an empty stack and is not
        // put back, while other trigger items return whole.
        if (trigger.m_150930_(Items.f_42729_)) trigger.m_41774_(1);
        if (!trigger.m_41619_() && maid.getMaidBauble().getSlots() > 0) {
            maid.getMaidBauble().setStackInSlot(0, trigger);
        }
    }

    private static void finishAllOwnerDuels(ServerPlayer owner, String message) {
        // Duels are gathered into a list first because finish removes each one from ACTIVE.
        List<Duel> duels = duelsForOwner(owner.m_20148_());
        for (Duel duel : duels) {
            EntityMaid maid = findMaid(owner.m_284548_(), duel.maidId());
            if (maid != null) finish(owner.m_284548_(), maid, owner, duel, message);
        }
    }

    private static List<Duel> duelsForOwner(UUID ownerId) {
        List<Duel> duels = new ArrayList<>();
        for (Duel duel : ACTIVE.values()) {
            if (duel.ownerId().equals(ownerId)) duels.add(duel);
        }
        return duels;
    }

    private static Duel findDuel(LivingEntity entity) {
        // Returns the first match in HashMap order, so for an owner with several duels the chosen
        // one is arbitrary.
        for (Duel duel : ACTIVE.values()) {
            if (duel.maidId().equals(entity.m_20148_()) || duel.ownerId().equals(entity.m_20148_())) return duel;
        }
        return null;
    }

    private static boolean ownerHasLoadedMaid(ServerPlayer owner) {
        for (Duel duel : duelsForOwner(owner.m_20148_())) {
            if (findMaid(owner.m_284548_(), duel.maidId()) != null) return true;
        }
        return false;
    }

    private static EntityMaid findMaid(ServerLevel level, UUID maidId) {
        // The box spans ±30,000,000 horizontally and -2048 to 2048 vertically, so any loaded maid
        // in the level is found; an unloaded one yields null.
        AABB box = new AABB(-30_000_000, -2048, -30_000_000, 30_000_000, 2048, 30_000_000);
        return level.m_6443_(EntityMaid.class, box, candidate -> candidate.m_20148_().equals(maidId))
                .stream().findFirst().orElse(null);
    }

    private static String ineligibleReason(EntityMaid maid) {
        // Checks run in order and the first failure is reported; favorability level must be at
        // least 1.
        if (maid.isMaidInSittingPose() || maid.m_20159_()) return "女仆不能处于坐下/骑乘状态。";
        if (!TaskSurvivalAssist.isSlashBladeWeapon(maid.m_21205_())) return "主手需要持有拔刀剑";
        if (maid.getFavorabilityManager().getLevel() < 1) return "好感度不足";
        return null;
    }

    private static void debug(ServerPlayer player, String message) {
    }

    /**
     * startedAt is game time; previousAttackBase may be NaN; trigger is the bauble taken from slot
     * 0, or empty when the bauble handler has no slots.
     */
    private record Duel(UUID maidId, UUID ownerId, boolean wasTame, GameType ownerGameType,
                        double previousAttackBase, ItemStack trigger, long startedAt) {
    }
}
