package com.telrinor.maid_survival.task;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.advancement.MaidSurvivalAdvancements;
import com.telrinor.maid_survival.config.WorkModeConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.ItemStackHandler;

/**
 * The spectator hard duel: a spectator maid wearing an elytra with a nether star in her first
 * bauble slot. After the preparation she flies at her owner with melee strikes, charges, ender
 * pearls, cobwebs with TNT, fire charges and silverfish snowballs taken from her inventory, until
 * a lethal hit or the duration ends the duel without a death.
 */
public final class MaidSpectatorHardDuelController {
    /**
     * Keyed by maid UUID: each maid holds at most one duel.
     */
    private static final Map<UUID, Duel> ACTIVE = new HashMap<>();
    /**
     * Start tick of the preparation; -1 once the owner was told why the maid cannot start.
     */
    private static final Map<UUID, Long> PREPARING = new HashMap<>();
    private static final Map<UUID, Charge> CHARGES = new HashMap<>();
    private static final String SAVED_DUEL_KEY = "MaidSurvivalSpectatorHardDuel";

    private MaidSpectatorHardDuelController() {
    }

    @SubscribeEvent
    public static void onMaidTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof EntityMaid maid) || !(maid.m_9236_() instanceof ServerLevel level)) return;
        Duel duel = ACTIVE.get(maid.m_20148_());
        if (duel != null) {
            tickDuel(level, maid, duel);
            return;
        }
        // A duel still saved on her was running when the server stopped with her unloaded.
        CompoundTag saved = maid.getPersistentData().m_128469_(SAVED_DUEL_KEY);
        if (saved.m_128403_("Owner")) {
            finish(maid, null, new Duel(saved.m_128342_("Owner"), saved.m_128459_("PreviousAttackBase"),
                    ItemStack.m_41712_(saved.m_128469_("Trigger")), 0L, new HashMap<>(), new HashSet<>()), false);
            return;
        }
        tickPreparation(level, maid);
    }

    @SubscribeEvent
    public static void onMaidLeaveLevel(EntityLeaveLevelEvent event) {
        // A maid that is unloaded mid-preparation must restart the count when she returns.
        if (event.getEntity() instanceof EntityMaid maid && maid.m_9236_() instanceof ServerLevel) {
            PREPARING.remove(maid.m_20148_());
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onServerStopping(ServerStoppingEvent event) {
        // Running duels are ended first, releasing their owner sessions, ahead of MaidDuelController's
        // handler, which restores its own duels and then clears every owner session. The maps are
        // static, so they are then emptied to keep duels from carrying into the next server run.
        for (Map.Entry<UUID, Duel> entry : List.copyOf(ACTIVE.entrySet())) {
            for (ServerLevel level : event.getServer().m_129785_()) {
                if (level.m_8791_(entry.getKey()) instanceof EntityMaid maid) {
                    finish(maid, event.getServer().m_6846_().m_11259_(entry.getValue().ownerId()), entry.getValue(), false);
                }
            }
        }
        // A maid still unloaded is given back once she is loaded again; her owner gets her game
        // mode back now.
        for (Duel duel : ACTIVE.values()) {
            MaidDuelOwnerSessionController.releaseOnline(event.getServer(), duel.ownerId(), "旁观者困难单挑结束");
        }
        ACTIVE.clear();
        PREPARING.clear();
        CHARGES.clear();
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLethalDamage(LivingDamageEvent event) {
        // Only a hit whose amount reaches m_21223_() is cancelled, so smaller hits land normally.
        if (event.getAmount() >= event.getEntity().m_21223_() && endByLethalHit(event.getEntity())) {
            event.setCanceled(true);
            event.setAmount(0.0F);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onDeath(LivingDeathEvent event) {
        if (endByLethalHit(event.getEntity())) event.setCanceled(true);
    }

    /**
     * Snowballs of a dueling maid hatch silverfish where they land.
     */
    @SubscribeEvent
    public static void onSnowballImpact(ProjectileImpactEvent event) {
        if (!(event.getProjectile() instanceof Snowball snowball) || !(snowball.m_19749_() instanceof EntityMaid maid)
                || !isDueling(maid) || !(snowball.m_9236_() instanceof ServerLevel level)) return;
        int min = WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_SILVERFISH_MIN_COUNT.get();
        // A maximum below the minimum spawns the minimum.
        int count = min + maid.m_217043_().m_188503_(Math.max(0, WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_SILVERFISH_MAX_COUNT.get() - min) + 1);
        Vec3 at = event.getRayTraceResult().m_82450_();
        for (int i = 0; i < count; i++) {
            Silverfish silverfish = EntityType.f_20523_.m_20615_(level);
            if (silverfish == null) continue;
            silverfish.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, 0.0F, 0.0F);
            level.m_7967_(silverfish);
        }
    }

    /**
     * Maids throw large fireballs only in this duel, so the setting decides whether their blast
     * breaks terrain.
     */
    @SubscribeEvent
    public static void onFireballDetonate(ExplosionEvent.Detonate event) {
        if (event.getExplosion().getExploder() instanceof LargeFireball fireball && fireball.m_19749_() instanceof EntityMaid
                && !WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_DESTROY_BLOCKS.get()) {
            event.getAffectedBlocks().clear();
        }
    }

    public static boolean isDueling(EntityMaid maid) {
        return ACTIVE.containsKey(maid.m_20148_());
    }

    public static boolean isDuelPair(EntityMaid maid, Entity other) {
        Duel duel = ACTIVE.get(maid.m_20148_());
        return duel != null && duel.ownerId().equals(other.m_20148_());
    }

    private static void tickPreparation(ServerLevel level, EntityMaid maid) {
        UUID id = maid.m_20148_();
        if (!MaidDuelStartRules.isSpectatorHardTrigger(maid, MaidDuelStartRules.firstBauble(maid))
                || !(maid.m_269323_() instanceof ServerPlayer owner)) {
            PREPARING.remove(id);
            return;
        }
        String reason = MaidDuelStartRules.spectatorHardDuelIneligibleReason(maid);
        if (reason != null) {
            // Told once until the maid becomes eligible or the star is taken out.
            if (PREPARING.getOrDefault(id, 0L) != -1L) {
                owner.m_5661_(Component.m_237113_("无法开始旁观者困难单挑：" + reason), false);
            }
            PREPARING.put(id, -1L);
            return;
        }
        long now = level.m_46467_();
        long started = PREPARING.getOrDefault(id, -1L);
        if (started < 0L) {
            PREPARING.put(id, now);
        } else if (now - started >= WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_PREPARE_TICKS.get()) {
            PREPARING.remove(id);
            begin(maid, owner, now);
        }
    }

    private static void begin(EntityMaid maid, ServerPlayer owner, long now) {
        AttributeInstance attack = maid.m_21051_(Attributes.f_22281_);
        // NaN marks a missing attribute, so restore leaves the base value alone.
        double previous = attack == null ? Double.NaN : attack.m_22115_();
        if (attack != null) attack.m_22100_(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_MELEE_BASE_ATTACK_DAMAGE.get());
        // The spectator controller leaves the tick to this duel, so its bonus is taken off here.
        MaidSpectatorModeController.removeSpectatorAttackDamageBonus(maid);
        // The star is held by the duel and goes to the inventory at the end.
        ItemStack trigger = maid.getMaidBauble().getStackInSlot(0).m_41777_();
        maid.getMaidBauble().setStackInSlot(0, ItemStack.f_41583_);
        ACTIVE.put(maid.m_20148_(), new Duel(owner.m_20148_(), previous, trigger, now, new HashMap<>(), new HashSet<>()));
        MaidDuelStartRules.saveDuelState(maid, SAVED_DUEL_KEY, owner.m_20148_(), maid.m_21824_(), previous, trigger);
        MaidDuelOwnerSessionController.begin(owner, "旁观者困难单挑开始");
        owner.m_143403_(GameType.SURVIVAL);
    }

    /**
     * One move per tick: a running charge, else the first of pearl retreat, fire charges,
     * snowballs, pearl chase; then flight with the close-range melee moves and the charges.
     */
    private static void tickDuel(ServerLevel level, EntityMaid maid, Duel duel) {
        ServerPlayer owner = level.m_7654_().m_6846_().m_11259_(duel.ownerId());
        long now = level.m_46467_();
        // A duel ends when the owner is offline, when either side fails m_6084_(), when the owner
        // leaves this level, or after the duration.
        if (owner == null || !owner.m_6084_() || !maid.m_6084_() || owner.m_9236_() != level
                || now - duel.startedAt() >= WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_DURATION_TICKS.get()) {
            finish(maid, owner, duel, false);
            return;
        }
        // The owner is forced back to SURVIVAL every tick, so a game mode change during the duel
        // does not last.
        if (owner.f_8941_.m_9290_() != GameType.SURVIVAL) owner.m_143403_(GameType.SURVIVAL);
        MaidSpectatorModeController.prepareDuelFlight(maid);
        Charge charge = CHARGES.get(maid.m_20148_());
        if (charge != null) {
            tickCharge(maid, owner, charge, now);
            return;
        }
        RandomSource random = maid.m_217043_();
        double distance = maid.m_20270_(owner);
        double horizontal = horizontalDistance(maid, owner);
        double health = maid.m_21223_() / Math.max(1.0F, maid.m_21233_());
        double attackDistance = WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_MELEE_ATTACK_DISTANCE.get();
        boolean pearlReady = ready(duel, "pearl", now);

        if (check(duel, "retreat_check", now, pearlReady
                        && health <= WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_ENDER_PEARL_RETREAT_HEALTH_RATIO.get()
                        && distance <= WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_ENDER_PEARL_RETREAT_DISTANCE.get(),
                WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_ENDER_PEARL_RETREAT_CHECK_INTERVAL_TICKS.get(),
                WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_ENDER_PEARL_RETREAT_CHANCE.get(), random)
                && takeItem(maid, Items.f_42584_)) {
            teleportFromOwner(maid, owner, WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_ENDER_PEARL_RETREAT_DISTANCE.get());
            cool(duel, "pearl", now, WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_ENDER_PEARL_COOLDOWN_TICKS.get());
            return;
        }
        // Fire charges and snowballs are the ranged attacks, sharing the ranged cooldown.
        if (WorkModeConfig.ENABLE_MAID_SPECTATOR_HARD_DUEL_FIREBALL.get() && ready(duel, "ranged", now)
                && check(duel, "fireball", now, distance >= WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_TRIGGER_DISTANCE.get(),
                WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_COOLDOWN_TICKS.get(),
                WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_CHANCE.get(), random)
                && takeItem(maid, Items.f_42613_)) {
            shootFireballs(level, maid, owner, random);
            cool(duel, "ranged", now, WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_RANGED_COOLDOWN_TICKS.get());
            cool(duel, "pearl_chase", now, WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_SUPPRESS_PEARL_TICKS.get());
            MaidSurvivalAdvancements.awardSpectatorHardFireball(owner);
            kitUsed(owner, duel, "fireball");
            return;
        }
        if (WorkModeConfig.ENABLE_MAID_SPECTATOR_HARD_DUEL_SILVERFISH_SNOWBALL.get() && ready(duel, "ranged", now)
                && check(duel, "snowball", now, distance >= WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_SILVERFISH_SNOWBALL_MIN_DISTANCE.get()
                        && distance <= WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_SILVERFISH_SNOWBALL_MAX_DISTANCE.get(),
                WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_SILVERFISH_SNOWBALL_COOLDOWN_TICKS.get(),
                WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_SILVERFISH_SNOWBALL_CHANCE.get(), random)
                && takeItem(maid, Items.f_42452_)) {
            Snowball snowball = new Snowball(level, maid);
            Vec3 aim = owner.m_146892_().m_82546_(snowball.m_20182_());
            snowball.m_6686_(aim.f_82479_, aim.f_82480_, aim.f_82481_,
                    WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_SILVERFISH_SNOWBALL_SPEED.get().floatValue(),
                    WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_SILVERFISH_SNOWBALL_INACCURACY.get().floatValue());
            level.m_7967_(snowball);
            cool(duel, "ranged", now, WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_RANGED_COOLDOWN_TICKS.get());
            MaidSurvivalAdvancements.awardSpectatorHardSilverfishSnowball(owner);
            kitUsed(owner, duel, "silverfish_snowball");
            return;
        }
        if (pearlReady && ready(duel, "pearl_chase", now)
                && health >= WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_ENDER_PEARL_CHASE_HEALTH_RATIO.get()
                && distance >= WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_ENDER_PEARL_CHASE_DISTANCE.get()
                && random.m_188500_() < WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_ENDER_PEARL_CHASE_CHANCE.get()
                && takeItem(maid, Items.f_42584_)) {
            // The chase lands her where her melee stops closing in.
            teleportFromOwner(maid, owner, WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_MELEE_STOP_DISTANCE.get());
            cool(duel, "pearl", now, WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_ENDER_PEARL_COOLDOWN_TICKS.get());
            return;
        }

        flyTowardOwner(maid, owner, horizontal);
        if (horizontal <= attackDistance && ready(duel, "melee", now)) {
            cool(duel, "melee", now, WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_MELEE_COOLDOWN_TICKS.get());
            // The swing plays only when the owner accepted the hit.
            if (owner.m_6469_(maid.m_269291_().m_269333_(maid), (float) maid.m_21133_(Attributes.f_22281_))) {
                maid.m_6674_(InteractionHand.MAIN_HAND);
            }
        }
        if (horizontal <= attackDistance && health <= WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_MELEE_INVISIBILITY_HEALTH_RATIO.get()
                && ready(duel, "invisibility", now)
                && random.m_188500_() < WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_MELEE_INVISIBILITY_CHANCE.get()) {
            maid.m_7292_(new MobEffectInstance(MobEffects.f_19609_,
                    WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_MELEE_INVISIBILITY_DURATION_TICKS.get(), 0, false, false));
            cool(duel, "invisibility", now, WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_MELEE_INVISIBILITY_COOLDOWN_TICKS.get());
        }
        BlockPos web = owner.m_20183_();
        if (WorkModeConfig.ENABLE_MAID_SPECTATOR_HARD_DUEL_COBWEB_TNT.get()
                && check(duel, "cobweb", now, distance <= WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_COBWEB_DISTANCE.get()
                        && level.m_8055_(web).m_247087_(),
                WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_COBWEB_COOLDOWN_TICKS.get(),
                WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_COBWEB_CHANCE.get(), random)
                && takeItem(maid, Items.f_41863_)) {
            level.m_46597_(web, Blocks.f_50033_.m_49966_());
            if (random.m_188500_() < WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_COBWEB_TNT_CHAIN_CHANCE.get()
                    && takeItem(maid, Items.f_41996_)) {
                PrimedTnt tnt = new PrimedTnt(level, web.m_123341_() + 0.5D, web.m_123342_(), web.m_123343_() + 0.5D, maid);
                tnt.m_32085_(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_COBWEB_TNT_FUSE_TICKS.get());
                level.m_7967_(tnt);
                // This retreat spends no ender pearl.
                teleportFromOwner(maid, owner, WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_COBWEB_TNT_RETREAT_DISTANCE.get());
                MaidSurvivalAdvancements.awardSpectatorHardCobwebTnt(owner);
                kitUsed(owner, duel, "cobweb_tnt");
                return;
            }
        }
        if (WorkModeConfig.ENABLE_MAID_SPECTATOR_HARD_DUEL_CHARGE.get()
                && check(duel, "charge", now, horizontal > attackDistance
                        && horizontal <= WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_CHARGE_DISTANCE.get(),
                WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_CHARGE_COOLDOWN_TICKS.get(),
                WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_CHARGE_CHANCE.get(), random)) {
            startCharge(maid, owner, WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_CHARGE_DISTANCE.get(),
                    WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_CHARGE_DAMAGE.get(), true, now);
        } else if (WorkModeConfig.ENABLE_MAID_SPECTATOR_HARD_DUEL_NON_MELEE_CHARGE.get()
                && check(duel, "non_melee_charge", now, distance >= WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_NON_MELEE_CHARGE_MIN_DISTANCE.get()
                        && distance <= WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_NON_MELEE_CHARGE_MAX_DISTANCE.get(),
                WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_NON_MELEE_CHARGE_COOLDOWN_TICKS.get(),
                WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_NON_MELEE_CHARGE_CHANCE.get(), random)) {
            // From middle range the charge covers the whole distance to the owner.
            startCharge(maid, owner, distance, WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_NON_MELEE_CHARGE_DAMAGE.get(), false, now);
        }
    }

    /**
     * Closes in at the move speed; within the melee stop distance only the height gap is closed.
     */
    private static void flyTowardOwner(EntityMaid maid, ServerPlayer owner, double horizontal) {
        Vec3 delta = owner.m_20182_().m_82546_(maid.m_20182_());
        if (horizontal <= WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_MELEE_STOP_DISTANCE.get()) {
            delta = new Vec3(0.0D, delta.f_82480_, 0.0D);
        }
        maid.m_20256_(delta.m_82541_().m_82490_(Math.min(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_MOVE_SPEED.get(), delta.m_82553_())));
        maid.f_19864_ = true;
    }

    /**
     * The charge covers its distance in the charge duration; it connects once within the melee
     * attack distance.
     */
    private static void startCharge(EntityMaid maid, ServerPlayer owner, double distance, double damage, boolean armorPiercing, long now) {
        int ticks = WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_CHARGE_DURATION_TICKS.get();
        Vec3 motion = owner.m_20182_().m_82546_(maid.m_20182_()).m_82541_().m_82490_(distance / ticks);
        CHARGES.put(maid.m_20148_(), new Charge(motion, now + ticks, (float) damage, armorPiercing));
        maid.m_20256_(motion);
    }

    private static void tickCharge(EntityMaid maid, ServerPlayer owner, Charge charge, long now) {
        maid.m_20256_(charge.motion());
        maid.f_19864_ = true;
        double horizontal = horizontalDistance(maid, owner);
        boolean connects = horizontal <= WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_MELEE_ATTACK_DISTANCE.get();
        if (WorkModeConfig.ENABLE_MAID_SPECTATOR_HARD_DUEL_CHARGE_DEBUG.get()) {
            owner.m_5661_(Component.m_237113_("[MaidSpectatorHardDuel] charge dist=%.2f motion=%s until=%d connects=%s"
                    .formatted(horizontal, charge.motion(), charge.until(), connects)), false);
        }
        if (connects) {
            // Magic damage passes armor.
            DamageSource source = charge.armorPiercing()
                    ? new DamageSource(maid.m_9236_().m_9598_().m_175515_(Registries.f_268580_).m_246971_(DamageTypes.f_268515_), maid)
                    : maid.m_269291_().m_269333_(maid);
            owner.m_6469_(source, charge.damage());
        }
        if (connects || now >= charge.until()) CHARGES.remove(maid.m_20148_());
    }

    private static void shootFireballs(ServerLevel level, EntityMaid maid, ServerPlayer owner, RandomSource random) {
        Vec3 from = maid.m_146892_();
        Vec3 aim = owner.m_146892_().m_82546_(from).m_82541_();
        double speed = WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_SPEED.get();
        // A negative bias aims the large fireballs down.
        Vec3 large = aim.m_82520_(0.0D, WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_GHAST_DOWNWARD_BIAS.get(), 0.0D);
        for (int i = 0; i < WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_GHAST_COUNT.get(); i++) {
            launch(level, new LargeFireball(level, maid, large.f_82479_, large.f_82480_, large.f_82481_,
                    WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_EXPLOSION_POWER.get()), from, large, speed);
        }
        double scatter = WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_SMALL_SCATTER.get();
        for (int i = 0; i < WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_SMALL_COUNT.get(); i++) {
            Vec3 small = aim.m_82520_((random.m_188500_() * 2.0D - 1.0D) * scatter, (random.m_188500_() * 2.0D - 1.0D) * scatter,
                    (random.m_188500_() * 2.0D - 1.0D) * scatter);
            launch(level, new SmallFireball(level, maid, small.f_82479_, small.f_82480_, small.f_82481_), from, small, speed);
        }
    }

    private static void launch(ServerLevel level, AbstractHurtingProjectile fireball, Vec3 from, Vec3 direction, double speed) {
        fireball.m_6034_(from.f_82479_, from.f_82480_, from.f_82481_);
        fireball.m_20256_(direction.m_82541_().m_82490_(speed));
        level.m_7967_(fireball);
    }

    /**
     * Puts the maid the distance away from the owner on her side, at her height.
     */
    private static void teleportFromOwner(EntityMaid maid, ServerPlayer owner, double distance) {
        Vec3 away = new Vec3(maid.m_20185_() - owner.m_20185_(), 0.0D, maid.m_20189_() - owner.m_20189_()).m_82541_().m_82490_(distance);
        maid.m_6021_(owner.m_20185_() + away.f_82479_, maid.m_20186_(), owner.m_20189_() + away.f_82481_);
        maid.m_20256_(Vec3.f_82478_);
    }

    /**
     * Ends every duel the entity is in, without a death. The side that took the lethal hit lost;
     * the owner's win over the maid earns the owner victory.
     */
    private static boolean endByLethalHit(LivingEntity entity) {
        if (!(entity.m_9236_() instanceof ServerLevel level)) return false;
        boolean ended = false;
        // Copied first because finish removes entries from ACTIVE.
        for (Map.Entry<UUID, Duel> entry : List.copyOf(ACTIVE.entrySet())) {
            boolean maidLost = entry.getKey().equals(entity.m_20148_());
            if (!maidLost && !entry.getValue().ownerId().equals(entity.m_20148_())) continue;
            ServerPlayer owner = level.m_7654_().m_6846_().m_11259_(entry.getValue().ownerId());
            if (!(level.m_8791_(entry.getKey()) instanceof EntityMaid maid)) continue;
            ended = true;
            MaidSpellDuelDamageCompatController.markDuelLethalProtected(entity);
            entity.m_21153_(Math.max(1.0F, entity.m_21223_()));
            finish(maid, owner, entry.getValue(), !maidLost);
            if (maidLost && owner != null) MaidSurvivalAdvancements.awardSpectatorHardOwnerVictory(owner);
        }
        return ended;
    }

    private static void finish(EntityMaid maid, ServerPlayer owner, Duel duel, boolean maidWon) {
        // Removed first, so isDueling and isDuelPair stop matching this maid before her state is
        // put back.
        ACTIVE.remove(maid.m_20148_());
        maid.getPersistentData().m_128473_(SAVED_DUEL_KEY);
        CHARGES.remove(maid.m_20148_());
        MaidDuelController.recordExternalRecentDuel(maid, maidWon);
        AttributeInstance attack = maid.m_21051_(Attributes.f_22281_);
        if (attack != null && !Double.isNaN(duel.previousAttackBase())) attack.m_22100_(duel.previousAttackBase());
        maid.m_21195_(MobEffects.f_19609_);
        // In the inventory, or dropped when it is full, the star does not start the next duel.
        ItemStack rest = ItemHandlerHelper.insertItemStacked(maid.getMaidInv(), duel.trigger(), false);
        if (!rest.m_41619_()) maid.m_19983_(rest);
        MaidSpectatorModeController.restoreExternalDuelFlight(maid);
        maid.m_21153_(maid.m_21233_());
        if (owner == null) return;
        // A null result means another duel still holds the owner's session and state.
        GameType restored = MaidDuelOwnerSessionController.release(owner, "旁观者困难单挑结束");
        if (restored != null) {
            owner.m_143403_(restored);
            owner.m_21153_(owner.m_21233_());
        }
    }

    /**
     * True when the check is due and the chance passes; the cooldown starts at each due check.
     */
    private static boolean check(Duel duel, String key, long now, boolean eligible, int cooldown, double chance, RandomSource random) {
        if (!eligible || !ready(duel, key, now)) return false;
        cool(duel, key, now, cooldown);
        return random.m_188500_() < chance;
    }

    private static boolean ready(Duel duel, String key, long now) {
        return now >= duel.readyAt().getOrDefault(key, 0L);
    }

    private static void cool(Duel duel, String key, long now, int ticks) {
        duel.readyAt().put(key, now + ticks);
    }

    /**
     * All three kits in one duel earn the full-kit award.
     */
    private static void kitUsed(ServerPlayer owner, Duel duel, String kit) {
        if (duel.kits().add(kit) && duel.kits().size() == 3) MaidSurvivalAdvancements.awardSpectatorHardFullKit(owner);
    }

    private static boolean takeItem(EntityMaid maid, Item item) {
        ItemStackHandler inventory = maid.getMaidInv();
        for (int i = 0; i < inventory.getSlots(); i++) {
            if (inventory.getStackInSlot(i).m_150930_(item)) {
                inventory.extractItem(i, 1, false);
                return true;
            }
        }
        return false;
    }

    private static double horizontalDistance(Entity first, Entity second) {
        double dx = first.m_20185_() - second.m_20185_();
        double dz = first.m_20189_() - second.m_20189_();
        return Math.sqrt(dx * dx + dz * dz);
    }

    /**
     * readyAt maps each move to the tick its cooldown ends; kits holds the kits used this duel.
     */
    private record Duel(UUID ownerId, double previousAttackBase, ItemStack trigger, long startedAt,
                        Map<String, Long> readyAt, Set<String> kits) {
    }

    private record Charge(Vec3 motion, long until, float damage, boolean armorPiercing) {
    }
}
