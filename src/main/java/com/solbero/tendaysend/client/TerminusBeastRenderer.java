/*
 * Renders the boss with a TerminusBeastModel baked from LAYER, scales it by 1.35 on every axis
 * with a 0.8 shadow, and picks its texture per entity: the PNG for normal forms, or a generated
 * plain white texture when the boss is divine.
 */
package com.solbero.tendaysend.client;

import com.solbero.tendaysend.entity.TerminusEchoBoss;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;

public final class TerminusBeastRenderer extends MobRenderer<TerminusEchoBoss, TerminusBeastModel> {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(new ResourceLocation("tendaysend_echoes", "heavenly_beast"), "main");
    private static final ResourceLocation TEXTURE = new ResourceLocation("tendaysend_echoes", "textures/entity/heavenly_beast.png");
    private static final ResourceLocation DIVINE_TEXTURE = new ResourceLocation("tendaysend_echoes", "divine_material");

    public TerminusBeastRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new TerminusBeastModel(ctx.m_174023_(LAYER)), .80f);
        // 1x1 white texture registered for the divine form
        NativeImage image = new NativeImage(1, 1, false);
        // The single pixel is opaque white, so the texture adds no tint to what the divine model
        // draws.
        image.m_84988_(0, 0, 0xFFFFFFFF);
        // Registration happens in the constructor, so every renderer that gets built registers a
        // new DynamicTexture under the same DIVINE_TEXTURE key.
        Minecraft.m_91087_().m_91097_().m_118495_(
                DIVINE_TEXTURE, new DynamicTexture(image));
    }
    @Override protected void m_7546_(TerminusEchoBoss e, PoseStack p, float tick) { p.m_85841_(1.35f,1.35f,1.35f); }
    /**
     * For divine bosses this must return the key registered in the constructor.
     */
    @Override public ResourceLocation m_5478_(TerminusEchoBoss e) { return e.isDivine() ? DIVINE_TEXTURE : TEXTURE; }
}
