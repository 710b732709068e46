/*
 * Lets each player switch a ceasefire for the maids they own on and off by right-clicking with
 * Items.f_42524_, then pick one focus target by left-clicking or by entity id. Per-player state
 * lives in STATES, and each maid's pickup flag and restrict area are saved in PICKUP_STATES and
 * RESTRICT_STATES before they change, so they can be put back later. The event handlers change
 * this state, and the public queries let other code ask whether a maid's ceasefire is active, what
 * its focus target is, and whether an auto-attack should be held back. Turning off undoes
 * everything in the same order: restrict radius, then pickup, then combat memories.
 */
package com.telrinor.maid_survival.task;

import com.github.tartaricacid.touhoulittlemaid.api.task.IMaidTask;
import com.github.tartaricacid.touhoulittlemaid.config.subconfig.MaidConfig;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.MaidSurvival;
import com.telrinor.maid_survival.config.WorkModeConfig;
import com.telrinor.maid_survival.network.MaidSurvivalNetwork;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.boss.EnderDragonPart;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class MaidClockCommandController {
    /**
     * These five ids are the only task uids isNativeTlmCombatTask accepts, so a maid running any
     * other task gets false from shouldApplyClockCeasefireToCurrentTask even while its ceasefire
     * is active.
     */
    private static final ResourceLocation TLM_ATTACK = new ResourceLocation("touhou_little_maid", "attack");
    private static final ResourceLocation TLM_RANGED_ATTACK = new ResourceLocation("touhou_little_maid", "ranged_attack");
    private static final ResourceLocation TLM_CROSSBOW_ATTACK = new ResourceLocation("touhou_little_maid", "crossbow_attack");
    private static final ResourceLocation TLM_TRIDENT_ATTACK = new ResourceLocation("touhou_little_maid", "trident_attack");
    private static final ResourceLocation TLM_DANMAKU_ATTACK = new ResourceLocation("touhou_little_maid", "danmaku_attack");
    /**
     * Used both as the debounce in onRightClickItem and as the length passed with Items.f_42524_
     * at the toggle. For example, a toggle at tick 100 blocks a click at tick 139 (39 < 40) and
     * allows one at tick 140.
     */
    private static final int TOGGLE_COOLDOWN_TICKS = 40;

    /**
     * Keyed by player UUID. Entries are created on the first toggle or focus and never removed, so
     * a player who switched off keeps an entry with enabled false.
     */
    private static final Map<UUID, CommandState> STATES = new HashMap<>();
    /**
     * Holds the pickup flag each maid had before its first suppression. Because suppressPickupMode
     * runs every tick, putIfAbsent is what stops the later false values from overwriting the
     * original true.
     */
    private static final Map<UUID, Boolean> PICKUP_STATES = new HashMap<>();
    /**
     * Holds each maid's restrict center and radius from before the first extension. Like the
     * pickup map, it is written with putIfAbsent so re-extension never replaces the original with
     * the extended radius.
     */
    private static final Map<UUID, RestrictState> RESTRICT_STATES = new HashMap<>();
    /**
     * A copy of the toggle for the client side, changed only through setClientClockCommandEnabled.
     * It is volatile so a write from one thread is seen by readers on another.
     */
    private static volatile boolean CLIENT_CLOCK_COMMAND_ENABLED = false;

    private MaidClockCommandController() {
    }

    /**
     * Reads the config value on every call instead of caching it, so every handler and query below
     * follows a config change at its next call.
     */
    public static boolean isClockCommandEnabled() {
        return WorkModeConfig.ENABLE_CLOCK_COMMAND.get();
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        // Returns early when the master switch is off or when the level's m_5776_ check is true.
        if (!isClockCommandEnabled() || event.getLevel().m_5776_()) {
            return;
        }

        // Only a ServerPlayer whose used stack matches Items.f_42524_ can toggle. Any other
        // right-click passes through untouched.
        if (!(event.getEntity() instanceof ServerPlayer player) || !event.getItemStack().m_150930_(Items.f_42524_)) {
            return;
        }

        long now = player.m_284548_().m_46467_();
        CommandState state = STATES.computeIfAbsent(player.m_20148_(), ignored -> new CommandState());
        // The first toggle always passes, because lastToggleTick starts far below zero.
        if (now - state.lastToggleTick < TOGGLE_COOLDOWN_TICKS) {
            // 切换冷却中，吞掉这次右键。
            event.setCancellationResult(InteractionResult.SUCCESS);
            event.setCanceled(true);
            return;
        }

        state.lastToggleTick = now;
        // Each toggle, on or off, drops the focus target, so a freshly enabled ceasefire starts
        // with no target and its maids keep their normal restrict radius.
        state.focusTarget = null;
        player.m_36335_().m_41524_(Items.f_42524_, TOGGLE_COOLDOWN_TICKS);

        // Switching off runs the same three restores that onPlayerTick runs on auto-off, so both
        // exit paths leave the owned maids in the same condition.
        if (state.enabled) {
            state.enabled = false;
            restoreOwnedMaidRestrictRadius(player);
            restoreOwnedMaidPickupMode(player);
            restoreOwnedMaidCombatMemory(player);
            player.m_5661_(Component.m_237113_("时钟停战已解除。"), true);
            debug(player, "toggle=off");
        } else {
            state.enabled = true;
            // Switching on only suppresses pickup at once. Radius extension waits until a focus
            // target exists, through onMaidTick and onPlayerTick.
            suppressOwnedMaidPickupMode(player);
            player.m_5661_(Component.m_237113_("时钟停战已开启。左键目标可临时集火。"), true);
            debug(player, "toggle=on radius=%.1f".formatted(WorkModeConfig.CLOCK_COMMAND_RADIUS.get()));
        }
        // Sends the new flag to this player after every toggle, so the client copy follows the
        // server state.
        MaidSurvivalNetwork.syncClockCommandState(player, state.enabled);
        player.m_21011_(event.getHand(), true);
        // The pitch tells the two outcomes apart: 1.15 after switching on, 0.85 after switching
        // off.
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11699_, SoundSource.PLAYERS, 0.7F, state.enabled ? 1.15F : 0.85F);
        event.setCancellationResult(InteractionResult.SUCCESS);
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        if (!isClockCommandEnabled() || event.getEntity().m_9236_().m_5776_()) {
            return;
        }

        // A left-click becomes a focus command only while the player holds Items.f_42524_ in
        // either hand and their state is enabled. Otherwise the attack goes ahead as normal.
        if (!(event.getEntity() instanceof ServerPlayer player) || !isHoldingClock(player)) {
            return;
        }

        CommandState state = STATES.get(player.m_20148_());
        if (state == null || !state.enabled) {
            return;
        }

        Entity target = event.getTarget();
        setFocusTarget(player, target);
        // Cancelled even when setFocusTarget rejects the target, so no left-click with the item in
        // hand lands as an attack while the ceasefire is on.
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onMaidTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof EntityMaid maid) || maid.m_9236_().m_5776_()) {
            return;
        }

        // Stays null when the owner is not a ServerPlayer. debug ignores a null owner, so those
        // log calls do nothing.
        ServerPlayer owner = maid.m_269323_() instanceof ServerPlayer serverOwner ? serverOwner : null;

        // Every early exit undoes only what this controller saved. restoreClockTouchedMaidState
        // returns at once for maids with no saved entry, and the legacy restore handles a radius
        // left without any saved entry.
        if (!isClockCommandEnabled()) {
            debug(owner, "maid_tick_skip master_off maid=%s".formatted(maid.m_20148_()));
            restoreClockTouchedMaidState(maid);
            restoreLegacyLeashRadius(maid);
            return;
        }

        if (owner == null) {
            debug(null, "maid_tick_skip no_owner maid=%s".formatted(maid.m_20148_()));
            restoreClockTouchedMaidState(maid);
            restoreLegacyLeashRadius(maid);
            return;
        }

        if (!shouldExtendRestrictRadius(maid, owner)) {
            debug(owner, "maid_tick_skip ceasefire_off maid=%s".formatted(maid.m_20148_()));
            restoreClockTouchedMaidState(maid);
            restoreLegacyLeashRadius(maid);
            return;
        }

        // This lookup can also clear the owner's focus target as a side effect, when the stored
        // entity is gone or no longer valid.
        LivingEntity focusTarget = getFocusTarget(owner.m_284548_(), maid, owner);
        debug(owner, "maid_tick active maid=%s focus=%s task=%s".formatted(
                maid.m_20148_(),
                focusTarget == null ? "none" : focusTarget.m_6095_().m_204041_().m_205785_().m_135782_(),
                maid.getTask() == null ? "none" : maid.getTask().getUid()
        ));

        // 停战开启后，不允许女仆自动捡取周围物品
        suppressPickupMode(maid);

        // Without a focus target the maid goes back to its saved radius, so the leash only widens
        // while there is something to attack.
        if (focusTarget == null) {
            restoreRestrictRadius(maid);
            return;
        }

        // The leash config is rounded to a whole radius. For example, 24.6 becomes 25, and a maid
        // at radius 20 is widened while one at 30 is left alone.
        int targetRadius = (int) Math.round(WorkModeConfig.CLOCK_COMMAND_OWNER_LEASH.get());
        int currentRadius = Math.round(maid.m_21535_());
        if (WorkModeConfig.ENABLE_CLOCK_COMMAND_DEBUG.get() && maid.f_19797_ % 40 == 0) {
            MaidSurvival.LOGGER.info("[ClockCommandDev] leash_check maid={} radius={} target={} task={} ceasefire={}",
                    maid.m_20148_(),
                    currentRadius,
                    targetRadius,
                    maid.getTask() == null ? "none" : maid.getTask().getUid(),
                    true);
        }
        // The radius is only ever widened here, never shrunk, so a maid whose own radius is
        // already at least the leash keeps it and gets no saved entry.
        if (currentRadius >= targetRadius) {
            if (WorkModeConfig.ENABLE_CLOCK_COMMAND_DEBUG.get() && maid.f_19797_ % 40 == 0) {
                MaidSurvival.LOGGER.info("[ClockCommandDev] leash_keep maid={} radius={} target={}",
                        maid.m_20148_(), currentRadius, targetRadius);
            }
            return;
        }

        // The original center and radius must be saved before the next line overwrites them. If
        // the order were swapped, the saved value would be the extended radius.
        RESTRICT_STATES.putIfAbsent(maid.m_20148_(), new RestrictState(maid.m_21534_(), Math.round(maid.m_21535_())));
        maid.m_21446_(maid.m_21534_(), targetRadius);
        if (WorkModeConfig.ENABLE_CLOCK_COMMAND_DEBUG.get() && maid.f_19797_ % 40 == 0) {
            MaidSurvival.LOGGER.info("[ClockCommandDev] leash_extend maid={} from={} to={} task={}",
                    maid.m_20148_(), currentRadius, targetRadius, maid.getTask() == null ? "none" : maid.getTask().getUid());
        }
    }

    /**
     * Takes an entity id looked up in the player's level, for targets beyond normal attack range.
     * It applies the same held-item and enabled checks as onAttackEntity, plus a reach limit.
     */
    public static void setExtendedFocusTarget(ServerPlayer player, int entityId) {
        if (!isClockCommandEnabled() || !isHoldingClock(player)) {
            return;
        }

        CommandState state = STATES.get(player.m_20148_());
        if (state == null || !state.enabled) {
            return;
        }

        Entity target = player.m_9236_().m_6815_(entityId);
        if (target == null) {
            return;
        }

        // The reach limit is the player's entity reach plus the configured extra, compared
        // squared. For example, 3 + 5 gives 8, so a target 9 away is rejected because 81 > 64.
        double reach = player.getEntityReach() + WorkModeConfig.CLOCK_COMMAND_FOCUS_EXTRA_REACH.get();
        if (player.m_20280_(target) > reach * reach) {
            debug(player, "extended_focus_rejected=too_far dist=%.1f reach=%.1f".formatted(
                    player.m_20270_(target),
                    reach
            ));
            return;
        }

        setFocusTarget(player, target);
    }

    /**
     * Today this only passes the call on to isCeasefireActiveFor. The radius decision has no rule
     * of its own beyond whether the ceasefire applies.
     */
    private static boolean shouldExtendRestrictRadius(EntityMaid maid, ServerPlayer owner) {
        return isCeasefireActiveFor(maid, owner);
    }

    private static void suppressOwnedMaidPickupMode(ServerPlayer owner) {
        if (!(owner.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        // The search box is inflated by at least 256, even when the command radius is smaller.
        // isCeasefireActiveFor then narrows the result to maids actually within the command
        // radius.
        double scanRadius = Math.max(WorkModeConfig.CLOCK_COMMAND_RADIUS.get(), 256.0D);
        level.m_6443_(
                        EntityMaid.class,
                        owner.m_20191_().m_82400_(scanRadius),
                        maid -> maid.m_269323_() instanceof ServerPlayer maidOwner
                                && maidOwner.m_20148_().equals(owner.m_20148_())
                                && isCeasefireActiveFor(maid, owner)
                )
                .forEach(MaidClockCommandController::suppressPickupMode);
    }

    /**
     * Unlike suppression, the filter here checks ownership only, so maids that have since left the
     * command radius still get their pickup flag back.
     */
    private static void restoreOwnedMaidPickupMode(ServerPlayer owner) {
        if (!(owner.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        double scanRadius = Math.max(WorkModeConfig.CLOCK_COMMAND_RADIUS.get(), 256.0D);
        level.m_6443_(
                        EntityMaid.class,
                        owner.m_20191_().m_82400_(scanRadius),
                        maid -> maid.m_269323_() instanceof ServerPlayer maidOwner
                                && maidOwner.m_20148_().equals(owner.m_20148_())
                )
                .forEach(MaidClockCommandController::restorePickupMode);
    }

    /**
     * The flag is stored before it is turned off, and only the first stored value survives. Debug
     * output is limited to every 40th maid tick.
     */
    private static void suppressPickupMode(EntityMaid maid) {
        PICKUP_STATES.putIfAbsent(maid.m_20148_(), maid.isPickup());
        if (maid.isPickup()) {
            maid.setPickup(false);
        }
        if (WorkModeConfig.ENABLE_CLOCK_COMMAND_DEBUG.get() && maid.f_19797_ % 40 == 0) {
            MaidSurvival.LOGGER.info("[ClockCommandDev] pickup_suppress maid={} previous={} current={}",
                    maid.m_20148_(), PICKUP_STATES.get(maid.m_20148_()), maid.isPickup());
        }
    }

    /**
     * remove both reads and forgets the saved flag, so a maid is restored at most once for each
     * suppression cycle. Maids that were never suppressed are skipped.
     */
    private static void restorePickupMode(EntityMaid maid) {
        Boolean previous = PICKUP_STATES.remove(maid.m_20148_());
        if (previous == null) {
            return;
        }

        if (maid.isPickup() != previous) {
            maid.setPickup(previous);
        }
        if (WorkModeConfig.ENABLE_CLOCK_COMMAND_DEBUG.get()) {
            MaidSurvival.LOGGER.info("[ClockCommandDev] pickup_restore maid={} previous={} current={}",
                    maid.m_20148_(), previous, maid.isPickup());
        }
    }

    /**
     * Checks both maps first so that the per-tick call is cheap for maids this controller never
     * touched.
     */
    private static void restoreClockTouchedMaidState(EntityMaid maid) {
        if (!PICKUP_STATES.containsKey(maid.m_20148_()) && !RESTRICT_STATES.containsKey(maid.m_20148_())) {
            return;
        }

        restorePickupMode(maid);
        restoreRestrictRadius(maid);
    }

    /**
     * This is the exact opposite of shouldSuppressAutoAttack while the ceasefire is active. When
     * it is inactive, both methods return false.
     */
    public static boolean isClockFocusTarget(EntityMaid maid, LivingEntity target) {
        if (!(maid.m_9236_() instanceof ServerLevel level) || !(maid.m_269323_() instanceof ServerPlayer owner)) {
            return false;
        }

        if (!isCeasefireActiveFor(maid, owner)) {
            return false;
        }

        LivingEntity focus = getFocusTarget(level, maid, owner);
        if (WorkModeConfig.ENABLE_CLOCK_COMMAND_DEBUG.get()) {
            MaidSurvival.LOGGER.info("[ClockCommand] focus_check maid={} target={} focus={} result={}",
                    maid.m_20148_(),
                    target.m_6095_().m_204041_().m_205785_().m_135782_(),
                    focus == null ? "none" : focus.m_6095_().m_204041_().m_205785_().m_135782_(),
                    focus != null && focus.m_20148_().equals(target.m_20148_()));
        }
        // Entities are compared by UUID rather than by reference, matching how focusTarget is
        // stored.
        return focus != null && focus.m_20148_().equals(target.m_20148_());
    }

    public static boolean shouldSuppressAutoAttack(EntityMaid maid, LivingEntity target) {
        if (!(maid.m_9236_() instanceof ServerLevel level) || !(maid.m_269323_() instanceof ServerPlayer owner)) {
            return false;
        }

        if (!isCeasefireActiveFor(maid, owner)) {
            return false;
        }

        LivingEntity focus = getFocusTarget(level, maid, owner);
        if (WorkModeConfig.ENABLE_CLOCK_COMMAND_DEBUG.get()) {
            MaidSurvival.LOGGER.info("[ClockCommand] suppress_check maid={} target={} focus={} result={}",
                    maid.m_20148_(),
                    target.m_6095_().m_204041_().m_205785_().m_135782_(),
                    focus == null ? "none" : focus.m_6095_().m_204041_().m_205785_().m_135782_(),
                    focus == null || !focus.m_20148_().equals(target.m_20148_()));
        }
        // With an active ceasefire, every target except the focus is held back, and with no focus,
        // every target is held back.
        return focus == null || !focus.m_20148_().equals(target.m_20148_());
    }

    public static boolean shouldApplyClockCeasefireToCurrentTask(EntityMaid maid) {
        boolean active = maid.m_269323_() instanceof ServerPlayer owner
                && isCeasefireActiveFor(maid, owner);
        // Both conditions must hold: the owner's ceasefire covers this maid, and its task is one
        // of the five listed ids.
        boolean result = active && isNativeTlmCombatTask(maid);
        if (WorkModeConfig.ENABLE_CLOCK_COMMAND_DEBUG.get()) {
            MaidSurvival.LOGGER.info("[ClockCommand] task_check maid={} task={} active={} native={} result={}",
                    maid.m_20148_(),
                    maid.getTask() == null ? "none" : maid.getTask().getUid(),
                    active,
                    isNativeTlmCombatTask(maid),
                    result);
        }
        return result;
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick, at the END phase, and only for a ServerPlayer. Disabled players exit
        // before any check of the config or held item.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player) || player.m_9236_().m_5776_()) {
            return;
        }

        CommandState state = STATES.get(player.m_20148_());
        if (state == null || !state.enabled) {
            return;
        }

        // Turning the master switch off, or no longer holding Items.f_42524_ in either hand,
        // switches the ceasefire off. This runs the same restores as a manual toggle and tells the
        // client.
        if (!isClockCommandEnabled() || !isHoldingClock(player)) {
            state.enabled = false;
            state.focusTarget = null;
            restoreOwnedMaidRestrictRadius(player);
            restoreOwnedMaidPickupMode(player);
            restoreOwnedMaidCombatMemory(player);
            MaidSurvivalNetwork.syncClockCommandState(player, false);
            player.m_5661_(Component.m_237113_("时钟离手，女仆恢复战斗。"), true);
            debug(player, "auto_off=no_clock");
            return;
        }

        // Widens the leash of every owned maid that has a focus, in the scan box. This covers
        // maids even when their own tick is not running.
        if (state.enabled && state.focusTarget != null) {
            applyOwnedMaidRestrictRadius(player);
        }
    }

    public static boolean isCeasefireActiveFor(EntityMaid maid, ServerPlayer owner) {
        // An active duel in either duel controller overrides the ceasefire for that maid.
        if (!isClockCommandEnabled() || MaidDuelController.isDueling(maid) || MaidSpectatorHardDuelController.isDueling(maid)) {
            return false;
        }

        if (!isHoldingClock(owner)) {
            return false;
        }

        CommandState state = STATES.get(owner.m_20148_());
        // The state must exist and be enabled, both must be in the same level, and the maid must
        // be within the command radius of its owner.
        return state != null && state.enabled && owner.m_9236_() == maid.m_9236_() && inCommandRadius(maid, owner);
    }

    public static LivingEntity getFocusTarget(ServerLevel level, EntityMaid maid, ServerPlayer owner) {
        if (!isCeasefireActiveFor(maid, owner)) {
            return null;
        }

        CommandState state = STATES.get(owner.m_20148_());
        if (state == null || state.focusTarget == null) {
            return null;
        }

        // The stored UUID is looked up again on each call. A missing entity, a disallowed one or
        // one out of radius clears focusTarget for every maid of this owner.
        Entity entity = level.m_8791_(state.focusTarget);
        if (!(entity instanceof LivingEntity target) || !isAllowedFocusTarget(owner, target) || !inCommandRadius(target, owner)) {
            state.focusTarget = null;
            debug(owner, "focus_cleared=invalid");
            return null;
        }

        return target;
    }

    /**
     * Removes two memory types from the maid's brain. This is the same pair
     * restoreOwnedMaidCombatMemory removes when the ceasefire ends.
     */
    public static void clearCombatMemory(EntityMaid maid) {
        maid.m_6274_().m_21936_(MemoryModuleType.f_26372_);
        maid.m_6274_().m_21936_(MemoryModuleType.f_26371_);
        if (WorkModeConfig.ENABLE_CLOCK_COMMAND_DEBUG.get()) {
            MaidSurvival.LOGGER.info("[ClockCommand] clear_combat maid={} task={}",
                    maid.m_20148_(),
                    maid.getTask() == null ? "none" : maid.getTask().getUid());
        }
    }

    public static void debugSuppressed(EntityMaid maid, ServerPlayer owner, String mode) {
        // Limited to every 40th tick of the maid, so a check that runs every tick logs at most
        // once in that span.
        if (maid.f_19797_ % 40 == 0) {
            debug(owner, "maid=%s mode=%s suppress=true".formatted(maid.m_20148_(), mode));
        }
    }

    /**
     * Puts back the saved center and radius. With nothing saved, it falls back to the legacy check
     * instead of leaving the radius as it is.
     */
    private static void restoreRestrictRadius(EntityMaid maid) {
        RestrictState previous = RESTRICT_STATES.remove(maid.m_20148_());
        if (previous == null) {
            restoreLegacyLeashRadius(maid);
            return;
        }

        maid.m_21446_(previous.center(), previous.radius());
        if (WorkModeConfig.ENABLE_CLOCK_COMMAND_DEBUG.get()) {
            MaidSurvival.LOGGER.info("[ClockCommandDev] leash_restore maid={} center={} radius={}",
                    maid.m_20148_(), previous.center(), previous.radius());
        }
    }

    private static void restoreLegacyLeashRadius(EntityMaid maid) {
        int currentRadius = Math.round(maid.m_21535_());
        int leashRadius = (int) Math.round(WorkModeConfig.CLOCK_COMMAND_OWNER_LEASH.get());
        int normalRadius = MaidConfig.MAID_NON_HOME_RANGE.get();
        // Resets only a radius that still equals the leash value and differs from the normal
        // range. For example, with leash 32 and normal 16, a maid at 32 drops to 16, while one at
        // 20 is kept.
        if (currentRadius != leashRadius || currentRadius == normalRadius) {
            return;
        }

        maid.m_21446_(maid.m_21534_(), normalRadius);
        if (WorkModeConfig.ENABLE_CLOCK_COMMAND_DEBUG.get()) {
            MaidSurvival.LOGGER.info("[ClockCommandDev] leash_restore_legacy maid={} from={} to={}",
                    maid.m_20148_(), currentRadius, normalRadius);
        }
    }

    /**
     * Filters on ownership only, so maids widened while in range but now further out are still
     * restored.
     */
    private static void restoreOwnedMaidRestrictRadius(ServerPlayer owner) {
        if (!(owner.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        double scanRadius = Math.max(WorkModeConfig.CLOCK_COMMAND_RADIUS.get(), 256.0D);
        level.m_6443_(
                        EntityMaid.class,
                        owner.m_20191_().m_82400_(scanRadius),
                        maid -> maid.m_269323_() instanceof ServerPlayer maidOwner
                                && maidOwner.m_20148_().equals(owner.m_20148_())
                )
                .forEach(MaidClockCommandController::restoreRestrictRadius);
    }

    /**
     * Forgets the two memory types for every owned maid in the scan box when the ceasefire ends.
     */
    private static void restoreOwnedMaidCombatMemory(ServerPlayer owner) {
        if (!(owner.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        double scanRadius = Math.max(WorkModeConfig.CLOCK_COMMAND_RADIUS.get(), 256.0D);
        level.m_6443_(
                        EntityMaid.class,
                        owner.m_20191_().m_82400_(scanRadius),
                        maid -> maid.m_269323_() instanceof ServerPlayer maidOwner
                                && maidOwner.m_20148_().equals(owner.m_20148_())
                )
                .forEach(maid -> {
                    maid.m_6274_().m_21936_(MemoryModuleType.f_26372_);
                    maid.m_6274_().m_21936_(MemoryModuleType.f_26371_);
                });
    }

    /**
     * Same as the widening in onMaidTick, but applied to all owned maids with an active ceasefire
     * and a focus in one pass.
     */
    private static void applyOwnedMaidRestrictRadius(ServerPlayer owner) {
        if (!(owner.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        double scanRadius = Math.max(WorkModeConfig.CLOCK_COMMAND_RADIUS.get(), 256.0D);
        int targetRadius = (int) Math.round(WorkModeConfig.CLOCK_COMMAND_OWNER_LEASH.get());
        level.m_6443_(
                        EntityMaid.class,
                        owner.m_20191_().m_82400_(scanRadius),
                        maid -> maid.m_269323_() instanceof ServerPlayer maidOwner
                                && maidOwner.m_20148_().equals(owner.m_20148_())
                                && isCeasefireActiveFor(maid, owner)
                                && getFocusTarget(level, maid, owner) != null
                )
                .forEach(maid -> {
                    // The original is stored before the radius is read and changed. Already-saved
                    // maids keep their first entry.
                    RESTRICT_STATES.putIfAbsent(maid.m_20148_(), new RestrictState(maid.m_21534_(), Math.round(maid.m_21535_())));
                    int currentRadius = Math.round(maid.m_21535_());
                    if (currentRadius < targetRadius) {
                        maid.m_21446_(maid.m_21534_(), targetRadius);
                    }
                });
    }

    /**
     * Reads only the client copy, which can differ from STATES until syncClockCommandState reaches
     * the client.
     */
    public static boolean isClientClockCommandEnabled() {
        return CLIENT_CLOCK_COMMAND_ENABLED;
    }

    public static void setClientClockCommandEnabled(boolean enabled) {
        CLIENT_CLOCK_COMMAND_ENABLED = enabled;
    }

    private static boolean isAllowedFocusTarget(ServerPlayer owner, LivingEntity target) {
        // Rejects the owner, every maid (its own or another's), and any entity for which m_6084_
        // is false.
        return target != owner && !(target instanceof EntityMaid) && target.m_6084_();
    }

    /**
     * Resolves the hit entity, checks that it is allowed and within the command radius, and
     * reports failures to the player. A rejected target leaves any earlier focus in place.
     */
    private static void setFocusTarget(ServerPlayer player, Entity target) {
        LivingEntity living = resolveLivingFocusTarget(target);
        if (living == null || !isAllowedFocusTarget(player, living)) {
            player.m_5661_(Component.m_237113_("这个目标不能作为时钟集火目标。"), true);
            return;
        }

        if (!inCommandRadius(living, player)) {
            player.m_5661_(Component.m_237113_("目标超出时钟指令半径。"), true);
            return;
        }

        // computeIfAbsent guards against a missing entry, although both callers have already found
        // an enabled state.
        CommandState state = STATES.computeIfAbsent(player.m_20148_(), ignored -> new CommandState());
        state.focusTarget = living.m_20148_();
        player.m_5661_(Component.m_237113_("时钟集火目标：" + living.m_5446_().getString()), true);
        debug(player, "focus=%s dist=%.1f".formatted(living.m_6095_().m_204041_().m_205785_().m_135782_(), player.m_20270_(living)));
    }

    /**
     * A hit on an EnderDragonPart maps to the entity in its f_31010_ field, so clicking any part
     * focuses the whole entity. Entities that are not living yield null.
     */
    private static LivingEntity resolveLivingFocusTarget(Entity target) {
        if (target instanceof LivingEntity living) {
            return living;
        }

        if (target instanceof EnderDragonPart part) {
            return part.f_31010_;
        }

        return null;
    }

    private static boolean inCommandRadius(Entity entity, ServerPlayer owner) {
        double radius = WorkModeConfig.CLOCK_COMMAND_RADIUS.get();
        // Distances are compared squared to avoid a square root. For example, radius 48 accepts a
        // squared distance up to 2304. Entities in another level are always out of range.
        return entity.m_9236_() == owner.m_9236_() && entity.m_20280_(owner) <= radius * radius;
    }

    private static boolean isHoldingClock(ServerPlayer player) {
        // Either hand counts, so switching the item to the off hand keeps the ceasefire on.
        return player.m_21120_(InteractionHand.MAIN_HAND).m_150930_(Items.f_42524_)
                || player.m_21120_(InteractionHand.OFF_HAND).m_150930_(Items.f_42524_);
    }

    /**
     * Scans only the command radius, not the 256 minimum, and skips maids on a native combat task
     * or in either kind of duel.
     */
    private static void clearOwnedMaidCombatMemory(ServerPlayer owner) {
        double radius = WorkModeConfig.CLOCK_COMMAND_RADIUS.get();
        if (!(owner.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        level.m_6443_(
                        EntityMaid.class,
                        owner.m_20191_().m_82400_(radius),
                        maid -> maid.m_269323_() instanceof ServerPlayer maidOwner
                                && maidOwner.m_20148_().equals(owner.m_20148_())
                                && !isNativeTlmCombatTask(maid)
                                && !MaidDuelController.isDueling(maid)
                                && !MaidSpectatorHardDuelController.isDueling(maid)
                )
                .forEach(MaidClockCommandController::clearCombatMemory);
    }

    /**
     * A maid with no task counts as not running a combat task.
     */
    private static boolean isNativeTlmCombatTask(EntityMaid maid) {
        IMaidTask task = maid.getTask();
        if (task == null) {
            return false;
        }

        ResourceLocation uid = task.getUid();
        return TLM_ATTACK.equals(uid)
                || TLM_RANGED_ATTACK.equals(uid)
                || TLM_CROSSBOW_ATTACK.equals(uid)
                || TLM_TRIDENT_ATTACK.equals(uid)
                || TLM_DANMAKU_ATTACK.equals(uid);
    }

    private static void debug(ServerPlayer owner, String message) {
        // Does nothing unless debug is on and there is an owner. Otherwise it writes each line
        // both to the log and to the owner's chat.
        if (!WorkModeConfig.ENABLE_CLOCK_COMMAND_DEBUG.get() || owner == null) {
            return;
        }

        String line = "[ClockCommand] " + message;
        MaidSurvival.LOGGER.info(line);
        owner.m_5661_(Component.m_237113_(line), false);
    }

    /**
     * The per-player record in STATES, read and changed in place by the handlers.
     */
    private static final class CommandState {
        private boolean enabled;
        private UUID focusTarget;
        /**
         * The start value is far below zero, so the first now - lastToggleTick is huge and
         * positive, and subtracting a non-negative tick from it cannot overflow.
         */
        private long lastToggleTick = -4611686018427387904L;
    }

    /**
     * The restrict center and radius a maid had before widening, restored as a pair by
     * restoreRestrictRadius.
     */
    private record RestrictState(BlockPos center, int radius) {
    }
}
