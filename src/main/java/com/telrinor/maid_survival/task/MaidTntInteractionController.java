/*
 * Lets an idle maid throw lit TNT at the nearest hostile, and sets off any TNT she holds when she
 * dies, with both handlers doing nothing when the config switch is off. On each server tick,
 * onMaidTick runs through a chain of gates: config, server side, not dueling or path-assisting,
 * then the canThrowTnt checks. It then picks a target and throws a burst, and only then stamps the
 * game time into the maid's persistent data. That stamp is the only state shared between ticks and
 * drives the cooldown check on later ticks.
 */
package com.telrinor.maid_survival.task;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskAttack;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import com.telrinor.maid_survival.config.WorkModeConfig;
import com.telrinor.maid_survival.path.MaidPathAssist;

import java.util.Comparator;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class MaidTntInteractionController {
    /**
     * Shared instance used only to reuse its canAttack rule when filtering targets.
     */
    private static final TaskAttack ATTACK_TASK = new TaskAttack();
    /**
     * NBT key holding the game time of the last burst, read by canThrowTnt and written after each
     * throw.
     */
    private static final String LAST_TNT_THROW_TICK_KEY = "MaidSurvivalLastTntThrowTick";

    private MaidTntInteractionController() {
    }

    @SubscribeEvent
    public static void onMaidTick(LivingEvent.LivingTickEvent event) {
        if (!WorkModeConfig.ENABLE_TNT_INTERACTION.get()) {
            return;
        }
        if (!(event.getEntity() instanceof EntityMaid maid)) {
            return;
        }
        Level level = maid.m_9236_();
        // Spawning entities and exploding must happen on the server, so client copies of the maid
        // are skipped.
        if (level.f_46443_ || !(level instanceof ServerLevel serverLevel)) {
            return;
        }
        // Dueling and path assistance take priority over TNT throwing.
        if (MaidDuelController.isDueling(maid) || MaidPathAssist.isPathAssistBusy(maid)) {
            return;
        }
        if (!canThrowTnt(maid, serverLevel.m_46467_())) {
            return;
        }

        LivingEntity target = findTarget(serverLevel, maid);
        if (target == null) {
            return;
        }

        // The cooldown is stamped only after a throw, so ticks with no target leave the maid ready
        // to throw on the very next tick.
        throwTntBurst(serverLevel, maid, target);
        maid.getPersistentData().m_128356_(LAST_TNT_THROW_TICK_KEY, serverLevel.m_46467_());
    }

    @SubscribeEvent
    public static void onMaidDeath(LivingDeathEvent event) {
        if (!WorkModeConfig.ENABLE_TNT_INTERACTION.get()) {
            return;
        }
        if (!(event.getEntity() instanceof EntityMaid maid)) {
            return;
        }
        Level level = maid.m_9236_();
        if (level.f_46443_ || !(level instanceof ServerLevel serverLevel)) {
            return;
        }
        detonateHeldTnt(serverLevel, maid);
    }

    /**
     * Returns true only for a living, present, standing maid on the idle task with TNT in her main
     * hand whose cooldown has elapsed.
     */
    private static boolean canThrowTnt(EntityMaid maid, long gameTime) {
        if (!maid.m_6084_() || maid.m_213877_() || maid.isMaidInSittingPose()) {
            return false;
        }
        if (maid.getTask() == null || !TaskManager.getIdleTask().getUid().equals(maid.getTask().getUid())) {
            return false;
        }
        ItemStack mainHand = maid.m_21205_();
        if (!mainHand.m_150930_(Items.f_41996_)) {
            return false;
        }
        // A maid that has never thrown has no key and may throw at once.
        if (!maid.getPersistentData().m_128441_(LAST_TNT_THROW_TICK_KEY)) {
            return true;
        }
        long lastTick = maid.getPersistentData().m_128454_(LAST_TNT_THROW_TICK_KEY);
        // Example: last throw at tick 1000 with a cooldown of 100 allows the next throw from tick
        // 1100.
        return gameTime - lastTick >= WorkModeConfig.TNT_INTERACTION_COOLDOWN_TICKS.get();
    }

    private static LivingEntity findTarget(ServerLevel level, EntityMaid maid) {
        double radius = WorkModeConfig.TNT_INTERACTION_RADIUS.get();
        AABB box = maid.m_20191_().m_82400_(radius);
        // Of all valid targets in the maid's box grown by the radius on every side, the closest
        // one wins, and null means no candidate.
        return level.m_6443_(LivingEntity.class, box, target -> isValidTarget(maid, target)).stream()
                .min(Comparator.comparingDouble(maid::m_20280_))
                .orElse(null);
    }

    private static boolean isValidTarget(EntityMaid maid, LivingEntity target) {
        // Excludes the maid herself, every other maid and dead entities before the owner check.
        if (target == maid || target instanceof EntityMaid || !target.m_6084_()) {
            return false;
        }
        LivingEntity owner = maid.m_269323_();
        if (target == owner) {
            return false;
        }
        // The final hostility decision is delegated to the attack task's rules.
        return ATTACK_TASK.canAttack(maid, target);
    }

    private static void throwTntBurst(ServerLevel level, EntityMaid maid, LivingEntity target) {
        int count = getThrowCount(maid);
        // The loop re-checks the main hand each time, so the burst ends early once the stack is
        // used up even if count was larger.
        for (int i = 0; i < count && maid.m_21205_().m_150930_(Items.f_41996_); i++) {
            throwTnt(level, maid, target, i, count);
            maid.m_21205_().m_41774_(1);
        }
        // Swings once per burst, not once per thrown TNT.
        maid.m_6674_(InteractionHand.MAIN_HAND);
    }

    /**
     * Normally one TNT, but at or below the configured health ratio a burst capped by both the
     * config count and the stack size.
     */
    private static int getThrowCount(EntityMaid maid) {
        // Guards the division below against a zero or negative max health.
        if (maid.m_21233_() <= 0.0F) {
            return 1;
        }
        // Example: 6 of 20 health gives 0.3, which bursts if the threshold is 0.5.
        double healthRatio = maid.m_21223_() / maid.m_21233_();
        if (healthRatio > WorkModeConfig.TNT_INTERACTION_BURST_HEALTH_RATIO.get()) {
            return 1;
        }
        return Math.min(WorkModeConfig.TNT_INTERACTION_LOW_HEALTH_THROW_COUNT.get(), maid.m_21205_().m_41613_());
    }

    private static void throwTnt(ServerLevel level, EntityMaid maid, LivingEntity target, int index, int total) {
        // Launches from three quarters of the maid's eye height and aims at the middle of the
        // target's height.
        Vec3 start = maid.m_20182_().m_82520_(0.0D, maid.m_20192_() * 0.75D, 0.0D);
        Vec3 targetCenter = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D);
        faceToward(maid, targetCenter);

        // The maid is passed as the TNT's owner so the explosion is attributed to her.
        PrimedTnt tnt = new PrimedTnt(level, start.f_82479_, start.f_82480_, start.f_82481_, maid);
        tnt.m_32085_(WorkModeConfig.TNT_INTERACTION_FUSE_TICKS.get());
        tnt.m_20256_(calculateThrowMotion(start, targetCenter, index, total));
        level.m_7967_(tnt);
        level.m_5594_(null, maid.m_20183_(), SoundEvents.f_12512_, SoundSource.BLOCKS, 1.0F, 1.0F);
    }

    private static Vec3 calculateThrowMotion(Vec3 start, Vec3 target, int index, int total) {
        Vec3 delta = target.m_82546_(start);
        Vec3 horizontal = new Vec3(delta.f_82479_, 0.0D, delta.f_82481_);
        double speed = WorkModeConfig.TNT_INTERACTION_THROW_SPEED.get();
        // A target directly above or below has no horizontal direction, so horizontal motion
        // becomes zero rather than normalising a near-zero vector.
        Vec3 horizontalMotion = horizontal.m_82556_() > 0.0001D
                ? horizontal.m_82541_().m_82490_(speed)
                : Vec3.f_82478_;

        if (total > 1 && horizontalMotion.m_82556_() > 0.0001D) {
            // Spreads a burst sideways, symmetric about the aim line: with total 3, indices 0, 1
            // and 2 give -0.18, 0 and 0.18.
            double spread = (index - (total - 1) * 0.5D) * 0.18D;
            // This vector is perpendicular to the horizontal motion, so the spread only bends each
            // throw left or right.
            Vec3 side = new Vec3(-horizontalMotion.f_82481_, 0.0D, horizontalMotion.f_82479_)
                    .m_82541_().m_82490_(spread);
            horizontalMotion = horizontalMotion.m_82549_(side);
        }

        // Lob height grows with the height difference and is clamped: a target 5 blocks up gives
        // 0.65, while 10 blocks down gives -0.55, which is raised to 0.05.
        double verticalMotion = Mth.m_14008_(delta.f_82480_ * 0.08D + 0.25D, 0.05D, 0.9D);
        return new Vec3(horizontalMotion.f_82479_, verticalMotion, horizontalMotion.f_82481_);
    }

    /**
     * Empties both hands and sets off one explosion for every TNT item, so a full stack of 64
     * means 64 explosions.
     */
    private static void detonateHeldTnt(ServerLevel level, EntityMaid maid) {
        int count = consumeHeldTnt(maid.m_21205_()) + consumeHeldTnt(maid.m_21206_());
        if (count <= 0) {
            return;
        }
        float power = WorkModeConfig.TNT_INTERACTION_DEATH_EXPLOSION_POWER.get().floatValue();
        for (int i = 0; i < count; i++) {
            // Each explosion is jittered within 0.4 horizontally and up to 0.5 upward, so they do
            // not all land on one point.
            double offsetX = (level.f_46441_.m_188500_() - 0.5D) * 0.8D;
            double offsetY = level.f_46441_.m_188500_() * 0.5D;
            double offsetZ = (level.f_46441_.m_188500_() - 0.5D) * 0.8D;
            level.m_254849_(maid, maid.m_20185_() + offsetX, maid.m_20186_() + offsetY, maid.m_20189_() + offsetZ,
                    power, Level.ExplosionInteraction.TNT);
        }
    }

    /**
     * Empties the whole stack and returns how many items were removed, or 0 if the stack is not
     * TNT.
     */
    private static int consumeHeldTnt(ItemStack stack) {
        if (!stack.m_150930_(Items.f_41996_)) {
            return 0;
        }
        int count = stack.m_41613_();
        stack.m_41774_(count);
        return count;
    }

    private static void faceToward(EntityMaid maid, Vec3 target) {
        Vec3 delta = target.m_82546_(maid.m_20182_());
        if (delta.m_82556_() < 0.0001D) {
            return;
        }
        // Converts the horizontal direction to yaw in degrees, shifted by 90 to match entity yaw.
        // For example, a target straight along +z gives atan2 of 90 degrees and a yaw of 0.
        float yaw = (float) (Mth.m_14136_(delta.f_82481_, delta.f_82479_) * (180.0F / (float) Math.PI)) - 90.0F;
        maid.m_146922_(yaw);
        // Body, head and look control are all set, so the throw and the visible facing agree on
        // this tick.
        maid.f_20885_ = yaw;
        maid.f_20883_ = yaw;
        maid.m_21563_().m_24950_(target.f_82479_, target.f_82480_, target.f_82481_, 30.0F, 30.0F);
    }
}
