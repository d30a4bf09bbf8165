/*
 * Draws a radial wheel of echoes, up to eight per page, between INNER_RADIUS and a
 * height-dependent outer radius, and sends ModNetwork.activate for a left-clicked sector. The
 * constructor dedupes the list into allEchoes, and selectPage slices the current page into echoes.
 * hoveredEcho, the click handler and renderWheel all index into echoes, so a hover index always
 * names the sector drawn under the mouse. Scrolling and the arrow buttons wrap the page, and the
 * centre button opens IdentityChangeScreen. SAN, its lock state and echo levels are read from
 * ClientHooks on every draw.
 */
package com.solbero.tendaysend.client.screen;

import com.solbero.tendaysend.client.ClientHooks;
import com.solbero.tendaysend.client.UiText;
import com.solbero.tendaysend.echo.EchoType;
import com.solbero.tendaysend.network.ModNetwork;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;

import org.joml.Matrix4f;

public final class EchoMenuScreen extends Screen {
    private static final int INNER_RADIUS = 42;

    /**
     * Outer radius is (f_96544_ - 88) / 2 clamped to 66..100, leaving room for text above and
     * below; f_96544_ 240 gives 76, and 400 gives 100.
     */
    private int outerRadius() {
        return Math.max(66, Math.min(100, (this.f_96544_ - 88) / 2));
    }

    private final List<EchoType> allEchoes;
    private List<EchoType> echoes;
    private int page;
    private static final int PAGE_SIZE = 8;

    public EchoMenuScreen(List<EchoType> echoes) {
        super(Component.m_237113_(UiText.tr("回响轮盘")));
        // distinct keeps first-occurrence order, so a duplicated echo never gets two sectors.
        this.allEchoes = echoes.stream().distinct().toList();
        selectPage(0);
    }

