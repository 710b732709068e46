package com.telrinor.maid_survival.guard;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.init.InitItems;
import com.github.tartaricacid.touhoulittlemaid.item.ItemSmartSlab;
import com.telrinor.maid_survival.advancement.MaidSurvivalAdvancements;
import com.telrinor.maid_survival.config.GuardConfig;
import com.telrinor.maid_survival.path.MaidManualMoveCommandController;
import com.telrinor.maid_survival.task.MaidDuelPairResolver;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Returns a badly hurt maid into her owner's empty Soul Spell. Registered first on the game bus.
 * <p>
 * The maid goes into the slab as TLM's own slab stores her; a maid saved this way comes back out
 * with the configured share of her max health.
 */
public final class MaidSoulSpellGuard {
    /**
     * Game time until which she cannot return again. It sits in her persistent data, so it travels
     * through the slab with her.
     */
    private static final String COOLDOWN_UNTIL_KEY = "MaidSurvivalSoulSpellCooldownUntil";
    /**
     * Marks a maid this guard stored; cleared at her first tick out of the slab.
     */
    private static final String SAVED_KEY = "MaidSurvivalSoulSpellSaved";

    private MaidSoulSpellGuard() {
    }

    @SubscribeEvent
    public static void onMaidTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof EntityMaid maid) || maid.m_9236_().f_46443_ || !maid.m_6084_()) {
            return;
        }
        CompoundTag data = maid.getPersistentData();
        if (data.m_128471_(SAVED_KEY)) {
            // The health is set, not raised, so a release ratio below her stored health lowers it.
            data.m_128473_(SAVED_KEY);
            maid.m_21153_((float) (maid.m_21233_() * GuardConfig.RELEASE_HEALTH_RATIO.get()));
            debug(maid, String.format("released health=%.2f", maid.m_21223_()));
        }
        // Equal counts: at the default 0.25, a maid with 5.0 of 20.0 health returns.
        if (GuardConfig.ENABLE_AUTO_SOUL_SPELL_GUARD.get()
                && maid.m_21223_() <= maid.m_21233_() * GuardConfig.HEALTH_THRESHOLD_RATIO.get()) {
            returnToSoulSpell(maid, "auto");
        }
    }

    /**
     * A hit reaching the maid's health is cancelled, and she goes into a Soul Spell when she can.
     * Dueling and creative maids are left to their own guards.
     */
    @SubscribeEvent
    public static void onMaidLethalDamage(LivingDamageEvent event) {
        if (!(event.getEntity() instanceof EntityMaid maid) || maid.m_9236_().f_46443_
                || !GuardConfig.ENABLE_LETHAL_DAMAGE_GUARD.get() || event.getAmount() < maid.m_21223_()
                || isLeftToOtherGuards(maid)) {
            return;
        }
        float amount = event.getAmount();
        // The amount is also zeroed so any listener that still sees this event reads no damage.
        event.setCanceled(true);
        event.setAmount(0.0F);
        if (!returnToSoulSpell(maid, "lethal")) {
            debug(maid, String.format("lethal amount=%.2f health=%.2f not stored", amount, maid.m_21223_()));
        }
    }

    private static boolean isLeftToOtherGuards(EntityMaid maid) {
        return maid.m_269323_() instanceof ServerPlayer owner && MaidDuelPairResolver.isAnyDuelPair(maid, owner)
                || MaidCreativeDamageGuard.isProtectedCreativeMaid(maid);
    }

    /**
     * Needs an owning player in her level within the search radius who carries an empty Soul
     * Spell, no duel with that owner, no creative protection, and no running cooldown. Dueling and
     * creative maids are left to their own guards.
     */
    private static boolean returnToSoulSpell(EntityMaid maid, String reason) {
        double radius = GuardConfig.OWNER_SEARCH_RADIUS.get();
        if (!(maid.m_269323_() instanceof ServerPlayer owner) || owner.m_9236_() != maid.m_9236_()
                || maid.m_20280_(owner) > radius * radius || isLeftToOtherGuards(maid)) {
            return false;
        }
        CompoundTag data = maid.getPersistentData();
        long now = maid.m_9236_().m_46467_();
        ItemStack emptySlab = findEmptySoulSpell(owner.m_150109_());
        if (now < data.m_128454_(COOLDOWN_UNTIL_KEY) || emptySlab == null) {
            return false;
        }
        // As when the owner stores her by hand, a manual move is ended first.
        MaidManualMoveCommandController.abortManualMove(maid);
        // Both keys are written before her data goes into the slab, so they come back with her.
        data.m_128356_(COOLDOWN_UNTIL_KEY, now + GuardConfig.COOLDOWN_SECONDS.get() * 20L);
        data.m_128379_(SAVED_KEY, true);
        ItemStack soulSpell = new ItemStack(InitItems.SMART_SLAB_HAS_MAID.get());
        ItemSmartSlab.storeMaidData(soulSpell, maid);
        emptySlab.m_41774_(1);
        if (!owner.m_150109_().m_36054_(soulSpell)) {
            owner.m_36176_(soulSpell, false);
        }
        // Awarded and reported while she is still in the level, so her owner is still found.
        MaidSurvivalAdvancements.awardSoulSpellGuard(maid);
        debug(maid, String.format("%s return health=%.2f cooldown=%ds", reason, maid.m_21223_(), GuardConfig.COOLDOWN_SECONDS.get()));
        maid.m_146870_();
        return true;
    }

    /**
     * The first empty slab in main, armour and offhand slot order, or null.
     */
    private static ItemStack findEmptySoulSpell(Inventory inventory) {
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            if (inventory.m_8020_(slot).m_150930_(InitItems.SMART_SLAB_EMPTY.get())) {
                return inventory.m_8020_(slot);
            }
        }
        return null;
    }

    private static void debug(EntityMaid maid, String message) {
        // Owner chat only; nothing goes to the server log.
        if (GuardConfig.ENABLE_SOUL_SPELL_GUARD_DEBUG.get() && maid.m_269323_() instanceof ServerPlayer owner) {
            owner.m_5661_(Component.m_237113_("[SoulSpellDebug] " + message), false);
        }
    }
}
