/*
 * Makes maids on the server leash nearby animals with leads from their inventory and let them go
 * when sitting. A tick handler is gated by config, duel state and a tick interval. A sitting maid
 * releases every mob leashed to her. Otherwise, if her inventory holds a lead, she leashes the
 * single nearest eligible animal and spends one lead. No state is kept between runs; each run
 * reads the world and the inventory afresh.
 */
package com.telrinor.maid_survival.task;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.config.WorkModeConfig;

import java.util.Comparator;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.items.ItemStackHandler;

public final class MaidLeadInteractionController {
    private MaidLeadInteractionController() {
    }

    @SubscribeEvent
    public static void onMaidTick(LivingEvent.LivingTickEvent event) {
        if (!WorkModeConfig.ENABLE_LEAD_INTERACTION.get()) {
            return;
        }
        if (!(event.getEntity() instanceof EntityMaid maid)) {
            return;
        }
        if (maid.m_9236_().f_46443_ || !(maid.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        if (MaidDuelController.isDueling(maid)) {
            return;
        }
        // Uses the maid's own tick count, so with an interval of 20 the work runs on ticks 0, 20,
        // 40 and so on, and maids spawned at different times run on different ticks.
        if (maid.f_19797_ % WorkModeConfig.LEAD_INTERACTION_INTERVAL_TICKS.get() != 0) {
            return;
        }
        // Sitting takes priority: the maid only releases animals that run and never leashes a new
        // one.
        if (maid.isMaidInSittingPose()) {
            releaseLeashedAnimals(level, maid);
            return;
        }
        // Checked before the entity search so maids without a lead skip the area scan.
        if (findLeadSlot(maid.getMaidInv()) < 0) {
            return;
        }

        leashOneNearbyAnimal(level, maid);
    }

    private static void leashOneNearbyAnimal(ServerLevel level, EntityMaid maid) {
        double radius = WorkModeConfig.LEAD_INTERACTION_RADIUS.get();
        AABB box = maid.m_20191_().m_82400_(radius);
        // The box query covers a cube, which canLeash's squared-distance test trims to a sphere.
        // Sorting by squared distance puts the nearest animal first.
        List<Animal> candidates = level.m_6443_(Animal.class, box, candidate -> canLeash(maid, candidate)).stream()
                .sorted(Comparator.comparingDouble(candidate -> candidate.m_20280_(maid)))
                .toList();
        if (candidates.isEmpty()) {
            return;
        }

        // Only one animal is leashed per run, and exactly one lead is removed from the first slot
        // holding leads.
        int leadSlot = findLeadSlot(maid.getMaidInv());
        if (leadSlot < 0) {
            return;
        }

        Animal animal = candidates.get(0);
        animal.m_21463_(maid, true);
        maid.getMaidInv().extractItem(leadSlot, 1, false);
    }

    /**
     * Comparing squared distances avoids a square root: a radius of 5 admits animals up to 25
     * squared blocks away. Other maids and animals that are already leashed are excluded.
     */
    private static boolean canLeash(EntityMaid maid, Animal animal) {
        return animal != maid
                && !(animal instanceof EntityMaid)
                && animal.m_6084_()
                && !animal.m_6162_()
                && !animal.m_21523_()
                && animal.m_20280_(maid) <= WorkModeConfig.LEAD_INTERACTION_RADIUS.get() * WorkModeConfig.LEAD_INTERACTION_RADIUS.get();
    }

    private static void releaseLeashedAnimals(ServerLevel level, EntityMaid maid) {
        // Searches at least 16 blocks even when the leash radius is smaller, and frees only mobs
        // whose leash holder is this maid.
        double radius = Math.max(WorkModeConfig.LEAD_INTERACTION_RADIUS.get(), 16.0D);
        AABB box = maid.m_20191_().m_82400_(radius);
        List<Mob> leashed = level.m_6443_(Mob.class, box, candidate -> !(candidate instanceof EntityMaid) && candidate.m_21523_() && candidate.m_21524_() == maid);
        for (Mob mob : leashed) {
            mob.m_21455_(true, true);
        }
    }

    private static int findLeadSlot(ItemStackHandler inventory) {
        for (int i = 0; i < inventory.getSlots(); i++) {
            ItemStack stack = inventory.getStackInSlot(i);
            if (stack.m_150930_(Items.f_42655_)) {
                return i;
            }
        }
        return -1;
    }
}
