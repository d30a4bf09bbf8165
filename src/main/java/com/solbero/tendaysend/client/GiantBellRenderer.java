/*
 * Renders a giant bell block entity in one of two ways. Ordinary bells are assembled from scaled
 * block models, with the bell body swinging for 60 time units after ringStart. Display bells share
 * a text panel: BellWall.find gathers the wall, and the resulting list is cached under every
 * member position. The cache is dropped when the level changes or m_46467_ enters a new 10-unit
 * window, so each wall is searched at most once per window. Only the first bell in the list draws
 * the framed panel and the scaled, centred lines of displayText.
 */
package com.solbero.tendaysend.client;

import com.solbero.tendaysend.blockentity.BellWall;
import com.solbero.tendaysend.blockentity.GiantBellBlockEntity;
import com.solbero.tendaysend.registry.ModBlocks;
import com.solbero.tendaysend.text.ModText;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;

public final class GiantBellRenderer implements BlockEntityRenderer<GiantBellBlockEntity> {
    /**
     * A plain texture tinted per vertex, so the panel colours come from the r, g, b values passed
     * to panel.
     */
    private static final ResourceLocation PANEL = new ResourceLocation("minecraft", "textures/block/white_concrete.png");
    /**
     * Every position in a wall maps to the same list, so whichever bell renders first fills the
     * entry for all of them.
     */
    private final Map<BlockPos, List<GiantBellBlockEntity>> cache = new HashMap<>();
    private Level cachedLevel;
    /**
     * Long.MIN_VALUE can never equal a long divided by 10, so the first display render always
     * resets the cache.
     */
    private long cachedWindow = Long.MIN_VALUE;

    public GiantBellRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void m_6922_(GiantBellBlockEntity bell, float partialTick, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        var level = bell.m_58904_();
        if (level == null) return;
        if (!bell.isDisplay()) {
            renderBell(bell, partialTick, pose, buffers, light, overlay);
            return;
        }
        // Times 120 to 129 all fall in window 12; crossing to 130 or switching level clears every
        // cached wall, so changed walls are found again.
        if (level != cachedLevel || level.m_46467_() / 10L != cachedWindow) {
            cache.clear();
            cachedLevel = level;
            cachedWindow = level.m_46467_() / 10L;
        }
        var wall = cache.get(bell.m_58899_());
        if (wall == null) {
            wall = BellWall.find(bell);
            for (var b : wall) cache.put(b.m_58899_(), wall);
        }
        // One origin paints the whole wall.
        if (wall.get(0) != bell) return;
        Direction facing = bell.m_58900_().m_61143_(HorizontalDirectionalBlock.f_54117_);
        // Width is measured along the wall with BellWall.coordinate for this facing, so
        // coordinates 4 to 7 give 4 blocks; height runs from the first bell's y to the highest y.
        int left = wall.stream().mapToInt(b -> BellWall.coordinate(b.m_58899_(), facing)).min().orElse(0);
        int right = wall.stream().mapToInt(b -> BellWall.coordinate(b.m_58899_(), facing)).max().orElse(0);
        int y0 = wall.get(0).m_58899_().m_123342_();
        int y1 = wall.stream().mapToInt(b -> b.m_58899_().m_123342_()).max().orElse(y0);
        float width = right - left + 1f, height = y1 - y0 + 1f;
        // The panel is centred on the wall, relative to this bell's position.
        double cx = wall.stream().mapToDouble(b -> b.m_58899_().m_123341_() + .5).average().orElse(0)
                - bell.m_58899_().m_123341_();
        double cz = wall.stream().mapToDouble(b -> b.m_58899_().m_123343_() + .5).average().orElse(0)
                - bell.m_58899_().m_123343_();
        pose.m_85836_();
        // Offsets are local to this bell's block. Adding 0.505 along facing puts the panel just
        // past the block face. Vertical example: y0=64 and y1=66 with the bell at 64 gives 1.5.
        pose.m_85837_(cx + facing.m_122429_() * .505, (y0 + y1 + 1) / 2.0 - bell.m_58899_().m_123342_(), cz + facing.m_122431_() * .505);
        pose.m_252781_(Axis.f_252436_.m_252977_(-facing.m_122435_()));
        // Flips x and y of the panel space; the text scale below flips x again.
        pose.m_85841_(-1, -1, 1);
        // Outer frame, then the darker inner panel.
        panel(pose, buffers, width, height, 0, 110, 61, 53, light);
        // The inner panel is 0.08 smaller and 0.002 nearer, so it sits inside the frame without
        // sharing its depth.
        panel(pose, buffers, width - 0.08f, height - 0.08f, .002f, 15, 10, 12, light);
        // Lines are split on the full-width semicolon and scaled to fit the panel.
        String[] builtLines = Arrays.stream(bell.displayText().split("；"))
                .map(line -> ModText.perception(line).getString()).toArray(String[]::new);
        var font = Minecraft.m_91087_().f_91062_;
        int widest = Arrays.stream(builtLines).mapToInt(font::m_92895_).max().orElse(1);
        float fit = Math.min(.05f, Math.min((width - .18f) / Math.max(1, widest),
                (height - .18f) / Math.max(1, builtLines.length * 12)));
        // Text sits at 0.006, ahead of both panels; combined with the earlier (-1,-1,1), the net
        // scale is (fit, -fit, fit).
        pose.m_85837_(0, 0, .006);
        pose.m_85841_(-fit, fit, fit);
        // Each line is centred on x by half its width, and the 12-unit rows are centred as a
        // block: three lines land at -16, -4 and 8.
        for (int i = 0; i < builtLines.length; i++)
            font.m_271703_(builtLines[i], -font.m_92895_(builtLines[i]) / 2f, i * 12 - builtLines.length * 6 + 2,
                    0xFFFFE6A0, false, pose.m_85850_().m_252922_(), buffers,
                    Font.DisplayMode.NORMAL, 0, 15728880);
        pose.m_85849_();
    }

