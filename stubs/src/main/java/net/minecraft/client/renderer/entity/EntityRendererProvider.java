// Stand-in for Minecraft's EntityRendererProvider: builds an entity renderer from a context.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    /**
     * Carries only the dispatcher, model set and item renderer, whereas Minecraft's context also
     * gives the resource manager, font and block renderer.
     */
    class Context {
        private final EntityRenderDispatcher dispatcher;
        private final EntityModelSet models;
        private final ItemRenderer itemRenderer;

        public Context(EntityRenderDispatcher dispatcher, EntityModelSet models, ItemRenderer itemRenderer) {
            this.dispatcher = dispatcher; this.models = models; this.itemRenderer = itemRenderer;
        }

        /** bakeLayer */
        public ModelPart m_174023_(ModelLayerLocation location) { return models.m_171103_(location); }

        public EntityModelSet getModelSet() { return models; }
        public EntityRenderDispatcher getDispatcher() { return dispatcher; }
        public ItemRenderer getItemRenderer() { return itemRenderer; }
    }
}
