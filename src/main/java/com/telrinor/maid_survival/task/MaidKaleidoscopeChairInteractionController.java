/*
 * Seats a maid who is in sitting pose on a nearby kaleidoscope_cookery chair or cook stool by
 * having her ride that mod's seat entity. It also keeps her pose and a riding flag in step with
 * the ride. onMaidTick runs on the server for each living tick. It first handles leaving a seat,
 * then throttles searches with a tick stamp in persistent data, finds the nearest chair block
 * without an occupied seat, and reuses an empty seat entity there or builds one by reflection
 * before riding. The seat class is referenced only by name, and ModList gates the search and
 * creation path.
 */
package com.telrinor.maid_survival.task;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.MaidSurvival;
import com.telrinor.maid_survival.advancement.MaidSurvivalAdvancements;
import com.telrinor.maid_survival.config.WorkModeConfig;

import java.lang.reflect.Constructor;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;

public final class MaidKaleidoscopeChairInteractionController {
    private static final String KALEIDOSCOPE_MOD_ID = "kaleidoscope_cookery";
    private static final String SIT_ENTITY_CLASS = "com.github.ysbbbbbb.kaleidoscopecookery.entity.SitEntity";
    /**
     * Kept in the maid's persistent data so the throttle survives saves. An absent value reads as
     * 0, which means no attempt has been made yet.
     */
    private static final String LAST_ATTEMPT_TICK_KEY = "MaidSurvivalLastKaleidoscopeChairAttemptTick";
    /**
     * Set only after a successful ride. It lets a later tick notice that the seat was lost through
     * some other path.
     */
    private static final String RIDING_CHAIR_KEY = "MaidSurvivalRidingKaleidoscopeChair";
    /**
     * Passed only to the three-argument constructor used for chair_ blocks.
     */
    private static final double CHAIR_SEAT_HEIGHT = 0.5125D;

    private MaidKaleidoscopeChairInteractionController() {
    }

