// Stand-in for Minecraft: client options.
package net.minecraft.client;

public class Options {
    /**
     * Fixed at 12 chunks in this stub, since nothing here sets it; in Minecraft the player can
     * change the render distance.
     */
    private final OptionInstance<Integer> renderDistance = new OptionInstance<>(12);
    private CameraType cameraType = CameraType.FIRST_PERSON;

    // renderDistance (chunks)
    public OptionInstance<Integer> m_231984_() {
        return renderDistance;
    }

    // getCameraType
    public CameraType m_92176_() {
        return cameraType;
    }

    public CameraType getCameraType() {
        return m_92176_();
    }

    // setCameraType
    public void m_92157_(CameraType type) {
        cameraType = type;
    }

    public void setCameraType(CameraType type) {
        m_92157_(type);
    }
}
