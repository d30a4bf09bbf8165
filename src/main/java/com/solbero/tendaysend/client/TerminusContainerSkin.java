/*
 * Restyles vanilla container screens on the client through two Forge render events. The background
 * handler paints gradient panels, double borders, corner accents, slot wells, a header with the
 * dimension title and a sliding marker, and an optional footer line. The foreground handler
 * redraws the title and inventory labels in a light colour and outlines the hovered slot. Both
 * handlers first check applies, which requires a loaded client level and a screen class declared
 * directly in the vanilla inventory package.
 */
package com.solbero.tendaysend.client;

import com.solbero.tendaysend.client.screen.TerminusTheme;

import java.lang.reflect.Field;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.BeaconScreen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ContainerScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

@Mod.EventBusSubscriber(modid = "tendaysend_echoes", value = Dist.CLIENT)
public final class TerminusContainerSkin {
    private TerminusContainerSkin() {}

    /**
     * Compares the exact package name of the runtime class, so subclasses declared in other
     * packages are skipped even though they extend a vanilla screen.
     */
    private static boolean applies(AbstractContainerScreen<?> screen) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        return level != null
            && screen.getClass().getPackageName().equals("net.minecraft.client.gui.screens.inventory");
    }

    @SubscribeEvent
    public static void background(ContainerScreenEvent.Render.Background event) {
        AbstractContainerScreen<?> screen = event.getContainerScreen();
        if (!applies(screen)) return;
        GuiGraphics g = event.getGuiGraphics();
        int x = screen.getGuiLeft(), y = screen.getGuiTop(), w = screen.getXSize(), h = screen.getYSize();
        // Only chest, crafting and player inventory screens get the filled panel and the slot
        // fills. Other screens keep their own background and receive only the borders, slot frames
        // and header.
        boolean fullSkin = screen instanceof ContainerScreen || screen instanceof CraftingScreen || screen instanceof InventoryScreen;

        // The four gradients leave the block from x+26 to x+75, between y+8 and y+78, unpainted.
        // The 51 by 72 frame at x+25, y+7 outlines exactly that gap.
        if (screen instanceof InventoryScreen) {
            g.m_280024_(x, y, x + w, y + 8, 0xFF26191A, 0xFF211619);
            g.m_280024_(x, y + 8, x + 26, y + 78, 0xFF26191A, 0xFF171116);
            g.m_280024_(x + 75, y + 8, x + w, y + 78, 0xFF26191A, 0xFF171116);
            g.m_280024_(x, y + 78, x + w, y + h, 0xFF171116, 0xFF100F10);
            frame(g, x + 25, y + 7, 51, 72, 0xFF80534B);
            arrow(g, x + 136, y + 36);
        } else if (fullSkin) {
            TerminusTheme.panel(g, x, y, w, h);
            if (screen instanceof CraftingScreen) arrow(g, x + 91, y + 35);
        }

        // Two nested one-pixel outlines sit 3 and 2 pixels outside the panel. They are followed by
        // 10-pixel accent bars at both ends of the top and bottom edges (dx 0 and w-10).
        frame(g, x - 3, y - 3, w + 6, h + 6, 0xFF71333A);
        frame(g, x - 2, y - 2, w + 4, h + 4, 0xFFC39C70);
        for (int dx : new int[]{0, w - 10}) {
            g.m_280509_(x + dx, y - 3, x + dx + 10, y - 1, 0xFFE3B787);
            g.m_280509_(x + dx, y + h + 1, x + dx + 10, y + h + 3, 0xFFE3B787);
        }
        for (Slot slot : screen.m_6262_().f_38839_) {
            if (!slot.m_6659_()) continue;
            int sx = x + slot.f_40220_, sy = y + slot.f_40221_;
            // Slots whose 16 by 16 box would cross the panel edge get no well and no frame. The 18
            // by 18 frame sits one pixel around the slot, and a darker line marks its bottom.
            if (sx < x || sy < y || sx + 16 > x + w || sy + 16 > y + h) continue;
            if (fullSkin) g.m_280509_(sx, sy, sx + 16, sy + 16, 0xFF150F13);
            frame(g, sx - 1, sy - 1, 18, 18, 0xFF80534B);
            g.m_280509_(sx, sy + 16, sx + 16, sy + 17, 0xFF38212A);
        }

        int headerY = y - 21, headerX = x, headerWidth = w;
        // A header placed 21 pixels above the panel would start off-screen when guiTop is under
        // 21, and creative screens are always moved. In both cases the header is pinned at (4,4)
        // with the title width plus 12, capped by the space left of the panel but never below 24.
        // For example, an 80-pixel title with guiLeft 100 gives min(92, 90) = 90.
        if (headerY < 0 || screen instanceof CreativeModeInventoryScreen) {
            headerY = 4; headerX = 4;
            headerWidth = Math.min(Minecraft.m_91087_().f_91062_.m_92852_(VanillaScreenTheme.dimensionTitle()) + 12, Math.max(24, x - 10));
        }
        g.m_280024_(headerX, headerY, headerX + headerWidth, headerY + 16, 0xEC33131E, 0xEC140F15);
        g.m_280588_(headerX, headerY, headerX + headerWidth, headerY + 16);
        TerminusTheme.centeredFitted(g, Minecraft.m_91087_().f_91062_, VanillaScreenTheme.dimensionTitle().getString(),
            headerX + headerWidth / 2, headerY + 4, headerWidth - 8, 0xFFE3B787);
        // The marker moves one pixel every 90 ms and wraps over headerWidth-8 positions. The
        // max(1, ...) keeps the modulo away from zero for headers 8 pixels wide or less. A
        // 176-wide header cycles through 168 steps, about 15 seconds.
        int markerOffset = (int) (System.currentTimeMillis() / 90 % Math.max(1, headerWidth - 8));
        g.m_280509_(headerX + 4 + markerOffset, headerY + 15, headerX + 7 + markerOffset, headerY + 16, 0xFFC99765);
        g.m_280618_();
        // The footer is drawn only when more than 24 pixels remain between the panel bottom and
        // f_96544_, and never on creative screens.
        if (!(screen instanceof CreativeModeInventoryScreen) && y + h + 24 < screen.f_96544_) {
            TerminusTheme.stitches(g, x + 8, y + h + 8, w - 16);
            g.m_280137_(Minecraft.m_91087_().f_91062_, UiText.tr("\u4e07\u7269\u7686\u6709\u56de\u54cd"), x + w / 2, y + h + 15, 0xFFB59884);
        }
    }

    @SubscribeEvent
    public static void foreground(ContainerScreenEvent.Render.Foreground event) {
        AbstractContainerScreen<?> screen = event.getContainerScreen();
        if (!applies(screen)) return;
        if (screen instanceof ContainerScreen chest) {
            GuiGraphics g = event.getGuiGraphics();
            g.m_280614_(Minecraft.m_91087_().f_91062_, screen.m_96636_(), 8, 6, 0xFFEBDCC5, false);
            // The inventory label sits 94 pixels above the panel bottom, so a 166-high panel puts
            // it at y 72, the same y that crafting uses below.
            g.m_280614_(Minecraft.m_91087_().f_91062_, Minecraft.m_91087_().f_91074_.m_150109_().m_5446_(),
                8, chest.getYSize() - 94, 0xFFEBDCC5, false);
        }
        if (screen instanceof InventoryScreen || screen instanceof CraftingScreen) {
            GuiGraphics g = event.getGuiGraphics();
            // The player inventory screen shows the crafting label at x 97, and the crafting
            // screen draws its own title at x 29.
            int lx = screen instanceof InventoryScreen ? 97 : 29, ly = 6;
            g.m_280614_(Minecraft.m_91087_().f_91062_, screen instanceof InventoryScreen ? Component.m_237115_("container.crafting") : screen.m_96636_(), lx, ly, 0xFFEBDCC5, false);
            if (screen instanceof CraftingScreen) g.m_280614_(
                Minecraft.m_91087_().f_91062_, Minecraft.m_91087_().f_91074_.m_150109_().m_5446_(),
                8, 72, 0xFFEBDCC5, false);
        }
        // All other applicable screens keep their own label positions, read through LABELS. The
        // beacon screen gets only its title.
        if (!(screen instanceof ContainerScreen) && !(screen instanceof InventoryScreen)
                && !(screen instanceof CraftingScreen) && !(screen instanceof CreativeModeInventoryScreen)) {
            GuiGraphics g = event.getGuiGraphics();
            g.m_280614_(Minecraft.m_91087_().f_91062_, screen.m_96636_(), label(screen, 0), label(screen, 1), 0xFFEBDCC5, false);
            if (!(screen instanceof BeaconScreen)) {
                g.m_280614_(Minecraft.m_91087_().f_91062_, Minecraft.m_91087_().f_91074_.m_150109_().m_5446_(), label(screen, 2), label(screen, 3), 0xFFEBDCC5, false);
            }
        }
        // The selected tab is held in a static field, hence get(null). Its title is drawn only
        // when the tab's check passes, and an access failure is rethrown as an
        // IllegalStateException.
        if (screen instanceof CreativeModeInventoryScreen) try {
            CreativeModeTab tab = (CreativeModeTab) CREATIVE_TAB.get(null);
            if (tab.m_40789_()) event.getGuiGraphics().m_280614_(Minecraft.m_91087_().f_91062_, tab.m_40786_(), 8, 6, 0xFFEBDCC5, false);
        } catch (IllegalAccessException e) { throw new IllegalStateException(e); }
        Slot slot = screen.getSlotUnderMouse();
        if (slot != null && slot.m_6659_()) frame(event.getGuiGraphics(), slot.f_40220_ - 1, slot.f_40221_ - 1, 18, 18, 0xFFFFC583);
    }

    // title label x/y, inventory label x/y
    private static final Field[] LABELS = Stream.of("f_97728_", "f_97729_", "f_97730_", "f_97731_")
        .map(name -> ObfuscationReflectionHelper.findField(AbstractContainerScreen.class, name))
        .toArray(Field[]::new);
    // currently selected creative tab
    private static final Field CREATIVE_TAB = ObfuscationReflectionHelper.findField(CreativeModeInventoryScreen.class, "f_98507_");

    /**
     * Indexes 0 and 1 give the title x and y, and 2 and 3 give the inventory label x and y,
     * following the order of LABELS.
     */
    private static int label(AbstractContainerScreen<?> screen, int index) {
        try { return LABELS[index].getInt(screen); } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot read vanilla GUI label origin", e);
        }
    }

    /**
     * Draws a 17 by 3 shaft, then five one-pixel columns that shrink by two pixels each step, from
     * 11 tall at x+13 to 3 tall at x+17, forming a right-pointing head.
     */
    private static void arrow(GuiGraphics g, int x, int y) {
        g.m_280509_(x, y, x + 17, y + 3, 0xFFAA795F);
        for (int i = 0; i < 5; i++) g.m_280509_(x + 13 + i, y - 4 + i, x + 14 + i, y + 7 - i, 0xFFAA795F);
    }

    /**
     * Draws four one-pixel edges inside the w by h box, so the outline covers x to x+w-1 and y to
     * y+h-1, with each corner painted twice.
     */
    private static void frame(GuiGraphics g, int x, int y, int w, int h, int color) {
        g.m_280509_(x, y, x + w, y + 1, color);
        g.m_280509_(x, y + h - 1, x + w, y + h, color);
        g.m_280509_(x, y, x + 1, y + h, color);
        g.m_280509_(x + w - 1, y, x + w, y + h, color);
    }
}
