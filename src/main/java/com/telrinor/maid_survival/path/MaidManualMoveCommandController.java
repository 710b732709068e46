/*
 * Runs player-ordered maid moves toward a block or an entity, started from commands, the command
 * item, name lookups or an automatic return to the owner, and drives them from the per-tick maid
 * event. Each active move is one MoveTarget in TARGETS under the maid's UUID; start calls put it
 * there, and finish, cancel and abortManualMove remove it. Every tick checks validity, timeout,
 * lead waiting, spectator flight and arrival, then either leaves control to MaidPathAssistMode or
 * re-steers native navigation every 5 ticks, measuring progress to decide when assist takes over
 * and when a short native probe hands control back. A catch stores the caught entity in the maid's
 * persistent data and turns the same MoveTarget into a trip back to the owner.
 */
package com.telrinor.maid_survival.path;

import com.github.tartaricacid.touhoulittlemaid.api.event.InteractMaidEvent;
import com.github.tartaricacid.touhoulittlemaid.entity.chatbubble.implement.TextChatBubbleData;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.init.InitEntities;
import com.github.tartaricacid.touhoulittlemaid.init.InitItems;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.telrinor.maid_survival.MaidSurvival;
import com.telrinor.maid_survival.config.PathAssistConfig;
import com.telrinor.maid_survival.config.WorkModeConfig;
import com.telrinor.maid_survival.item.MaidCommandItem;
import com.telrinor.maid_survival.network.MaidSurvivalNetwork;
import com.telrinor.maid_survival.registry.ModItems;
import com.telrinor.maid_survival.task.TaskSpectatorMode;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.StreamSupport;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.UuidArgument;
import net.minecraft.commands.arguments.coordinates.Coordinates;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.behavior.BehaviorUtils;
import net.minecraft.world.entity.ai.behavior.BlockPosTracker;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Holds only static members, so all move state lives in the two maps below and in entity
 * persistent data, never in an instance.
 */
public final class MaidManualMoveCommandController {
    /**
     * Keys in the maid's persistent data: the caught entity's UUID and the owner it is carried to.
     * Their presence is what isCaughtEntity, releaseCaughtEntity and syncCaughtEntityAnimation
     * test, so they must be written and removed together.
     */
    private static final String CAUGHT_ENTITY_KEY = "MaidSurvivalCaughtEntity";
    private static final String CAUGHT_OWNER_KEY = "MaidSurvivalCaughtOwner";
    /**
     * Keys written on the caught mob itself: the AI flag it had before capture, and a marker that
     * the flag was saved, so restoreCaughtEntityAi can write the original value back exactly once.
     */
    private static final String CAUGHT_ENTITY_ORIGINAL_NO_AI_KEY = "MaidSurvivalCaughtOriginalNoAi";
    private static final String CAUGHT_ENTITY_AI_PAUSED_KEY = "MaidSurvivalCaughtAiPaused";
    /**
     * Animation name played on YSM-model maids while an entity is caught;
     * syncCaughtEntityAnimation replays it every 20 ticks.
     */
    private static final String CAUGHT_ENTITY_YSM_ANIMATION = "parcool:hang_vertical";
    /**
     * One active move per maid, keyed by maid UUID; a new start replaces any earlier entry with
     * put. The map lives only in memory, so moves are not kept across a server restart.
     */
    private static final Map<UUID, MoveTarget> TARGETS = new HashMap<>();
    /**
     * Owner UUID to the maid that owner commanded last; put overwrites, so each owner holds at
     * most one maid. isCommandHoldActive reads it, and onPlayerTick drops the entry once the owner
     * stops holding the command item.
     */
    private static final Map<UUID, UUID> COMMAND_HOLD_MAIDS = new HashMap<>();
    /**
     * Name words mapped to vanilla entity ids for resolveEntityAlias. Keys may appear anywhere
     * inside the normalized text, so each key is tested with contains rather than equality.
     */
    private static final Map<String, ResourceLocation> ENTITY_NAME_ALIASES = Map.ofEntries(
            Map.entry("猪", new ResourceLocation("minecraft", "pig")),
            Map.entry("pig", new ResourceLocation("minecraft", "pig")),
            Map.entry("牛", new ResourceLocation("minecraft", "cow")),
            Map.entry("cow", new ResourceLocation("minecraft", "cow")),
            Map.entry("羊", new ResourceLocation("minecraft", "sheep")),
            Map.entry("sheep", new ResourceLocation("minecraft", "sheep")),
            Map.entry("鸡", new ResourceLocation("minecraft", "chicken")),
            Map.entry("chicken", new ResourceLocation("minecraft", "chicken")),
            Map.entry("兔", new ResourceLocation("minecraft", "rabbit")),
            Map.entry("兔子", new ResourceLocation("minecraft", "rabbit")),
            Map.entry("rabbit", new ResourceLocation("minecraft", "rabbit")),
            Map.entry("马", new ResourceLocation("minecraft", "horse")),
            Map.entry("horse", new ResourceLocation("minecraft", "horse")),
            Map.entry("驴", new ResourceLocation("minecraft", "donkey")),
            Map.entry("donkey", new ResourceLocation("minecraft", "donkey")),
            Map.entry("骡", new ResourceLocation("minecraft", "mule")),
            Map.entry("mule", new ResourceLocation("minecraft", "mule")),
            Map.entry("狼", new ResourceLocation("minecraft", "wolf")),
            Map.entry("wolf", new ResourceLocation("minecraft", "wolf")),
            Map.entry("猫", new ResourceLocation("minecraft", "cat")),
            Map.entry("cat", new ResourceLocation("minecraft", "cat")),
            Map.entry("狐狸", new ResourceLocation("minecraft", "fox")),
            Map.entry("fox", new ResourceLocation("minecraft", "fox")),
            Map.entry("青蛙", new ResourceLocation("minecraft", "frog")),
            Map.entry("frog", new ResourceLocation("minecraft", "frog")),
            Map.entry("村民", new ResourceLocation("minecraft", "villager")),
            Map.entry("villager", new ResourceLocation("minecraft", "villager")),
            Map.entry("僵尸村民", new ResourceLocation("minecraft", "zombie_villager")),
            Map.entry("僵尸", new ResourceLocation("minecraft", "zombie")),
            Map.entry("zombie", new ResourceLocation("minecraft", "zombie")),
            Map.entry("骷髅", new ResourceLocation("minecraft", "skeleton")),
            Map.entry("skeleton", new ResourceLocation("minecraft", "skeleton")),
            Map.entry("苦力怕", new ResourceLocation("minecraft", "creeper")),
            Map.entry("creeper", new ResourceLocation("minecraft", "creeper")),
            Map.entry("蜘蛛", new ResourceLocation("minecraft", "spider")),
            Map.entry("spider", new ResourceLocation("minecraft", "spider")),
            Map.entry("末影人", new ResourceLocation("minecraft", "enderman")),
            Map.entry("enderman", new ResourceLocation("minecraft", "enderman")),
            Map.entry("女巫", new ResourceLocation("minecraft", "witch")),
            Map.entry("witch", new ResourceLocation("minecraft", "witch")),
            Map.entry("史莱姆", new ResourceLocation("minecraft", "slime")),
            Map.entry("slime", new ResourceLocation("minecraft", "slime")),
            Map.entry("猪灵", new ResourceLocation("minecraft", "piglin")),
            Map.entry("piglin", new ResourceLocation("minecraft", "piglin"))
    );
    /**
     * Radius in blocks for the nearest owned maid and for name lookups; it is always compared
     * squared, so 96 becomes 9216.
     */
    private static final double SEARCH_RADIUS = 96.0D;
    /**
     * Horizontal arrival radius squared: 0.81 means within 0.9 blocks of the block center. Every
     * position, safePoint and native-release test shares it; they differ only in their vertical
     * limit.
     */
    private static final double ARRIVE_POSITION_HORIZONTAL_SQR = 0.81D;
    private static final double ARRIVE_SAFE_POINT_VERTICAL = 1.5D;
    /**
     * Entity arrival: within 1.5 blocks horizontally (2.25 squared) and 0.9 blocks vertically of
     * the entity's position.
     */
    private static final double ARRIVE_ENTITY_HORIZONTAL_SQR = 2.25D;
    private static final double ARRIVE_ENTITY_VERTICAL = 0.9D;
    /**
     * Progress is sampled once per 20 ticks. Each sample must gain 0.25 blocks of horizontal
     * distance, since 0.25 per second times 20/20 seconds is 0.25; two failed samples in a row
     * reach the 40 stuck ticks that start path assist for a position move.
     */
    private static final int NATIVE_PROGRESS_CHECK_TICKS = 20;
    private static final int NATIVE_STUCK_TICKS_BEFORE_ASSIST = 40;
    private static final double NATIVE_MIN_PROGRESS_PER_SECOND = 0.25D;
    /**
     * Position targets straight above or below: within 1 block horizontally but more than 1 block
     * apart in height starts assist at once, without waiting for stuck time.
     */
    private static final double NATIVE_VERTICAL_ASSIST_HORIZONTAL_DISTANCE_SQR = 1.0D;
    private static final double NATIVE_VERTICAL_ASSIST_HEIGHT_DIFF = 1.0D;
    /**
     * Length of the native probe after assist hands back; isNativeProbeActive is inclusive, so 10
     * gives 11 ticks during which assist cannot restart.
     */
    private static final int NATIVE_RETAKE_PROBE_TICKS = 10;
    /**
     * Entity moves count stuck time only when the maid moved at most 0.05 blocks between samples,
     * and assist starts after 20 such ticks only if the entity is over 4 blocks away (16 squared).
     */
    private static final int ENTITY_NATIVE_STUCK_POSITION_TICKS = 20;
    private static final double ENTITY_NATIVE_STUCK_MOVE_EPSILON_SQR = 0.05D * 0.05D;
    private static final double ENTITY_ASSIST_START_DISTANCE_SQR = 16.0D;
    /**
     * During entity assist, 20 ticks without a structural action must pass before the reach check
     * may return control to native movement.
     */
    private static final int ENTITY_ASSIST_NO_STRUCTURAL_ACTION_TICKS = 20;
    /**
     * The safePoint search runs only beyond 4 blocks horizontally from the target, needs
     * candidates at least 4 blocks from the maid and 0.25 blocks nearer the target, and scans 2 to
     * 20 blocks ahead, 5 to each side, 5 down and 3 up.
     */
    private static final double RETAKE_SEARCH_START_DISTANCE_SQR = 16.0D;
    private static final double RETAKE_SEARCH_MIN_MAID_DISTANCE_SQR = 16.0D;
    private static final double RETAKE_SAFE_POINT_MIN_TARGET_PROGRESS = 0.25D;
    private static final int RETAKE_SEARCH_FORWARD_MIN = 2;
    private static final int RETAKE_SEARCH_FORWARD_MAX = 20;
    private static final int RETAKE_SEARCH_SIDE_MAX = 5;
    private static final int RETAKE_SEARCH_DOWN = 5;
    private static final int RETAKE_SEARCH_UP = 3;
    /**
     * Lead mode hysteresis: the maid starts waiting once the owner is over 20 blocks away and
     * resumes only within 5 blocks, so it does not flip back and forth at one boundary.
     */
    private static final double LEAD_WAIT_DISTANCE_SQR = 20.0D * 20.0D;
    private static final double LEAD_RESUME_DISTANCE_SQR = 5.0D * 5.0D;
    /**
     * While waiting, the maid turns at most 8 degrees per tick; the owner counts as looking when
     * the dot product of the owner's view vector and the unit vector to the maid is at least
     * 0.985, about 10 degrees off center.
     */
    private static final float LEAD_WAIT_TURN_MAX_DEGREES = 8.0F;
    private static final double LEAD_OWNER_LOOK_DOT = 0.985D;
    /**
     * Speed handed to both the walk target and the navigation path start in steerToPosition.
     */
    private static final float WALK_SPEED = 0.7F;
    /**
     * A timeout of 0 or less means automatic: 20 ticks per block of straight distance, never below
     * 600. Explicit timeouts are also raised to at least 600.
     */
    private static final int DEFAULT_TIMEOUT_TICKS = 0;
    private static final int TICKS_PER_DISTANCE_BLOCK = 20;
    private static final int MIN_AUTO_TIMEOUT_TICKS = 600;

    private MaidManualMoveCommandController() {
    }

    /**
     * True while TARGETS holds an entry for the maid, which includes return-to-owner trips and
     * lead waiting, not only player-issued moves.
     */
    public static boolean hasActiveMoveTarget(EntityMaid maid) {
        return TARGETS.containsKey(maid.m_20148_());
    }

