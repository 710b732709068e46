/*
 * Places a baby cow and an adult cow near the maid and gives her two leads. It checks that she
 * leashes only the adult, using one lead. Once she sits she lets the cow go, and the lead shows up
 * as a dropped item within two blocks of it.
 */
package com.telrinor.maid_survival.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import java.nio.file.Path;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class MaidLeadInteractionControllerTest {
    @TempDir
    static Path gameDir;

    @Test
    void maidLeashesNearestAdultAnimalAndLetsGoWhenSitting() {
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"));
        EntityMaid maid = host.maid;
        EntityType<Cow> type = EntityType.f_20557_;
        Cow baby = type.m_20615_(host.level);
        baby.m_6034_(4.5D, 64.0D, 0.5D);
        // This cow is the nearer one, at x=4.5 against 6.5, so leashing the adult shows the baby
        // was skipped on purpose and not missed because of distance.
        baby.m_146762_(-24000);
        Cow adult = type.m_20615_(host.level);
        adult.m_6034_(6.5D, 64.0D, 0.5D);
        host.level.m_7967_(baby);
        host.level.m_7967_(adult);
        maid.getMaidInv().setStackInSlot(0, new ItemStack(Items.f_42655_, 2));

        host.tick(20);
        assertSame(maid, adult.m_21524_());
        assertFalse(baby.m_21523_());
        // Two leads minus the one used on the adult.
        assertEquals(1, maid.getMaidInv().getStackInSlot(0).m_41613_());

        // Sitting: she lets go; the lead drops where the animal stands.
        maid.m_21837_(true);
        host.tick(20);
        assertFalse(adult.m_21523_());
        // Searches the cow's bounding box grown by 2 for an item entity holding a lead.
        assertTrue(host.level.m_45976_(ItemEntity.class, adult.m_20191_().m_82400_(2.0D)).stream()
                .anyMatch(item -> item.m_32055_().m_150930_(Items.f_42655_)));
        host.stop();
    }
}