    /**
     * Emits one quad centred on the origin with corners at plus or minus w/2 and h/2 at depth z,
     * tinted by r, g, b with alpha 255 and lit by light.
     */
    private void panel(PoseStack pose, MultiBufferSource buffers, float w, float h, float z, int r, int g, int b, int light) {
        var out = buffers.m_6299_(RenderType.m_110458_(PANEL));
        float[][] corners = {{-w / 2, -h / 2, 0, 0}, {-w / 2, h / 2, 0, 1}, {w / 2, h / 2, 1, 1}, {w / 2, -h / 2, 1, 0}};
        for (float[] p : corners) out.m_252986_(pose.m_85850_().m_252922_(), p[0], p[1], z)
                .m_6122_(r, g, b, 255).m_7421_(p[2], p[3]).m_86008_(OverlayTexture.f_118083_)
                .m_85969_(light).m_252939_(pose.m_85850_().m_252943_(), 0, 0, 1).m_5752_();
    }

    /**
     * The frame is drawn first, in fixed block space: two posts 2.85 tall at x 0.08 and 1.74, a
     * 2-wide beam at y 2.72 and two dark feet. The bell parts are then drawn below a pivot at (1,
     * 2.64, 1).
     */
    private void renderBell(GiantBellBlockEntity bell, float partial, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        var frame = ModBlocks.CRIMSON_LOG.get().m_49966_();
        var metal = Blocks.f_50074_.m_49966_();
        var dark = Blocks.f_50734_.m_49966_();
        box(pose, buffers, frame, .08, 0, .82, .18, 2.85, .36, light, overlay);
        box(pose, buffers, frame, 1.74, 0, .82, .18, 2.85, .36, light, overlay);
        box(pose, buffers, frame, 0, 2.72, .72, 2, .22, .56, light, overlay);
        box(pose, buffers, dark, 0, 0, .45, .40, .18, 1.10, light, overlay);
        box(pose, buffers, dark, 1.60, 0, .45, .40, .18, 1.10, light, overlay);
        pose.m_85836_();
        pose.m_85837_(1, 2.64, 1);
        double elapsed = bell.m_58904_().m_46467_() - bell.ringStart() + partial;
        // There is no swing when ringStart is negative or elapsed is outside 0..60. Otherwise the
        // sine has a 20-unit period, and its amplitude of 18 shrinks within each cycle by elapsed
        // % 20 / 25, restarting every cycle: elapsed 5 gives 18*0.8 = 14.4.
        float roll = bell.ringStart() < 0 || elapsed < 0 || elapsed >= 60 ? 0
                : (float)(Math.sin(elapsed * Math.PI / 10) * 18 * (1 - elapsed % 20 / 25));
        pose.m_252781_(Axis.f_252529_.m_252977_(roll));
        // Every part has negative y, so the bell hangs beneath the pivot and turns with the roll.
        box(pose, buffers, dark, -.11, -.22, -.11, .22, .22, .22, light, overlay);
        box(pose, buffers, metal, -.32, -.52, -.32, .64, .30, .64, light, overlay);
        box(pose, buffers, metal, -.46, -1.18, -.46, .92, .66, .92, light, overlay);
        box(pose, buffers, metal, -.58, -1.48, -.58, 1.16, .30, 1.16, light, overlay);
        // Four thin bars around the bottom edge form the rim, and a dark clapper hangs lowest.
        box(pose, buffers, metal, -.66, -1.64, -.66, 1.32, .16, .16, light, overlay);
        box(pose, buffers, metal, -.66, -1.64, .50, 1.32, .16, .16, light, overlay);
        box(pose, buffers, metal, -.66, -1.64, -.50, .16, .16, 1.0, light, overlay);
        box(pose, buffers, metal, .50, -1.64, -.50, .16, .16, 1.0, light, overlay);
        box(pose, buffers, dark, -.09, -1.84, -.09, .18, .50, .18, light, overlay);
        pose.m_85849_();
    }

    /**
     * Draws the state's model in a space moved to (x, y, z) and scaled by (sx, sy, sz), keeping
     * the pose stack balanced around it.
     */
    private void box(PoseStack pose, MultiBufferSource buffers, BlockState state, double x, double y, double z, double sx, double sy, double sz, int light, int overlay) {
        pose.m_85836_(); pose.m_85837_(x, y, z); pose.m_85841_((float)sx, (float)sy, (float)sz);
        Minecraft.m_91087_().m_91289_().m_110912_(state, pose, buffers, light, overlay); pose.m_85849_();
    }

    @Override public int m_142163_() { return 128; }
}