    /**
     * Ceiling division with a floor of one page, so an empty list still has page 0; 9 echoes give
     * 2 pages, 8 give 1.
     */
    private int pageCount() {
        return Math.max(1, (allEchoes.size() + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    private void selectPage(int requestedPage) {
        // floorMod wraps in both directions: with 3 pages, -1 becomes 2 and 3 becomes 0.
        page = Math.floorMod(requestedPage, pageCount());
        // The last page may be short; 9 echoes leave page 1 with a single entry, which then fills
        // the whole ring.
        echoes = allEchoes.subList(page * PAGE_SIZE,
                Math.min(allEchoes.size(), (page + 1) * PAGE_SIZE));
    }

    @Override
    public boolean m_6050_(double x, double y, double delta) {
        if (pageCount() > 1) {
            // A positive delta steps back a page and any other value steps forward; the event is
            // consumed only when there is more than one page.
            selectPage(page + (delta > 0 ? -1 : 1));
            return true;
        }
        return super.m_6050_(x, y, delta);
    }

    @Override
    protected void m_7856_() {
        // The arrows sit 8 pixels outside the ring on each side and exist only when there is more
        // than one page.
        if (pageCount() > 1) {
            m_142416_(TerminusTheme.button(Component.m_237113_("‹"), b -> selectPage(page - 1))
                    .bounds(f_96543_ / 2 - outerRadius() - 28, f_96544_ / 2 - 10, 20, 20).build());
            m_142416_(TerminusTheme.button(Component.m_237113_("›"), b -> selectPage(page + 1))
                    .bounds(f_96543_ / 2 + outerRadius() + 8, f_96544_ / 2 - 10, 20, 20).build());
        }
        // The 68 by 22 button's corners lie about 36 pixels from the centre, inside the 42 hole,
        // so clicks on it find no sector and reach super.
        m_142416_(TerminusTheme.button(Component.m_237113_(UiText.tr("身份转换")),
                b -> f_96541_.m_91152_(new IdentityChangeScreen()))
                .bounds(f_96543_ / 2 - 34, f_96544_ / 2 - 11, 68, 22).build());
    }

    private int hoveredEcho(double mouseX, double mouseY) {
        if (echoes.isEmpty()) return -1;
        double dx = mouseX - f_96543_ / 2.0;
        double dy = mouseY - f_96544_ / 2.0;
        double distance = Math.sqrt(dx * dx + dy * dy);
        // Points in the hole or beyond the ring select nothing.
        if (distance < INNER_RADIUS || distance > outerRadius()) return -1;
        // Angle measured clockwise from the top of the wheel
        double angle = Math.atan2(dy, dx) + Math.PI / 2.0;
        // atan2 plus a quarter turn spans (-π/2, 3π/2]; wrapping negatives gives 0..2π with 0 at
        // the top, the same origin renderWheel uses.
        if (angle < 0.0) angle += Math.PI * 2.0;
        // Divides by the sector angle, and min guards the edge where rounding reaches
        // echoes.size(). With 4 echoes the sector is π/2, so an angle of 2.0 gives index 1.
        return Math.min(echoes.size() - 1, (int) (angle / (Math.PI * 2.0 / echoes.size())));
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == 0) {
            int hovered = hoveredEcho(mouseX, mouseY);
            if (hovered >= 0) {
                ModNetwork.activate(echoes.get(hovered));
                // Closing right after sending means one click activates one echo.
                m_7379_();
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        TerminusTheme.backdrop(g, f_96543_, f_96544_);
        // Hover is recomputed from the mouse each frame and shared by the wheel and the caption
        // below it.
        int hovered = hoveredEcho(mx, my);
        renderWheel(g, hovered);
        TerminusTheme.eye(g, f_96543_ / 2, f_96544_ / 2 - 24);

        g.m_280137_(f_96547_, UiText.tr("回响轮盘（R） ") + (page + 1) + "/" + pageCount(),
                f_96543_ / 2, f_96544_ / 2 - outerRadius() - 27, 0xFFEBDCC5);
        g.m_280137_(f_96547_, "SAN：" + (int) ClientHooks.san() + "/" + (int) ClientHooks.maxSan()
                + (ClientHooks.locked() ? UiText.tr("（锁定）") : ""), f_96543_ / 2, f_96544_ / 2 - outerRadius() - 14, 0xFFFFFFFF);
        if (hovered >= 0) {
            EchoType echo = echoes.get(hovered);
            // LEAP shows a per-distance cost instead of its sanCost.
            String cost = echo == EchoType.LEAP ? UiText.tr("每3格1点SAN")
                    : UiText.tr("消耗 ") + echo.sanCost() + " SAN";
            g.m_280137_(f_96547_, echo.displayComponent().getString() + " Lv." + ClientHooks.echoLevel(echo) + " · " + cost,
                    f_96543_ / 2, f_96544_ / 2 + outerRadius() + 9, 0xFFFFD36A);
        }
        if (hovered < 0) g.m_280137_(f_96547_, UiText.tr("点击回响发动 · ESC 返回"), f_96543_ / 2, f_96544_ / 2 + outerRadius() + 9, 0xFFBFA69B);

        int bar = f_96544_ / 2 + outerRadius() + 23;
        g.m_280509_(f_96543_ / 2 - 60, bar, f_96543_ / 2 + 60, bar + 3, 0xFF382329);
        // The fill is san/maxSan capped at 1 over 120 pixels, with maxSan floored at 1 so a zero
        // max cannot divide by zero; san 30 of 120 fills 30 pixels.
        g.m_280509_(f_96543_ / 2 - 60, bar, f_96543_ / 2 - 60 + (int) (120.0 * Math.min(1.0, ClientHooks.san() / Math.max(1.0, ClientHooks.maxSan()))), bar + 3,
                ClientHooks.locked() ? 0xFFE24949 : 0xFFBB805D);
        super.m_88315_(g, mx, my, pt);
    }

    private void renderWheel(GuiGraphics g, int hovered) {
        if (echoes.isEmpty()) return;
        int cx = f_96543_ / 2, cy = f_96544_ / 2;
        // Sixty ticks, one every 6 degrees; every fifth tick is wider, brighter and sits 5 pixels
        // out instead of 3.
        for (int i = 0; i < 60; i++) {
            double a = Math.PI * i / 30;
            int r = outerRadius() + (i % 5 == 0 ? 5 : 3);
            int x = cx + (int) (Math.cos(a) * r), y = cy + (int) (Math.sin(a) * r);
            g.m_280509_(x, y, x + (i % 5 == 0 ? 2 : 1), y + 2, i % 5 == 0 ? 0xFFBB805D : 0xFF663239);
        }

        // Sectors start at -π/2 (the top) and advance clockwise, matching hoveredEcho.
        double sector = Math.PI * 2 / echoes.size();
        for (int i = 0; i < echoes.size(); i++) {
            // The hovered sector gets the highlight, and the others alternate two shades by index
            // parity.
            int color = i == hovered ? 0xEA90343F : (i % 2 == 0 ? 0xE83E2025 : 0xE82B1A1D);
            drawSector(g, cx, cy, -Math.PI / 2 + i * sector, -Math.PI / 2 + (i + 1) * sector, color);
            double middle = -Math.PI / 2 + (i + 0.5) * sector;
            int labelX = cx + (int) (Math.cos(middle) * ((INNER_RADIUS + outerRadius()) / 2.0));
            int labelY = cy + (int) (Math.sin(middle) * ((INNER_RADIUS + outerRadius()) / 2.0)) - 4;
            // Label width is 320 split among the sectors and clamped to 36..76; 8 echoes give 40,
            // and 3 give 76.
            int labelWidth = Math.max(36, Math.min(76, 320 / Math.max(1, echoes.size())));
            TerminusTheme.centeredFitted(g, f_96547_, echoes.get(i).displayComponent().getString(),
                    labelX, labelY, labelWidth, i == hovered ? 0xFFFFFFFF : 0xFFDCC6B2);
        }
    }

    /**
     * Fills an annular sector as a triangle list, where each angular step becomes two triangles
     * spanning the inner and outer radius. It draws with the current pose, blending on and culling
     * off, so winding order does not matter.
     */
    private void drawSector(GuiGraphics g, int cx, int cy, double start, double end, int argb) {
        g.m_280262_();
        RenderSystem.enableBlend();
        RenderSystem.disableCull();
        RenderSystem.setShader(GameRenderer::m_172811_);
        Matrix4f pose = g.m_280168_().m_85850_().m_252922_();
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_85815_);
        // About 28 steps per radian, with at least 12; a quarter turn gives ceil(1.5708 * 28) =
        // 44.
        int segments = Math.max(12, (int) Math.ceil((end - start) * 28));
        for (int i = 0; i < segments; i++) {
            double a0 = start + (end - start) * i / segments;
            double a1 = start + (end - start) * (i + 1) / segments;
            vertex(buffer, pose, cx + Math.cos(a0) * INNER_RADIUS, cy + Math.sin(a0) * INNER_RADIUS, argb);
            vertex(buffer, pose, cx + Math.cos(a0) * outerRadius(), cy + Math.sin(a0) * outerRadius(), argb);
            vertex(buffer, pose, cx + Math.cos(a1) * outerRadius(), cy + Math.sin(a1) * outerRadius(), argb);
            vertex(buffer, pose, cx + Math.cos(a0) * INNER_RADIUS, cy + Math.sin(a0) * INNER_RADIUS, argb);
            vertex(buffer, pose, cx + Math.cos(a1) * outerRadius(), cy + Math.sin(a1) * outerRadius(), argb);
            vertex(buffer, pose, cx + Math.cos(a1) * INNER_RADIUS, cy + Math.sin(a1) * INNER_RADIUS, argb);
        }
        // Submits the buffered triangles, then re-enables cull and disables blend for later
        // drawing.
        Tesselator.m_85913_().m_85914_();
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }

    private static void vertex(BufferBuilder buffer, Matrix4f pose, double x, double y, int argb) {
        // Splits ARGB into the r, g, b, a order the colour call takes; >>> keeps a high alpha such
        // as 0xEA at 234 instead of going negative.
        buffer.m_252986_(pose, (float) x, (float) y, 0).m_6122_((argb >> 16) & 255, (argb >> 8) & 255, argb & 255, (argb >>> 24) & 255).m_5752_();
    }
}
