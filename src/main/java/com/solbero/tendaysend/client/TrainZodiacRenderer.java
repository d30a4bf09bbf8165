/*
 * Renders TrainZodiac with TrainZodiacModel and a 0.4 shadow. It binds a 1×1 opaque white texture
 * under its own id, so the model's per-part colour factors show unchanged. Each construction
 * registers a fresh texture under the same location.
 */
package com.solbero.tendaysend.client;

import com.solbero.tendaysend.entity.TrainZodiac;
import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;

public final class TrainZodiacRenderer extends MobRenderer<TrainZodiac,TrainZodiacModel> {
    private static final ResourceLocation MATERIAL=new ResourceLocation("tendaysend_echoes","train_zodiac_material");
    public TrainZodiacRenderer(EntityRendererProvider.Context ctx){super(ctx,new TrainZodiacModel(),.4F);NativeImage white=new NativeImage(1,1,false);white.m_84988_(0,0,0xFFFFFFFF);Minecraft.m_91087_().m_91097_().m_118495_(MATERIAL,new DynamicTexture(white));}
    @Override public ResourceLocation m_5478_(TrainZodiac entity){return MATERIAL;}
}
