/*
 * Defines a maid work mode that bundles the brain behaviours of seven base farming and animal
 * tasks into one list, gated by the survival-mode config flag. The base task instances are static
 * and shared by all maids, and createBrainTasks concatenates what each returns for the given maid.
 * isEnable and isHidden read only that flag, and no enable conditions are listed, so the mode is
 * selectable exactly when the flag is on.
 */
package com.telrinor.maid_survival.task;

import com.github.tartaricacid.touhoulittlemaid.api.task.IMaidTask;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskCocoa;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskHoney;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskMelon;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskMilk;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskNormalFarm;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskShears;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskSugarCane;
import com.github.tartaricacid.touhoulittlemaid.init.InitSounds;
import com.mojang.datafixers.util.Pair;
import com.telrinor.maid_survival.config.WorkModeConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.ai.behavior.BehaviorControl;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class TaskSurvivalMode implements IMaidTask {
    public static final ResourceLocation UID = new ResourceLocation("maid_survival", "survival_mode");

    /**
     * These are held only to produce brain task lists, and none of their other methods are called
     * here.
     */
    private static final TaskMilk MILK_TASK = new TaskMilk();
    private static final TaskShears SHEARS_TASK = new TaskShears();
    private static final TaskNormalFarm FARM_TASK = new TaskNormalFarm();
    private static final TaskMelon MELON_TASK = new TaskMelon();
    private static final TaskCocoa COCOA_TASK = new TaskCocoa();
    private static final TaskHoney HONEY_TASK = new TaskHoney();
    private static final TaskSugarCane SUGAR_CANE_TASK = new TaskSugarCane();

    @Override
    public ResourceLocation getUid() {
        return UID;
    }

    public ItemStack getIcon() {
        return Items.f_42436_.m_7968_();
    }

    public SoundEvent getAmbientSound(EntityMaid maid) {
        return InitSounds.MAID_IDLE.get();
    }

    public List<Pair<Integer, BehaviorControl<? super EntityMaid>>> createBrainTasks(EntityMaid maid) {
        // With the flag off, the maid gets no behaviours; this path returns an immutable empty
        // list, while the enabled path returns a mutable ArrayList.
        if (!WorkModeConfig.ENABLE_SURVIVAL_MODE_TASK.get()) {
            return List.of();
        }

        ArrayList<Pair<Integer, BehaviorControl<? super EntityMaid>>> tasks = new ArrayList<>();
        // Each pair keeps the priority integer its source task assigned. Sources are appended in a
        // fixed order: milk, shears, farm, melon, cocoa, honey, sugar cane. Entries from different
        // sources are not merged or deduplicated.
        tasks.addAll(MILK_TASK.createBrainTasks(maid));
        tasks.addAll(SHEARS_TASK.createBrainTasks(maid));
        tasks.addAll(FARM_TASK.createBrainTasks(maid));
        tasks.addAll(MELON_TASK.createBrainTasks(maid));
        tasks.addAll(COCOA_TASK.createBrainTasks(maid));
        tasks.addAll(HONEY_TASK.createBrainTasks(maid));
        tasks.addAll(SUGAR_CANE_TASK.createBrainTasks(maid));
        return tasks;
    }

    public boolean isEnable(EntityMaid maid) {
        return WorkModeConfig.ENABLE_SURVIVAL_MODE_TASK.get();
    }

    public boolean isHidden(EntityMaid maid) {
        return !WorkModeConfig.ENABLE_SURVIVAL_MODE_TASK.get();
    }

    public List<Pair<String, Predicate<EntityMaid>>> getEnableConditionDesc(EntityMaid maid) {
        // This is empty because isEnable has no per-maid requirement.
        return List.of();
    }

    public List<Pair<String, Predicate<EntityMaid>>> getConditionDescription(EntityMaid maid) {
        // The tools condition is always reported as met.
        return List.of(Pair.of("tools", entity -> true));
    }

    public MutableComponent getName() {
        return Component.m_237115_("task.maid_survival.survival_mode");
    }

    public List<String> getDescription(EntityMaid maid) {
        return List.of("task.maid_survival.survival_mode.desc");
    }

    public String getMaidActionSummary() {
        // Returns fixed literal text, unlike getName and getDescription, which return translation
        // keys.
        return "为农场和动物生存事务切换主手工具";
    }
}
