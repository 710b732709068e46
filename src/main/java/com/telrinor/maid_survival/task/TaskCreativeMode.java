/*
 * Defines a selectable creative-mode work task that adds no brain behaviors and only flags the
 * maid for other code to check through isCreativeTask. It is enabled only when the config switch
 * is on and the maid meets the configured favorability and experience thresholds, and it is hidden
 * from selection when the switch is off. The two threshold predicates are listed as enable
 * conditions for display, while the owner-operator check is reported as a separate condition.
 */
package com.telrinor.maid_survival.task;

import com.github.tartaricacid.touhoulittlemaid.api.task.IMaidTask;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.init.InitSounds;
import com.mojang.datafixers.util.Pair;
import com.telrinor.maid_survival.config.WorkModeConfig;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.ai.behavior.BehaviorControl;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class TaskCreativeMode implements IMaidTask {
    /**
     * This identifier is what isCreativeTask compares against the maid's current task.
     */
    public static final ResourceLocation UID = new ResourceLocation("maid_survival", "creative_mode");

    @Override
    public ResourceLocation getUid() {
        return UID;
    }

    @Override
    public ItemStack getIcon() {
        return Items.f_42116_.m_7968_();
    }

    @Override
    public SoundEvent getAmbientSound(EntityMaid maid) {
        return InitSounds.MAID_IDLE.get();
    }

    @Override
    public List<Pair<Integer, BehaviorControl<? super EntityMaid>>> createBrainTasks(EntityMaid maid) {
        // An empty list means choosing this task adds no behaviors to the maid's brain.
        return List.of();
    }

    @Override
    public boolean isEnable(EntityMaid maid) {
        return WorkModeConfig.ENABLE_CREATIVE_MODE_TASK.get()
                && hasRequiredFavorability(maid)
                && hasRequiredJiuhuExperience(maid);
    }

    @Override
    public boolean isHidden(EntityMaid maid) {
        return !WorkModeConfig.ENABLE_CREATIVE_MODE_TASK.get();
    }

    @Override
    public List<Pair<String, Predicate<EntityMaid>>> getEnableConditionDesc(EntityMaid maid) {
        return List.of(
                Pair.of("favorability", TaskCreativeMode::hasRequiredFavorability),
                Pair.of("jiuhu_exp", TaskCreativeMode::hasRequiredJiuhuExperience)
        );
    }

    @Override
    public List<Pair<String, Predicate<EntityMaid>>> getConditionDescription(EntityMaid maid) {
        return List.of(Pair.of("owner_op", TaskCreativeMode::hasOperatorOwner));
    }

    @Override
    public MutableComponent getName() {
        return Component.m_237115_("task.maid_survival.creative_mode");
    }

    @Override
    public List<String> getDescription(EntityMaid maid) {
        return List.of("task.maid_survival.creative_mode.desc");
    }

    /**
     * Returns fixed literal text rather than a translation key like getName does.
     */
    public String getMaidActionSummary() {
        return "创造模式下女仆保持休闲，并在满足配置和权限条件时解锁指令工具。";
    }

    public static boolean isCreativeTask(EntityMaid maid) {
        return maid.getTask() != null && UID.equals(maid.getTask().getUid());
    }

    /**
     * True only for an owner who is an online server player with permission level 2 or who is on
     * the server's operator list; an absent or non-player owner fails.
     */
    public static boolean hasOperatorOwner(EntityMaid maid) {
        if (maid.m_269323_() instanceof ServerPlayer owner) {
            return owner.m_20310_(2) || owner.f_8924_.m_6846_().m_11303_(owner.m_36316_());
        }
        return false;
    }

    public static boolean hasRequiredFavorability(EntityMaid maid) {
        return maid.getFavorabilityManager().getLevel() >= WorkModeConfig.CREATIVE_MODE_REQUIRED_FAVORABILITY_LEVEL.get();
    }

    public static boolean hasRequiredJiuhuExperience(EntityMaid maid) {
        return maid.getExperience() >= WorkModeConfig.CREATIVE_MODE_REQUIRED_JIUHU_EXP.get();
    }
}
