/*
 * Exercises the TNT behaviour of an idle maid. She throws primed TNT at the nearest monster, waits
 * for a cooldown, and throws a burst of three once her health is at 0.7 of its maximum or below.
 * Any TNT she is holding explodes when she dies. Each test stops its own host at the end, because
 * the class has no teardown.
 */
package com.telrinor.maid_survival.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.config.GuardConfig;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class MaidTntInteractionControllerTest {
    @TempDir
    static Path gameDir;

    private ExampleHost host;
    private EntityMaid maid;

    @BeforeEach
    void boot() {
        host = ExampleHost.boot(gameDir.resolve("config"));
        maid = host.maid;
    }

    @Test
    void idleMaidThrowsTntAtNearestMonsterThenWaitsForCooldown() {
        Silverfish target = EntityType.f_20523_.m_20615_(host.level);
        // The silverfish stands on the +x side of the maid, so a throw aimed at it must carry
        // positive x velocity.
        target.m_6034_(7.5D, 64.0D, 0.5D);
        host.level.m_7967_(target);
        maid.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_41996_, 5));

        // Two ticks are enough for the first throw to happen.
        host.tick(2);
        List<PrimedTnt> thrown = tnt();
        assertEquals(1, thrown.size());
        // The primed TNT records the maid as its owner, which ties the explosion back to her.
        assertEquals(maid, thrown.get(0).m_19749_());
        assertTrue(thrown.get(0).m_20184_().f_82479_ > 0.0D);
        assertEquals(4, maid.m_21205_().m_41613_());
        // Thirty more ticks must not be enough for the cooldown to pass, so the stack stays at 4.
        host.tick(30);
        assertEquals(4, maid.m_21205_().m_41613_());

        // Hurt to 0.7 of her health or less: a burst of three after the cooldown.
        maid.m_21153_(maid.m_21233_() * 0.5F);
        // Within 40 ticks the cooldown ends and three TNT are thrown together, taking the stack
        // from 4 to 1.
        host.tick(40);
        assertEquals(1, maid.m_21205_().m_41613_());
        host.stop();
    }

    @Test
    void heldTntExplodesWhenMaidDies() {
        maid.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_41996_, 2));
        maid.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_41996_, 1));
        // The block under her feet is recorded so the test can check the explosion afterwards.
        BlockPos floor = maid.m_20183_().m_7495_();
        // The lethal-damage guard would keep her alive; it is not what this job is about.
        GuardConfig.ENABLE_LETHAL_DAMAGE_GUARD.set(false);
        try {
            maid.m_6469_(maid.m_269291_().m_269425_(), 1000.0F);
        } finally {
            // Restoring the flag in finally keeps the shared static config from leaking into later
            // tests, even if the damage call throws.
            GuardConfig.ENABLE_LETHAL_DAMAGE_GUARD.set(true);
        }
        // Both hands end up empty, so all three held TNT were used by the death explosion.
        assertTrue(maid.m_21205_().m_41619_());
        assertTrue(maid.m_21206_().m_41619_());
        assertTrue(host.level.m_8055_(floor).m_60795_());
        host.stop();
    }

    private List<PrimedTnt> tnt() {
        // Any primed TNT inside a 32 by 20 by 32 box around the origin is counted, which covers
        // the throw distance in these tests.
        return host.level.m_45976_(PrimedTnt.class, new AABB(-16, 60, -16, 16, 80, 16));
    }
}
