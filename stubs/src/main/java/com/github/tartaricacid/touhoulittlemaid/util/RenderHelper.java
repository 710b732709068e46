// Stand-in for TLM: client render helpers; drawing does nothing here (no GL).
package com.github.tartaricacid.touhoulittlemaid.util;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.world.phys.Vec3;

public final class RenderHelper {
    private RenderHelper() {
    }

    // draws text facing the camera at a world position
    public static void renderFloatingText(PoseStack poseStack, String text, Vec3 pos, int color, float scale, float yOffset) {
    }
}
