/*
 * Grants this mod's advancements, either to a player directly or to the player who owns a maid.
 * Other classes call the public award methods when something happens, while three static handlers
 * registered on the Forge bus by MaidSurvival check held items, evoker kills and maid tasks
 * themselves. Several checks are gated by ModList, so an advancement tied to another mod is only
 * given while that mod is loaded. Every grant ends in award, which resolves the id and submits
 * each criterion name returned for the player; maid-based grants first pass through awardOwner.
 */
package com.telrinor.maid_survival.advancement;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import com.telrinor.maid_survival.registry.ModItems;
import com.telrinor.maid_survival.task.TaskCreativeMode;
import com.telrinor.maid_survival.task.TaskSpectatorMode;

import java.util.Locale;

import net.minecraft.advancements.Advancement;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Evoker;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.RegistryObject;

public final class MaidSurvivalAdvancements {
    /**
     * Advancement ids, all built by id() under the maid_survival namespace with favorability/ or
     * maid_base/ path folders; an id that resolves to no loaded advancement is skipped silently by
     * award.
     */
    public static final ResourceLocation FIRST_DRINK = id("favorability/jiuhu_not_jiuhu");
    public static final ResourceLocation FIVE_DRINKS_DAY = id("favorability/momo_tavern");
    public static final ResourceLocation TOMATO_PUDDING = id("favorability/favorite_tomato_pudding");
    public static final ResourceLocation EAT_PLACED_FOOD = id("favorability/glutton");
    public static final ResourceLocation VERITY_IN_HAND = id("favorability/two_18_yards");
    public static final ResourceLocation KALEIDOSCOPE_CHAIR = id("favorability/boss_sitting_pose");
    public static final ResourceLocation SPECTATOR_EVOKERS = id("maid_base/who_is_evoker");
    public static final ResourceLocation CREATIVE_MODE = id("maid_base/a_little_creative");
    public static final ResourceLocation SOUL_SPELL_GUARD = id("maid_base/unlucky_guardian");
    public static final ResourceLocation ELYTRA_VOID_RESCUE = id("maid_base/void_rescue");
    public static final ResourceLocation REWIND_POINTER = id("maid_base/stay_alive");
    public static final ResourceLocation IDLE_TNT = id("maid_base/can_self_destruct");
    public static final ResourceLocation SPYGLASS_LOCATE = id("maid_base/locate_permission");
    public static final ResourceLocation MAID_HUGGING = id("maid_base/princess_hug");
    public static final ResourceLocation WATER_BUCKET_FALL_RESCUE = id("maid_base/land_water");
    public static final ResourceLocation DEFEATED_BY_MAID = id("maid_base/zako_owner");
    public static final ResourceLocation DUEL_PEARL_TELEPORT = id("maid_base/strong_blink");
    public static final ResourceLocation SPECTATOR_DUEL_VICTORY = id("maid_base/keep_going_today");
    public static final ResourceLocation SPECTATOR_HARD_COBWEB_TNT = id("maid_base/surprise_prepared");
    public static final ResourceLocation SPECTATOR_HARD_SILVERFISH_SNOWBALL = id("maid_base/just_a_snowball");
    public static final ResourceLocation SPECTATOR_HARD_FIREBALL = id("maid_base/blaze_charge");
    public static final ResourceLocation SPECTATOR_HARD_FULL_KIT = id("maid_base/sky_is_not_the_limit");
    public static final ResourceLocation SPECTATOR_HARD_OWNER_VICTORY = id("maid_base/stop_bullying_jiuhu");
    /**
     * Maid persistent-data key counting evokers killed while the maid has elytra and runs the
     * spectator task; the count lives on the maid and keeps growing across deaths handled here.
     */
    private static final String EVOKER_KILLS_KEY = "MaidSurvivalSpectatorEvokerKills";
    /**
     * Maid persistent-data key storing the f_19797_ value at the last verity check, used to keep
     * checks at least 20 apart.
     */
    private static final String VERITY_HAND_CHECK_TICK_KEY = "MaidSurvivalLastVerityHandCheckTick";

    private MaidSurvivalAdvancements() {}

    /**
     * The first-drink advancement needs only one of the drink integrations to be loaded; the
     * second also needs todayTotal of at least 5. For example, 4 grants only FIRST_DRINK, while 5
     * grants both.
     */
    public static void awardDrinkAdvancements(EntityMaid maid, int todayTotal) {
        if (!isAnyDrinkIntegrationLoaded()) {
            return;
        }
        awardOwner(maid, FIRST_DRINK);
        if (todayTotal >= 5) {
            awardOwner(maid, FIVE_DRINKS_DAY);
        }
    }

