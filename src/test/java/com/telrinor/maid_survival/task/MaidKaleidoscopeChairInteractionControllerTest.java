/*
 * Takes a maid beside a chair block through sitting, standing and losing her seat. While she sits
 * she should ride a SitEntity on the chair and the owner should get the sitting-pose advancement.
 * Standing up should drop the ride. Removing the seat should clear both the ride and her sitting
 * pose. The host is booted with the kaleidoscope_cookery name, and the chair is registered under
 * that namespace before it is placed.
 */
package com.telrinor.maid_survival.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.ysbbbbbb.kaleidoscopecookery.entity.SitEntity;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class MaidKaleidoscopeChairInteractionControllerTest {
    @TempDir
    static Path gameDir;

    @Test
    void sittingMaidTakesNearbyChairAndLeavesItWhenStandingOrWhenSeatIsGone() {
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"), "kaleidoscope_cookery");
        EntityMaid maid = host.maid;
        // Kaleidoscope Cookery's oak chair block, as that mod registers it.
        Block chair = new Block(Block.Properties.of(2.0F, 3.0F));
        BuiltInRegistries.f_256975_.register(new ResourceLocation("kaleidoscope_cookery", "chair_oak"), chair);
        // The chair goes at x=4, so a seat centred on that block puts her at x=4.5.
        host.level.m_7731_(new BlockPos(4, 64, 0), chair.m_49966_(), 3);

        maid.m_21837_(true);
        host.tick(2);
        SitEntity seat = assertInstanceOf(SitEntity.class, maid.m_20202_());
        // 4.5 is the centre of the chair block, which shows she sits on the chair and not where
        // she stood.
        assertEquals(4.5D, maid.m_20185_(), 1.0E-6D);
        var advancement = host.server.m_129889_().m_136041_(new ResourceLocation("maid_survival", "favorability/boss_sitting_pose"));
        // The advancement is looked up by id under the maid_survival namespace and must show as
        // done for the owner.
        assertTrue(host.owner.m_8960_().m_135996_(advancement).m_8193_());

        // Standing up: she leaves the seat.
        maid.m_21837_(false);
        host.tick(1);
        assertNull(maid.m_20202_());

        // Seated again, then the seat is gone: her sitting pose is cleared too.
        maid.m_21837_(true);
        host.tick(25);
        seat = assertInstanceOf(SitEntity.class, maid.m_20202_());
        // The seat entity itself is removed, not the chair block, which checks that losing the
        // ride also resets her sitting flag.
        seat.m_146870_();
        host.tick(2);
        assertNull(maid.m_20202_());
        assertFalse(maid.isMaidInSittingPose());
        host.stop();
    }
}
