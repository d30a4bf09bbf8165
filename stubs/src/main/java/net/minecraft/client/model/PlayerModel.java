// Stand-in for Minecraft's PlayerModel: a biped with the parts this mod reads.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends EntityModel<T> {
    private final ModelPart root;
    /** head */
    public final ModelPart f_102808_;
    public final ModelPart body, rightArm, leftArm, rightLeg, leftLeg;
    public final boolean slim;

    public PlayerModel(ModelPart root, boolean slim) {
        this.root = root; this.slim = slim;
        f_102808_ = root.m_171324_("head"); body = root.m_171324_("body");
        rightArm = root.m_171324_("right_arm"); leftArm = root.m_171324_("left_arm");
        rightLeg = root.m_171324_("right_leg"); leftLeg = root.m_171324_("left_leg");
    }

    /** A plain 32-unit-tall biped mesh (arms 3 wide when slim, else 4). */
    public static LayerDefinition createLayer(boolean slim) {
        // Six parts with no texture offsets; Minecraft's player mesh also adds hat, jacket,
        // sleeve, trouser, ear and cloak parts.
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition r = mesh.m_171576_();
        float arm = slim ? 3 : 4;
        r.m_171599_("head", CubeListBuilder.m_171558_().m_171481_(-4, -8, -4, 8, 8, 8), PartPose.f_171404_);
        r.m_171599_("body", CubeListBuilder.m_171558_().m_171481_(-4, 0, -2, 8, 12, 4), PartPose.f_171404_);
        r.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171481_(1 - arm, -2, -2, arm, 12, 4), PartPose.m_171419_(-5, 2, 0));
        r.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171481_(-1, -2, -2, arm, 12, 4), PartPose.m_171419_(5, 2, 0));
        r.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171481_(-2, 0, -2, 4, 12, 4), PartPose.m_171419_(-1.9f, 12, 0));
        r.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171481_(-2, 0, -2, 4, 12, 4), PartPose.m_171419_(1.9f, 12, 0));
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    /**
     * Only head turn and limb swing; Minecraft's version also poses attack swing, crouching,
     * riding and arm bobbing, so age is ignored here.
     */
    @Override
    public void m_6973_(T entity, float limbSwing, float amount, float age, float yaw, float pitch) {
        f_102808_.f_104204_ = yaw * ((float) Math.PI / 180f);
        f_102808_.f_104203_ = pitch * ((float) Math.PI / 180f);
        float swing = (float) Math.cos(limbSwing * 0.6662f) * amount;
        rightLeg.f_104203_ = swing * 1.4f; leftLeg.f_104203_ = -swing * 1.4f;
        rightArm.f_104203_ = -swing; leftArm.f_104203_ = swing;
    }

    @Override
    public void m_7695_(PoseStack pose, VertexConsumer out, int light, int overlay, float r, float g, float b, float a) {
        root.m_104306_(pose, out, light, overlay, r, g, b, a);
    }
}