    public static void awardPlacedFood(EntityMaid maid) {
        awardOwner(maid, EAT_PLACED_FOOD);
    }

    /**
     * Only granted while kaleidoscope_cookery is loaded; otherwise the call does nothing.
     */
    public static void awardKaleidoscopeChair(EntityMaid maid) {
        if (ModList.get().isLoaded("kaleidoscope_cookery")) {
            awardOwner(maid, KALEIDOSCOPE_CHAIR);
        }
    }

    public static void awardSoulSpellGuard(EntityMaid maid) {
        awardOwner(maid, SOUL_SPELL_GUARD);
    }

    public static void awardElytraVoidRescue(EntityMaid maid) {
        awardOwner(maid, ELYTRA_VOID_RESCUE);
    }

    public static void awardRewindPointer(ServerPlayer player) {
        award(player, REWIND_POINTER);
    }

    public static void awardMaidHugging(ServerPlayer player) {
        award(player, MAID_HUGGING);
    }

    public static void awardWaterBucketFallRescue(EntityMaid maid) {
        awardOwner(maid, WATER_BUCKET_FALL_RESCUE);
    }

    public static void awardDefeatedByMaid(ServerPlayer player) {
        award(player, DEFEATED_BY_MAID);
    }

    public static void awardDuelPearlTeleport(ServerPlayer player) {
        award(player, DUEL_PEARL_TELEPORT);
    }

    public static void awardSpectatorDuelVictory(ServerPlayer player) {
        award(player, SPECTATOR_DUEL_VICTORY);
    }

    public static void awardSpectatorHardCobwebTnt(ServerPlayer player) {
        award(player, SPECTATOR_HARD_COBWEB_TNT);
    }

    public static void awardSpectatorHardSilverfishSnowball(ServerPlayer player) {
        award(player, SPECTATOR_HARD_SILVERFISH_SNOWBALL);
    }

    public static void awardSpectatorHardFireball(ServerPlayer player) {
        award(player, SPECTATOR_HARD_FIREBALL);
    }

    public static void awardSpectatorHardFullKit(ServerPlayer player) {
        award(player, SPECTATOR_HARD_FULL_KIT);
    }

    public static void awardSpectatorHardOwnerVictory(ServerPlayer player) {
        award(player, SPECTATOR_HARD_OWNER_VICTORY);
    }

