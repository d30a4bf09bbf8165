// Stand-in for Minecraft's BlockEntityRenderDispatcher: finds a block entity's renderer and runs it.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BlockEntityRenderDispatcher {
    private final EntityModelSet models;
    private Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new LinkedHashMap<>();

    public BlockEntityRenderDispatcher(EntityModelSet models) { this.models = models; }

    /** Builds every registered renderer. */
    public void reload() {
        renderers = BlockEntityRenderers.createEntityRenderers(new BlockEntityRendererProvider.Context(models));
    }

    public Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers() { return renderers; }

    @SuppressWarnings("unchecked")
    public <E extends BlockEntity> BlockEntityRenderer<E> getRenderer(E blockEntity) {
        return (BlockEntityRenderer<E>) renderers.get(blockEntity.m_58903_());
    }

    /** Renders one block entity at its block origin (the caller translates the pose); full light. */
    public <E extends BlockEntity> void render(E blockEntity, float partialTick, PoseStack pose, MultiBufferSource buffers) {
        BlockEntityRenderer<E> renderer = getRenderer(blockEntity);
        if (renderer == null) return;
        pose.m_85836_();
        try {
            // Always passes full light; Minecraft reads the block's light level from the world and
            // skips renderers beyond their view distance.
            renderer.m_6922_(blockEntity, partialTick, pose, buffers, 15728880, OverlayTexture.f_118083_);
        } finally {
            pose.m_85849_();
        }
    }
}
