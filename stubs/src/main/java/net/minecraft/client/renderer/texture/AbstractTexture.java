// Stand-in for Minecraft: a texture and its filter mode.
package net.minecraft.client.renderer.texture;

public class AbstractTexture {
    protected boolean f_117950_; // blur
    protected boolean f_117951_; // mipmap

    // setFilter
    public void m_117960_(boolean blur, boolean mipmap) {
        this.f_117950_ = blur;
        this.f_117951_ = mipmap;
    }
}
