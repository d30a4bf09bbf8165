// Stand-in for Minecraft's PlayerRenderer: a living-entity renderer for client players (wide or slim).
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    public static final ModelLayerLocation PLAYER = new ModelLayerLocation(new ResourceLocation("minecraft", "player"), "main");
    public static final ModelLayerLocation PLAYER_SLIM = new ModelLayerLocation(new ResourceLocation("minecraft", "player_slim"), "main");
    private static final ResourceLocation WIDE_SKIN = new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png");
    private static final ResourceLocation SLIM_SKIN = new ResourceLocation("minecraft", "textures/entity/player/slim/alex.png");

    static {
        EntityModelSet.register(PLAYER, () -> PlayerModel.createLayer(false));
        EntityModelSet.register(PLAYER_SLIM, () -> PlayerModel.createLayer(true));
    }

    private final boolean slim;

    public PlayerRenderer(EntityRendererProvider.Context context, boolean slim) {
        // No layers are added, whereas Minecraft's player renderer adds armour, held item, cape,
        // elytra and other layers.
        super(context, new PlayerModel<>(context.m_174023_(slim ? PLAYER_SLIM : PLAYER), slim), 0.5f);
        this.slim = slim;
    }

    /**
     * This always gives the fixed default skin for the model width, whereas Minecraft returns the
     * player's own skin texture.
     */
    @Override public ResourceLocation m_5478_(AbstractClientPlayer player) { return slim ? SLIM_SKIN : WIDE_SKIN; }

    @Override
    public void m_7392_(AbstractClientPlayer player, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        // Forge lets handlers replace the whole player render by cancelling Pre.
        if (MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(player, this, partialTick, pose, buffers, light))) return;
        super.m_7392_(player, yaw, partialTick, pose, buffers, light);
        MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(player, this, partialTick, pose, buffers, light));
    }
}
