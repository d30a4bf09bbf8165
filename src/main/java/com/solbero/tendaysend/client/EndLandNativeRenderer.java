/*
 * Renders the EndLandNative mob with EndLandNativeModel and a shadow radius of 0.35. The
 * constructor registers a single opaque white pixel under SKIN as a dynamic texture, and m_5478_
 * returns that location for every entity, so the visible colors come only from the model's
 * per-material vertex tint.
 */
package com.solbero.tendaysend.client;

import com.solbero.tendaysend.entity.EndLandNative;
import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;

public final class EndLandNativeRenderer extends MobRenderer<EndLandNative, EndLandNativeModel> {
    private static final ResourceLocation SKIN =
            new ResourceLocation("tendaysend_echoes", "native_material");

    public EndLandNativeRenderer(EntityRendererProvider.Context context) {
        super(context, new EndLandNativeModel(), 0.35f);
        // A 1x1 image is enough because no UV mapping is needed; each sample is white and
        // multiplies out to the tint.
        NativeImage material = new NativeImage(1, 1, false);
        material.m_84988_(0, 0, 0xFFFFFFFF);
        Minecraft.m_91087_().m_91097_().m_118495_(SKIN, new DynamicTexture(material));
    }

    @Override
    public ResourceLocation m_5478_(EndLandNative entity) {
        return SKIN;
    }
}