    /**
     * Registers /maid_survival with four subcommands. In maid_move_to and maid_to_mob each
     * optional argument nests under the previous one, so timeout needs a mode and maidUuid needs a
     * timeout; omitted values mean TOUCH and the automatic timeout. Mode words are parsed in the
     * handler, so an unknown word arrives as null and is reported there instead of by the argument
     * parser.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        dispatcher.register(Commands.m_82127_("maid_survival")
                .then(Commands.m_82127_("maid_move_to")
                        .then(Commands.m_82129_("pos", Vec3Argument.m_120847_(false))
                                .executes(context -> moveNearestOwnedMaid(context.getSource(),
                                        Vec3Argument.m_120849_(context, "pos"), PositionMode.TOUCH,
                                        DEFAULT_TIMEOUT_TICKS, null))
                                .then(Commands.m_82129_("mode", StringArgumentType.word())
                                        .suggests((context, builder) -> SharedSuggestionProvider.m_82967_(new String[]{"touch", "wait", "lead"}, builder))
                                        .executes(context -> moveNearestOwnedMaid(
                                                context.getSource(),
                                                Vec3Argument.m_120849_(context, "pos"),
                                                parsePositionMode(StringArgumentType.getString(context, "mode")),
                                                DEFAULT_TIMEOUT_TICKS, null))
                                        .then(Commands.m_82129_("timeout", IntegerArgumentType.integer(1))
                                                .executes(context -> moveNearestOwnedMaid(
                                                        context.getSource(),
                                                        Vec3Argument.m_120849_(context, "pos"),
                                                        parsePositionMode(StringArgumentType.getString(context, "mode")),
                                                        IntegerArgumentType.getInteger(context, "timeout"), null))
                                                .then(Commands.m_82129_("maidUuid", UuidArgument.m_113850_())
                                                        .executes(context -> moveNearestOwnedMaid(
                                                                context.getSource(),
                                                                Vec3Argument.m_120849_(context, "pos"),
                                                                parsePositionMode(StringArgumentType.getString(context, "mode")),
                                                                IntegerArgumentType.getInteger(context, "timeout"),
                                                                UuidArgument.m_113853_(context, "maidUuid"))))))))
                .then(Commands.m_82127_("maid_to_mob")
                        .then(Commands.m_82129_("target", EntityArgument.m_91460_())
                                .executes(context -> moveNearestOwnedMaidToEntity(
                                        context.getSource(), EntityArgument.m_91461_(context, "target"),
                                        EntityMode.TOUCH, DEFAULT_TIMEOUT_TICKS, null))
                                .then(Commands.m_82129_("mode", StringArgumentType.word())
                                        .suggests((context, builder) -> SharedSuggestionProvider.m_82967_(new String[]{"touch", "follow", "catch"}, builder))
                                        .executes(context -> moveNearestOwnedMaidToEntity(
                                                context.getSource(),
                                                EntityArgument.m_91461_(context, "target"),
                                                parseEntityMode(StringArgumentType.getString(context, "mode")),
                                                DEFAULT_TIMEOUT_TICKS, null))
                                        .then(Commands.m_82129_("timeout", IntegerArgumentType.integer(1))
                                                .executes(context -> moveNearestOwnedMaidToEntity(
                                                        context.getSource(),
                                                        EntityArgument.m_91461_(context, "target"),
                                                        parseEntityMode(StringArgumentType.getString(context, "mode")),
                                                        IntegerArgumentType.getInteger(context, "timeout"), null))
                                                .then(Commands.m_82129_("maidUuid", UuidArgument.m_113850_())
                                                        .executes(context -> moveNearestOwnedMaidToEntity(
                                                                context.getSource(),
                                                                EntityArgument.m_91461_(context, "target"),
                                                                parseEntityMode(StringArgumentType.getString(context, "mode")),
                                                                IntegerArgumentType.getInteger(context, "timeout"),
                                                                UuidArgument.m_113853_(context, "maidUuid"))))))))
                .then(Commands.m_82127_("maid_move_cancel")
                        .executes(context -> cancelNearestOwnedMaid(context.getSource())))
                .then(Commands.m_82127_("maid_path_status")
                        .executes(context -> reportPathStatus(context.getSource()))));
    }

    /**
     * Per-tick driver for one maid. Order matters: the caught animation is kept up even with no
     * move, validity and timeout end the move before anything else, lead waiting and spectator
     * flight replace normal steering, arrival is tested before any assist logic, and native
     * steering runs only on every fifth tick when assist is not in control.
     */
    @SubscribeEvent
    public static void onMaidTick(LivingEvent.LivingTickEvent event) {
        // All state here is server-side, so maids in any level that is not a ServerLevel are
        // skipped.
        if (!(event.getEntity() instanceof EntityMaid maid) || maid.m_9236_().m_5776_() || !(maid.m_9236_() instanceof ServerLevel)) {
            return;
        }
        // Runs before the TARGETS lookup so the caught animation continues after the move itself
        // has ended, for example after a return trip finishes.
        syncCaughtEntityAnimation(maid);
        MoveTarget target = TARGETS.get(maid.m_20148_());
        if (target == null) {
            return;
        }
        // A maid failing any of these state checks, sitting pose included, cannot keep moving, so
        // the move ends with the cancel message.
        if (!maid.m_6084_() || maid.m_213877_() || maid.m_20159_() || maid.isMaidInSittingPose()) {
            finish(maid, target, "无法继续移动，已取消");
            return;
        }
        // The timeout counts from the tick the move started. startTick and timeoutTicks are fixed
        // when the target is created and survive becomeReturnToOwner, so a catch and its return
        // trip share one budget.
        // A negative elapsed time means the maid was unloaded and reloaded with a reset tick
        // counter, so the stale move is ended as well.
        if (maid.f_19797_ < target.startTick() || maid.f_19797_ - target.startTick() > target.timeoutTicks()) {
            // Example: startTick 1000 and timeoutTicks 600 keep the move alive through tick 1600;
            // tick 1601 reaches this finish.
            finish(maid, target, "移动超时，已取消");
            return;
        }
        // While a lead-mode maid waits for a distant owner, everything below is skipped, including
        // arrival, assist and steering.
        if (updateLeadWaitState(maid, target)) {
            return;
        }
        // Spectator-task maids fly straight at the target instead of pathing; that branch handles
        // its own arrival, catch and finish.
        if (isSpectatorTask(maid)) {
            tickSpectatorManualMove(maid, target);
            return;
        }
        // Throttled debug output only; it stamps lastDebugTick, which the native-movement debug
        // later in the same tick also reads.
        debugPositionArrivalDecision(maid, target);
        // Arrival at a position ends the move unless the target is water the maid has not yet
        // entered; then it keeps going so it actually enters the water. Navigation, walk memories
        // and assist state are cleared first so nothing keeps steering after finish.
        if (target.targetEntityUuid() == null && isAtPositionTarget(maid, target.pos())
                && !shouldContinueIntoWaterTarget(maid, target.pos())) {
            maid.m_21573_().m_26573_();
            clearWalkMemories(maid);
            target.assistActive = false;
            target.assistWaypointPos = null;
            MaidPathAssistMode.clear(maid);
            // Only WAIT sets this flag to true on arrival; every start call resets it to false,
            // and onMaidInteract sets it the same way after a release.
            if (target.positionMode() == PositionMode.WAIT) {
                maid.m_21837_(true);
            }
            finish(maid, target, "已到达指定坐标");
            return;
        }
        // Path assist is driving. This branch only decides whether to hand control back to native
        // movement, and each of its paths returns, so native steering below never runs in the same
        // tick.
        if (target.assistActive) {
            if (target.targetEntityUuid() != null) {
                // The entity is looked up by numeric id every tick; missing, dead, removed or in
                // another level ends the move rather than leaving assist chasing nothing.
                Entity targetEntity = maid.m_9236_().m_6815_(target.targetEntityId());
                if (targetEntity == null || !targetEntity.m_6084_() || targetEntity.m_213877_()
                        || targetEntity.m_9236_() != maid.m_9236_()) {
                    finish(maid, target, "目标实体失效，已取消");
                    return;
                }
                // [核心功能] 跟随实体原生接管/路径辅助重启策略。
                if (maid.f_19797_ % 20 == 0 && maid.canPathReach(targetEntity)
                        && !shouldKeepEntityAssistForVerticalCatchUp(maid, targetEntity)) {
                    // Reached only on ticks divisible by 20, when the entity is reachable and
                    // shouldKeepEntityAssistForVerticalCatchUp does not demand assist for a height
                    // gap; the quiet-period rule below does not apply here.
                    releaseToNativeProbe(maid, targetEntity.m_20183_());
                    MaidSurvival.LOGGER.info("[MaidMove] maid={} entity_path_assist_yield_to_native target={} periodicCanReach=true",
                            maid.m_20148_(), targetEntity.m_20183_().m_123344_());
                    return;
                }
                // The quiet time comes from MaidPathAssist; 0 or less falls back to ticks since
                // assist started. Example: assist began at tick 500 with no action reported; at
                // tick 515 the count is 15 and the method returns, at 520 the reach check runs.
                int noStructuralActionTicks = MaidPathAssist.ticksSinceStructuralAction(maid);
                if (noStructuralActionTicks <= 0) {
                    noStructuralActionTicks = maid.f_19797_ - target.assistStartedTick;
                }
                if (noStructuralActionTicks < ENTITY_ASSIST_NO_STRUCTURAL_ACTION_TICKS) {
                    return;
                }
                // The same hand-back as the periodic one, now allowed on any tick once the
                // structural quiet period has passed.
                if (maid.canPathReach(targetEntity) && !shouldKeepEntityAssistForVerticalCatchUp(maid, targetEntity)) {
                    releaseToNativeProbe(maid, targetEntity.m_20183_());
                    MaidSurvival.LOGGER.info("[MaidMove] maid={} entity_path_assist_yield_to_native target={} noStructuralActionTicks={} canReach=true",
                            maid.m_20148_(), targetEntity.m_20183_().m_123344_(), noStructuralActionTicks);
                    return;
                }
                // Otherwise assist keeps control; the two debug lines only record which reason
                // held it.
                if (PathAssistConfig.DEBUG_LOGGING.get() && shouldKeepEntityAssistForVerticalCatchUp(maid, targetEntity)) {
                    MaidSurvival.LOGGER.info("[路径辅助调试] 跟随生物保持路径辅助：近身高度未齐 maid={} target={} noStructuralActionTicks={}",
                            maid.m_5446_().getString(), targetEntity.m_20183_().m_123344_(), noStructuralActionTicks);
                } else if (PathAssistConfig.DEBUG_LOGGING.get()) {
                    MaidSurvival.LOGGER.info("[路径辅助调试] 跟随生物保持路径辅助：仍不可达 maid={} target={} noStructuralActionTicks={}",
                            maid.m_5446_().getString(), targetEntity.m_20183_().m_123344_(), noStructuralActionTicks);
                }
                return;
            }
            // Position assist that is horizontally close and within the native-release vertical
            // tolerance, but not yet at the target, leaves the last step to native navigation
            // through a probe.
            if (isNearPositionTargetForNativeRelease(maid, target.pos())
                    && !isAtPositionTarget(maid, target.pos())
                    && !shouldContinueIntoWaterTarget(maid, target.pos())) {
                releaseToNativeProbe(maid, target.pos());
                MaidSurvival.LOGGER.info("[MaidMove] maid={} path_assist_near_target_yield target={} maidPos={} motionY={}",
                        maid.m_20148_(), target.pos().m_123344_(), maid.m_20183_().m_123344_(),
                        String.format(java.util.Locale.ROOT, "%.3f", maid.m_20184_().f_82480_));
                return;
            }
            // With no waypoint, look for a safePoint. If native pathing can reach it and the
            // wander guard is off, hand back to native movement aimed at it; otherwise it becomes
            // the assist waypoint. When none is found nothing changes and assist keeps heading to
            // the final target.
            if (target.assistWaypointPos == null) {
                BlockPos safePoint = findRetakeSafePoint(maid, target);
                if (safePoint != null) {
                    if (maid.canPathReach(safePoint) && !target.isTlmWanderGuardActive(maid.f_19797_)) {
                        releaseToNativeProbe(maid, safePoint);
                        syncFinalTarget(maid, target.pos());
                        MaidSurvival.LOGGER.info("[MaidMove] maid={} native_can_reach_safe_point target={} safePoint={} exitPathAssist=true",
                                maid.m_20148_(), target.pos().m_123344_(), safePoint.m_123344_());
                        return;
                    }
                    target.assistWaypointPos = safePoint.m_7949_();
                    switchPathAssistToWaypoint(maid, target, safePoint);
                    return;
                }
            } else if (isAtSafePoint(maid, target.assistWaypointPos)) {
                // Reaching the waypoint normally hands back to native movement. During the wander
                // guard releaseToNativeProbe would refuse, so assist is restarted toward the final
                // target instead.
                BlockPos safePoint = target.assistWaypointPos;
                if (target.isTlmWanderGuardActive(maid.f_19797_)) {
                    target.assistWaypointPos = null;
                    switchPathAssistToFinalTarget(maid, target);
                    MaidSurvival.LOGGER.info("[MaidMove] maid={} protected_safe_point_reached target={} safePoint={} tlmWanderGuard={}",
                            maid.m_20148_(), target.pos().m_123344_(), safePoint.m_123344_(),
                            target.tlmWanderGuardStatus(maid.f_19797_));
                    return;
                }
                releaseToNativeProbe(maid, safePoint);
                syncFinalTarget(maid, target.pos());
                MaidSurvival.LOGGER.info("[MaidMove] maid={} path_assist_waypoint_reached target={} safePoint={} enterNativeProbe=true",
                        maid.m_20148_(), target.pos().m_123344_(), safePoint.m_123344_());
                return;
            }
            return;
        }
        // Native phase for entity moves: pos follows the entity's block each tick, so steering,
        // progress sampling and status always use its current place.
        if (target.targetEntityUuid() != null) {
            Entity targetEntity = maid.m_9236_().m_6815_(target.targetEntityId());
            if (targetEntity == null || !targetEntity.m_6084_() || targetEntity.m_213877_()
                    || targetEntity.m_9236_() != maid.m_9236_()) {
                finish(maid, target, "目标实体失效，已取消");
                return;
            }
            target.setPos(targetEntity.m_20183_());
            // Near the entity, CATCH tries to take it and turns the move into a return to the
            // owner, TOUCH ends the move, and FOLLOW only stops here without ending, so a follow
            // lasts until the entity becomes invalid, the timeout passes or the move is cancelled.
            if (isAtEntityTarget(maid, targetEntity) && target.entityMode() == EntityMode.CATCH) {
                if (!tryCatchEntityAndReturnToOwner(maid, target, targetEntity)) {
                    finish(maid, target, "抓取目标失败，已取消");
                }
                return;
            }
            if (isAtEntityTarget(maid, targetEntity) && target.entityMode() == EntityMode.TOUCH) {
                maid.m_21573_().m_26573_();
                clearWalkMemories(maid);
                finish(maid, target, "已靠近目标实体");
                return;
            }
            // Any mode reaching this point is FOLLOW; navigation and walk memories are cleared on
            // each tick the maid stays close, so it stands beside the entity instead of pushing
            // into it.
            if (isAtEntityTarget(maid, targetEntity)) {
                if (PathAssistConfig.DEBUG_LOGGING.get() || PathAssistConfig.DEVELOPER_MODE.get()) {
                    LivingEntity attackTarget = maid.m_6274_().m_21952_(MemoryModuleType.f_26372_).orElse(null);
                    MaidSurvival.LOGGER.info("[路径辅助调试] 跟随目标近身分支 maid={} tick={} mode={} assistActive={} modeActive={} target={} targetDist={} attackTarget={} attackDist={} willStopNavigation=true willClearWalkMemories=true",
                            maid.m_20148_(),
                            maid.f_19797_,
                            target.entityMode().id(),
                            target.assistActive,
                            MaidPathAssistMode.isActive(maid),
                            targetEntity.m_6095_(),
                            formatDebugDistance(maid.m_20270_(targetEntity)),
                            attackTarget == null ? "none" : attackTarget.m_6095_(),
                            attackTarget == null ? "na" : formatDebugDistance(maid.m_20270_(attackTarget)));
                }
                maid.m_21573_().m_26573_();
                clearWalkMemories(maid);
                if (target.assistActive) {
                    MaidPathAssistMode.clear(maid);
                    target.assistActive = false;
                }
                return;
            }
        }
        // Returning here means steering, progress sampling and the assist decision happen only on
        // ticks divisible by 5, which is why failedPathTicks grows in steps of 5.
        if (maid.f_19797_ % 5 != 0) {
            return;
        }
        if (target.assistActive) {
            return;
        }
        if (PathAssistConfig.DEBUG_LOGGING.get() || PathAssistConfig.DEVELOPER_MODE.get()) {
            debugNativeMovementState(maid, target, "before_manual_steer");
        }
        // [核心功能] 原生移动控制入口：每 5 tick 设置一次导航指令，避免每 tick 重设路径。
        if (!steerToPosition(maid, target)) {
            // steerToPosition returns false only after it has already finished the move on
            // repeated path failures.
            return;
        }
        if (PathAssistConfig.DEBUG_LOGGING.get() || PathAssistConfig.DEVELOPER_MODE.get()) {
            debugNativeMovementState(maid, target, "after_manual_steer");
        }
        // Progress is sampled before the decision so nativeStuckTicks already includes this sample
        // when shouldStartPathAssist reads it.
        updateNativeProgress(maid, target);
        boolean shouldAssist = shouldStartPathAssist(maid, target);
        if (PathAssistConfig.DEBUG_LOGGING.get() || PathAssistConfig.DEVELOPER_MODE.get()) {
            debugPathAssistDecision(maid, target, shouldAssist);
        }
        if (shouldAssist) {
            // [核心功能] 路径辅助触发入口：原生移动卡住或长时间不推进时才顶替移动中枢。
            startPathAssist(maid, target);
        }
    }

    /**
     * Same test as hasActiveMoveTarget: any TARGETS entry counts.
     */
    public static boolean isManualMoveActive(EntityMaid maid) {
        return TARGETS.containsKey(maid.m_20148_());
    }

    /**
     * True only while a move exists and path assist is the one driving it.
     */
    public static boolean isManualPathAssistActive(EntityMaid maid) {
        MoveTarget target = TARGETS.get(maid.m_20148_());
        return target != null && target.assistActive;
    }

    /**
     * Boolean wrapper: the String overload returns null on success and a message on failure.
     */
    public static boolean startMoveToPosition(ServerPlayer player, BlockPos target) {
        return startMoveToPosition(player, target, null) == null;
    }

    /**
     * Command-item entry: picks the bound maid or, for an unbound item, the nearest owned maid,
     * then starts a TOUCH move to the block with the automatic timeout and records the command
     * hold.
     */
    public static String startMoveToPosition(ServerPlayer player, BlockPos target, ItemStack commandStack) {
        if (player == null || target == null) {
            return "[MaidMove] 无法开始移动。";
        }
        MaidSelection selection = selectMaidForCommandItem(player, commandStack);
        Optional<EntityMaid> maidOpt = Optional.ofNullable(selection.maid());
        if (maidOpt.isEmpty()) {
            return selection.failureMessage();
        }
        EntityMaid maid = maidOpt.get();
        startMoveToPosition(maid, player, target.m_7949_(), PositionMode.TOUCH, DEFAULT_TIMEOUT_TICKS);
        setCommandHold(player, maid);
        return null;
    }

    /**
     * The hold counts only while the owner is an online ServerPlayer, this maid is the one that
     * owner commanded last, and the command item is in either of the two hand stacks checked.
     */
    public static boolean isCommandHoldActive(EntityMaid maid) {
        if (maid == null || !(maid.m_269323_() instanceof ServerPlayer owner)) {
            return false;
        }
        UUID heldMaid = COMMAND_HOLD_MAIDS.get(owner.m_20148_());
        return maid.m_20148_().equals(heldMaid) && isCommandItemHeld(owner);
    }

    private static boolean isCommandItemHeld(ServerPlayer player) {
        return player.m_21205_().m_150930_(ModItems.MAID_COMMAND.get())
                || player.m_21206_().m_150930_(ModItems.MAID_COMMAND.get());
    }

    private static void setCommandHold(ServerPlayer owner, EntityMaid maid) {
        COMMAND_HOLD_MAIDS.put(owner.m_20148_(), maid.m_20148_());
    }

    /**
     * Drops the hold once the item is no longer held; picking the item up again does not bring the
     * hold back.
     */
    private static void clearCommandHoldIfReleased(ServerPlayer owner) {
        UUID maidId = COMMAND_HOLD_MAIDS.get(owner.m_20148_());
        if (maidId == null || isCommandItemHeld(owner)) {
            return;
        }
        COMMAND_HOLD_MAIDS.remove(owner.m_20148_());
    }

