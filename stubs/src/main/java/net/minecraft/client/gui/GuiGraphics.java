// Stand-in for Minecraft's GuiGraphics: draws nothing, keeps its pose and scissor stacks and the text drawn.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Optional;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.common.MinecraftForge;

public class GuiGraphics {
    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private final Deque<int[]> scissors = new ArrayDeque<>();
    /** Every string drawn on this frame, in order (the stand-in's only visible output). */
    public final List<String> drawnText = new ArrayList<>();
    public final List<ItemStack> drawnItems = new ArrayList<>();

    public GuiGraphics(Minecraft minecraft) { this.minecraft = minecraft; }

    /** pose */
    public PoseStack m_280168_() { return pose; }
    /** guiWidth */
    public int m_280182_() { return minecraft.m_91268_().m_85445_(); }
    /** guiHeight */
    public int m_280206_() { return minecraft.m_91268_().m_85446_(); }
    /** flush */
    public void m_280262_() {}

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {}
    /** fill with z */
    public void m_280046_(int x1, int y1, int x2, int y2, int z, int color) {}
    /** fillGradient */
    public void m_280024_(int x1, int y1, int x2, int y2, int top, int bottom) {}
    /** hLine / vLine / renderOutline */
    public void m_280656_(int x1, int x2, int y, int color) {}
    public void m_280315_(int x, int y1, int y2, int color) {}
    public void m_280637_(int x, int y, int w, int h, int color) {}

    /** enableScissor */
    public void m_280588_(int x1, int y1, int x2, int y2) { scissors.push(new int[]{x1, y1, x2, y2}); }
    /** disableScissor */
    public void m_280618_() {
        if (scissors.isEmpty()) throw new IllegalStateException("Scissor stack underflow");
        scissors.pop();
    }

    /** drawCenteredString(Font, String, ...) */
    public void m_280137_(Font font, String text, int x, int y, int color) { m_280488_(font, text, x - font.m_92895_(text) / 2, y, color); }
    /** drawCenteredString(Font, Component, ...) */
    public void m_280653_(Font font, Component text, int x, int y, int color) { m_280137_(font, text.getString(), x, y, color); }
    /** drawCenteredString(Font, FormattedCharSequence, ...) */
    public void m_280364_(Font font, FormattedCharSequence text, int x, int y, int color) { m_280137_(font, Font.textOf(text), x, y, color); }

    /** drawString(Font, String, x, y, color) with shadow */
    public int m_280488_(Font font, String text, int x, int y, int color) { return m_280056_(font, text, x, y, color, true); }
    /** drawString(Font, String, x, y, color, shadow): returns the x after the text. */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        if (text == null) return 0;
        drawnText.add(text);
        return x + font.m_92895_(text) + (shadow ? 1 : 0);
    }
    /** drawString(Font, Component, ...) with shadow */
    public int m_280430_(Font font, Component text, int x, int y, int color) { return m_280056_(font, text.getString(), x, y, color, true); }
    /** drawString(Font, Component, ..., shadow) */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) { return m_280056_(font, text.getString(), x, y, color, shadow); }
    /** drawString(Font, FormattedCharSequence, ...) with shadow */
    public int m_280648_(Font font, FormattedCharSequence text, int x, int y, int color) { return m_280649_(font, text, x, y, color, true); }
    /** drawString(Font, FormattedCharSequence, ..., shadow) */
    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) { return m_280056_(font, Font.textOf(text), x, y, color, shadow); }
    /** drawWordWrap */
    public void m_280554_(Font font, Component text, int x, int y, int width, int color) {
        for (FormattedCharSequence line : font.m_92923_(text, width)) { m_280649_(font, line, x, y, color, false); y += font.f_92710_; }
    }

    /** renderItem */
    public void m_280480_(ItemStack stack, int x, int y) { drawnItems.add(stack); }
    /** renderFakeItem */
    public void m_280203_(ItemStack stack, int x, int y) { drawnItems.add(stack); }
    /** renderItemDecorations */
    public void m_280370_(Font font, ItemStack stack, int x, int y) {
        if (stack.m_41613_() > 1) m_280056_(font, String.valueOf(stack.m_41613_()), x + 17 - font.m_92895_(String.valueOf(stack.m_41613_())), y + 9, 0xFFFFFFFF, true);
    }

    /** renderTooltip(Font, ItemStack, x, y): the stack's name as its tooltip. */
    public void m_280153_(Font font, ItemStack stack, int x, int y) { tooltip(font, List.of(stack.m_41786_()), stack, x, y); }
    /** renderTooltip(Font, List<Component>, Optional<TooltipComponent>, x, y) */
    public void m_280677_(Font font, List<Component> lines, Optional<?> image, int x, int y) { tooltip(font, lines, ItemStack.f_41583_, x, y); }
    /** renderComponentTooltip */
    public void m_280666_(Font font, List<Component> lines, int x, int y) { tooltip(font, lines, ItemStack.f_41583_, x, y); }
    /** renderTooltip(Font, Component, x, y) */
    public void m_280557_(Font font, Component line, int x, int y) { tooltip(font, List.of(line), ItemStack.f_41583_, x, y); }

    /** Last tooltip colours chosen through RenderTooltipEvent.Color: background start/end, border start/end. */
    public int[] lastTooltipColors;

    private void tooltip(Font font, List<Component> lines, ItemStack stack, int x, int y) {
        if (lines.isEmpty()) return;
        RenderTooltipEvent.Color event = new RenderTooltipEvent.Color(stack, this, x, y, font, lines,
                0xF0100010, 0x505000FF, 0x5028007F);
        MinecraftForge.EVENT_BUS.post(event);
        lastTooltipColors = new int[]{event.getBackgroundStart(), event.getBackgroundEnd(), event.getBorderStart(), event.getBorderEnd()};
        pose.m_85836_();
        pose.m_252880_(0, 0, 400);
        for (Component line : lines) m_280056_(font, line.getString(), x + 12, y - 12, 0xFFFFFFFF, true);
        pose.m_85849_();
    }

    /** Throws if a caller left the pose or scissor stack unbalanced this frame. */
    public void checkBalanced(String where) {
        if (pose.depth() != 1) throw new IllegalStateException("Pose stack unbalanced after " + where + ": depth " + pose.depth());
        if (!scissors.isEmpty()) throw new IllegalStateException("Scissor left enabled after " + where);
    }
}
