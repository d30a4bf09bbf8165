/*
 * Gives a dimension its custom sky on the client: renderSky paints a full sphere of
 * vertex-coloured quads whose colour shifts with height, then a bulging eye disc, offset and
 * tilted, whose pupil drifts with level time, while the other overrides return fixed answers. The
 * sky is skipped when there is fog, when the camera's m_167685_ value is not FogType.NONE, or when
 * the viewer has either of two mob effects. Drawing temporarily changes depth, cull, blend and the
 * shader fog range, and a finally block restores them so the rest of the frame is unaffected. Both
 * batches reuse the shared Tesselator builder in turn, written through skyVertex and vertex.
 */
package com.solbero.tendaysend.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public final class EndLandSky extends DimensionSpecialEffects {
    public EndLandSky() {
        super(Float.NaN, true, SkyType.NORMAL, false, false);
    }

    /**
     * Ignores sunHeight and returns the incoming fog colour passed through m_82490_ with 0.72.
     */
    @Override
    public Vec3 m_5927_(Vec3 fogColor, float sunHeight) {
        return fogColor.m_82490_(0.72);
    }

    /**
     * Answers false for every x and y.
     */
    @Override
    public boolean m_5781_(int x, int y) {
        return false;
    }

    /**
     * Returns null for every angle and tick.
     */
    @Override
    public float[] m_7518_(float skyAngle, float partialTicks) {
        return null;
    }

    /**
     * Draws nothing and returns true on every call.
     */
    @Override
    public boolean renderClouds(ClientLevel level, int ticks, float partialTicks, PoseStack poseStack, double camX, double camY, double camZ, Matrix4f projectionMatrix) {
        return true;
    }

    @Override
    public boolean renderSky(ClientLevel level, int ticks, float partialTicks, PoseStack poseStack, Camera camera, Matrix4f projectionMatrix, boolean isFoggy, Runnable setupFog) {
        // Both skip conditions return before any GL state is touched, so the finally block never
        // runs on these paths and nothing needs restoring.
        if (isFoggy || camera.m_167685_() != FogType.NONE) return true;
        if (camera.m_90592_() instanceof LivingEntity l && (l.m_21023_(MobEffects.f_19610_) || l.m_21023_(MobEffects.f_216964_))) return true;
        setupFog.run();
        // The current fog range is saved before it is pushed to 100000–1000000, far beyond the
        // dome radius of 180, so neither the sky nor the eye is fogged; the finally block puts the
        // saved values back.
        float savedStart = RenderSystem.getShaderFogStart();
        float savedEnd = RenderSystem.getShaderFogEnd();
        RenderSystem.setShaderFogStart(100000.0f);
        RenderSystem.setShaderFogEnd(1000000.0f);
        // Depth writes and testing are off so the sky never hides world geometry drawn later, and
        // culling is off so quads show from inside the sphere whatever their winding.
        RenderSystem.depthMask(false);
        RenderSystem.disableDepthTest();
        RenderSystem.disableCull();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172811_);
        RenderSystem.setShaderColor(1, 1, 1, 1);
        poseStack.m_85836_();
        try {
            var b = Tesselator.m_85913_().m_85915_();
            b.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
            var m = poseStack.m_85850_().m_252922_();
            // The loop makes 16 bands by 32 segments, each step PI/16: yaw spans 0 to 2PI and
            // pitch -PI/2 to PI/2, giving a closed sphere of 512 quads.
            for (int band = 0; band < 16; band++) {
                for (int i = 0; i < 32; i++) {
                    double yaw0 = i * Math.PI / 16.0, yaw1 = (i + 1) * Math.PI / 16.0;
                    double pitch0 = -Math.PI / 2.0 + band * Math.PI / 16.0;
                    double pitch1 = pitch0 + Math.PI / 16.0;
                    skyVertex(b, m, yaw0, pitch0);
                    skyVertex(b, m, yaw1, pitch0);
                    skyVertex(b, m, yaw1, pitch1);
                    skyVertex(b, m, yaw0, pitch1);
                }
            }
            // The dome is flushed before the pose is moved, so the translation and rotation below
            // only affect the eye.
            BufferUploader.m_231202_(b.m_231175_());
            poseStack.m_252880_(0, 70, -100);
            poseStack.m_252781_(Axis.f_252529_.m_252977_(35));
            m = poseStack.m_85850_().m_252922_();
            // The eye: a shaded disc of small quads with a slowly wandering pupil.
            b.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
            // Adding partialTicks keeps the pupil moving smoothly between ticks; focusX repeats
            // every 2PI*1000 (about 6283) time units, and the 0.63 factor on focusY keeps the two
            // sines out of step so the path wanders.
            double gameTime = (level.m_46467_() + partialTicks) / 1000.0;
            double focusX = Math.sin(gameTime) * 4.2;
            double focusY = Math.sin(gameTime * .63) * 2.0;
            // The grid is 41 by 41 cells spaced 1.8 apart, covering -36..36; d is the squared
            // radius over 36 squared, so cells beyond radius 36 are dropped. For x=20, y=0, d is
            // exactly 1 and kept; for x=20, y=1 it is about 1.0025 and skipped.
            for (int y = -20; y <= 20; y++) for (int x = -20; x <= 20; x++) {
                double px = x * 1.8, py = y * 1.8;
                double d = (px * px + py * py) / 1296.0;
                if (d > 1) continue;
                // nz is the height of a unit hemisphere at this cell: it brightens the centre
                // through shade and pushes centre quads 16 units out along z, while rim quads stay
                // at 0.
                double nz = Math.sqrt(1 - d);
                double pupilDist = Math.sqrt((px - focusX) * (px - focusX) + (py - focusY) * (py - focusY));
                int color;
                // At the centre shade is 0.93, so the white there gets red (int)(212*0.93)=197; at
                // the top rim it falls to 0.50.
                double shade = .43 + .50 * nz + .07 * py / 36.0;
                // Colour is picked by distance from the moving focus: the pupil lies inside 4.7
                // and the iris ring inside 11, where each cell whose x+y is a multiple of 3 takes
                // the first colour; everything further out is the white with veins.
                if (pupilDist < 4.7) color = 0xFF090809;
                else if (pupilDist < 11.0) color = ((x + y) % 3 == 0) ? 0xFF6A492B : 0xFF3E3326;
                else {
                    double ang = Math.atan2(py, px);
                    // Veins are thin angular stripes, 18 around the circle because the sine of 9
                    // times the angle crosses zero 18 times, bent by a radius-dependent wobble and
                    // drawn only past d 0.18, about radius 15.3.
                    boolean vein = Math.abs(Math.sin(ang * 9.0 + Math.sin(Math.sqrt(d) * 13.0) * .4)) < .24 && d > .18;
                    color = vein ? 0xFF35282A : 255 << 24 | (int)(212 * shade) << 16 | (int)(185 * shade) << 8 | (int)(126 * shade);
                }
                // This test runs after all the other choices, so it overrides them: the five cells
                // within sqrt 2 of grid (-3,3) form a highlight, shown only while the focus is
                // within 8 of that cell.
                if (pupilDist < 8.0 && x < 0 && y > 0 && (x + 3) * (x + 3) + (y - 3) * (y - 3) < 2) color = 0xFFE7D8AC;
                // A half-size of 0.92 makes each quad 1.84 wide against 1.8 spacing, so neighbours
                // overlap slightly and leave no gaps.
                float s = .92f, z = (float)(nz * 16);
                vertex(b, m, (float)px - s, (float)py - s, z, color);
                vertex(b, m, (float)px + s, (float)py - s, z, color);
                vertex(b, m, (float)px + s, (float)py + s, z, color);
                vertex(b, m, (float)px - s, (float)py + s, z, color);
            }
            BufferUploader.m_231202_(b.m_231175_());
        } finally {
            // This runs even if drawing throws, undoing the pose change and every GL and fog
            // setting made above.
            poseStack.m_85849_();
            RenderSystem.depthMask(true); RenderSystem.enableDepthTest(); RenderSystem.enableCull(); RenderSystem.disableBlend();
            RenderSystem.setShaderColor(1, 1, 1, 1); RenderSystem.setShaderFogStart(savedStart); RenderSystem.setShaderFogEnd(savedEnd);
        }
        return true;
    }

    /**
     * Writes one vertex: the position goes through m, and the packed rgb goes to the builder
     * alongside it.
     */
    private static void vertex(BufferBuilder b, Matrix4f m, float x, float y, float z, int rgb) {
        b.m_252986_(m, x, y, z).m_193479_(rgb).m_5752_();
    }

    /**
     * Puts a point on a sphere of radius 180. Its colour blends from (109,38,37) at the horizon,
     * where t is 0, toward the day constant above or the dusk constant below, and reaches that
     * constant exactly at the poles, where t is 1.
     */
    private static void skyVertex(BufferBuilder b, Matrix4f m, double yaw, double pitch) {
        double y = Math.sin(pitch);
        double t = Math.abs(y);
        int day = 0x27050E, dusk = 0x170A0D, color = y >= 0 ? day : dusk;
        int r = (int)(109 + ((color >> 16 & 255) - 109) * t), g = (int)(38 + ((color >> 8 & 255) - 38) * t), bl = (int)(37 + ((color & 255) - 37) * t);
        vertex(b, m, (float)(Math.cos(yaw) * Math.cos(pitch) * 180), (float)(y * 180), (float)(Math.sin(yaw) * Math.cos(pitch) * 180), 255 << 24 | r << 16 | g << 8 | bl);
    }
}
