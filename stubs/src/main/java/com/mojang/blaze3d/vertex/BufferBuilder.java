// Stand-in for Blaze3D: collects the vertices of one draw (nothing reaches a GPU).
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;
import org.joml.Vector3f;

public class BufferBuilder implements VertexConsumer {
    private final List<Vector3f> vertices = new ArrayList<>();
    private boolean building;
    private VertexFormat.Mode mode;
    private VertexFormat format;
    private Vector3f current;

    // begin
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (building) {
            throw new IllegalStateException("Already building!");
        }
        building = true;
        this.mode = mode;
        this.format = format;
        vertices.clear();
    }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        current = new Vector3f((float) x, (float) y, (float) z);
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        // The texture coordinates are dropped and only positions are recorded, unlike Blaze3D,
        // whose builder writes them into the vertex.
        return this;
    }

    @Override
    public void m_5752_() {
        if (!building || current == null) {
            throw new IllegalStateException("Not building or no vertex");
        }
        vertices.add(current);
        current = null;
    }

    // end
    public RenderedBuffer m_231175_() {
        if (!building) {
            throw new IllegalStateException("Not building!");
        }
        building = false;
        return new RenderedBuffer(mode, format, List.copyOf(vertices));
    }

    public record RenderedBuffer(VertexFormat.Mode mode, VertexFormat format, List<Vector3f> vertices) {
    }
}
