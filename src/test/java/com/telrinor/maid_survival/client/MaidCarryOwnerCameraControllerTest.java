/*
 * Checks the client side of the maid carrying her owner. A carry state sent from the server moves
 * the camera to the client copy of the maid in front third person and turns off the player's
 * physics. It also sets the owner's yaw from the maid's, drives the maid's pitch from the owner's,
 * and cancels attacks. A second sync with false puts it all back.
 */
package com.telrinor.maid_survival.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.init.InitEntities;
import com.telrinor.maid_survival.config.WorkModeConfig;
import com.telrinor.maid_survival.network.MaidSurvivalNetwork;

import java.nio.file.Path;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class MaidCarryOwnerCameraControllerTest {
    @TempDir
    static Path gameDir;

    @Test
    void carryStateFromServerMovesCameraToMaidLocksViewAndRestoresAfter() {
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"));
        WorkModeConfig.MAID_CARRY_OWNER_OWNER_YAW_OFFSET.set(180.0D);
        WorkModeConfig.MAID_CARRY_OWNER_CAMERA_PITCH_OFFSET.set(40.0D);
        WorkModeConfig.MAID_CARRY_OWNER_CAMERA_MIN_PITCH.set(30.0D); // swapped min and max still give [-30, 30]
        WorkModeConfig.MAID_CARRY_OWNER_CAMERA_MAX_PITCH.set(-30.0D);
        Minecraft minecraft = Minecraft.getInstance();
        // The client's copy of the maid.
        EntityMaid seen = InitEntities.MAID.get().m_20615_(minecraft.level);
        // The client copy takes on the server maid's UUID and entity id, and the carry sync names
        // the maid by that UUID.
        seen.m_20084_(host.maid.m_20148_());
        seen.m_20234_(host.maid.m_19879_());
        seen.m_6034_(2.5D, 64.0D, 0.5D);
        minecraft.level.m_7967_(seen);
        minecraft.player.setXRot(10.0F);

        MaidSurvivalNetwork.syncCarryOwnerState(host.owner, true, host.maid.m_20148_());
        seen.setYRot(170.0F);
        host.tick(1);
        assertEquals(CameraType.THIRD_PERSON_FRONT, minecraft.options.getCameraType());
        assertSame(seen, minecraft.getCameraEntity());
        assertTrue(minecraft.player.noPhysics);
        // Yaw: the maid's 170 plus the 180 offset is 350, which wraps to -10.
        assertEquals(-10.0F, minecraft.player.getYRot(), 1.0E-4F);
        // Pitch: the owner's 10 plus the 40 offset is 50, clamped to [-30, 30], which gives 30.
        assertEquals(30.0F, seen.getXRot(), 1.0E-4F);
        // Pitch follows the owner's change from the clamped value: 30 + (0 - 10).
        minecraft.player.setXRot(0.0F);
        host.tick(1);
        assertEquals(20.0F, seen.getXRot(), 1.0E-4F);
        assertFalse(minecraft.m_91277_(), "attacks are cancelled while carried");

        MaidSurvivalNetwork.syncCarryOwnerState(host.owner, false, host.maid.m_20148_());
        host.tick(1);
        // One tick after the false sync the view is first person again, with the player as camera
        // entity.
        assertEquals(CameraType.FIRST_PERSON, minecraft.options.getCameraType());
        assertSame(minecraft.player, minecraft.getCameraEntity());
        assertFalse(minecraft.player.noPhysics);
        assertTrue(minecraft.m_91277_());
        host.stop();
    }
}
