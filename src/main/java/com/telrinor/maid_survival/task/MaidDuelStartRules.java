/*
 * Decides whether a maid may start a normal, hard or spectator hard duel from her task, posture,
 * chest armor and the item in her first bauble slot. The reason methods return null when a duel
 * may start and otherwise a message for the player; trigger checks pair an item test with config
 * switches. saveDuelState writes what a duel must give back into the maid's persistent data.
 */
package com.telrinor.maid_survival.task;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.config.WorkModeConfig;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

final class MaidDuelStartRules {
    private MaidDuelStartRules() {
    }

    static boolean isSpectatorMode(EntityMaid maid) {
        return maid.getTask() != null && TaskSpectatorMode.UID.equals(maid.getTask().getUid());
    }

    static boolean canUseNormalDuelController(EntityMaid maid) {
        // A maid with no task never qualifies; otherwise only these three task UIDs do.
        return maid.getTask() != null
                && (TaskSurvivalAssist.ADVENTURE_UID.equals(maid.getTask().getUid())
                || TaskSurvivalAssist.UID.equals(maid.getTask().getUid())
                || TaskSpectatorMode.UID.equals(maid.getTask().getUid()));
    }

    static String normalDuelIneligibleReason(EntityMaid maid) {
        // Posture is checked before the task, so a sitting maid gets that message even when her
        // task is also wrong.
        if (maid.isMaidInSittingPose() || maid.m_20159_()) {
            return "女仆不能处于坐下/骑乘状态。sitting=%s passenger=%s vehicle=%s".formatted(maid.isMaidInSittingPose(),
                    maid.m_20159_(), maid.m_20160_());
        }
        String task = maid.getTask() == null ? "none" : maid.getTask().getUid().toString();
        if (!canUseNormalDuelController(maid)) {
            return "需要冒险辅助或旁观者模式，当前=" + task;
        }
        // Only spectator mode adds the elytra requirement; the two assist tasks need none.
        if (isSpectatorMode(maid) && !hasWornElytra(maid)) {
            return "旁观者单挑需要女仆身上穿着鞘翅";
        }
        return null;
    }

    static String spectatorHardDuelIneligibleReason(EntityMaid maid) {
        if (maid.isMaidInSittingPose() || maid.m_20159_()) {
            return "女仆处于坐下或骑乘状态";
        }
        if (!isSpectatorMode(maid)) {
            return "女仆不在旁观者模式";
        }
        if (!hasWornElytra(maid)) {
            return "女仆必须身上穿着鞘翅";
        }
        return null;
    }

    static boolean hasWornElytra(EntityMaid maid) {
        return maid.m_6844_(EquipmentSlot.CHEST).m_150930_(Items.f_42741_);
    }

    static ItemStack firstBauble(EntityMaid maid) {
        // With no bauble slots the empty stack is returned, so every trigger check on it is false.
        if (maid.getMaidBauble().getSlots() <= 0) {
            return ItemStack.f_41583_;
        }
        return maid.getMaidBauble().getStackInSlot(0);
    }

    static boolean isNormalTrigger(ItemStack stack) {
        return stack.m_150930_(Items.f_42729_);
    }

    static boolean isHardTrigger(ItemStack stack) {
        return stack.m_150930_(Items.f_42686_) && WorkModeConfig.ENABLE_MAID_HARD_DUEL.get();
    }

    static boolean isSpectatorHardCandidate(EntityMaid maid, ItemStack stack) {
        // Unlike isSpectatorHardTrigger this ignores the config switch, so it stays true for the
        // item in spectator mode while the switch is off.
        return stack.m_150930_(Items.f_42686_) && isSpectatorMode(maid);
    }

    static boolean isSpectatorHardTrigger(EntityMaid maid, ItemStack stack) {
        return isSpectatorHardCandidate(maid, stack) && WorkModeConfig.ENABLE_MAID_SPECTATOR_HARD_DUEL.get();
    }

    /**
     * Kept in the maid's saved data while a duel holds her owner, taming, attack base and trigger,
     * so a maid that is unloaded when the server stops is given back once she is loaded again.
     */
    static void saveDuelState(EntityMaid maid, String key, UUID ownerId, boolean wasTame, double previousAttackBase,
            ItemStack trigger) {
        CompoundTag tag = new CompoundTag();
        tag.m_128362_("Owner", ownerId);
        tag.m_128379_("WasTame", wasTame);
        tag.m_128347_("PreviousAttackBase", previousAttackBase);
        tag.m_128365_("Trigger", trigger.m_41739_(new CompoundTag()));
        // The entry is stored under the caller's key, replacing any earlier entry under that key.
        maid.getPersistentData().m_128365_(key, tag);
    }
}
