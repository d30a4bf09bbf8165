// Stand-in for Minecraft's ItemRenderer: item drawing calls that draw nothing.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemRenderer {
    private long rendered;

    /** renderStatic: an empty stack is skipped, as the host does. */
    public void m_269128_(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack pose, MultiBufferSource buffers, Level level, int seed) {
        if (stack == null || stack.m_41619_()) return;
        pose.m_85836_();
        rendered++;
        pose.m_85849_();
    }

    /** How many non-empty stacks were handed over for drawing. */
    public long renderedCount() { return rendered; }
}
