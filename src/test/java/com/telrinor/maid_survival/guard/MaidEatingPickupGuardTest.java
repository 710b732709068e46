/*
 * Checks the window after a meal during which the maid picks nothing up. Health is lowered to 10
 * so that she eats the apple put in slot 0. An arrow item is then spawned at her feet, and ticking
 * shows it stays on the ground until the window ends. The second test saves and reloads the maid
 * during the window.
 */
package com.telrinor.maid_survival.guard;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.init.InitEntities;

import java.nio.file.Path;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class MaidEatingPickupGuardTest {
    @TempDir
    static Path gameDir;

    @Test
    void maidPicksNothingUpWhileEatingAndForTheExtraTicksAfter() {
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"));
        // Health 10 of 20 gives her a reason to eat, and two ticks later she is already using the
        // item.
        host.maid.m_21153_(10.0F);
        host.maid.getMaidInv().setStackInSlot(0, new ItemStack(Items.f_42436_));
        host.tick(2);
        assertTrue(host.maid.m_6117_());
        ItemEntity arrow = new ItemEntity(host.level, host.maid.m_20185_(), host.maid.m_20186_(), host.maid.m_20189_(),
                new ItemStack(Items.f_42412_));
        host.level.m_7967_(arrow);

        host.tick(40);
        // The apple is eaten after 32 ticks; the 40 extra ticks still hold the pickup back.
        assertFalse(host.maid.m_6117_());
        // Health above 10 shows that the meal was finished, not interrupted.
        assertTrue(host.maid.m_21223_() > 10.0F);
        assertTrue(arrow.m_6084_());

        // Another 40 ticks, 80 in total after the spawn, pass the end of the window, so the arrow
        // is collected and is no longer alive.
        host.tick(40);
        assertFalse(arrow.m_6084_());
    }

    // Loaded again, her own tick count starts over at 0; the window still ends 40 ticks after the meal.
    @Test
    void windowEndsOnTimeForAMaidLoadedAgain() {
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"));
        // The 200-tick lead makes the host's elapsed time differ from the maid's own count before
        // the meal.
        host.tick(200);
        host.maid.m_21153_(10.0F);
        host.maid.getMaidInv().setStackInSlot(0, new ItemStack(Items.f_42436_));
        host.tick(40);
        assertTrue(host.maid.m_21223_() > 10.0F);
        // She is saved to a tag and removed as unloaded. A new maid entity is then built from that
        // tag and spawned at the same spot next to an arrow.
        CompoundTag saved = host.maid.m_20240_(new CompoundTag());
        host.maid.m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        host.tick(1);
        EntityMaid again = InitEntities.MAID.get().m_20615_(host.level);
        again.m_20258_(saved);
        again.m_6034_(2.5D, 65.0D, 0.5D);
        host.level.m_7967_(again);
        ItemEntity arrow = new ItemEntity(host.level, 2.5D, 65.0D, 0.5D, new ItemStack(Items.f_42412_));
        host.level.m_7967_(arrow);

        // Sixty ticks after the reload is past the end of the window, so the arrow must be gone.
        host.tick(60);
        assertFalse(arrow.m_6084_());
    }
}
