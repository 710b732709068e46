/*
 * Decides which creative-command features a maid may use by combining WorkModeConfig switches,
 * TaskCreativeMode checks, the items the maid holds and checks on its owner. Every predicate is
 * evaluated on each call, and nothing is cached here.
 */
package com.telrinor.maid_survival.ai;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.config.WorkModeConfig;
import com.telrinor.maid_survival.task.TaskCreativeMode;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Items;

public final class CreativeCommandAccess {
    private CreativeCommandAccess() {
    }

    /**
     * True when commands are enabled and either the creative task (with its own flag) or the
     * held-item check passes. Favorability, experience and the owner are not checked, so this can
     * be true while canUseCreativeCommands and canUseLocateCommands are both false.
     */
    public static boolean isCommandFeatureEnabled(EntityMaid maid) {
        return WorkModeConfig.ENABLE_CREATIVE_AI_COMMANDS.get()
                && ((WorkModeConfig.ENABLE_CREATIVE_MODE_TASK.get() && TaskCreativeMode.isCreativeTask(maid))
                || hasSpyglassLocateAccess(maid));
    }

    public static boolean canUseCreativeCommands(EntityMaid maid) {
        return WorkModeConfig.ENABLE_CREATIVE_MODE_TASK.get()
                && WorkModeConfig.ENABLE_CREATIVE_AI_COMMANDS.get()
                && TaskCreativeMode.isCreativeTask(maid)
                && TaskCreativeMode.hasRequiredFavorability(maid)
                && TaskCreativeMode.hasRequiredJiuhuExperience(maid)
                && hasOperatorOwner(maid);
    }

    /**
     * Locate access skips the creative-task flag and the task checks, needing only the commands
     * flag, the held item and an owner that passes hasOperatorOwner.
     */
    public static boolean canUseLocateCommands(EntityMaid maid) {
        return WorkModeConfig.ENABLE_CREATIVE_AI_COMMANDS.get()
                && hasSpyglassLocateAccess(maid)
                && hasOperatorOwner(maid);
    }

    public static boolean canUseVerityChatBridge(EntityMaid maid) {
        return WorkModeConfig.ENABLE_CREATIVE_AI_VERITY_BRIDGE.get() && getServerOwner(maid) != null;
    }

    /**
     * Only a ServerPlayer returned by m_269323_ can pass; any one of the five checks is enough,
     * and any other entity or null gives false.
     */
    public static boolean hasOperatorOwner(EntityMaid maid) {
        Entity entity = maid.m_269323_();
        if (entity instanceof ServerPlayer owner) {
            MinecraftServer server = owner.f_8924_;
            return owner.m_20310_(2)
                    || server.m_7779_(owner.m_36316_())
                    || server.m_6846_().m_11303_(owner.m_36316_())
                    || server.m_129944_(owner.m_36316_()) >= 2
                    || server.m_6846_().m_11316_();
        }
        return false;
    }

    public static ServerPlayer getServerOwner(EntityMaid maid) {
        Entity entity = maid.m_269323_();
        return entity instanceof ServerPlayer owner ? owner : null;
    }

    /**
     * Tests the stacks from m_21205_ and m_21206_ against the same item, so holding it in either
     * one is enough.
     */
    private static boolean hasSpyglassLocateAccess(EntityMaid maid) {
        return maid.m_21205_().m_150930_(Items.f_151059_)
                || maid.m_21206_().m_150930_(Items.f_151059_);
    }
}