    /**
     * Runs at the END phase of each server player's tick, so a dropped or swapped item ends the
     * hold within one tick.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer owner) {
            clearCommandHoldIfReleased(owner);
        }
    }

    /**
     * Starts a silent entity move toward the owner. It is refused when any move is already active,
     * so it never overrides a player command, and when the maid is in another level or fails its
     * state checks. The owner becomes the target entity, so pos follows the owner each tick.
     */
    public static boolean startReturnToOwner(EntityMaid maid, ServerPlayer owner, int timeoutTicks) {
        if (maid == null || owner == null) {
            return false;
        }
        if (maid.m_9236_() != owner.m_9236_()
                || !maid.m_6084_()
                || maid.m_213877_()
                || maid.m_20159_()
                || maid.isMaidInSittingPose()) {
            return false;
        }
        if (TARGETS.containsKey(maid.m_20148_())) {
            return false;
        }
        maid.m_21837_(false);
        // Example: timeoutTicks 0 with the owner 45 blocks away gives ceil(45 × 20) = 900 ticks;
        // timeoutTicks 100 is raised to 600.
        int effectiveTimeout = timeoutTicks > 0
                ? Math.max(MIN_AUTO_TIMEOUT_TICKS, timeoutTicks)
                : autoTimeoutTicks(maid, owner.m_20183_());
        MoveTarget target = MoveTarget.entity(
                owner.m_20183_(),
                maid.f_19797_,
                owner.m_19879_(),
                owner.m_20148_(),
                owner.m_9236_().m_46472_().hashCode(),
                EntityMode.TOUCH,
                effectiveTimeout
        );
        // Return trips do not send the owner a chat message when they end, whatever the result.
        target.suppressFinishMessage = true;
        TARGETS.put(maid.m_20148_(), target);
        MaidPathAssistMode.clear(maid);
        maid.m_21573_().m_26573_();
        clearWalkMemories(maid);
        MaidSurvival.LOGGER.info("[MaidMove] maid={} auto_return_to_owner owner={} timeout={}",
                maid.m_20148_(), owner.m_20148_(), timeoutTicks);
        return true;
    }

    /**
     * Compares the passenger's UUID with the one stored under CAUGHT_ENTITY_KEY; false whenever no
     * catch is stored.
     */
    public static boolean isCaughtEntity(EntityMaid maid, Entity passenger) {
        CompoundTag data = maid.getPersistentData();
        return data.m_128403_(CAUGHT_ENTITY_KEY)
                && data.m_128342_(CAUGHT_ENTITY_KEY).equals(passenger.m_20148_());
    }

    /**
     * Acts only for the owner and only with an empty smart slab. The event is not cancelled, so
     * the slab interaction still runs after this cleanup.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onMaidInteractToSmartSlab(InteractMaidEvent event) {
        EntityMaid maid = event.getMaid();
        if (!(event.getPlayer() instanceof ServerPlayer player) || !isOwnedBy(maid, player.m_20148_())) {
            return;
        }
        if (!isEmptySmartSlab(event.getStack())) {
            return;
        }
        // [模组兼容] 用空石板交互女仆时，先清理手动移动与抓取状态，再交给 TLM 的石板处理。
        abortManualMove(maid);
        MaidSurvival.LOGGER.info("[MaidMove] maid={} abort_manual_move_before_slab_store", maid.m_20148_());
    }

    /**
     * An owner's right-click on a maid carrying a caught entity drops it and consumes the click
     * with SUCCESS; with no caught entity the event passes through untouched.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onMaidInteract(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getTarget() instanceof EntityMaid maid) || !(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!isOwnedBy(maid, player.m_20148_())) {
            return;
        }
        if (isEmptySmartSlab(player.m_21120_(event.getHand()))) {
            // 手持空石板时交给石板逻辑，不触发「放下捕捉」分支。
            return;
        }
        // Only a real release consumes the click; stale keys are still removed inside
        // releaseCaughtEntity, but it returns false and the click goes on.
        if (releaseCaughtEntity(maid)) {
            maid.m_21837_(true);
            player.m_5661_(Component.m_237113_("[MaidMove] " + maid.m_5446_().getString() + " 已放下抓取的生物。"), false);
            event.setCancellationResult(InteractionResult.SUCCESS);
            event.setCanceled(true);
        }
    }

    /**
     * Handler for maid_move_to. A maid running the command controls itself; otherwise the player's
     * maid is chosen by UUID or as the nearest owned one. Each failure sends an error and returns
     * 0; success returns 1.
     */
    private static int moveNearestOwnedMaid(CommandSourceStack source, Coordinates coordinates, PositionMode mode,
                                            int timeoutTicks, UUID maidUuid) {
        EntityMaid sourceMaid = source.m_81373_() instanceof EntityMaid maid ? maid : null;
        ServerPlayer player = source.m_230896_();
        if (player == null && sourceMaid == null) {
            source.m_81352_(Component.m_237113_("[MaidMove] 这个指令需要由玩家执行。"));
            return 0;
        }
        if (mode == null) {
            source.m_81352_(Component.m_237113_("[MaidMove] 坐标模式只能是 wait 或 touch/接触。"));
            return 0;
        }
        MaidSelection selection = selectMaid(sourceMaid, player, maidUuid);
        if (selection.maid() == null) {
            source.m_81352_(Component.m_237113_(selection.failureMessage()));
            return 0;
        }
        EntityMaid selectedMaid = selection.maid();
        // The coordinates are resolved through a source derived from the selected maid's position,
        // not directly from the caller's source, then turned into a BlockPos.
        BlockPos target = BlockPos.m_274446_(coordinates.m_6955_(source.m_81348_(selectedMaid.m_20182_())));
        startMoveToPosition(selectedMaid, player, target, mode, timeoutTicks);
        // A maid running the command has no player, so no command hold is recorded.
        if (player != null) {
            setCommandHold(player, selectedMaid);
        }
        source.m_288197_(() -> Component.m_237113_("[MaidMove] "
                + selectedMaid.m_5446_().getString() + " -> " + target.m_123344_() + " mode=" + mode.id()), false);
        return 1;
    }

    private static void startMoveToPosition(EntityMaid maid, ServerPlayer player, BlockPos target, int timeoutTicks) {
        startMoveToPosition(maid, player, target, PositionMode.TOUCH, timeoutTicks);
    }

    /**
     * Shared start for position moves: replaces any earlier move for this maid, clears path
     * assist, navigation and walk memories so the old target cannot keep steering, and sends the
     * owner's client the new target.
     */
    private static void startMoveToPosition(EntityMaid maid, ServerPlayer player, BlockPos target, PositionMode mode,
                                            int timeoutTicks) {
        int effectiveTimeout = timeoutTicks > 0
                ? Math.max(MIN_AUTO_TIMEOUT_TICKS, timeoutTicks)
                : autoTimeoutTicks(maid, target);
        // Resets the flag that WAIT arrival sets, so a maid left by an earlier WAIT move can move
        // again.
        maid.m_21837_(false);
        TARGETS.put(maid.m_20148_(), MoveTarget.position(target, maid.f_19797_, mode, effectiveTimeout));
        syncFinalTarget(maid, target);
        MaidPathAssistMode.clear(maid);
        maid.m_21573_().m_26573_();
        clearWalkMemories(maid);
        MaidSurvival.LOGGER.info("[MaidMove] maid={} owner={} target={} mode={}",
                maid.m_20148_(), player == null ? "none" : player.m_36316_().getName(), target.m_123344_(), mode.id());
    }

    /**
     * Text-driven entity move started from a maid: checks the UUID text and mode, selects the
     * maid, finds the nearest matching living entity within 96 blocks of it and starts the move.
     * It always returns a message; failures carry the tag alone, success adds a result=1 prefix.
     */
    public static String startMoveToEntityName(EntityMaid sourceMaid, String targetName, String modeText, int timeoutTicks, String maidUuidText) {
        if (sourceMaid == null || sourceMaid.m_9236_().m_5776_()) {
            return "[MaidMove] 无法从客户端或空酒狐开始移动。";
        }
        ServerPlayer owner = sourceMaid.m_269323_() instanceof ServerPlayer player ? player : null;
        if (owner == null) {
            return "[MaidMove] 酒狐主人不在线，无法查找目标。";
        }
        UUID maidUuid = parseOptionalUuid(maidUuidText);
        // Blank text means no UUID; non-blank text that fails to parse is an error instead of
        // being silently ignored.
        if (maidUuidText != null && !maidUuidText.isBlank() && maidUuid == null) {
            return "[MaidMove] maid_uuid 格式不正确。";
        }
        EntityMode mode = parseEntityMode(modeText);
        if (mode == null) {
            return "[MaidMove] 生物模式只能是 follow、touch/接触 或 catch/抓取。";
        }
        MaidSelection selection = selectMaid(sourceMaid, owner, maidUuid);
        if (selection.maid() == null) {
            return selection.failureMessage();
        }
        EntityMaid maid = selection.maid();
        LivingEntity target = findNearestLivingTargetByName(maid, owner, targetName, mode);
        if (target == null) {
            return "[MaidMove] 附近 96 格内没找到可用目标：" + targetName;
        }
        int timeout = timeoutTicks > 0
                ? Math.max(MIN_AUTO_TIMEOUT_TICKS, timeoutTicks)
                : autoTimeoutTicks(maid, target.m_20183_());
        startMoveToEntity(maid, owner, target, mode, timeout);
        setCommandHold(owner, maid);
        return "Command executed. result=1. feedback=[MaidMove] " + maid.m_5446_().getString()
                + " -> " + target.m_5446_().getString() + " mode=" + mode.id();
    }

    /**
     * Cancels the calling maid or the nearest owned one. Unlike finish, it also stops navigation
     * and releases a caught entity, and it reports only through command feedback.
     */
    private static int cancelNearestOwnedMaid(CommandSourceStack source) {
        EntityMaid sourceMaid = source.m_81373_() instanceof EntityMaid maid ? maid : null;
        ServerPlayer player = source.m_230896_();
        if (player == null && sourceMaid == null) {
            source.m_81352_(Component.m_237113_("[MaidMove] 这个指令需要由玩家执行。"));
            return 0;
        }
        Optional<EntityMaid> maidOpt = sourceMaid != null ? Optional.of(sourceMaid) : findNearestOwnedMaid(player);
        if (maidOpt.isEmpty()) {
            source.m_81352_(Component.m_237113_("[MaidMove] 没找到你附近 96 格内已加载且属于你的女仆。"));
            return 0;
        }
        EntityMaid selectedMaid = maidOpt.get();
        TARGETS.remove(selectedMaid.m_20148_());
        clearFinalTarget(selectedMaid);
        MaidPathAssistMode.clear(selectedMaid);
        selectedMaid.m_21573_().m_26573_();
        clearWalkMemories(selectedMaid);
        releaseCaughtEntity(selectedMaid);
        source.m_288197_(() -> Component.m_237113_("[MaidMove] 已取消 "
                + selectedMaid.m_5446_().getString() + " 的移动目标。"), false);
        return 1;
    }

    /**
     * Null does nothing; with no active move the removals change nothing and the clearing calls
     * still run.
     */
    public static void abortManualMove(EntityMaid maid) {
        if (maid == null) {
            return;
        }
        // 统一清场入口：清掉移动目标与路径辅助标记，并把已抓取的生物从乘客关系里真正释放出来。
        TARGETS.remove(maid.m_20148_());
        clearFinalTarget(maid);
        MaidPathAssistMode.clear(maid);
        maid.m_21573_().m_26573_();
        clearWalkMemories(maid);
        releaseCaughtEntity(maid);
    }

    /**
     * A catch needs an online ServerPlayer owner, a target that is neither the owner nor the maid,
     * and both riding-state checks to pass; then the target's ride call onto the maid must return
     * true. Only after that are the AI pause, keys and animation applied, so a failed attempt
     * leaves no partial state.
     */
    private static boolean tryCatchEntityAndReturnToOwner(EntityMaid maid, MoveTarget target, Entity targetEntity) {
        Entity owner = maid.m_269323_();
        if (!(owner instanceof ServerPlayer player) || targetEntity == owner || targetEntity == maid || targetEntity.m_20159_() || maid.m_20160_()) {
            return false;
        }
        maid.m_21573_().m_26573_();
        clearWalkMemories(maid);
        if (!targetEntity.m_7998_(maid, true)) {
            return false;
        }
        pauseCaughtEntityAi(targetEntity);
        CompoundTag data = maid.getPersistentData();
        data.m_128362_(CAUGHT_ENTITY_KEY, targetEntity.m_20148_());
        data.m_128362_(CAUGHT_OWNER_KEY, player.m_20148_());
        playCaughtEntityAnimation(maid);
        // becomeReturnToOwner resets the MoveTarget's assist fields, and MaidPathAssistMode is
        // cleared to match, so the return trip starts under native steering.
        target.becomeReturnToOwner(player);
        MaidPathAssistMode.clear(maid);
        player.m_5661_(Component.m_237113_("[MaidMove] " + maid.m_5446_().getString() + " 已抓住 " + targetEntity.m_5446_().getString() + "，正在返回主人。"), false);
        MaidSurvival.LOGGER.info("[MaidMove] maid={} caught_entity={} returnOwner={}", maid.m_20148_(), targetEntity.m_20148_(), player.m_20148_());
        return true;
    }

    /**
     * Finds the passenger whose UUID matches the stored one, ends its ride, moves it to the maid's
     * x, y, z and restores its AI. The keys and animation are cleared even when no passenger
     * matches, and the result tells whether an entity was actually released.
     */
    private static boolean releaseCaughtEntity(EntityMaid maid) {
        CompoundTag data = maid.getPersistentData();
        if (!data.m_128403_(CAUGHT_ENTITY_KEY)) {
            return false;
        }
        UUID caughtId = data.m_128342_(CAUGHT_ENTITY_KEY);
        boolean released = false;
        for (Entity passenger : maid.m_20197_()) {
            if (!passenger.m_20148_().equals(caughtId)) {
                continue;
            }
            passenger.m_8127_();
            passenger.m_6034_(maid.m_20185_(), maid.m_20186_(), maid.m_20189_());
            restoreCaughtEntityAi(passenger);
            released = true;
            break;
        }
        data.m_128473_(CAUGHT_ENTITY_KEY);
        data.m_128473_(CAUGHT_OWNER_KEY);
        stopCaughtEntityAnimation(maid);
        return released;
    }

    /**
     * Replays the caught animation every 20 ticks while a catch is stored, only for YSM models
     * with the config option on.
     */
    private static void syncCaughtEntityAnimation(EntityMaid maid) {
        if (!maid.isYsmModel() || !WorkModeConfig.ENABLE_CAUGHT_ENTITY_YSM_ANIMATION.get()) {
            return;
        }
        if (!maid.getPersistentData().m_128403_(CAUGHT_ENTITY_KEY) || maid.f_19797_ % 20 != 0) {
            return;
        }
        playCaughtEntityAnimation(maid);
    }

    private static void playCaughtEntityAnimation(EntityMaid maid) {
        if (!maid.isYsmModel() || !WorkModeConfig.ENABLE_CAUGHT_ENTITY_YSM_ANIMATION.get()) {
            return;
        }
        maid.playRouletteAnim(CAUGHT_ENTITY_YSM_ANIMATION);
    }

    /**
     * Stops without checking the config option, so turning the option off still ends an animation
     * already playing.
     */
    private static void stopCaughtEntityAnimation(EntityMaid maid) {
        if (!maid.isYsmModel()) {
            return;
        }
        maid.stopRouletteAnim();
    }

    /** 被抓住的生物暂停 AI，放下后恢复原来的状态 */
    private static void pauseCaughtEntityAi(Entity entity) {
        // Entities that are not Mob are carried without any AI change.
        if (!(entity instanceof Mob mob)) {
            return;
        }
        CompoundTag data = mob.getPersistentData();
        // The original flag is saved only on the first pause, so pausing twice cannot overwrite it
        // with the already forced true.
        if (!data.m_128471_(CAUGHT_ENTITY_AI_PAUSED_KEY)) {
            data.m_128379_(CAUGHT_ENTITY_ORIGINAL_NO_AI_KEY, mob.m_21525_());
            data.m_128379_(CAUGHT_ENTITY_AI_PAUSED_KEY, true);
        }
        mob.m_21557_(true);
    }

