// Stand-in for TLM: a maid work mode; its brain behaviours are built from it on brain refresh.
package com.github.tartaricacid.touhoulittlemaid.api.task;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.mojang.datafixers.util.Pair;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.ai.behavior.BehaviorControl;
import net.minecraft.world.item.ItemStack;

public interface IMaidTask {
    // unique id of the task
    ResourceLocation getUid();

    // icon shown in the task list
    default ItemStack getIcon() {
        return ItemStack.f_41583_;
    }

    // ambient sound while working, or null
    default SoundEvent getAmbientSound(EntityMaid maid) {
        return null;
    }

    // brain behaviours on foot
    default List<Pair<Integer, BehaviorControl<? super EntityMaid>>> createBrainTasks(EntityMaid maid) {
        return List.of();
    }

    // brain behaviours while riding
    default List<Pair<Integer, BehaviorControl<? super EntityMaid>>> createRideBrainTasks(EntityMaid maid) {
        return List.of();
    }

    // whether the maid may switch to it
    default boolean isEnable(EntityMaid maid) {
        return true;
    }

    // whether it is left out of the task list
    default boolean isHidden(EntityMaid maid) {
        return false;
    }

    // named conditions for enabling
    default List<Pair<String, Predicate<EntityMaid>>> getEnableConditionDesc(EntityMaid maid) {
        return List.of();
    }

    // named conditions shown with the task
    default List<Pair<String, Predicate<EntityMaid>>> getConditionDescription(EntityMaid maid) {
        return List.of();
    }

    // display name
    default MutableComponent getName() {
        return Component.m_237115_("task." + getUid().m_135827_() + "." + getUid().m_135815_());
    }

    // description lang keys
    default List<String> getDescription(EntityMaid maid) {
        return List.of();
    }

    // whether the task works around a work point
    default boolean workPointTask(EntityMaid maid) {
        return false;
    }
}