    @SubscribeEvent
    public static void onMaidTick(LivingEvent.LivingTickEvent event) {
        if (!WorkModeConfig.ENABLE_KALEIDOSCOPE_CHAIR_INTERACTION.get()) {
            return;
        }
        if (!(event.getEntity() instanceof EntityMaid maid) || maid.m_9236_().f_46443_
                || !(maid.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        // A maid on a seat who has left sitting pose is dismounted. The flag is cleared before
        // m_8127_ so that the next branch, which reacts to a set flag with no seat, does not also
        // fire for this departure.
        if (isKaleidoscopeSeat(maid.m_20202_()) && !maid.isMaidInSittingPose()) {
            debug(maid, "stop_riding", "maid is no longer sitting");
            maid.getPersistentData().m_128473_(RIDING_CHAIR_KEY);
            maid.m_8127_();
            return;
        }
        // The flag is set but no seat is ridden, so the ride ended elsewhere and the sitting pose
        // that went with the chair is cleared.
        if (maid.getPersistentData().m_128471_(RIDING_CHAIR_KEY) && !isKaleidoscopeSeat(maid.m_20202_())) {
            maid.getPersistentData().m_128473_(RIDING_CHAIR_KEY);
            if (maid.isMaidInSittingPose()) {
                maid.m_21837_(false);
                debug(maid, "leave_chair", "cleared sitting pose after chair dismount");
            }
            return;
        }
        // A search needs the maid in sitting pose and passing the m_6084_, m_213877_ and m_20159_
        // checks.
        if (!maid.m_6084_() || maid.m_213877_() || !maid.isMaidInSittingPose() || maid.m_20159_()) {
            return;
        }
        if (!maid.isRideable()) {
            debug(maid, "skip", "maid_rideable_disabled");
            return;
        }

        // Throttle chair searches to the configured interval.
        long now = level.m_46467_();
        long lastAttempt = maid.getPersistentData().m_128454_(LAST_ATTEMPT_TICK_KEY);
        // A lastAttempt of 0 means no stamp exists, so the first search runs immediately. With an
        // interval of 40 and a stamp of 1000, ticks 1001 to 1039 return here and tick 1040
        // proceeds.
        if (lastAttempt > 0L && now - lastAttempt < WorkModeConfig.KALEIDOSCOPE_CHAIR_INTERACTION_INTERVAL_TICKS.get()) {
            return;
        }
        // The stamp is written before the mod check and the search, so misses and failures also
        // wait a full interval before the next try.
        maid.getPersistentData().m_128356_(LAST_ATTEMPT_TICK_KEY, now);
        if (!ModList.get().isLoaded(KALEIDOSCOPE_MOD_ID)) {
            debug(maid, "skip", "mod_not_loaded");
            return;
        }

        Optional<BlockPos> nearestChair = findNearestChair(level, maid);
        if (nearestChair.isEmpty()) {
            debug(maid, "skip", "no_empty_chair radius=" + WorkModeConfig.KALEIDOSCOPE_CHAIR_INTERACTION_RADIUS.get());
            return;
        }

        BlockPos chairPos = nearestChair.get();
        // An empty seat entity already in the block's box is reused. Only when none exists is a
        // new one built, and building can return null.
        Entity seat = findExistingEmptySeat(level, chairPos)
                .orElseGet(() -> createSeatEntity(level, chairPos, level.m_8055_(chairPos)));
        if (seat == null) {
            debug(maid, "fail", "seat_create_failed pos=" + chairPos);
            return;
        }

        // Faces reused seats as well; newly built seats were already faced inside
        // createSeatEntity.
        faceSeat(level, seat, chairPos);
        maid.m_6021_(chairPos.m_123341_() + 0.5D, seat.m_20186_(), chairPos.m_123343_() + 0.5D);
        if (maid.m_7998_(seat, true)) {
            maid.getPersistentData().m_128379_(RIDING_CHAIR_KEY, true);
            MaidSurvivalAdvancements.awardKaleidoscopeChair(maid);
            debug(maid, "success", "chair=" + blockId(level.m_8055_(chairPos)) + " pos=" + chairPos
                    + " seat=" + seat.m_20148_());
        } else {
            debug(maid, "fail", "start_riding_failed pos=" + chairPos + " seat=" + seat.m_20148_());
        }
    }

    /**
     * Scans 2*radius+1 blocks in each horizontal direction and 3 blocks vertically around
     * m_20183_. A radius of 2.3 rounds up to 3, giving 7x3x7 = 147 positions. The survivor closest
     * to m_20182_ wins, and the result is empty when no chair passes both filters.
     */
    private static Optional<BlockPos> findNearestChair(ServerLevel level, EntityMaid maid) {
        int radius = (int) Math.ceil(WorkModeConfig.KALEIDOSCOPE_CHAIR_INTERACTION_RADIUS.get());
        BlockPos origin = maid.m_20183_();
        return BlockPos.m_121990_(origin.m_7918_(-radius, -1, -radius), origin.m_7918_(radius, 1, radius))
                .map(BlockPos::m_7949_)
                .filter(pos -> isKaleidoscopeChair(level.m_8055_(pos)))
                .filter(pos -> isSeatEmpty(level, pos))
                .min(Comparator.comparingDouble(pos -> pos.m_203193_(maid.m_20182_())));
    }

    /**
     * Requires the kaleidoscope_cookery namespace and a path starting with chair_ or cook_stool_.
     */
    private static boolean isKaleidoscopeChair(BlockState state) {
        ResourceLocation id = blockId(state);
        if (!KALEIDOSCOPE_MOD_ID.equals(id.m_135827_())) {
            return false;
        }
        String path = id.m_135815_();
        return path.startsWith("chair_") || path.startsWith("cook_stool_");
    }

    private static ResourceLocation blockId(BlockState state) {
        return BuiltInRegistries.f_256975_.m_7981_(state.m_60734_());
    }

    /**
     * A block with no seat entity counts as empty. Any seat with a non-empty m_20197_ list makes
     * the block occupied.
     */
    private static boolean isSeatEmpty(ServerLevel level, BlockPos pos) {
        return level.m_6443_(Entity.class, new AABB(pos), MaidKaleidoscopeChairInteractionController::isKaleidoscopeSeat)
                .stream()
                .noneMatch(entity -> !entity.m_20197_().isEmpty());
    }

    private static Optional<Entity> findExistingEmptySeat(ServerLevel level, BlockPos pos) {
        List<Entity> entities = level.m_6443_(Entity.class, new AABB(pos),
                MaidKaleidoscopeChairInteractionController::isKaleidoscopeSeat);
        return entities.stream().filter(entity -> entity.m_20197_().isEmpty()).findFirst();
    }

    /**
     * Compares the exact class name, so subclasses do not match and null returns false.
     */
    private static boolean isKaleidoscopeSeat(Entity entity) {
        return entity != null && SIT_ENTITY_CLASS.equals(entity.getClass().getName());
    }

    /**
     * The constructor is picked by block path: chair_ blocks get the height argument and cook
     * stools get the two-argument form. Returns null when m_7967_ rejects the seat, or when the
     * class or constructor is missing or throws. These exceptions are logged at warn level whether
     * or not debug is on.
     */
    private static Entity createSeatEntity(ServerLevel level, BlockPos pos, BlockState state) {
        try {
            Class<?> seatClass = Class.forName(SIT_ENTITY_CLASS);
            Entity seat;
            if (blockId(state).m_135815_().startsWith("chair_")) {
                Constructor<?> constructor = seatClass.getConstructor(Level.class, BlockPos.class, double.class);
                seat = (Entity) constructor.newInstance(level, pos, CHAIR_SEAT_HEIGHT);
            } else {
                Constructor<?> constructor = seatClass.getConstructor(Level.class, BlockPos.class);
                seat = (Entity) constructor.newInstance(level, pos);
            }
            faceSeat(level, seat, pos);
            return level.m_7967_(seat) ? seat : null;
        } catch (ReflectiveOperationException | LinkageError exception) {
            MaidSurvival.LOGGER.warn("[KaleidoscopeChairDev] failed to create SitEntity at {}", pos, exception);
            return null;
        }
    }

    private static void faceSeat(ServerLevel level, Entity seat, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        // A block without the horizontal facing property leaves the seat's rotation unchanged.
        if (!state.m_61138_(HorizontalDirectionalBlock.f_54117_)) {
            return;
        }
        Direction facing = state.m_61143_(HorizontalDirectionalBlock.f_54117_);
        float yaw = facing.m_122435_();
        seat.m_146922_(yaw);
        seat.m_5616_(yaw);
    }

    /**
     * Output is produced only with the debug flag on. The chat copy is sent only when m_269323_ is
     * a ServerPlayer; the log line is written either way.
     */
    private static void debug(EntityMaid maid, String stage, String detail) {
        if (!WorkModeConfig.ENABLE_KALEIDOSCOPE_CHAIR_DEBUG.get()) {
            return;
        }
        String message = "[KaleidoscopeChairDev] maid=" + maid.m_20148_()
                + " stage=" + stage
                + " " + detail;
        MaidSurvival.LOGGER.info(message);
        Entity owner = maid.m_269323_();
        if (owner instanceof ServerPlayer player) {
            player.m_5661_(Component.m_237113_(message), false);
        }
    }
}
