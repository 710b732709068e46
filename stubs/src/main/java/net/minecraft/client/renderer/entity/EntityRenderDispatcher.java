// Stand-in for Minecraft: entity rendering; holds the camera orientation.
package net.minecraft.client.renderer.entity;

import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    private final Quaternionf cameraOrientation = new Quaternionf();

    // cameraOrientation
    public Quaternionf m_253208_() {
        return cameraOrientation;
    }
}
