/*
 * Defines a maid work mode that adds no brain behaviours of its own and hands every attack
 * decision to one shared TaskAttack, gated on the spectator-mode config flag. A maid can select it
 * only when the flag is on, her favorability level is at least 2, and Items.f_42741_ is found in
 * the CHEST slot or a bauble slot. The two static checks are reused as the listed enable
 * conditions. Attack permission first consults MaidClockCommandController, whose answers can
 * override the flag.
 */
package com.telrinor.maid_survival.task;

import com.github.tartaricacid.touhoulittlemaid.api.task.IAttackTask;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskAttack;
import com.github.tartaricacid.touhoulittlemaid.init.InitSounds;
import com.mojang.datafixers.util.Pair;
import com.telrinor.maid_survival.config.WorkModeConfig;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.behavior.BehaviorControl;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class TaskSpectatorMode implements IAttackTask {
    public static final ResourceLocation UID = new ResourceLocation("maid_survival", "spectator_mode");

    /**
     * One instance is shared by every maid in this mode, and each attack method reaches it only
     * after the flag check passes.
     */
    private static final TaskAttack ATTACK_TASK = new TaskAttack();

    @Override
    public ResourceLocation getUid() {
        return UID;
    }

    public ItemStack getIcon() {
        // This is the same item that hasElytra looks for.
        return Items.f_42741_.m_7968_();
    }

    public SoundEvent getAmbientSound(EntityMaid maid) {
        return InitSounds.MAID_IDLE.get();
    }

    public List<Pair<Integer, BehaviorControl<? super EntityMaid>>> createBrainTasks(EntityMaid maid) {
        // No behaviours are contributed, and the returned list is immutable.
        return List.of();
    }

    public boolean isEnable(EntityMaid maid) {
        // The checks short-circuit: with the flag off, no maid checks run, and hasElytra runs only
        // after favorability passes.
        return WorkModeConfig.ENABLE_SPECTATOR_MODE_TASK.get() && hasRequiredFavorability(maid) && hasElytra(maid);
    }

    public boolean isHidden(EntityMaid maid) {
        return !WorkModeConfig.ENABLE_SPECTATOR_MODE_TASK.get();
    }

    /**
     * Lists the two maid checks from isEnable but not the config flag, which isHidden reflects
     * instead.
     */
    public List<Pair<String, Predicate<EntityMaid>>> getEnableConditionDesc(EntityMaid maid) {
        return List.of(
                Pair.of("favorability", TaskSpectatorMode::hasRequiredFavorability),
                Pair.of("elytra", TaskSpectatorMode::hasElytra)
        );
    }

    public List<Pair<String, Predicate<EntityMaid>>> getConditionDescription(EntityMaid maid) {
        // The weapon condition is always reported as met.
        return List.of(Pair.of("weapon", entity -> true));
    }

    public boolean canAttack(EntityMaid maid, LivingEntity target) {
        // A clock focus target is allowed before anything else, even with the flag off, so it also
        // outranks the suppression check below.
        if (MaidClockCommandController.isClockFocusTarget(maid, target)) {
            return true;
        }
        if (MaidClockCommandController.shouldSuppressAutoAttack(maid, target)) {
            return false;
        }
        // Otherwise, both the flag and the shared TaskAttack must agree.
        return WorkModeConfig.ENABLE_SPECTATOR_MODE_TASK.get() && ATTACK_TASK.canAttack(maid, target);
    }

    public boolean hasExtraAttack(EntityMaid maid, Entity target) {
        return WorkModeConfig.ENABLE_SPECTATOR_MODE_TASK.get() && ATTACK_TASK.hasExtraAttack(maid, target);
    }

    public boolean doExtraAttack(EntityMaid maid, Entity target) {
        return WorkModeConfig.ENABLE_SPECTATOR_MODE_TASK.get() && ATTACK_TASK.doExtraAttack(maid, target);
    }

    public boolean isWeapon(EntityMaid maid, ItemStack stack) {
        return WorkModeConfig.ENABLE_SPECTATOR_MODE_TASK.get() && ATTACK_TASK.isWeapon(maid, stack);
    }

    public MutableComponent getName() {
        return Component.m_237115_("task.maid_survival.spectator_mode");
    }

    public List<String> getDescription(EntityMaid maid) {
        return List.of("task.maid_survival.spectator_mode.desc");
    }

    public String getMaidActionSummary() {
        return "在主人附近穿过方块飞行，并执行近战攻击";
    }

    public static boolean hasRequiredFavorability(EntityMaid maid) {
        // Levels 0 and 1 fail, while 2 and above pass.
        return maid.getFavorabilityManager().getLevel() >= 2;
    }

    public static boolean hasElytra(EntityMaid maid) {
        // The CHEST slot is checked first, and a match there skips the bauble scan.
        if (maid.m_6844_(EquipmentSlot.CHEST).m_150930_(Items.f_42741_)) {
            return true;
        }
        // Scans bauble slots in index order and stops at the first match; with zero slots, only
        // the CHEST result counts.
        for (int slot = 0; slot < maid.getMaidBauble().getSlots(); slot++) {
            if (maid.getMaidBauble().getStackInSlot(slot).m_150930_(Items.f_42741_)) {
                return true;
            }
        }
        return false;
    }
}
