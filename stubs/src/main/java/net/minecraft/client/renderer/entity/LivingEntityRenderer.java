// Stand-in for Minecraft's LivingEntityRenderer: poses the model, animates it, draws it and its layers.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    protected M model;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    @Override public M m_7200_() { return model; }

    /** addLayer */
    public final boolean m_115326_(RenderLayer<T, M> layer) { return layers.add(layer); }

    public List<RenderLayer<T, M>> layers() { return layers; }

    /** scale: hook for renderers that resize their entity. */
    protected void m_7546_(T entity, PoseStack pose, float partialTick) { }

    @Override
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        pose.m_85836_();
        float bodyYaw = entity.f_20884_ + (entity.f_20883_ - entity.f_20884_) * partialTick;
        float headYaw = entity.f_20886_ + (entity.f_20885_ - entity.f_20886_) * partialTick;
        float netHeadYaw = headYaw - bodyYaw;
        float headPitch = entity.f_19860_ + (entity.m_146909_() - entity.f_19860_) * partialTick;
        float age = entity.f_19797_ + partialTick;
        pose.m_252781_(Axis.f_252436_.m_252977_(180f - bodyYaw));
        pose.m_85841_(-1f, -1f, 1f);
        m_7546_(entity, pose, partialTick);
        pose.m_252880_(0f, -1.501f, 0f);
        float amount = Math.min(1f, entity.f_267362_.m_267731_());
        // Minecraft takes the limb swing from the walk animation's position, not from the age
        // times the swing amount, and it also applies death, sleeping and riding poses, which are
        // skipped here.
        float limbSwing = age * amount;
        model.f_102608_ = entity.f_20920_ + (entity.f_20921_ - entity.f_20920_) * partialTick;
        model.m_6973_(entity, limbSwing, amount, age, netHeadYaw, headPitch);
        var out = buffers.m_6299_(RenderType.m_110458_(m_5478_(entity)));
        // The overlay is always NO_OVERLAY, so a hurt entity never tints red, whereas Minecraft
        // works the overlay out from hurt time and the white-overlay progress.
        model.m_7695_(pose, out, light, OverlayTexture.f_118083_, 1f, 1f, 1f, 1f);
        for (RenderLayer<T, M> layer : layers)
            layer.m_6494_(pose, buffers, light, entity, limbSwing, amount, partialTick, age, netHeadYaw, headPitch);
        pose.m_85849_();
        super.m_7392_(entity, yaw, partialTick, pose, buffers, light);
    }
}
