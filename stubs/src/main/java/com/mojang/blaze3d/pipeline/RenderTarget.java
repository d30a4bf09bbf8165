// Stand-in for Mojang's RenderTarget: a frame size only; nothing is drawn.
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
    public int f_83915_, f_83916_, f_83917_, f_83918_;

    public RenderTarget(int width, int height) { m_83941_(width, height); }

    /** resize */
    public void m_83941_(int width, int height) { f_83915_ = f_83917_ = width; f_83916_ = f_83918_ = height; }
}
