// Stand-in for Minecraft's EntityRenderDispatcher: finds the renderer for an entity and runs it.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class EntityRenderDispatcher {
    private final EntityModelSet models;
    private final ItemRenderer itemRenderer;
    private Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();
    private Map<String, EntityRenderer<? extends Player>> playerRenderers = new LinkedHashMap<>();
    private EntityRendererProvider.Context context;

    public EntityRenderDispatcher(EntityModelSet models, ItemRenderer itemRenderer) {
        this.models = models; this.itemRenderer = itemRenderer;
    }

    /** onResourceManagerReload: rebakes layers and builds every registered renderer (the host then posts AddLayers). */
    public void m_6213_(ResourceManager resources) {
        models.reload();
        context = new EntityRendererProvider.Context(this, models, itemRenderer);
        renderers = EntityRenderers.createEntityRenderers(context);
        Map<String, EntityRenderer<? extends Player>> skins = new LinkedHashMap<>();
        skins.put("default", new PlayerRenderer(context, false));
        skins.put("slim", new PlayerRenderer(context, true));
        playerRenderers = skins;
    }

    public EntityRendererProvider.Context context() { return context; }
    public EntityModelSet models() { return models; }
    public Map<EntityType<?>, EntityRenderer<?>> renderers() { return renderers; }
    public Map<String, EntityRenderer<? extends Player>> getSkinMap() { return playerRenderers; }

    /** getRenderer: null when nothing is registered for the entity's type. */
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        // Every client player gets the wide ("default") renderer here, whereas Minecraft picks by
        // the player's model name, so slim-skinned players get the slim renderer.
        if (entity instanceof AbstractClientPlayer) return (EntityRenderer<? super T>) playerRenderers.get("default");
        return (EntityRenderer<? super T>) renderers.get(entity.m_6095_());
    }

    /** render: draws the entity at x, y, z relative to the pose. */
    public <E extends Entity> void m_114384_(E entity, double x, double y, double z, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        EntityRenderer<? super E> renderer = m_114382_(entity);
        if (renderer == null) return;
        pose.m_85836_();
        pose.m_85837_(x, y, z);
        // Unlike Minecraft, this draws no shadow, fire or hitbox and adds no render offset, and a
        // renderer's exception propagates instead of becoming a crash report.
        try {
            renderer.m_7392_(entity, yaw, partialTick, pose, buffers, light);
        } finally {
            pose.m_85849_();
        }
    }
}
