/*
 * Draws the player's head-slot item as an extra render layer, but only when it is a
 * ZodiacMaskItem, placing it as an item model relative to a part of the parent model.
 */
package com.solbero.tendaysend.client;

import com.solbero.tendaysend.item.ZodiacMaskItem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public final class ZodiacMaskLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    public ZodiacMaskLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent, EntityModelSet models) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, AbstractClientPlayer player, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        ItemStack head = player.m_6844_(EquipmentSlot.HEAD);
        if (!(head.m_41720_() instanceof ZodiacMaskItem)) return;
        pose.m_85836_();
        // Moves the pose into the frame of a parent-model part first, so the offset below is
        // measured from that part.
        m_117386_().f_102808_.m_104299_(pose);
        pose.m_85837_(0.0, -0.25, -0.35);
        // Negative x and y scale flips the item about both axes before it is drawn.
        pose.m_85841_(-1.0F, -1.0F, 1.0F);
        Minecraft.m_91087_().m_91291_().m_269128_(head, ItemDisplayContext.NONE, light, OverlayTexture.f_118083_, pose, buffers, player.m_9236_(), player.m_19879_());
        // Pops the push above so later layers get the unchanged pose.
        pose.m_85849_();
    }
}
