// Stand-in for Blaze3D: the vanilla vertex layouts used here.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    public static final VertexFormat f_85817_ = new VertexFormat("position_tex"); // POSITION_TEX
}
