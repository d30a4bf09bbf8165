/*
 * Builds a humanoid model for TrainZodiac from cubes, poses the head and limbs from the entity
 * each frame, and renders every part in flat colours. m_6973_ stores the entity's earth flag and
 * passes its variant to a ZodiacMaskModel. m_7695_ therefore depends on that call having run first
 * for the same entity. The mask is drawn inside the head's transform, so it turns with the head.
 */
package com.solbero.tendaysend.client;

import com.solbero.tendaysend.entity.TrainZodiac;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

public final class TrainZodiacModel extends EntityModel<TrainZodiac> {
    private final ModelPart body, head, leftArm, rightArm, leftLeg, rightLeg, tailoring;
    private final ZodiacMaskModel mask = new ZodiacMaskModel(ZodiacMaskModel.createLayer().m_171564_());
    /**
     * Written in m_6973_ and read in m_7695_ to choose colours; it holds whatever the last posed
     * entity had.
     */
    private boolean earth;
    public TrainZodiacModel() {
        MeshDefinition mesh = new MeshDefinition(); PartDefinition root = mesh.m_171576_();
        root.m_171599_("body", CubeListBuilder.m_171558_()
                .m_171481_(-4,0,-2,8,11,4)
                .m_171481_(-4.3f,9,-2.2f,8.6f,4,4.4f),PartPose.f_171404_);
        root.m_171599_("head", CubeListBuilder.m_171558_().m_171481_(-4,-8,-4,8,8,8),PartPose.f_171404_);
        // Tailoring badge embroidery, rendered as one part in a single colour.
        root.m_171599_("tailoring", CubeListBuilder.m_171558_()
                .m_171481_(-2,0,-2.1f,4,1,.2f)
                .m_171481_(-1.5f,1,-2.1f,3,1,.2f)
                .m_171481_(-1,2,-2.1f,2,1,.2f)
                .m_171481_(-.3f,4,-2.15f,.6f,.6f,.2f)
                .m_171481_(-.3f,6,-2.15f,.6f,.6f,.2f)
                .m_171481_(-.3f,8,-2.15f,.6f,.6f,.2f)
                .m_171481_(2,4,-2.15f,1.5f,.4f,.2f),PartPose.f_171404_);
        // sign -1 builds the right limbs and +1 the left ones, mirrored about x=0. The arms pivot
        // at x=-5.5 and 5.5, and the legs at x=-2 and 2 with y 12.
        for (int sign:new int[]{-1,1}) {
            root.m_171599_(sign<0?"right_arm":"left_arm",CubeListBuilder.m_171558_()
                    .m_171481_(-1.5f,-1,-1.5f,3,12,3),PartPose.m_171419_(sign*5.5f,2,0));
            root.m_171599_(sign<0?"right_leg":"left_leg",CubeListBuilder.m_171558_()
                    .m_171481_(-1.8f,0,-1.8f,3.6f,12,3.6f)
                    .m_171481_(-1.9f,10,-2.8f,3.8f,2,4.8f),PartPose.m_171419_(sign*2,12,0));
        }
        // Baked against a 64×64 texture size; the child names looked up next must match those
        // added above.
        ModelPart baked = LayerDefinition.m_171565_(mesh,64,64).m_171564_();
        this.body=baked.m_171324_("body"); this.head=baked.m_171324_("head"); this.leftArm=baked.m_171324_("left_arm");
        this.rightArm=baked.m_171324_("right_arm"); this.leftLeg=baked.m_171324_("left_leg"); this.rightLeg=baked.m_171324_("right_leg");
        this.tailoring=baked.m_171324_("tailoring");
    }
    @Override public void m_6973_(TrainZodiac e,float limb,float amount,float age,float yaw,float pitch){
        // Multiplying by π/180 turns the degree angles into radians for the head.
        earth=e.earth(); mask.setVariant(e.variant()); head.f_104204_=yaw*0.017453292F; head.f_104203_=pitch*0.017453292F;
        // The legs swing in opposite phase with peak 1.2×amount, and each arm follows the opposite
        // leg at 65%. Example: with the left leg at 0.6, the right arm is 0.39 and the left arm
        // -0.39.
        leftLeg.f_104203_=Mth.m_14089_(limb*.6662F)*1.2F*amount; rightLeg.f_104203_=-leftLeg.f_104203_;
        rightArm.f_104203_=leftLeg.f_104203_*.65F; leftArm.f_104203_=rightLeg.f_104203_*.65F;
        // When e.m_5448_() is non-null, the right arm is moved a further 1.2, plus up to 0.8 that
        // follows f_102608_ through half a sine wave.
        if(e.m_5448_()!=null) rightArm.f_104203_-=1.2F+Mth.m_14031_(f_102608_*3.1415927F)*.8F;
    }
    @Override public void m_7695_(PoseStack pose,VertexConsumer out,int light,int overlay,float r,float g,float b,float a) {
        // Dark cloth; the earth variant has a redder body and a gold badge.
        for(ModelPart p:new ModelPart[]{body,leftArm,rightArm}) p.m_104306_(pose,out,light,overlay,earth?.30F:.12F,.09F,.11F,a);
        // The head and legs share one near-black tint, whatever the variant.
        for(ModelPart p:new ModelPart[]{head,leftLeg,rightLeg}) p.m_104306_(pose,out,light,overlay,.065F,.055F,.06F,a);
        tailoring.m_104306_(pose,out,light,overlay,earth?.85F:.7F,earth?.61F:.68F,earth?.25F:.6F,a);
        // The head's transform is applied inside its own push and pop, so it reaches only the
        // mask.
        pose.m_85836_(); head.m_104299_(pose); mask.render(pose,out,light,overlay); pose.m_85849_();
    }
}
