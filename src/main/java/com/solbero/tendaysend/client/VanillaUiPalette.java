/*
 * Recolors selected vanilla GUI sheets on each resource reload. The first override loads matching
 * PNGs, maps near-gray pixels onto a dark palette, retints the options background and paints a
 * button strip into widgets.png. The second override registers the results as dynamic textures,
 * restores sheets themed by the previous reload, and caches the widgets pixels in static fields
 * for finishWidgetPreload.
 */
package com.solbero.tendaysend.client;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.logging.LogUtils;

import java.io.InputStream;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.PreloadedTexture;
import net.minecraft.client.renderer.texture.SimpleTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

public final class VanillaUiPalette extends SimplePreparableReloadListener<Map<ResourceLocation, NativeImage>> {
    /**
     * Ids themed by the last apply step, kept so the next reload can restore any id it no longer
     * themes.
     */
    private final Set<ResourceLocation> installed = new HashSet<>();
    /**
     * Row-major copy of the themed widgets sheet, indexed y * widgetWidth + x; null when the last
     * apply step had no widgets image.
     */
    private static int[] widgetPixels;
    private static int widgetWidth;
    private static int widgetHeight;

    @Override
    protected Map<ResourceLocation, NativeImage> m_5944_(ResourceManager resources, ProfilerFiller profiler) {
        Map<ResourceLocation, NativeImage> images = new LinkedHashMap<>();
        resources.m_214159_("textures/gui", id -> id.m_135827_().equals("minecraft") && selected(id.m_135815_())).forEach((id, resource) -> {
            // Resources whose m_215506_ value isn't "vanilla" never enter the map, so their
            // textures stay untouched.
            if (!resource.m_215506_().equals("vanilla")) return;
            try (InputStream stream = resource.m_215507_()) {
                NativeImage image = NativeImage.m_85058_(stream);
                for (int y = 0; y < image.m_85084_(); y++) for (int x = 0; x < image.m_84982_(); x++) {
                    // rows above the button strip of widgets.png keep their original colours
                    if (id.m_135815_().endsWith("/widgets.png") && y < 46) continue;
                    int pixel = image.m_84985_(x, y);
                    int r = pixel & 255, g = (pixel >>> 8) & 255, b = (pixel >>> 16) & 255;
                    if (id.m_135815_().endsWith("/options_background.png")) {
                        // Brightness becomes a noise term of at most 765 / 24 = 31; a pixel at
                        // 120,120,120 gives noise 15, so red 38, green 19, blue 24.
                        int noise = (r + g + b) / 24;
                        image.m_84988_(x, y, 0xFF000000 | (23 + noise) | ((12 + noise / 2) << 8) | ((17 + noise / 2) << 16));
                    } else if (pixel >>> 24 != 0 && Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b)) <= 12) {
                        // Example: 200,198,205 has mean 201 and maps to 0x26191A; the palette's
                        // 0xRRGGBB is swapped so red lands in the low byte, as read above, and the
                        // source alpha is kept.
                        int rgb = palette((r + g + b) / 3);
                        image.m_84988_(x, y, pixel & 0xFF000000 | ((rgb >>> 16) & 255) | (rgb & 65280) | ((rgb & 255) << 16));
                    }
                }
                // Drawn after the recolor loop so the buttons aren't remapped; any exception while
                // loading or drawing drops this sheet from the map and is logged.
                if (id.m_135815_().endsWith("/widgets.png")) drawButtons(image);
                images.put(id, image);
            } catch (Exception e) { LogUtils.getLogger().warn("Cannot theme vanilla GUI {}", id, e); }
        });
        return images;
    }

    private static boolean selected(String path) {
        return path.endsWith(".png") && (path.startsWith("textures/gui/container/") || path.equals("textures/gui/widgets.png") || path.equals("textures/gui/recipe_book.png") || path.equals("textures/gui/options_background.png") || path.equals("textures/gui/advancements/window.png"));
    }

    /**
     * Three 200 by 20 buttons stacked at rows 46, 66 and 86, each with a one-pixel border around
     * an interior blended top to bottom by y / 19, so state 0's red at y = 1 is (33 * 18 + 22) /
     * 19 = 32.
     */
    private static void drawButtons(NativeImage image) {
        int[] borders = { 0x3C3030, 0x794049, 0xE3B787 }, top = { 0x211A1C, 0x302023, 0x713039 }, bottom = { 0x161215, 0x191315, 0x451D24 };
        for (int state = 0; state < 3; state++) for (int y = 0; y < 20; y++) for (int x = 0; x < 200; x++) {
            int rgb = borders[state];
            if (x > 0 && x < 199 && y > 0 && y < 19) {
                int r = ((top[state] >> 16 & 255) * (19 - y) + (bottom[state] >> 16 & 255) * y) / 19;
                int g = ((top[state] >> 8 & 255) * (19 - y) + (bottom[state] >> 8 & 255) * y) / 19;
                int b = ((top[state] & 255) * (19 - y) + (bottom[state] & 255) * y) / 19;
                rgb = r << 16 | g << 8 | b;
                if (state > 0 && (x == 2 || x == 197) && y >= 3 && y <= 16) rgb = state == 2 ? 0xE3B787 : 0x80534B;
            }
            image.m_84988_(x, 46 + state * 20 + y, 0xFF000000 | (rgb >> 16 & 255) | (rgb & 65280) | ((rgb & 255) << 16));
        }
    }

    /**
     * Descending thresholds: 250 gives 0xC39C70, 100 gives 0x573B36, and anything under 35 gives
     * 0x100F10.
     */
    private static int palette(int gray) {
        if (gray >= 245) return 0xC39C70; if (gray >= 220) return 0x80534B; if (gray >= 170) return 0x26191A; if (gray >= 120) return 0x171116;
        if (gray >= 70) return 0x573B36; if (gray >= 35) return 0x38212A; return 0x100F10;
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, NativeImage> images, ResourceManager resources, ProfilerFiller profiler) {
        TextureManager textures = Minecraft.m_91087_().m_91097_();
        NativeImage widgets = images.get(AbstractWidget.f_93617_);
        // Cleared first so a reload without a widgets image leaves no stale pixels.
        widgetPixels = null;
        if (widgets != null) {
            widgetWidth = widgets.m_84982_(); widgetHeight = widgets.m_85084_(); widgetPixels = new int[widgetWidth * widgetHeight];
            for (int y = 0; y < widgetHeight; y++) for (int x = 0; x < widgetWidth; x++) widgetPixels[y * widgetWidth + x] = widgets.m_84985_(x, y);
        }
        // Ids themed before but absent now get a fresh SimpleTexture, which returns them to the
        // pack's own image.
        for (ResourceLocation id : installed) if (!images.containsKey(id)) textures.m_118495_(id, new SimpleTexture(id));
        images.forEach((id, image) -> textures.m_118495_(id, new DynamicTexture(image)));
        installed.clear(); installed.addAll(images.keySet());
        LogUtils.getLogger().info("TERMINUS_UI_PALETTE applied {} vanilla GUI sheets", images.size());
    }

    public static void finishWidgetPreload() {
        Minecraft mc = Minecraft.m_91087_();
        if (widgetPixels == null || mc.m_91265_() != null) return;
        ResourceLocation id = AbstractWidget.f_93617_;
        // Only a PreloadedTexture is replaced; once the DynamicTexture below is registered this
        // check fails, so repeat calls do nothing.
        if (!(mc.m_91097_().m_118506_(id) instanceof PreloadedTexture)) return;
        NativeImage image = new NativeImage(widgetWidth, widgetHeight, false);
        for (int y = 0; y < widgetHeight; y++) for (int x = 0; x < widgetWidth; x++) image.m_84988_(x, y, widgetPixels[y * widgetWidth + x]);
        mc.m_91097_().m_118495_(id, new DynamicTexture(image));
    }
}