    /**
     * Does nothing unless the paused marker exists; then it writes back the saved flag and removes
     * both keys, so a second restore is a no-op.
     */
    private static void restoreCaughtEntityAi(Entity entity) {
        if (!(entity instanceof Mob mob)) {
            return;
        }
        CompoundTag data = mob.getPersistentData();
        if (!data.m_128471_(CAUGHT_ENTITY_AI_PAUSED_KEY)) {
            return;
        }
        mob.m_21557_(data.m_128471_(CAUGHT_ENTITY_ORIGINAL_NO_AI_KEY));
        data.m_128473_(CAUGHT_ENTITY_ORIGINAL_NO_AI_KEY);
        data.m_128473_(CAUGHT_ENTITY_AI_PAUSED_KEY);
    }

    /**
     * Reports one maid's movement and assist state to the caller's chat and to the log, choosing
     * the calling maid or the nearest owned one like cancel does.
     */
    private static int reportPathStatus(CommandSourceStack source) {
        EntityMaid sourceMaid = source.m_81373_() instanceof EntityMaid maid ? maid : null;
        ServerPlayer player = source.m_230896_();
        if (player == null && sourceMaid == null) {
            source.m_81352_(Component.m_237113_("[MaidMove] 这个指令需要由玩家执行。"));
            return 0;
        }
        Optional<EntityMaid> maidOpt = sourceMaid != null ? Optional.of(sourceMaid) : findNearestOwnedMaid(player);
        if (maidOpt.isEmpty()) {
            source.m_81352_(Component.m_237113_("[MaidMove] 没找到你附近 96 格内已加载且属于你的女仆。"));
            return 0;
        }
        EntityMaid selectedMaid = maidOpt.get();
        boolean manualActive = MaidPathAssistMode.isActive(selectedMaid);
        MaidPathAssistMode.ModeState modeState = MaidPathAssistMode.get(selectedMaid);
        MoveTarget moveTarget = TARGETS.get(selectedMaid.m_20148_());
        boolean busy = MaidPathAssist.isPathAssistBusy(selectedMaid);
        String modeText = modeState == null ? "none" : modeState.kind().name().toLowerCase(java.util.Locale.ROOT);
        String targetText = modeState == null ? "none"
                : modeState.kind() == MaidPathAssistMode.Kind.POSITION ? String.valueOf(modeState.targetPos())
                : String.valueOf(modeState.targetEntityId());
        String moveText = moveTarget == null ? "none"
                : moveTarget.pos().m_123344_() + "/" + (moveTarget.targetEntityUuid() == null
                ? moveTarget.positionMode().id() : moveTarget.entityMode().id());
        String assistWaypointText = moveTarget == null || moveTarget.assistWaypointPos == null
                ? "none" : moveTarget.assistWaypointPos.m_123344_();
        // Precedence: an active assist mode reads path_assist, else an existing move reads native,
        // else MaidPathAssist busy reads path_assist, else vanilla.
        String stateMode = manualActive ? "path_assist" : moveTarget != null ? "native" : busy ? "path_assist" : "vanilla";
        String nativeCombatText = nativeCombatSnapshot(selectedMaid);
        source.m_288197_(() -> Component.m_237113_("[MaidMove] 路径状态："
                + " maid=" + selectedMaid.m_5446_().getString()
                + " pos=" + selectedMaid.m_20183_().m_123344_()
                + " mode=" + stateMode
                + " active=" + manualActive
                + " busy=" + busy
                + " mode=" + modeText
                + " target=" + targetText
                + " moveTarget=" + moveText
                + " nativeStuck=" + (moveTarget == null ? 0 : moveTarget.nativeStuckTicks)
                + " failedPath=" + (moveTarget == null ? 0 : moveTarget.failedPathTicks)
                + " nativeProbe=" + (moveTarget == null ? "none" : moveTarget.nativeProbeStatus(selectedMaid.f_19797_))
                + " assistWaypoint=" + assistWaypointText
                + " leadWait=" + (moveTarget != null && moveTarget.leadWaitingForOwner)
                + " master=" + PathAssistConfig.ENABLE_PATH_ASSIST_MASTER.get()
                + " debugLog=" + PathAssistConfig.DEBUG_LOGGING.get()
                + " chatDebug=" + PathAssistConfig.SHOW_DEBUG_CHAT_MESSAGE.get()
                + " pathAssistConfig=" + PathAssistConfig.ENABLE_PATH_ASSIST.get()
                + " placeBlock=" + MaidPathAssist.hasPlaceBlockAvailable(selectedMaid)
                + " pickaxe=" + MaidPathAssist.hasPickaxeAvailable(selectedMaid)
                + " navDone=" + selectedMaid.m_21573_().m_26571_()
                + " sitting=" + selectedMaid.isMaidInSittingPose()
                + " nativeCombat={" + nativeCombatText + "}"), false);
        MaidSurvival.LOGGER.info("[MaidMove] status maid={} pos={} mode={} active={} busy={} target={} moveTarget={} nativeStuck={} failedPath={} nativeProbe={} assistWaypoint={} leadWait={} master={} debugLog={} chatDebug={} pathAssistConfig={} placeBlock={} pickaxe={} navDone={} sitting={}",
                selectedMaid.m_20148_(), selectedMaid.m_20183_().m_123344_(), stateMode, manualActive, busy, targetText, moveText,
                moveTarget == null ? 0 : moveTarget.nativeStuckTicks,
                moveTarget == null ? 0 : moveTarget.failedPathTicks,
                moveTarget == null ? "none" : moveTarget.nativeProbeStatus(selectedMaid.f_19797_),
                assistWaypointText,
                moveTarget != null && moveTarget.leadWaitingForOwner,
                PathAssistConfig.ENABLE_PATH_ASSIST_MASTER.get(),
                PathAssistConfig.DEBUG_LOGGING.get(),
                PathAssistConfig.SHOW_DEBUG_CHAT_MESSAGE.get(),
                PathAssistConfig.ENABLE_PATH_ASSIST.get(),
                MaidPathAssist.hasPlaceBlockAvailable(selectedMaid),
                MaidPathAssist.hasPickaxeAvailable(selectedMaid),
                selectedMaid.m_21573_().m_26571_(),
                selectedMaid.isMaidInSittingPose());
        MaidSurvival.LOGGER.info("[DEBUG-NATIVE-STATUS] maid={} {}", selectedMaid.m_20148_(), nativeCombatText);
        return 1;
    }

    /** TLM 任务 / 战斗 / 导航状态快照，用于路径状态调试输出。 */
    private static String nativeCombatSnapshot(EntityMaid maid) {
        // Brain attack memory and the mob's own target are read separately, so the snapshot shows
        // both even when they point at different entities.
        LivingEntity brainAttackTarget = maid.m_6274_().m_21952_(MemoryModuleType.f_26372_).orElse(null);
        LivingEntity mobAttackTarget = maid.m_5448_();
        WalkTarget walkTarget = maid.m_6274_().m_21952_(MemoryModuleType.f_26370_).orElse(null);
        String taskUid = maid.getTask() == null || maid.getTask().getUid() == null
                ? "none" : maid.getTask().getUid().toString();
        String brainAttackText = describeLivingEntity(maid, brainAttackTarget);
        String mobAttackText = describeLivingEntity(maid, mobAttackTarget);
        String walkText = walkTarget == null ? "none"
                : walkTarget.m_26420_().m_6675_().m_123344_() + "/close=" + formatDebugDistance(
                walkTarget.m_26420_().m_6675_().m_203193_(maid.m_20182_())) + "/speed=" + formatDebugDistance(walkTarget.m_26421_())
                + "/closeEnough=" + walkTarget.m_26422_();
        String pathText = "none";
        // The path end is shown only when both a path and its end node exist.
        if (maid.m_21573_().m_26570_() != null && maid.m_21573_().m_26570_().m_77395_() != null) {
            pathText = maid.m_21573_().m_26570_().m_77395_().m_77288_().m_123344_();
        }
        String lookText = maid.m_6274_().m_21874_(MemoryModuleType.f_26371_) ? "present" : "none";
        String targetPosText = maid.m_6274_().m_21874_(InitEntities.TARGET_POS.get()) ? "present" : "none";
        return "tick=" + maid.f_19797_
                + " task=" + taskUid
                + " hand=" + itemId(maid.m_21205_())
                + " brainAttack=" + brainAttackText
                + " mobTarget=" + mobAttackText
                + " walk=" + walkText
                + " look=" + lookText
                + " targetPos=" + targetPosText
                + " pathEnd=" + pathText
                + " navDone=" + maid.m_21573_().m_26571_()
                + " navStuck=" + maid.m_21573_().m_26577_()
                + " restrict=" + (maid.m_21536_()
                ? maid.m_21534_().m_123344_() + "/" + formatDebugDistance(maid.m_21535_())
                : "none")
                + " noAi=" + maid.m_21525_()
                + " noPhysics=" + maid.f_19794_
                + " noGravity=" + maid.m_20068_()
                + " sitting=" + maid.isMaidInSittingPose();
    }

    private static String describeLivingEntity(EntityMaid maid, LivingEntity entity) {
        if (entity == null) {
            return "none";
        }
        return entity.m_6095_() + "@" + entity.m_20183_().m_123344_()
                + "/dist=" + formatDebugDistance(maid.m_20270_(entity))
                + "/alive=" + entity.m_6084_();
    }

    /**
     * Registry id of the stack's item, for the hand field of the snapshot.
     */
    private static String itemId(ItemStack stack) {
        return BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString();
    }

    /**
     * Handler for maid_to_mob. Of the selector's entities it keeps those alive in the maid's
     * level, in CATCH mode drops the owner and the maid itself, and takes the one nearest the
     * maid. Example: a selector matching three pigs picks the closest pig.
     */
    private static int moveNearestOwnedMaidToEntity(CommandSourceStack source,
                                                    Collection<? extends Entity> targetEntities, EntityMode mode,
                                                    int timeoutTicks, UUID maidUuid) {
        EntityMaid sourceMaid = source.m_81373_() instanceof EntityMaid maid ? maid : null;
        ServerPlayer player = source.m_230896_();
        if (player == null && sourceMaid == null) {
            source.m_81352_(Component.m_237113_("[MaidMove] 这个指令需要由玩家执行。"));
            return 0;
        }
        if (mode == null) {
            source.m_81352_(Component.m_237113_("[MaidMove] 生物模式只能是 follow、touch/接触 或 catch/抓取。"));
            return 0;
        }
        if (targetEntities.isEmpty()) {
            source.m_81352_(Component.m_237113_("[MaidMove] selector 没有选中任何实体。"));
            return 0;
        }
        MaidSelection selection = selectMaid(sourceMaid, player, maidUuid);
        if (selection.maid() == null) {
            source.m_81352_(Component.m_237113_(selection.failureMessage()));
            return 0;
        }
        EntityMaid selectedMaid = selection.maid();
        // ownerId is null only when no player ran the command and the maid has no owner entity;
        // then CATCH excludes just the maid itself.
        UUID ownerId = player != null ? player.m_20148_() : selectedMaid.m_269323_() == null ? null : selectedMaid.m_269323_().m_20148_();
        Entity targetLiving = targetEntities.stream()
                .filter(entity -> entity.m_9236_() == selectedMaid.m_9236_())
                .filter(entity -> !entity.m_213877_() && entity.m_6084_())
                .filter(entity -> mode != EntityMode.CATCH || (ownerId == null || !entity.m_20148_().equals(ownerId)) && entity != selectedMaid)
                .min(Comparator.comparingDouble(entity -> entity.m_20280_(selectedMaid)))
                .orElse(null);
        if (targetLiving == null) {
            source.m_81352_(Component.m_237113_("[MaidMove] selector 选中的实体不在女仆当前维度、已经失效，或不能被抓取。"));
            return 0;
        }
        startMoveToEntity(selectedMaid, player, targetLiving, mode, timeoutTicks);
        if (player != null) {
            setCommandHold(player, selectedMaid);
        }
        source.m_288197_(() -> Component.m_237113_("[MaidMove] "
                + selectedMaid.m_5446_().getString() + " -> " + targetLiving.m_5446_().getString() + " mode=" + mode.id()), false);
        return 1;
    }

    /**
     * The timeout and initial pos come from the entity's current block; pos is refreshed each tick
     * afterwards while the entity stays valid.
     */
    private static void startMoveToEntity(EntityMaid maid, ServerPlayer player, Entity targetLiving,
                                          EntityMode mode, int timeoutTicks) {
        int effectiveTimeout = timeoutTicks > 0
                ? Math.max(MIN_AUTO_TIMEOUT_TICKS, timeoutTicks)
                : autoTimeoutTicks(maid, targetLiving.m_20183_());
        maid.m_21837_(false);
        TARGETS.put(maid.m_20148_(), MoveTarget.entity(targetLiving.m_20183_(), maid.f_19797_,
                targetLiving.m_19879_(), targetLiving.m_20148_(),
                targetLiving.m_9236_().m_46472_().hashCode(), mode, effectiveTimeout));
        syncFinalTarget(maid, targetLiving.m_20183_());
        MaidPathAssistMode.clear(maid);
        maid.m_21573_().m_26573_();
        clearWalkMemories(maid);
        MaidSurvival.LOGGER.info("[MaidMove] maid={} owner={} entityTarget={} mode={}",
                maid.m_20148_(), player == null ? "none" : player.m_36316_().getName(),
                targetLiving.m_6095_().m_204041_().m_205785_().m_135782_(), mode.id());
    }

    /**
     * Walks every entity the maid's level iterates, keeping living ones that are not the maid,
     * alive, within 96 blocks of the maid, not the owner in CATCH mode, and matching the name; the
     * nearest wins, null when none remain.
     */
    private static LivingEntity findNearestLivingTargetByName(EntityMaid maid, ServerPlayer owner, String targetName,
                                                              EntityMode mode) {
        String normalized = normalizeTargetName(targetName);
        ResourceLocation alias = resolveEntityAlias(normalized);
        UUID ownerId = owner.m_20148_();
        ServerLevel level = (ServerLevel) maid.m_9236_();
        return StreamSupport.stream(level.m_8583_().spliterator(), false)
                .filter(entity -> entity instanceof LivingEntity)
                .map(entity -> (LivingEntity) entity)
                .filter(entity -> entity != maid)
                .filter(entity -> entity.m_6084_() && !entity.m_213877_())
                .filter(entity -> maid.m_20280_(entity) <= SEARCH_RADIUS * SEARCH_RADIUS)
                .filter(entity -> mode != EntityMode.CATCH || !entity.m_20148_().equals(ownerId))
                .filter(entity -> matchesEntityName(entity, normalized, alias))
                .min(Comparator.comparingDouble(entity -> entity.m_20280_(maid)))
                .orElse(null);
    }

    /**
     * Example: 50 blocks from the block center gives ceil(50 × 20) = 1000 ticks; 10 blocks gives
     * 200, raised to 600. The long result is capped at Integer.MAX_VALUE before the int cast.
     */
    private static int autoTimeoutTicks(EntityMaid maid, BlockPos target) {
        if (maid == null || target == null) {
            return MIN_AUTO_TIMEOUT_TICKS;
        }
        double distance = Math.sqrt(maid.m_20238_(Vec3.m_82512_(target)));
        long ticks = Math.round(Math.ceil(distance * TICKS_PER_DISTANCE_BLOCK));
        return (int) Math.max(MIN_AUTO_TIMEOUT_TICKS, Math.min(Integer.MAX_VALUE, ticks));
    }

    /**
     * A resolved alias equal to the entity's type id matches first. Otherwise, with non-blank
     * text, the entity matches when the text equals or contains its id path or full id, or when
     * its lowercased display name and the text contain one another. Example: text zombie matches
     * minecraft:zombie through the alias and the path.
     */
    private static boolean matchesEntityName(LivingEntity entity, String normalized, ResourceLocation alias) {
        ResourceLocation typeId = entity.m_6095_().m_204041_().m_205785_().m_135782_();
        if (alias != null && typeId.equals(alias)) {
            return true;
        }
        String path = typeId.m_135815_().toLowerCase(Locale.ROOT);
        String id = typeId.toString().toLowerCase(Locale.ROOT);
        String displayName = entity.m_5446_().getString().toLowerCase(Locale.ROOT);
        return !normalized.isBlank() && (
                normalized.equals(path)
                        || normalized.equals(id)
                        || normalized.contains(path)
                        || normalized.contains(id)
                        || displayName.contains(normalized)
                        || normalized.contains(displayName)
        );
    }

