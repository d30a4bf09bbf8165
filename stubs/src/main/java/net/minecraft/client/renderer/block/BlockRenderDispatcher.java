// Stand-in for Minecraft's BlockRenderDispatcher: block drawing calls that draw nothing.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
    private long rendered;

    /** renderSingleBlock */
    public void m_110912_(BlockState state, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        pose.m_85836_();
        // Only counts; Minecraft draws the block's model here.
        rendered++;
        pose.m_85849_();
    }

    public long renderedCount() { return rendered; }
}
