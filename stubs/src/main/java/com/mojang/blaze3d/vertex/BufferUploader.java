// Stand-in for Blaze3D: draws a built buffer; there is no GPU here, so it does nothing.
package com.mojang.blaze3d.vertex;

public class BufferUploader {
    // drawWithShader
    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
    }
}
