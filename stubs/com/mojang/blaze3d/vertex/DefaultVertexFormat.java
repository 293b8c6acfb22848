// Stand-in of Blaze3D's DefaultVertexFormat.
package com.mojang.blaze3d.vertex;

/**
 * Each format here carries only a name, not Blaze3D's list of vertex elements.
 */
public class DefaultVertexFormat {
    public static final VertexFormat f_85815_ = new VertexFormat("POSITION_COLOR");
    public static final VertexFormat f_85817_ = new VertexFormat("POSITION_TEX");
    public static final VertexFormat f_85819_ = new VertexFormat("POSITION_TEX_COLOR");
}
