// Stand-in for Blaze3D: a stack of transformation matrices (joml).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> poseStack = new ArrayDeque<>();

    public PoseStack() {
        poseStack.add(new Pose(new Matrix4f()));
    }

    // translate
    public void m_85837_(double x, double y, double z) {
        poseStack.getLast().pose.translate((float) x, (float) y, (float) z);
    }

    // scale
    public void m_85841_(float x, float y, float z) {
        poseStack.getLast().pose.scale(x, y, z);
    }

    // mulPose
    public void m_252781_(Quaternionf rotation) {
        poseStack.getLast().pose.rotate(rotation);
    }

    // pushPose
    public void m_85836_() {
        poseStack.addLast(new Pose(new Matrix4f(poseStack.getLast().pose)));
    }

    // popPose
    public void m_85849_() {
        if (poseStack.size() == 1) {
            throw new IllegalStateException("Pose stack underflow");
        }
        poseStack.removeLast();
    }

    // last
    public Pose m_85850_() {
        return poseStack.getLast();
    }

    /**
     * Only the position matrix is kept, unlike vanilla's Pose, which also carries a normal matrix
     * that scaling and rotation update.
     */
    public static final class Pose {
        final Matrix4f pose;

        Pose(Matrix4f pose) {
            this.pose = pose;
        }

        // pose
        public Matrix4f m_252922_() {
            return pose;
        }
    }
}
