/*
 * Covers the SlashBlade use of the adventure task. The maid takes her blade from the backpack,
 * marks the monster in the blade's state and wounds it. A target more than twice the blade's reach
 * away is dropped from her attack-target memory. Each test boots its own host with slashblade
 * present, and the shared teardown stops it.
 */
package com.telrinor.maid_survival.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;

import java.nio.file.Path;

import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class SurvivalSlashBladeAttackTaskTest {
    @TempDir
    static Path gameDir;

    private ExampleHost host;

    @AfterEach
    void stop() {
        host.stop();
    }

    @Test
    void adventureMaidDrawsHerSlashBladeAndSlashesTheMonster() {
        host = ExampleHost.boot(gameDir.resolve("config"), "slashblade");
        EntityMaid maid = host.maid;
        maid.setTask(TaskManager.findTask(TaskSurvivalAssist.ADVENTURE_UID).orElseThrow());
        maid.setHomeModeEnable(true);
        // A restriction radius of 8 around her position sets how far the blade looks for targets,
        // and the silverfish at 4.5 lies inside it.
        maid.m_21446_(maid.m_20183_(), 8); // home area: the blade's search radius is her restriction radius
        // The blade starts in backpack slot 2, not in her hand, so having it in the main hand
        // later shows that she drew it herself.
        maid.getMaidInv().setStackInSlot(2, new ItemStack(ItemSlashBlade.SLASHBLADE));
        Silverfish mob = EntityType.f_20523_.m_20615_(host.level);
        mob.m_6034_(4.5D, ExampleHost.GROUND_Y + 1, 0.5D);
        host.level.m_7967_(mob);
        float full = mob.m_21223_();

        host.tick(60);
        ItemStack blade = maid.m_21205_();
        assertTrue(blade.m_150930_(ItemSlashBlade.SLASHBLADE));
        // The blade's BLADESTATE capability has to name the silverfish's entity id as its target;
        // if the capability were missing, orElse(null) would make this line throw.
        assertEquals(mob.m_19879_(), blade.getCapability(ItemSlashBlade.BLADESTATE).orElse(null).getTargetEntityId());
        assertTrue(mob.m_21223_() < full);
    }

    // A target beyond twice her blade's reach (3 blocks here) is dropped.
    @Test
    void targetBeyondTwiceTheBladesReachIsDropped() {
        host = ExampleHost.boot(gameDir.resolve("config"), "slashblade");
        EntityMaid maid = host.maid;
        maid.setTask(TaskManager.findTask(TaskSurvivalAssist.ADVENTURE_UID).orElseThrow());
        maid.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ItemSlashBlade.SLASHBLADE));
        Silverfish mob = EntityType.f_20523_.m_20615_(host.level);
        // The silverfish is 14 blocks away on x, well beyond twice the 3-block reach, which is 6.
        mob.m_6034_(14.5D, ExampleHost.GROUND_Y + 1, 0.5D);
        host.level.m_7967_(mob);
        // The attack-target memory is written directly, so the test checks only the range rule and
        // not how targets are chosen.
        maid.m_6274_().m_21879_(MemoryModuleType.f_26372_, mob);

        host.tick(1);
        // One tick is enough for the out-of-range target to be erased from her memory.
        assertFalse(maid.m_6274_().m_21874_(MemoryModuleType.f_26372_));
    }
}