    /**
     * Runs only in the END phase, only for a ServerPlayer, and only when f_19797_ is a multiple of
     * 20. It then checks both stacks read from the player for either tomato pudding item.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)
                || player.f_19797_ % 20 != 0) {
            return;
        }
        if (hasTomatoPudding(player.m_21205_()) || hasTomatoPudding(player.m_21206_())) {
            award(player, TOMATO_PUDDING);
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // The attacker comes from m_7639_ on the damage source; only a maid attacker with elytra
        // killing an Evoker, while running the spectator task, is counted.
        Entity attacker = event.getSource().m_7639_();
        if (attacker instanceof EntityMaid maid
                && event.getEntity() instanceof Evoker
                && TaskSpectatorMode.hasElytra(maid)) {
            if (maid.getTask() != null && TaskSpectatorMode.UID.equals(maid.getTask().getUid())) {
                CompoundTag data = maid.getPersistentData();
                // Increments the stored count on each qualifying kill. For example, stored 2
                // becomes 3, which reaches the threshold, so the owner is awarded on the third
                // kill and again on each later one.
                int kills = data.m_128451_(EVOKER_KILLS_KEY) + 1;
                data.m_128405_(EVOKER_KILLS_KEY, kills);
                if (kills >= 3) {
                    awardOwner(maid, SPECTATOR_EVOKERS);
                }
            }
        }
    }

    /**
     * Skips anything that is not a maid, and returns early when m_9236_().f_46443_ is set, so the
     * checks below only run when that flag is false.
     */
    @SubscribeEvent
    public static void onMaidTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof EntityMaid maid) || maid.m_9236_().f_46443_) {
            return;
        }
        // The creative-mode check runs on every tick this handler processes; the item checks below
        // are limited to ticks where f_19797_ is a multiple of 20.
        if (TaskCreativeMode.isCreativeTask(maid)) {
            awardOwner(maid, CREATIVE_MODE);
        }
        if (maid.f_19797_ % 20 == 0) {
            checkVerityInHand(maid);
            checkIdleTnt(maid);
            checkSpyglass(maid);
        }
    }

    /**
     * An empty stack never matches; otherwise either of the two registered pudding items counts.
     */
    private static boolean hasTomatoPudding(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        return isRegisteredItem(stack, ModItems.TOMATO_PUDDING)
                || isRegisteredItem(stack, ModItems.KALEIDOSCOPE_TOMATO_PUDDING);
    }

    /**
     * A null or unfilled RegistryObject returns false instead of failing, so a pudding item that
     * was not registered never matches.
     */
    private static boolean isRegisteredItem(ItemStack stack, RegistryObject<Item> item) {
        return item != null && item.isPresent() && stack.m_150930_(item.get());
    }

    /**
     * Requires the maid's current task uid to equal the idle task's uid, and only the m_21205_
     * stack is tested against Items.f_41996_.
     */
    private static void checkIdleTnt(EntityMaid maid) {
        if (maid.getTask() != null
                && TaskManager.getIdleTask().getUid().equals(maid.getTask().getUid())
                && maid.m_21205_().m_150930_(Items.f_41996_)) {
            awardOwner(maid, IDLE_TNT);
        }
    }

    /**
     * Unlike the TNT check, either of the two stacks may hold Items.f_151059_.
     */
    private static void checkSpyglass(EntityMaid maid) {
        if (maid.m_21205_().m_150930_(Items.f_151059_) || maid.m_21206_().m_150930_(Items.f_151059_)) {
            awardOwner(maid, SPYGLASS_LOCATE);
        }
    }

    /**
     * Skipped unless the verity mod is loaded. The stored tick throttles the check: with stored
     * 100, a value of 115 returns early, while 120 proceeds and stores 120. A value below the
     * stored one, such as 40, also proceeds.
     */
    private static void checkVerityInHand(EntityMaid maid) {
        if (!ModList.get().isLoaded("verity")) {
            return;
        }
        CompoundTag data = maid.getPersistentData();
        long lastTick = data.m_128454_(VERITY_HAND_CHECK_TICK_KEY);
        if (maid.f_19797_ >= lastTick && maid.f_19797_ - lastTick < 20L) {
            return;
        }
        data.m_128356_(VERITY_HAND_CHECK_TICK_KEY, maid.f_19797_);
        if (isVerityItem(maid.m_21205_()) || isVerityItem(maid.m_21206_())) {
            awardOwner(maid, VERITY_IN_HAND);
        }
    }

    /**
     * Matches on any of three tests: the item's registry namespace is exactly "verity", its path
     * contains "verity", or the stack's m_41786_ text contains it. The last two tests ignore case,
     * so an id like "othermod:Verity_Blade" matches through its path.
     */
    private static boolean isVerityItem(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        return "verity".equals(id.m_135827_())
                || id.m_135815_().toLowerCase(Locale.ROOT).contains("verity")
                || stack.m_41786_().getString().toLowerCase(Locale.ROOT).contains("verity");
    }

    /**
     * True if any one of the three drink-related mods is loaded.
     */
    private static boolean isAnyDrinkIntegrationLoaded() {
        return ModList.get().isLoaded("kaleidoscope_tavern")
                || ModList.get().isLoaded("vinery")
                || ModList.get().isLoaded("brewinandchewin");
    }

    /**
     * Only an owner that is a ServerPlayer is awarded; a null owner or any other entity type fails
     * the instanceof test and nothing happens.
     */
    private static void awardOwner(EntityMaid maid, ResourceLocation advancementId) {
        LivingEntity owner = maid.m_269323_();
        if (owner instanceof ServerPlayer player) {
            award(player, advancementId);
        }
    }

    /**
     * Looks the id up through the player's server; a null result means no such advancement is
     * loaded, and the call returns without effect.
     */
    private static void award(ServerPlayer player, ResourceLocation advancementId) {
        Advancement advancement = player.f_8924_.m_129889_().m_136041_(advancementId);
        if (advancement == null) {
            return;
        }
        // Each criterion name from the player's progress for this advancement is passed to
        // m_135988_, so every criterion is submitted in one call rather than only the first.
        for (String criterion : player.m_8960_().m_135996_(advancement).m_8219_()) {
            player.m_8960_().m_135988_(advancement, criterion);
        }
    }

    /**
     * Uses the literal "maid_survival" namespace, the same string as MaidSurvival.MOD_ID.
     */
    private static ResourceLocation id(String path) {
        return new ResourceLocation("maid_survival", path);
    }
}