    /**
     * Resolution order: the text as an id found in the BuiltInRegistries registry checked here,
     * then with a minecraft prefix when it has no colon, then the longest alias key contained in
     * the text. Blank text gives null. Example: text holding both the 2-character zombie key and
     * the 4-character zombie-villager key resolves to zombie_villager.
     */
    private static ResourceLocation resolveEntityAlias(String normalized) {
        if (normalized.isBlank()) {
            return null;
        }
        ResourceLocation direct = ResourceLocation.m_135820_(normalized);
        if (direct != null && BuiltInRegistries.f_256780_.m_7804_(direct)) {
            return direct;
        }
        if (!normalized.contains(":")) {
            ResourceLocation minecraft = ResourceLocation.m_135820_("minecraft:" + normalized);
            if (minecraft != null && BuiltInRegistries.f_256780_.m_7804_(minecraft)) {
                return minecraft;
            }
        }
        // The longest contained key wins, so a longer name is not shadowed by a shorter one.
        ResourceLocation best = null;
        int bestLength = 0;
        for (Map.Entry<String, ResourceLocation> entry : ENTITY_NAME_ALIASES.entrySet()) {
            String key = entry.getKey().toLowerCase(Locale.ROOT);
            if (normalized.contains(key) && key.length() > bestLength) {
                best = entry.getValue();
                bestLength = key.length();
            }
        }
        return best;
    }

    /**
     * Lowercases the text, strips fixed filler words anywhere in it, and trims; null becomes
     * empty. The two-character words that contain the last single character are removed first,
     * otherwise removing that character would leave their second characters behind.
     */
    private static String normalizeTargetName(String text) {
        if (text == null) {
            return "";
        }
        return text.toLowerCase(Locale.ROOT)
                .replace("最近的", "")
                .replace("那只", "")
                .replace("一只", "")
                .replace("这个", "")
                .replace("那个", "")
                .replace("跟着", "")
                .replace("跟随", "")
                .replace("靠近", "")
                .replace("接近", "")
                .replace("抓住", "")
                .replace("抓取", "")
                .replace("抓到", "")
                .replace("抓", "")
                .replace("目标", "")
                .trim();
    }

