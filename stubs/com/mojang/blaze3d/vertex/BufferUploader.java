// Stand-in of Blaze3D's BufferUploader: keeps every buffer handed to it; nothing is drawn.
package com.mojang.blaze3d.vertex;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BufferUploader {
    /** Every buffer drawn so far, kept for the host. */
    public static final List<BufferBuilder.RenderedBuffer> DRAWN = new CopyOnWriteArrayList<>();

    /** drawWithShader */
    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) { DRAWN.add(buffer); }
}
