// Stand-in for Blaze3D: receives vertices.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;
import org.joml.Vector4f;

public interface VertexConsumer {
    // vertex(x, y, z)
    VertexConsumer m_5483_(double x, double y, double z);

    // uv
    VertexConsumer m_7421_(float u, float v);

    // endVertex
    void m_5752_();

    // vertex(matrix, x, y, z): the position transformed by the matrix
    default VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
        Vector4f v = matrix.transform(new Vector4f(x, y, z, 1.0F));
        return m_5483_(v.x(), v.y(), v.z());
    }
}