    /**
     * Null, blank or unparseable text all give null; callers tell blank from invalid by checking
     * the text themselves.
     */
    private static UUID parseOptionalUuid(String text) {
        if (text == null || text.isBlank()) {
            return null;
        }
        try {
            return UUID.fromString(text.trim());
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }

    /**
     * A maid running the command may control only itself, so a different UUID is refused. A player
     * naming a UUID gets that maid only if it is in the player's level, not removed and owned by
     * them; without a UUID the nearest owned maid within 96 blocks is chosen. The message is empty
     * on success.
     */
    private static MaidSelection selectMaid(EntityMaid sourceMaid, ServerPlayer player, UUID maidUuid) {
        if (sourceMaid != null) {
            if (maidUuid != null && !sourceMaid.m_20148_().equals(maidUuid)) {
                return new MaidSelection(null, "[MaidMove] 指定的酒狐无权控制。");
            }
            return new MaidSelection(sourceMaid, "");
        }
        if (player == null) {
            return new MaidSelection(null, "[MaidMove] 这个指令需要由玩家执行。");
        }
        if (maidUuid != null) {
            // The UUID is looked up through the player's ServerLevel, so a maid loaded only in
            // another level is not found.
            Entity entity = player.m_284548_().m_8791_(maidUuid);
            if (!(entity instanceof EntityMaid maid) || maid.m_213877_() || maid.m_9236_() != player.m_9236_()) {
                return new MaidSelection(null, "[MaidMove] 找不到指定的酒狐。");
            }
            if (!isOwnedBy(maid, player.m_20148_())) {
                return new MaidSelection(null, "[MaidMove] 无权控制指定的酒狐。");
            }
            return new MaidSelection(maid, "");
        }
        return findNearestOwnedMaid(player)
                .map(foundMaid -> new MaidSelection(foundMaid, ""))
                .orElseGet(() -> new MaidSelection(null, "[MaidMove] 没找到你附近 96 格内已加载且属于你的酒狐。"));
    }

    /**
     * An item bound to a maid UUID never falls back to the nearest maid; only an unbound item
     * does.
     */
    private static MaidSelection selectMaidForCommandItem(ServerPlayer player, ItemStack commandStack) {
        UUID boundMaidUuid = MaidCommandItem.getBoundMaidUuid(commandStack);
        if (boundMaidUuid == null) {
            return findNearestOwnedMaid(player)
                    .map(foundMaid -> new MaidSelection(foundMaid, ""))
                    .orElseGet(() -> new MaidSelection(null, "[MaidMove] 没找到你附近 96 格内已加载且属于你的酒狐。"));
        }
        Entity entity = player.m_284548_().m_8791_(boundMaidUuid);
        if (!(entity instanceof EntityMaid maid) || maid.m_213877_() || !maid.m_6084_() || maid.m_9236_() != player.m_9236_()) {
            return new MaidSelection(null, "[MaidMove] 指挥器绑定的酒狐当前不在本维度或未加载。");
        }
        if (!isOwnedBy(maid, player.m_20148_())) {
            return new MaidSelection(null, "[MaidMove] 指挥器绑定的酒狐不属于你。");
        }
        return new MaidSelection(maid, "");
    }

    /**
     * Nearest maid owned by the player within 96 blocks, searched only in the player's own level.
     */
    private static Optional<EntityMaid> findNearestOwnedMaid(ServerPlayer player) {
        UUID playerId = player.m_20148_();
        ServerLevel level = player.m_284548_();
        return StreamSupport.stream(level.m_8583_().spliterator(), false)
                .filter(entity -> entity instanceof EntityMaid)
                .map(entity -> (EntityMaid) entity)
                .filter(maid -> maid.m_20280_(player) <= SEARCH_RADIUS * SEARCH_RADIUS)
                .filter(maid -> isOwnedBy(maid, playerId))
                .min(Comparator.comparingDouble(maid -> maid.m_20280_(player)));
    }

    /**
     * Compares UUIDs of the owner entity; when no owner entity resolves, for example with the
     * owner offline, the maid counts as owned by nobody.
     */
    private static boolean isOwnedBy(EntityMaid maid, UUID playerId) {
        Entity owner = maid.m_269323_();
        return owner != null && owner.m_20148_().equals(playerId);
    }

    /**
     * Single end point for a move: removes the entry, clears the client marker, assist mode and
     * walk memories, stops a lead-wait animation, and messages the owner unless suppressed. It
     * neither stops navigation nor releases a caught entity, so callers that need either do it
     * before calling.
     */
    private static void finish(EntityMaid maid, MoveTarget target, String message) {
        TARGETS.remove(maid.m_20148_());
        clearFinalTarget(maid);
        MaidPathAssistMode.clear(maid);
        clearWalkMemories(maid);
        if (target.leadWaitingForOwner) {
            stopLeadWaitAnimation(maid);
        }
        Entity owner = maid.m_269323_();
        if (!target.suppressFinishMessage && owner instanceof ServerPlayer player) {
            player.m_5661_(Component.m_237113_("[MaidMove] " + maid.m_5446_().getString()
                    + " " + message + "：" + target.pos().m_123344_()), false);
        }
        MaidSurvival.LOGGER.info("[MaidMove] maid={} result={} target={}", maid.m_20148_(), message, target.pos().m_123344_());
    }

    private static void syncFinalTarget(EntityMaid maid, BlockPos target) {
        syncFinalTarget(maid, target, null);
    }

    /**
     * Sends the owner's client the final target and, when the marker option is on, the safePoint;
     * nothing is sent without an online ServerPlayer owner and a ServerLevel.
     */
    private static void syncFinalTarget(EntityMaid maid, BlockPos target, BlockPos safePoint) {
        if (!(maid.m_269323_() instanceof ServerPlayer owner) || !(maid.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        MaidSurvivalNetwork.syncPathAssistTarget(owner, true, level.m_46472_().m_135782_(), target,
                PathAssistConfig.SHOW_SAFE_POINT_MARKER.get() ? safePoint : null
        );
    }

    /**
     * Tells the owner's client that no target is active, so its marker disappears.
     */
    private static void clearFinalTarget(EntityMaid maid) {
        if (!(maid.m_269323_() instanceof ServerPlayer owner)) {
            return;
        }
        MaidSurvivalNetwork.syncPathAssistTarget(owner, false, null, null);
    }

    /**
     * Erases the walk memories steerToPosition writes, TARGET_POS among them, plus two more, so a
     * stopped or restarted move leaves no stale target in the brain.
     */
    private static void clearWalkMemories(EntityMaid maid) {
        maid.m_6274_().m_21936_(MemoryModuleType.f_26370_);
        maid.m_6274_().m_21936_(MemoryModuleType.f_26371_);
        maid.m_6274_().m_21936_(MemoryModuleType.f_26377_);
        maid.m_6274_().m_21936_(InitEntities.TARGET_POS.get());
    }

    /**
     * Returns true while a lead-mode maid should stand and wait. It applies only to position moves
     * in LEAD mode with an online owner in the same level, and waiting is refused or ended while
     * the maid stands in water. Example: the owner at 21 blocks starts a wait, at 12 the wait
     * continues, at 5 or less it ends.
     */
    private static boolean updateLeadWaitState(EntityMaid maid, MoveTarget target) {
        if (target.positionMode() != PositionMode.LEAD || target.targetEntityUuid() != null) {
            return false;
        }
        Entity owner = maid.m_269323_();
        if (!(owner instanceof ServerPlayer) || owner.m_9236_() != maid.m_9236_() || !owner.m_6084_()) {
            return false;
        }
        double distanceSqr = maid.m_20280_(owner);
        if (target.leadWaitingForOwner) {
            if (distanceSqr <= LEAD_RESUME_DISTANCE_SQR || !canLeadWaitHere(maid)) {
                clearLeadWaitState(maid, target);
                MaidSurvival.LOGGER.info("[MaidMove] maid={} lead_resume ownerDistance={}", maid.m_20148_(), formatDebugDistance(Math.sqrt(distanceSqr)));
                return false;
            }
            holdLeadForOwner(maid, (ServerPlayer) owner, target);
            return true;
        }
        if (distanceSqr <= LEAD_WAIT_DISTANCE_SQR || !canLeadWaitHere(maid)) {
            return false;
        }
        // Entering the wait drops assist, its waypoint and any native probe, so the resume starts
        // cleanly under native steering.
        target.leadWaitingForOwner = true;
        target.assistActive = false;
        target.assistWaypointPos = null;
        target.nativeProbeUntilTick = 0;
        target.nativeProbeAnchor = null;
        MaidPathAssistMode.clear(maid);
        holdLeadForOwner(maid, (ServerPlayer) owner, target);
        MaidSurvival.LOGGER.info("[MaidMove] maid={} lead_wait ownerDistance={}", maid.m_20148_(), formatDebugDistance(Math.sqrt(distanceSqr)));
        return true;
    }

    /**
     * Called on every waiting tick: stops movement, turns toward the owner's eyes, shows one chat
     * bubble per wait, and updates the look-triggered animation.
     */
    private static void holdLeadForOwner(EntityMaid maid, ServerPlayer owner, MoveTarget target) {
        MaidPathAssistMode.clear(maid);
        maid.m_21573_().m_26573_();
        clearWalkMemories(maid);
        faceTowardSmoothly(maid, owner.m_146892_(), LEAD_WAIT_TURN_MAX_DEGREES);
        if (!target.leadWaitBubbleShown) {
            target.leadWaitBubbleText = randomNonBlank(maid, WorkModeConfig.MAID_LEAD_WAIT_BUBBLE_TEXTS.get());
            if (target.leadWaitBubbleText != null) {
                maid.getChatBubbleManager().addChatBubble(TextChatBubbleData.type2(Component.m_237113_(target.leadWaitBubbleText)));
            }
            target.leadWaitBubbleShown = true;
        }
        updateLeadWaitAnimation(maid, owner, target);
    }

    /**
     * Waiting is allowed only while the maid's own block holds no water.
     */
    private static boolean canLeadWaitHere(EntityMaid maid) {
        return !maid.m_9236_().m_6425_(maid.m_20183_()).m_205070_(FluidTags.f_13131_);
    }

    /**
     * Resets the native progress counters along with the wait fields, so time spent standing still
     * is not counted as being stuck once the maid moves again.
     */
    private static void clearLeadWaitState(EntityMaid maid, MoveTarget target) {
        target.leadWaitingForOwner = false;
        target.failedPathTicks = 0;
        target.nativeStuckTicks = 0;
        target.lastProgressTick = 0;
        target.lastNativeDistance = 0.0D;
        target.lastNativePosition = null;
        target.leadWaitBubbleShown = false;
        target.leadWaitAnimationName = null;
        target.leadWaitBubbleText = null;
        target.leadWaitAnimationUntilTick = 0;
        target.leadWaitOwnerWasLooking = false;
        stopLeadWaitAnimation(maid);
    }

    /**
     * A new animation starts only on the tick the owner begins looking, not while the owner keeps
     * looking, and only after any earlier one has expired; it stops once its end tick is reached.
     * Example: duration 60 started at tick 200 stops at tick 260.
     */
    private static void updateLeadWaitAnimation(EntityMaid maid, ServerPlayer owner, MoveTarget target) {
        boolean ownerLooking = isOwnerLookingAtMaid(owner, maid);
        if (ownerLooking && !target.leadWaitOwnerWasLooking && target.leadWaitAnimationUntilTick <= maid.f_19797_) {
            target.leadWaitAnimationName = randomNonBlank(maid, WorkModeConfig.MAID_LEAD_WAIT_YSM_ANIMATION_NAMES.get());
            target.leadWaitAnimationUntilTick = target.leadWaitAnimationName == null
                    ? 0
                    : maid.f_19797_ + WorkModeConfig.MAID_LEAD_WAIT_YSM_ANIMATION_DURATION_TICKS.get();
            if (target.leadWaitAnimationName != null) {
                playLeadWaitAnimation(maid, target);
            }
        }
        target.leadWaitOwnerWasLooking = ownerLooking;
        if (target.leadWaitAnimationUntilTick > 0 && maid.f_19797_ >= target.leadWaitAnimationUntilTick) {
            target.leadWaitAnimationUntilTick = 0;
            stopLeadWaitAnimation(maid);
        }
    }

    private static void playLeadWaitAnimation(EntityMaid maid, MoveTarget target) {
        if (!maid.isYsmModel() || target.leadWaitAnimationName == null) {
            return;
        }
        maid.playRouletteAnim(target.leadWaitAnimationName);
    }

    private static void stopLeadWaitAnimation(EntityMaid maid) {
        if (maid.isYsmModel()) {
            maid.stopRouletteAnim();
        }
    }

    /**
     * True when the eye positions nearly coincide; otherwise the look vector must be within about
     * 10 degrees of the direction to the maid's eyes and a block-collider ray between the eyes,
     * ignoring fluids, must report MISS.
     */
    private static boolean isOwnerLookingAtMaid(ServerPlayer owner, EntityMaid maid) {
        Vec3 toMaid = maid.m_146892_().m_82546_(owner.m_146892_());
        double distanceSqr = toMaid.m_82556_();
        if (distanceSqr < 0.0001D) {
            return true;
        }
        Vec3 direction = toMaid.m_82490_(1.0D / Math.sqrt(distanceSqr));
        if (owner.m_20252_(1.0F).m_82526_(direction) < LEAD_OWNER_LOOK_DOT) {
            return false;
        }
        ClipContext context = new ClipContext(owner.m_146892_(), maid.m_146892_(),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, owner);
        return owner.m_9236_().m_45547_(context).m_6662_() == HitResult.Type.MISS;
    }

    /**
     * Trims and drops null or blank entries, then picks one at random with the maid's random
     * source; null when nothing remains.
     */
    private static String randomNonBlank(EntityMaid maid, List<? extends String> values) {
        List<String> candidates = values.stream()
                .filter(value -> value != null && !value.isBlank())
                .map(String::trim)
                .toList();
        if (candidates.isEmpty()) {
            return null;
        }
        return candidates.get(Mth.m_216271_(maid.m_217043_(), 0, candidates.size() - 1));
    }

    /**
     * Spectator handling depends only on the maid's current task UID.
     */
    private static boolean isSpectatorTask(EntityMaid maid) {
        return maid.getTask() != null && TaskSpectatorMode.UID.equals(maid.getTask().getUid());
    }

    /**
     * Spectator flight resets assist and native progress on every tick, turns on the field
     * reported as noPhysics, and aims the maid's velocity straight at the target instead of using
     * navigation.
     */
    private static void tickSpectatorManualMove(EntityMaid maid, MoveTarget target) {
        MaidPathAssistMode.clear(maid);
        target.assistActive = false;
        target.assistWaypointPos = null;
        target.nativeStuckTicks = 0;
        target.failedPathTicks = 0;
        maid.m_21573_().m_26573_();
        clearWalkMemories(maid);
        maid.f_19794_ = true;
        maid.m_20242_(true);
        maid.f_19789_ = 0.0F;
        if (target.targetEntityUuid() != null) {
            Entity targetEntity = maid.m_9236_().m_6815_(target.targetEntityId());
            if (targetEntity == null || !targetEntity.m_6084_() || targetEntity.m_213877_() || targetEntity.m_9236_() != maid.m_9236_()) {
                finish(maid, target, "目标实体失效，已取消");
                return;
            }
            target.setPos(targetEntity.m_20183_());
            if (isAtEntityTarget(maid, targetEntity)) {
                maid.m_20256_(Vec3.f_82478_);
                maid.f_19864_ = true;
                if (target.entityMode() == EntityMode.CATCH) {
                    if (!tryCatchEntityAndReturnToOwner(maid, target, targetEntity)) {
                        finish(maid, target, "抓取目标失败，已取消");
                    }
                    return;
                }
                if (target.entityMode() == EntityMode.TOUCH) {
                    finish(maid, target, "已靠近目标实体");
                }
                return;
            }
            // Aims at the middle of the entity's height rather than its feet.
            Vec3 targetCenter = targetEntity.m_20182_().m_82520_(0.0D, targetEntity.m_20206_() * 0.5D, 0.0D);
            flySpectatorToward(maid, targetCenter, WorkModeConfig.SPECTATOR_TARGET_FLY_SPEED.get());
            return;
        }
        if (isAtPositionTarget(maid, target.pos())) {
            maid.m_20256_(Vec3.f_82478_);
            maid.f_19864_ = true;
            if (target.positionMode() == PositionMode.WAIT) {
                maid.m_21837_(true);
            }
            finish(maid, target, "已到达指定坐标");
            return;
        }
        flySpectatorToward(maid, Vec3.m_82512_(target.pos()), WorkModeConfig.SPECTATOR_TARGET_FLY_SPEED.get());
    }

    private static void flySpectatorToward(EntityMaid maid, Vec3 target) {
        Vec3 delta = target.m_82546_(maid.m_20182_());
        if (delta.m_82556_() < 0.0001D) {
            maid.m_20256_(Vec3.f_82478_);
            maid.f_19864_ = true;
            return;
        }
        faceToward(maid, target);
        double distance = delta.m_82553_();
        double speed = Math.min(WorkModeConfig.SPECTATOR_TARGET_FLY_SPEED.get(), Math.max(0.08D, distance * 0.35D));
        maid.m_20256_(delta.m_82541_().m_82490_(speed));
        maid.f_19864_ = true;
    }

    /**
     * Speed is min(speed, max(0.08, 0.35 × distance)). Example with speed 0.5: a 10-block gap
     * flies at 0.5, a 1-block gap at 0.35, a 0.1-block gap at 0.08; below 0.01 squared the
     * velocity is zeroed.
     */
    private static void flySpectatorToward(EntityMaid maid, Vec3 target, double speed) {
        Vec3 delta = target.m_82546_(maid.m_20182_());
        if (delta.m_82556_() < 0.0001D) {
            maid.m_20256_(Vec3.f_82478_);
            maid.f_19864_ = true;
            return;
        }
        faceToward(maid, target);
        double distance = delta.m_82553_();
        double clampedSpeed = Math.min(speed, Math.max(0.08D, distance * 0.35D));
        maid.m_20256_(delta.m_82541_().m_82490_(clampedSpeed));
        maid.f_19864_ = true;
    }

    /**
     * Sets all rotation fields at once from the delta and points the look control at the target;
     * no turn limit applies.
     */
    private static void faceToward(EntityMaid maid, Vec3 target) {
        Vec3 delta = target.m_82546_(maid.m_20182_());
        if (delta.m_82556_() < 0.0001D) {
            return;
        }
        float yaw = (float) (Mth.m_14136_(delta.f_82481_, delta.f_82479_) * 57.2957763671875D) - 90.0F;
        float pitch = (float) -(Mth.m_14136_(delta.f_82480_, Math.sqrt(delta.f_82479_ * delta.f_82479_ + delta.f_82481_ * delta.f_82481_)) * 57.2957763671875D);
        maid.m_146922_(yaw);
        maid.m_146926_(pitch);
        maid.f_20885_ = yaw;
        maid.f_20883_ = yaw;
        maid.m_21563_().m_24950_(target.f_82479_, target.f_82480_, target.f_82481_, 30.0F, 30.0F);
    }

    /**
     * Like faceToward, but each angle moves at most maxTurnDegrees per call, so the turn spreads
     * over several ticks.
     */
    private static void faceTowardSmoothly(EntityMaid maid, Vec3 target, float maxTurnDegrees) {
        Vec3 delta = target.m_82546_(maid.m_20182_());
        if (delta.m_82556_() < 0.0001D) {
            return;
        }
        float targetYaw = (float) (Mth.m_14136_(delta.f_82481_, delta.f_82479_) * 57.2957763671875D) - 90.0F;
        float targetPitch = (float) -(Mth.m_14136_(delta.f_82480_, Math.sqrt(delta.f_82479_ * delta.f_82479_ + delta.f_82481_ * delta.f_82481_)) * 57.2957763671875D);
        float yaw = Mth.m_14148_(maid.m_146908_(), targetYaw, maxTurnDegrees);
        float pitch = Mth.m_14148_(maid.m_146909_(), targetPitch, maxTurnDegrees);
        maid.m_146922_(yaw);
        maid.m_146926_(pitch);
        maid.f_20885_ = Mth.m_14148_(maid.f_20885_, targetYaw, maxTurnDegrees);
        maid.f_20883_ = Mth.m_14148_(maid.f_20883_, targetYaw, maxTurnDegrees);
        maid.m_21563_().m_24950_(target.f_82479_, target.f_82480_, target.f_82481_, maxTurnDegrees, maxTurnDegrees);
    }

    /**
     * Each call refreshes the walk target and TARGET_POS toward pos, and starts a new navigation
     * path only when navigation reports done. Failed starts add 5 per call, matching the 5-tick
     * cadence; at 20 the assist check in onMaidTick usually takes over, and at 60 assist is tried
     * once more, otherwise the move ends, for example when path assist is disabled in config.
     */
    private static boolean steerToPosition(EntityMaid maid, MoveTarget target) {
        if (PathAssistConfig.DEBUG_LOGGING.get() || PathAssistConfig.DEVELOPER_MODE.get()) {
            LivingEntity attackTarget = maid.m_6274_().m_21952_(MemoryModuleType.f_26372_).orElse(null);
            if (attackTarget != null) {
                MaidSurvival.LOGGER.info("[路径辅助调试] 手动接管移动 maid={} tick={} attackTarget={} attackPos={} manualTarget={} attackIsManualTarget={} navDoneBefore={}",
                        maid.m_20148_(),
                        maid.f_19797_,
                        attackTarget.m_6095_(),
                        attackTarget.m_20183_().m_123344_(),
                        target.targetEntityUuid() == null ? target.pos().m_123344_() : target.targetEntityUuid(),
                        target.targetEntityUuid() != null && target.targetEntityUuid().equals(attackTarget.m_20148_()),
                        maid.m_21573_().m_26571_());
            }
        }
        BlockPos currentTargetPos = target.pos();
        BehaviorUtils.m_22617_(maid, currentTargetPos, WALK_SPEED, 0);
        maid.m_6274_().m_21879_(InitEntities.TARGET_POS.get(), new BlockPosTracker(currentTargetPos));
        if (!maid.m_21573_().m_26571_()) {
            return true;
        }
        // The path goal is the block's x and z center at its bottom y.
        boolean started = maid.m_21573_().m_26519_(
                currentTargetPos.m_123341_() + 0.5D,
                currentTargetPos.m_123342_(),
                currentTargetPos.m_123343_() + 0.5D,
                WALK_SPEED
        );
        if (!started) {
            target.failedPathTicks += 5;
            if (target.failedPathTicks >= 60) {
                if (shouldStartPathAssist(maid, target)) {
                    startPathAssist(maid, target);
                    return true;
                }
                finish(maid, target, "找不到通往指定坐标的路径，已取消");
                return false;
            }
            return true;
        }
        // Any successful start resets the failure count, so only consecutive failures add up.
        target.failedPathTicks = 0;
        return true;
    }

    /**
     * Throttle shared with debugPositionArrivalDecision through lastDebugTick: the before phase
     * logs at most once per 20 ticks and stamps the tick, and the after phase logs only on a
     * stamped tick, so the two lines normally appear as a pair.
     */
    private static void debugNativeMovementState(EntityMaid maid, MoveTarget target, String phase) {
        if ("before_manual_steer".equals(phase)) {
            if (maid.f_19797_ - target.lastDebugTick < 20) {
                return;
            }
            target.lastDebugTick = maid.f_19797_;
        } else if (target.lastDebugTick != maid.f_19797_) {
            return;
        }
        LivingEntity attackTarget = maid.m_6274_().m_21952_(MemoryModuleType.f_26372_).orElse(null);
        WalkTarget walkTarget = maid.m_6274_().m_21952_(MemoryModuleType.f_26370_).orElse(null);
        String attackText = attackTarget == null ? "none"
                : attackTarget.m_6095_().toString() + "@" + attackTarget.m_20183_().m_123344_()
                + "/dist=" + formatDebugDistance(maid.m_20270_(attackTarget));
        String walkText = walkTarget == null ? "none"
                : walkTarget.m_26420_().m_6675_().m_123344_() + "/close=" + formatDebugDistance(walkTarget.m_26420_().m_6675_().m_203193_(maid.m_20182_()));
        String pathText = "none";
        if (maid.m_21573_().m_26570_() != null && maid.m_21573_().m_26570_().m_77395_() != null) {
            pathText = maid.m_21573_().m_26570_().m_77395_().m_77288_().m_123344_();
        }
        MaidSurvival.LOGGER.info("[路径辅助调试] 原生移动判定 phase={} maid={} tick={} assistActive={} modeActive={} nativeProbe={} entityMode={} manualTarget={} targetDist={} attackTarget={} walkTarget={} pathEnd={} navDone={} tickMod5={} willSteer={} canPathReachTarget={} attackTargetPresent={} attackTargetEqualsManualTarget={}",
                phase,
                maid.m_20148_(),
                maid.f_19797_,
                target.assistActive,
                MaidPathAssistMode.isActive(maid),
                target.nativeProbeStatus(maid.f_19797_),
                target.targetEntityUuid() == null ? target.positionMode().id() : target.entityMode().id(),
                target.pos().m_123344_(),
                target.targetEntityUuid() == null ? "na" : formatDebugDistance(distanceToManualTarget(maid, target)),
                attackText,
                walkText,
                pathText,
                maid.m_21573_().m_26571_(),
                maid.f_19797_ % 5,
                !target.assistActive && maid.f_19797_ % 5 == 0,
                target.targetEntityUuid() == null ? "na" : canPathReachEntityForDebug(maid, target),
                attackTarget != null,
                attackTarget != null && target.targetEntityUuid() != null && target.targetEntityUuid().equals(attackTarget.m_20148_()));
    }

    /**
     * Recomputes each condition shouldStartPathAssist tests, only for the log; it changes no
     * state.
     */
    private static void debugPathAssistDecision(EntityMaid maid, MoveTarget target, boolean shouldAssist) {
        Entity targetEntity = target.targetEntityUuid() == null ? null : maid.m_9236_().m_6815_(target.targetEntityId());
        boolean entityTarget = targetEntity != null;
        boolean entityFarEnough = entityTarget && maid.m_20280_(targetEntity) > ENTITY_ASSIST_START_DISTANCE_SQR;
        boolean entityStuckEnough = target.targetEntityUuid() != null && target.nativeStuckTicks >= ENTITY_NATIVE_STUCK_POSITION_TICKS;
        boolean positionVerticalAssist = target.targetEntityUuid() == null
                && horizontalDistanceSqr(maid.m_20182_(), Vec3.m_82512_(target.pos())) <= NATIVE_VERTICAL_ASSIST_HORIZONTAL_DISTANCE_SQR
                && Math.abs(target.pos().m_123342_() - maid.m_20186_()) > NATIVE_VERTICAL_ASSIST_HEIGHT_DIFF;
        boolean failedPathEnough = target.failedPathTicks >= 20;
        boolean nativeStuckEnough = target.nativeStuckTicks >= NATIVE_STUCK_TICKS_BEFORE_ASSIST;
        boolean navigationDoneAway = maid.m_21573_().m_26571_() && !isNearMoveTarget(maid, target);
        boolean probeActive = target.isNativeProbeActive(maid.f_19797_);
        MaidSurvival.LOGGER.info("[路径辅助调试] 路径辅助参数 maid={} tick={} result={} entityTarget={} entityFarEnough={} entityStuckEnough={} nativeStuck={} entityStuckLimit={} positionVerticalAssist={} failedPath={} failedPathEnough={} nativeStuckEnough={} nativeStuckLimit={} navigationDoneAway={} probeActive={} assistActive={} target={}",
                maid.m_20148_(),
                maid.f_19797_,
                shouldAssist,
                entityTarget,
                entityFarEnough,
                entityStuckEnough,
                target.nativeStuckTicks,
                ENTITY_NATIVE_STUCK_POSITION_TICKS,
                positionVerticalAssist,
                target.failedPathTicks,
                failedPathEnough,
                nativeStuckEnough,
                NATIVE_STUCK_TICKS_BEFORE_ASSIST,
                navigationDoneAway,
                probeActive,
                target.assistActive,
                target.pos().m_123344_());
    }

    private static String formatDebugDistance(double distance) {
        return String.format(Locale.ROOT, "%.2f", distance);
    }

    private static boolean canPathReachEntityForDebug(EntityMaid maid, MoveTarget target) {
        Entity entity = maid.m_9236_().m_6815_(target.targetEntityId());
        return entity != null && maid.canPathReach(entity);
    }

    private static double distanceToManualTarget(EntityMaid maid, MoveTarget target) {
        if (target.targetEntityUuid() != null) {
            Entity entity = maid.m_9236_().m_6815_(target.targetEntityId());
            return entity == null ? -1.0D : maid.m_20270_(entity);
        }
        return maid.m_20238_(Vec3.m_82512_(target.pos()));
    }

    /**
     * Samples at most once per 20 ticks; lastProgressTick 0 marks the first sample, which only
     * sets a baseline. Positions: a horizontal gain under 0.25 adds the elapsed ticks, else 20 are
     * removed, not below 0; example 10.0 then 9.9 adds 20, then 9.5 removes 20. Entities: moving
     * at most 0.05 blocks adds the elapsed ticks, any larger move resets to 0.
     */
    private static void updateNativeProgress(EntityMaid maid, MoveTarget target) {
        if (target.lastProgressTick != 0 && maid.f_19797_ - target.lastProgressTick < NATIVE_PROGRESS_CHECK_TICKS) {
            return;
        }
        if (target.targetEntityUuid() != null) {
            Vec3 current = maid.m_20182_();
            if (target.lastNativePosition != null
                    && current.m_82557_(target.lastNativePosition) <= ENTITY_NATIVE_STUCK_MOVE_EPSILON_SQR) {
                target.nativeStuckTicks += maid.f_19797_ - target.lastProgressTick;
            } else {
                target.nativeStuckTicks = 0;
            }
            target.lastNativePosition = current;
            target.lastProgressTick = maid.f_19797_;
            return;
        }

        double distance = Math.sqrt(horizontalDistanceSqr(maid.m_20182_(), Vec3.m_82512_(target.pos())));
        double required = NATIVE_MIN_PROGRESS_PER_SECOND * (NATIVE_PROGRESS_CHECK_TICKS / 20.0D);
        if (target.lastNativeDistance > 0.0D && target.lastNativeDistance - distance < required) {
            target.nativeStuckTicks += maid.f_19797_ - target.lastProgressTick;
        } else {
            target.nativeStuckTicks = Math.max(0, target.nativeStuckTicks - NATIVE_PROGRESS_CHECK_TICKS);
        }
        target.lastNativeDistance = distance;
        target.lastProgressTick = maid.f_19797_;
    }

    /**
     * Never starts when disabled in config, already active, or during a native probe. Entity moves
     * need both a distance over 4 blocks and 20 stuck ticks. Position moves start on any one of:
     * the vertical case, 20 failed-path ticks, 40 stuck ticks, or navigation done while not near
     * the target by the native vertical tolerance.
     */
    private static boolean shouldStartPathAssist(EntityMaid maid, MoveTarget target) {
        // [核心功能] 是否启动路径辅助的判定集中在这里。
        if (!PathAssistConfig.ENABLE_PATH_ASSIST.get()) {
            return false;
        }
        if (target.assistActive) {
            return false;
        }
        if (target.isNativeProbeActive(maid.f_19797_)) {
            return false;
        }
        if (target.targetEntityUuid() != null) {
            Entity entity = maid.m_9236_().m_6815_(target.targetEntityId());
            return entity != null
                    && maid.m_20280_(entity) > ENTITY_ASSIST_START_DISTANCE_SQR
                    && target.nativeStuckTicks >= ENTITY_NATIVE_STUCK_POSITION_TICKS;
        }
        if (target.targetEntityUuid() == null
                && horizontalDistanceSqr(maid.m_20182_(), Vec3.m_82512_(target.pos())) <= NATIVE_VERTICAL_ASSIST_HORIZONTAL_DISTANCE_SQR
                && Math.abs(target.pos().m_123342_() - maid.m_20186_()) > NATIVE_VERTICAL_ASSIST_HEIGHT_DIFF) {
            return true;
        }
        if (target.failedPathTicks >= 20) {
            return true;
        }
        if (target.nativeStuckTicks >= NATIVE_STUCK_TICKS_BEFORE_ASSIST) {
            return true;
        }
        return maid.m_21573_().m_26571_() && !isNearMoveTarget(maid, target);
    }

    /**
     * Hands control from assist back to native movement for a short probe. The handoff point and
     * its horizontal distance to the target are kept so the next startPathAssist can tell whether
     * native movement drifted away. Does nothing without a move or during the wander guard.
     * Example: a call at tick 300 probes through tick 310.
     */
    public static void releaseToNativeProbe(EntityMaid maid, BlockPos safePos) {
        MoveTarget target = TARGETS.get(maid.m_20148_());
        if (target == null) {
            return;
        }
        if (target.isTlmWanderGuardActive(maid.f_19797_)) {
            MaidSurvival.LOGGER.info("[MaidMove] maid={} tlm_wander_guard_block_native_handoff safePos={} status={}",
                    maid.m_20148_(),
                    safePos == null ? "none" : safePos.m_123344_(),
                    target.tlmWanderGuardStatus(maid.f_19797_));
            return;
        }
        target.assistActive = false;
        // A null safePos records the target block itself, giving a handoff distance of 0.
        target.lastNativeHandoffSafePoint = safePos == null ? target.pos().m_7949_() : safePos.m_7949_();
        target.lastNativeHandoffTargetDistance = horizontalDistanceToTarget(target.lastNativeHandoffSafePoint, target.pos());
        target.beginNativeProbe(maid.f_19797_, safePos);
        MaidPathAssistMode.clear(maid);
        target.assistWaypointPos = null;
        MaidSurvival.LOGGER.info("[MaidMove] maid={} release_to_native_probe safePos={} until={}",
                maid.m_20148_(), safePos == null ? "none" : safePos.m_123344_(), target.nativeProbeUntilTick);
    }

    /**
     * Starts MaidPathAssistMode with the move's full timeout toward the waypoint or final block,
     * or toward the entity by UUID and dimension hash, then stops native navigation and walk
     * memories so the two movers do not compete.
     */
    private static void startPathAssist(EntityMaid maid, MoveTarget target) {
        activateTlmWanderGuardIfNeeded(maid, target);
        if (target.targetEntityUuid() == null) {
            BlockPos assistTarget = target.assistWaypointPos != null ? target.assistWaypointPos : target.pos();
            MaidPathAssistMode.start(maid, MaidPathAssistMode.ModeState.position(maid.f_19797_, target.timeoutTicks(), assistTarget));
        } else {
            MaidPathAssistMode.start(maid, MaidPathAssistMode.ModeState.entity(maid.f_19797_, target.timeoutTicks(),
                    target.targetEntityUuid(), target.targetDimensionHash));
        }
        target.assistActive = true;
        target.assistStartedTick = maid.f_19797_;
        maid.m_21573_().m_26573_();
        clearWalkMemories(maid);
        MaidSurvival.LOGGER.info("[MaidMove] maid={} upgrade_to_path_assist target={} nativeStuck={} failedPath={}",
                maid.m_20148_(), target.pos().m_123344_(), target.nativeStuckTicks, target.failedPathTicks);
    }

    /**
     * Wander guard: if the maid is now farther from the target horizontally than at the last
     * handoff by more than the configured tolerance, hand-backs are blocked for the configured
     * ticks and a bubble may show. Example: handoff 12, now 18, tolerance 3 gives an increase of 6
     * and starts the guard. The record is cleared either way, so each handoff is judged once.
     */
    private static void activateTlmWanderGuardIfNeeded(EntityMaid maid, MoveTarget target) {
        if (target.lastNativeHandoffTargetDistance < 0.0D) {
            return;
        }
        double currentDistance = horizontalDistanceToTarget(maid.m_20183_(), target.pos());
        double distanceIncrease = currentDistance - target.lastNativeHandoffTargetDistance;
        double tolerance = PathAssistConfig.TLM_WANDER_GUARD_DISTANCE_TOLERANCE.get();
        if (distanceIncrease > tolerance) {
            BlockPos handoffSafePoint = target.lastNativeHandoffSafePoint;
            double handoffDistance = target.lastNativeHandoffTargetDistance;
            target.tlmWanderGuardUntilTick = maid.f_19797_ + PathAssistConfig.TLM_WANDER_GUARD_DISABLE_TICKS.get();
            target.lastNativeHandoffSafePoint = null;
            target.lastNativeHandoffTargetDistance = -1.0D;
            MaidSurvival.LOGGER.info("[MaidMove] maid={} tlm_wander_guard_started target={} handoffSafePoint={} handoffDistance={} currentDistance={} increase={} until={}",
                    maid.m_20148_(),
                    target.pos().m_123344_(),
                    handoffSafePoint == null ? "none" : handoffSafePoint.m_123344_(),
                    String.format(Locale.ROOT, "%.2f", handoffDistance),
                    String.format(Locale.ROOT, "%.2f", currentDistance),
                    String.format(Locale.ROOT, "%.2f", distanceIncrease),
                    target.tlmWanderGuardUntilTick);
            String bubble = randomNonBlank(maid, WorkModeConfig.TLM_WANDER_GUARD_BUBBLE_TEXTS.get());
            if (bubble != null) {
                maid.getChatBubbleManager().addChatBubble(TextChatBubbleData.type2(Component.m_237113_(bubble)));
            }
        }
        target.lastNativeHandoffSafePoint = null;
        target.lastNativeHandoffTargetDistance = -1.0D;
    }

    /**
     * Used when a waypoint is reached during the wander guard: assist restarts toward the final
     * block, and the client marker drops the safePoint.
     */
    private static void switchPathAssistToFinalTarget(EntityMaid maid, MoveTarget target) {
        MaidPathAssistMode.start(maid, MaidPathAssistMode.ModeState.position(maid.f_19797_, target.timeoutTicks(), target.pos()));
        target.assistActive = true;
        maid.m_21573_().m_26573_();
        clearWalkMemories(maid);
        syncFinalTarget(maid, target.pos());
    }

    /**
     * Entity moves use the entity arrival test; positions use the native vertical tolerance.
     */
    private static boolean isNearMoveTarget(EntityMaid maid, MoveTarget target) {
        if (target.targetEntityUuid() != null) {
            Entity entity = maid.m_9236_().m_6815_(target.targetEntityId());
            return entity != null && isAtEntityTarget(maid, entity);
        }
        return isNearNativePositionTarget(maid, target.pos());
    }

    private static double horizontalDistanceToTarget(BlockPos from, BlockPos target) {
        return Math.sqrt(horizontalDistanceSqr(Vec3.m_82512_(from), Vec3.m_82512_(target)));
    }

    /**
     * Restarts position assist toward the safePoint, stops native movement, and shows both the
     * final target and the safePoint on the owner's client.
     */
    private static void switchPathAssistToWaypoint(EntityMaid maid, MoveTarget target, BlockPos safePoint) {
        if (target.targetEntityUuid() == null) {
            MaidPathAssistMode.start(maid, MaidPathAssistMode.ModeState.position(maid.f_19797_, target.timeoutTicks(), safePoint));
        }
        maid.m_21573_().m_26573_();
        clearWalkMemories(maid);
        syncFinalTarget(maid, target.pos(), safePoint);
        MaidSurvival.LOGGER.info("[MaidMove] maid={} path_assist_waypoint target={} safePoint={}",
                maid.m_20148_(), target.pos().m_123344_(), safePoint.m_123344_());
        MaidSurvival.LOGGER.info("[MaidMove] maid={} path_assist_waypoint_detail maidPos={} safePoint={} target={} assistActive={}",
                maid.m_20148_(), maid.m_20183_().m_123344_(), safePoint.m_123344_(), target.pos().m_123344_(), target.assistActive);
    }

    private static BlockPos findRetakeSafePoint(EntityMaid maid, MoveTarget target) {
        // [核心功能] 安全接管点搜索：只给位置目标搜索；实体目标不能把目标强行替换成固定坐标。
        if (target.targetEntityUuid() != null) {
            return null;
        }
        BlockPos finalTarget = target.pos();
        double maidTargetHorizontalSqr = horizontalDistanceSqr(maid.m_20182_(), Vec3.m_82512_(finalTarget));
        if (maidTargetHorizontalSqr <= RETAKE_SEARCH_START_DISTANCE_SQR) {
            return null;
        }
        // The search axis is the dominant horizontal direction to the target. Example: a target 3
        // blocks east and 10 south searches SOUTH.
        Direction forward = horizontalDirectionTo(maid.m_20182_(), Vec3.m_82512_(finalTarget));
        Direction sidewaysLeft = forward.m_122428_();
        Direction sidewaysRight = forward.m_122427_();
        BlockPos maidFeet = maid.m_20183_();
        double currentTargetDistance = Math.sqrt(maidTargetHorizontalSqr);
        BlockPos bestCandidate = null;
        double bestScore = Double.POSITIVE_INFINITY;
        int bestForwardStep = 0;
        // Scans 19 forward steps × 11 side offsets × 9 heights = 1881 cells, always measured from
        // the maid's feet block.
        for (int forwardStep = RETAKE_SEARCH_FORWARD_MIN; forwardStep <= RETAKE_SEARCH_FORWARD_MAX; forwardStep++) {
            BlockPos forwardBase = maidFeet.m_7918_(forward.m_122429_() * forwardStep, 0, forward.m_122431_() * forwardStep);
            for (int side = -RETAKE_SEARCH_SIDE_MAX; side <= RETAKE_SEARCH_SIDE_MAX; side++) {
                Direction sideDirection = side >= 0 ? sidewaysRight : sidewaysLeft;
                int sideSteps = Math.abs(side);
                BlockPos sidewaysBase = forwardBase.m_7918_(sideDirection.m_122429_() * sideSteps, 0, sideDirection.m_122431_() * sideSteps);
                for (int dy = -RETAKE_SEARCH_DOWN; dy <= RETAKE_SEARCH_UP; dy++) {
                    BlockPos candidate = sidewaysBase.m_7918_(0, dy, 0);
                    if (!isVisibleStandableSafePoint(maid, candidate)) {
                        continue;
                    }
                    double maidDistanceSqr = maid.m_20182_().m_82557_(Vec3.m_82512_(candidate));
                    if (maidDistanceSqr < RETAKE_SEARCH_MIN_MAID_DISTANCE_SQR) {
                        continue;
                    }
                    double maidDistance = Math.sqrt(maidDistanceSqr);
                    double targetDistance = Math.sqrt(horizontalDistanceSqr(Vec3.m_82512_(candidate), Vec3.m_82512_(finalTarget)));
                    // A candidate must end at least 0.25 blocks horizontally nearer the target
                    // than the maid is now, so the waypoint always makes progress.
                    if (targetDistance > currentTargetDistance - RETAKE_SAFE_POINT_MIN_TARGET_PROGRESS) {
                        continue;
                    }
                    // Lowest score wins, and the first of equal scores is kept: distance left to
                    // the target, plus a quarter of the distance from the maid, plus 0.2 per side
                    // step, plus 0.1 per block of height, negative below the maid. Example: 10
                    // left, 8 from the maid, one side step, one down gives 10 + 2 + 0.2 − 0.1 =
                    // 12.1.
                    double sidePenalty = Math.abs(side) * 0.2D;
                    double heightPenalty = dy * 0.1D;
                    double score = targetDistance + maidDistance * 0.25D + sidePenalty + heightPenalty;
                    if (score < bestScore) {
                        bestScore = score;
                        bestCandidate = candidate.m_7949_();
                        bestForwardStep = forwardStep;
                    }
                }
            }
        }
        if (bestCandidate != null && PathAssistConfig.DEBUG_LOGGING.get()) {
            MaidSurvival.LOGGER.info("[路径辅助调试] 安全点候选 maid={} target={} safePoint={} maidDist={} targetDist={} forward={} ring={} score={} twoBlockClear=true",
                    maid.m_5446_().getString(),
                    finalTarget.m_123344_(),
                    bestCandidate.m_123344_(),
                    String.format(Locale.ROOT, "%.2f", Math.sqrt(maid.m_20182_().m_82557_(Vec3.m_82512_(bestCandidate)))),
                    String.format(Locale.ROOT, "%.2f", Math.sqrt(horizontalDistanceSqr(Vec3.m_82512_(bestCandidate), Vec3.m_82512_(finalTarget)))),
                    forward.m_122433_(),
                    bestForwardStep,
                    String.format(Locale.ROOT, "%.2f", bestScore));
        }
        return bestCandidate;
    }

    /**
     * A candidate needs its cell, the cell above and the cell below to pass the level check, the
     * fluid-state test at feet and head, isSafeStopPosition, a usable head cell, and a block ray
     * from the maid's eyes to 0.25 above the candidate's center that reports MISS.
     */
    private static boolean isVisibleStandableSafePoint(EntityMaid maid, BlockPos candidate) {
        BlockPos head = candidate.m_7494_();
        if (!maid.m_9236_().m_46749_(candidate) || !maid.m_9236_().m_46749_(head) || !maid.m_9236_().m_46749_(candidate.m_7495_())) {
            return false;
        }
        if (!maid.m_9236_().m_6425_(candidate).m_76178_() || !maid.m_9236_().m_6425_(head).m_76178_()) {
            return false;
        }
        if (!isSafeStopPosition(maid, candidate)) {
            return false;
        }
        if (!isUsableStopCell(maid.m_9236_().m_8055_(head))) {
            return false;
        }
        Vec3 eye = maid.m_146892_();
        Vec3 target = Vec3.m_82512_(candidate).m_82520_(0.0D, 0.25D, 0.0D);
        ClipContext context = new ClipContext(eye, target, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, maid);
        return maid.m_9236_().m_45547_(context).m_6662_() == HitResult.Type.MISS;
    }

    /**
     * Returns the dominant horizontal axis; ties and zero vectors go to the z axis, where a
     * non-positive dz gives NORTH.
     */
    private static Direction horizontalDirectionTo(Vec3 from, Vec3 to) {
        double dx = to.f_82479_ - from.f_82479_;
        double dz = to.f_82481_ - from.f_82481_;
        if (Math.abs(dx) > Math.abs(dz)) {
            return dx > 0.0D ? Direction.EAST : Direction.WEST;
        }
        return dz > 0.0D ? Direction.SOUTH : Direction.NORTH;
    }

    private static double horizontalDistanceSqr(Vec3 first, Vec3 second) {
        double dx = first.f_82479_ - second.f_82479_;
        double dz = first.f_82481_ - second.f_82481_;
        return dx * dx + dz * dz;
    }

    /**
     * Example: target (10, 64, 5) has center x 10.5, z 5.5; a maid at x 10.9, y 64, z 5.5 gives
     * 0.16 ≤ 0.81 horizontally and 0 vertically, measured from the block's bottom y, so it has
     * arrived.
     */
    private static boolean isAtPositionTarget(EntityMaid maid, BlockPos target) {
        Vec3 targetCenter = Vec3.m_82512_(target);
        double dx = maid.m_20185_() - targetCenter.f_82479_;
        double dz = maid.m_20189_() - targetCenter.f_82481_;
        double vertical = Math.abs(maid.m_20186_() - target.m_123342_());
        return dx * dx + dz * dz <= ARRIVE_POSITION_HORIZONTAL_SQR
                && vertical <= PathAssistConfig.POSITION_TARGET_VERTICAL_TOLERANCE.get();
    }

    /**
     * Builds a one-line arrival report at most once per 20 ticks when any of the three debug
     * options is on; it goes to the log, to the owner's chat, or both, per option.
     */
    private static void debugPositionArrivalDecision(EntityMaid maid, MoveTarget target) {
        if (target.targetEntityUuid() != null) {
            return;
        }
        if (!PathAssistConfig.DEBUG_LOGGING.get()
                && !PathAssistConfig.DEVELOPER_MODE.get()
                && !PathAssistConfig.SHOW_DEBUG_CHAT_MESSAGE.get()) {
            return;
        }
        if (maid.f_19797_ - target.lastDebugTick < 20) {
            return;
        }
        target.lastDebugTick = maid.f_19797_;
        BlockPos targetPos = target.pos();
        Vec3 targetCenter = Vec3.m_82512_(targetPos);
        double dx = maid.m_20185_() - targetCenter.f_82479_;
        double dz = maid.m_20189_() - targetCenter.f_82481_;
        double horizontalDistanceSqr = dx * dx + dz * dz;
        double verticalDistance = Math.abs(maid.m_20186_() - targetPos.m_123342_());
        Vec3 motion = maid.m_20184_();
        BlockPos feet = maid.m_20183_();
        BlockPos supportPos = feet.m_7495_();
        BlockState support = maid.m_9236_().m_8055_(supportPos);
        boolean atPositionTarget = isAtPositionTarget(maid, targetPos);
        boolean positionTargetSettled = isPositionTargetSettled(maid, targetPos);
        boolean waterContinuation = shouldContinueIntoWaterTarget(maid, targetPos);
        String message = String.format(
                java.util.Locale.ROOT,
                "位置目标完成判定 maid=%s tick=%d target=%s maidPos=(%.3f, %.3f, %.3f) feet=%s support=%s horizontalSqr=%.3f horizontalLimit=%.3f vertical=%.3f verticalLimit=%.3f atPositionTarget=%s positionTargetSettled=%s waterContinuation=%s motionY=%.3f onGround=%s inWater=%s supportCollision=%s assistActive=%s modeTarget=%s",
                maid.m_5446_().getString(),
                maid.f_19797_,
                targetPos.m_123344_(),
                maid.m_20185_(),
                maid.m_20186_(),
                maid.m_20189_(),
                feet.m_123344_(),
                BuiltInRegistries.f_256975_.m_7981_(support.m_60734_()),
                horizontalDistanceSqr,
                ARRIVE_POSITION_HORIZONTAL_SQR,
                verticalDistance,
                PathAssistConfig.POSITION_TARGET_VERTICAL_TOLERANCE.get(),
                atPositionTarget,
                positionTargetSettled,
                waterContinuation,
                motion.f_82480_,
                maid.m_20096_(),
                maid.m_20072_(),
                !support.m_60812_(maid.m_9236_(), supportPos).m_83281_(),
                target.assistActive,
                MaidPathAssistMode.targetPos(maid) == null ? "none" : MaidPathAssistMode.targetPos(maid).m_123344_()
        );
        if (PathAssistConfig.DEBUG_LOGGING.get() || PathAssistConfig.DEVELOPER_MODE.get()) {
            MaidSurvival.LOGGER.info("[路径辅助调试] {}", message);
        }
        if (PathAssistConfig.SHOW_DEBUG_CHAT_MESSAGE.get() && maid.m_269323_() instanceof ServerPlayer player) {
            player.m_5661_(Component.m_237113_("[路径辅助调试] " + message), false);
        }
    }

    /**
     * Used only in that report. Falling faster than 0.05 per tick is not settled; in water or on
     * ground is settled; otherwise the support test logged as supportCollision must hold and the
     * height must be within the position tolerance.
     */
    private static boolean isPositionTargetSettled(EntityMaid maid, BlockPos target) {
        Vec3 motion = maid.m_20184_();
        if (motion.f_82480_ < -0.05D) {
            return false;
        }
        if (maid.m_20072_() || maid.m_20096_()) {
            return true;
        }
        BlockPos feet = maid.m_20183_();
        BlockState support = maid.m_9236_().m_8055_(feet.m_7495_());
        if (support.m_60812_(maid.m_9236_(), feet.m_7495_()).m_83281_()) {
            return false;
        }
        return Math.abs(maid.m_20186_() - target.m_123342_()) <= PathAssistConfig.POSITION_TARGET_VERTICAL_TOLERANCE.get();
    }

    /**
     * The position tests share the 0.9-block horizontal radius and differ only in vertical limit:
     * arrival tolerance, native-release tolerance, native-move tolerance, and a fixed 1.5 for safe
     * points.
     */
    private static boolean isNearPositionTargetForNativeRelease(EntityMaid maid, BlockPos target) {
        Vec3 targetCenter = Vec3.m_82512_(target);
        double dx = maid.m_20185_() - targetCenter.f_82479_;
        double dz = maid.m_20189_() - targetCenter.f_82481_;
        double vertical = Math.abs(maid.m_20186_() - target.m_123342_());
        return dx * dx + dz * dz <= ARRIVE_POSITION_HORIZONTAL_SQR
                && vertical <= PathAssistConfig.PATH_ASSIST_NATIVE_RELEASE_VERTICAL_TOLERANCE.get();
    }

    private static boolean isNearNativePositionTarget(EntityMaid maid, BlockPos target) {
        Vec3 targetCenter = Vec3.m_82512_(target);
        double dx = maid.m_20185_() - targetCenter.f_82479_;
        double dz = maid.m_20189_() - targetCenter.f_82481_;
        double vertical = Math.abs(maid.m_20186_() - target.m_123342_());
        return dx * dx + dz * dz <= ARRIVE_POSITION_HORIZONTAL_SQR
                && vertical <= PathAssistConfig.NATIVE_MOVE_TARGET_VERTICAL_TOLERANCE.get();
    }

    private static boolean isAtSafePoint(EntityMaid maid, BlockPos target) {
        Vec3 targetCenter = Vec3.m_82512_(target);
        double dx = maid.m_20185_() - targetCenter.f_82479_;
        double dz = maid.m_20189_() - targetCenter.f_82481_;
        double vertical = Math.abs(maid.m_20186_() - target.m_123342_());
        return dx * dx + dz * dz <= ARRIVE_POSITION_HORIZONTAL_SQR && vertical <= ARRIVE_SAFE_POINT_VERTICAL;
    }

    /**
     * True when the target block or the block under it is water and the maid is not yet in water;
     * arrival is held off until the maid enters it.
     */
    private static boolean shouldContinueIntoWaterTarget(EntityMaid maid, BlockPos target) {
        if (!isWaterTarget(maid, target)) {
            return false;
        }
        return !maid.m_20072_();
    }

    private static boolean isWaterTarget(EntityMaid maid, BlockPos target) {
        return maid.m_9236_().m_6425_(target).m_205070_(FluidTags.f_13131_)
                || maid.m_9236_().m_6425_(target.m_7495_()).m_205070_(FluidTags.f_13131_);
    }

    private static boolean isAtEntityTarget(EntityMaid maid, Entity target) {
        Vec3 targetCenter = target.m_20182_();
        double dx = maid.m_20185_() - targetCenter.f_82479_;
        double dz = maid.m_20189_() - targetCenter.f_82481_;
        double vertical = Math.abs(maid.m_20186_() - targetCenter.f_82480_);
        return dx * dx + dz * dz <= ARRIVE_ENTITY_HORIZONTAL_SQR && vertical <= ARRIVE_ENTITY_VERTICAL;
    }

    /**
     * Uses a signed difference: only a target more than 0.9 above the maid within 1.5 horizontally
     * keeps assist; a target below never does.
     */
    private static boolean shouldKeepEntityAssistForVerticalCatchUp(EntityMaid maid, Entity target) {
        Vec3 targetCenter = target.m_20182_();
        double dx = maid.m_20185_() - targetCenter.f_82479_;
        double dz = maid.m_20189_() - targetCenter.f_82481_;
        double verticalDiff = targetCenter.f_82480_ - maid.m_20186_();
        return dx * dx + dz * dz <= ARRIVE_ENTITY_HORIZONTAL_SQR && verticalDiff > ARRIVE_ENTITY_VERTICAL;
    }

    /**
     * The cell must pass isUsableStopCell and the block beneath isUsableStopSupport; those two are
     * exact opposites, so one block can never be both a usable cell and a support.
     */
    private static boolean isSafeStopPosition(EntityMaid maid, BlockPos target) {
        if (!maid.m_9236_().m_46749_(target) || !maid.m_9236_().m_46749_(target.m_7495_())) {
            return false;
        }
        return isUsableStopCell(maid.m_9236_().m_8055_(target))
                && isUsableStopSupport(maid.m_9236_().m_8055_(target.m_7495_()));
    }

    private static boolean isEmptySmartSlab(ItemStack stack) {
        return stack.m_150930_(InitItems.SMART_SLAB_EMPTY.get());
    }

    private static boolean isUsableStopCell(BlockState state) {
        return state.m_60795_() || state.m_247087_();
    }

    private static boolean isUsableStopSupport(BlockState state) {
        return !state.m_60795_() && !state.m_247087_();
    }

    /**
     * Accepts English and Chinese words case-insensitively after trimming; anything else gives
     * null, which every caller reports as an error.
     */
    private static PositionMode parsePositionMode(String text) {
        if (text == null) {
            return null;
        }
        return switch (text.trim().toLowerCase(Locale.ROOT)) {
            case "touch", "接触", "靠近" -> PositionMode.TOUCH;
            case "wait", "stay", "sit", "等待", "停留" -> PositionMode.WAIT;
            case "lead", "领路", "带路" -> PositionMode.LEAD;
            default -> null;
        };
    }

    private static EntityMode parseEntityMode(String text) {
        if (text == null) {
            return null;
        }
        return switch (text.trim().toLowerCase(Locale.ROOT)) {
            case "follow", "跟随" -> EntityMode.FOLLOW;
            case "touch", "接触", "靠近" -> EntityMode.TOUCH;
            case "catch", "抓取" -> EntityMode.CATCH;
            default -> null;
        };
    }

    /**
     * id is the text shown in command feedback, status output and logs.
     */
    private enum PositionMode {
        TOUCH("touch"),
        WAIT("wait"),
        LEAD("lead");

        private final String id;

        PositionMode(String id) {
            this.id = id;
        }

        private String id() {
            return id;
        }
    }

    private enum EntityMode {
        TOUCH("touch"),
        FOLLOW("follow"),
        CATCH("catch");

        private final String id;

        EntityMode(String id) {
            this.id = id;
        }

        private String id() {
            return id;
        }
    }

    /**
     * Mutable state for one move. startTick, timeoutTicks and positionMode never change; the
     * entity fields change only through becomeReturnToOwner.
     */
    private static final class MoveTarget {
        /**
         * Block steered to; for entity moves it follows the entity each tick while native movement
         * is in control.
         */
        private BlockPos pos;
        private final int startTick;
        private final int timeoutTicks;
        /**
         * Numeric id for per-tick lookups, UUID for assist mode, and the dimension key hash for
         * entity assist. A null targetEntityUuid is what marks a position move throughout the
         * class; position moves use -1 and 0 for the others.
         */
        private int targetEntityId;
        private UUID targetEntityUuid;
        private int targetDimensionHash;
        private final PositionMode positionMode;
        private EntityMode entityMode;
        /**
         * Grows by 5 per failed path start and resets on success; 20 allows assist and 60 ends the
         * move when assist does not start.
         */
        private int failedPathTicks;
        private boolean assistActive;
        /**
         * Tick assist began, the fallback for the entity quiet-period count.
         */
        private int assistStartedTick;
        /**
         * Native progress samples; lastNativeDistance serves position moves and lastNativePosition
         * entity moves.
         */
        private int nativeStuckTicks;
        private int lastProgressTick;
        private double lastNativeDistance;
        private Vec3 lastNativePosition;
        /**
         * Last tick of the current native probe and the block it aims at, shown in status.
         */
        private int nativeProbeUntilTick;
        private BlockPos nativeProbeAnchor;
        /**
         * safePoint assist is heading to instead of the final target; null means the final target.
         */
        private BlockPos assistWaypointPos;
        /**
         * Where and how far from the target the last handoff happened; -1 means no handoff awaits
         * the wander guard check.
         */
        private BlockPos lastNativeHandoffSafePoint;
        private double lastNativeHandoffTargetDistance = -1.0D;
        /**
         * The wander guard runs while the tick is below this value.
         */
        private int tlmWanderGuardUntilTick;
        /**
         * Shared throttle tick for both debug reports.
         */
        private int lastDebugTick;
        private boolean suppressFinishMessage;
        /**
         * Lead-wait state: whether waiting, the one bubble per wait, and the animation chosen when
         * the owner looks, with its end tick and last look state for edge detection.
         */
        private boolean leadWaitingForOwner;
        private boolean leadWaitBubbleShown;
        private String leadWaitAnimationName;
        private String leadWaitBubbleText;
        private int leadWaitAnimationUntilTick;
        private boolean leadWaitOwnerWasLooking;

        private MoveTarget(BlockPos pos, int startTick, int timeoutTicks) {
            this(pos, startTick, -1, null, 0, PositionMode.TOUCH, EntityMode.TOUCH, timeoutTicks);
        }

        private MoveTarget(BlockPos pos, int startTick, int targetEntityId, UUID targetEntityUuid,
                           int targetDimensionHash, PositionMode positionMode, EntityMode entityMode, int timeoutTicks) {
            this.pos = pos;
            this.startTick = startTick;
            this.timeoutTicks = timeoutTicks;
            this.targetEntityId = targetEntityId;
            this.targetEntityUuid = targetEntityUuid;
            this.targetDimensionHash = targetDimensionHash;
            this.positionMode = positionMode;
            this.entityMode = entityMode;
        }

        private static MoveTarget position(BlockPos pos, int startTick, PositionMode mode, int timeoutTicks) {
            return new MoveTarget(pos, startTick, -1, null, 0, mode, EntityMode.TOUCH, timeoutTicks);
        }

        /**
         * Entity moves fix positionMode to TOUCH, so WAIT and LEAD apply only to position moves.
         */
        private static MoveTarget entity(BlockPos pos, int startTick, int targetEntityId, UUID targetEntityUuid,
                                         int targetDimensionHash, EntityMode mode, int timeoutTicks) {
            return new MoveTarget(pos, startTick, targetEntityId, targetEntityUuid, targetDimensionHash,
                    PositionMode.TOUCH, mode, timeoutTicks);
        }

        private BlockPos pos() {
            return pos;
        }

        private int startTick() {
            return startTick;
        }

        private int timeoutTicks() {
            return timeoutTicks;
        }

        private int targetEntityId() {
            return targetEntityId;
        }

        private UUID targetEntityUuid() {
            return targetEntityUuid;
        }

        private PositionMode positionMode() {
            return positionMode;
        }

        private EntityMode entityMode() {
            return entityMode;
        }

        private void setPos(BlockPos pos) {
            this.pos = pos;
        }

        /**
         * Retargets to the owner in TOUCH mode and resets every path, progress, probe and guard
         * field, but leaves the lead-wait fields, lastDebugTick and suppressFinishMessage as they
         * were.
         */
        private void becomeReturnToOwner(ServerPlayer owner) {
            this.pos = owner.m_20183_();
            this.targetEntityId = owner.m_19879_();
            this.targetEntityUuid = owner.m_20148_();
            this.targetDimensionHash = owner.m_9236_().m_46472_().hashCode();
            this.entityMode = EntityMode.TOUCH;
            this.failedPathTicks = 0;
            this.assistActive = false;
            this.assistWaypointPos = null;
            this.nativeStuckTicks = 0;
            this.lastProgressTick = 0;
            this.lastNativeDistance = 0.0D;
            this.lastNativePosition = null;
            this.nativeProbeUntilTick = 0;
            this.nativeProbeAnchor = null;
            this.lastNativeHandoffSafePoint = null;
            this.lastNativeHandoffTargetDistance = -1.0D;
            this.tlmWanderGuardUntilTick = 0;
        }

        /**
         * Example: now 100 gives a probe through tick 110; without a safe position the anchor is
         * the current pos.
         */
        private void beginNativeProbe(int now, BlockPos safePos) {
            this.nativeProbeUntilTick = now + NATIVE_RETAKE_PROBE_TICKS;
            this.nativeProbeAnchor = safePos == null ? pos : safePos.m_7949_();
        }

        /**
         * Inclusive, so the probe still counts on its until tick.
         */
        private boolean isNativeProbeActive(int tick) {
            return tick <= nativeProbeUntilTick;
        }

        private String nativeProbeStatus(int tick) {
            if (!isNativeProbeActive(tick)) {
                return "off";
            }
            return "on:" + Math.max(0, nativeProbeUntilTick - tick) + "@"
                    + (nativeProbeAnchor == null ? "none" : nativeProbeAnchor.m_123344_());
        }

        /**
         * Strict, unlike the probe test: the guard is already off on its until tick.
         */
        private boolean isTlmWanderGuardActive(int tick) {
            return tick < tlmWanderGuardUntilTick;
        }

        private String tlmWanderGuardStatus(int tick) {
            if (!isTlmWanderGuardActive(tick)) {
                return "off";
            }
            return "on:" + Math.max(0, tlmWanderGuardUntilTick - tick);
        }
    }

    /**
     * maid is null on failure and failureMessage holds the text to show; on success the message is
     * empty.
     */
    private record MaidSelection(EntityMaid maid, String failureMessage) {
    }
}
