/*
 * Builds and animates a humanoid boss model that has two render paths, chosen on each frame.
 * createBodyLayer declares a mesh with a 64 by 64 texture, and the constructor looks its parts up
 * by name, so the two lists of names must stay in sync. Each setup call records whether the boss
 * is divine. When it is, posing goes to DivineBeastModel, and the next render call draws that
 * model instead of the root tree. Otherwise the head follows the view angles, the limbs swing, and
 * one of twelve variant cases switches on a set of extra head and body parts.
 */
package com.solbero.tendaysend.client;

import com.solbero.tendaysend.entity.TerminusEchoBoss;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * Code-built biped model using the vanilla player skin UV layout for head, body,
 * arms and legs. Variants toggle extra parts on top of the base layout.
 */
public final class TerminusBeastModel extends HierarchicalModel<TerminusEchoBoss> {
    /**
     * Posed and drawn in place of this model whenever the most recent setup call saw a divine
     * boss.
     */
    private final DivineBeastModel divineModel = new DivineBeastModel();
    /**
     * Written by the setup method and read by the render method, so a render call reflects the
     * boss most recently passed to setup.
     */
    private boolean divine;
    private final ModelPart root;
    private final ModelPart head, rightArm, leftArm, rightLeg, leftLeg;
    private final ModelPart horns, longEars, roundEars, dragonHorns, snout, crest, wings, tail;

    /**
     * Every string must match a name given in createBodyLayer. The six head extras are children of
     * head, while wings and tail are children of root.
     */
    public TerminusBeastModel(ModelPart bakedRoot) {
        this.root = bakedRoot;
        this.head = root.m_171324_("head");
        this.rightArm = root.m_171324_("right_arm");
        this.leftArm = root.m_171324_("left_arm");
        this.rightLeg = root.m_171324_("right_leg");
        this.leftLeg = root.m_171324_("left_leg");
        this.horns = head.m_171324_("horns");
        this.longEars = head.m_171324_("long_ears");
        this.roundEars = head.m_171324_("round_ears");
        this.dragonHorns = head.m_171324_("dragon_horns");
        this.snout = head.m_171324_("snout");
        this.crest = head.m_171324_("crest");
        this.wings = root.m_171324_("wings");
        this.tail = root.m_171324_("tail");
    }

    /**
     * The base cubes keep the player-skin UV origins (head 0,0; body 16,16; arms 40,16; legs 0,16)
     * with small inflations. The extras take texture regions from row 32 downward.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        PartDefinition head = root.m_171599_("head", CubeListBuilder.m_171558_()
            .m_171514_(0,0).m_171488_(-4,-8,-4,8,8,8,new CubeDeformation(.25f)), PartPose.m_171419_(0,0,0));
        head.m_171599_("horns", CubeListBuilder.m_171558_()
            .m_171514_(0,32).m_171481_(-7,-11,-1,3,8,3).m_171481_(4,-11,-1,3,8,3), PartPose.f_171404_);
        head.m_171599_("long_ears", CubeListBuilder.m_171558_()
            .m_171514_(16,32).m_171481_(-4,-15,-1,2,8,2).m_171481_(2,-15,-1,2,8,2), PartPose.f_171404_);
        head.m_171599_("round_ears", CubeListBuilder.m_171558_()
            .m_171514_(24,32).m_171481_(-7,-7,-1,3,4,2).m_171481_(4,-7,-1,3,4,2), PartPose.f_171404_);
        head.m_171599_("dragon_horns", CubeListBuilder.m_171558_()
            .m_171514_(36,32).m_171481_(-6,-13,0,2,7,2).m_171481_(4,-13,0,2,7,2), PartPose.m_171430_(.25f,0,0));
        head.m_171599_("snout", CubeListBuilder.m_171558_()
            .m_171514_(32,0).m_171481_(-3,-4,-7,6,4,4), PartPose.f_171404_);
        head.m_171599_("crest", CubeListBuilder.m_171558_()
            .m_171514_(48,0).m_171481_(-1,-13,-1,2,6,3), PartPose.f_171404_);

        root.m_171599_("body", CubeListBuilder.m_171558_()
            .m_171514_(16,16).m_171488_(-5,0,-3,10,12,6,new CubeDeformation(.4f)), PartPose.f_171404_);
        root.m_171599_("right_arm", CubeListBuilder.m_171558_()
            .m_171514_(40,16).m_171488_(-4,-2,-2,4,13,4,new CubeDeformation(.2f)), PartPose.m_171419_(-5,2,0));
        // The left arm and left leg share the texture origin of their right counterparts and are
        // placed at +5 and +2.2 on x, mirroring -5 and -2.2.
        root.m_171599_("left_arm", CubeListBuilder.m_171558_()
            .m_171514_(40,16).m_171480_().m_171488_(0,-2,-2,4,13,4,new CubeDeformation(.2f)), PartPose.m_171419_(5,2,0));
        root.m_171599_("right_leg", CubeListBuilder.m_171558_()
            .m_171514_(0,16).m_171488_(-2,0,-2,4,12,4,new CubeDeformation(.15f)), PartPose.m_171419_(-2.2f,12,0));
        root.m_171599_("left_leg", CubeListBuilder.m_171558_()
            .m_171514_(0,16).m_171480_().m_171488_(-2,0,-2,4,12,4,new CubeDeformation(.15f)), PartPose.m_171419_(2.2f,12,0));
        root.m_171599_("wings", CubeListBuilder.m_171558_()
            .m_171514_(0,44).m_171481_(-13,1,2,10,12,1).m_171481_(3,1,2,10,12,1), PartPose.f_171404_);
        root.m_171599_("tail", CubeListBuilder.m_171558_()
            .m_171514_(44,40).m_171481_(-1,8,2,2,3,12), PartPose.m_171430_(.35f,0,0));
        return LayerDefinition.m_171565_(mesh,64,64);
    }

    public ModelPart m_142109_() { return root; }

    /**
     * Divine bosses pass their variant shifted down by 12, so variant 12 reaches DivineBeastModel
     * as 0. The early return skips all of the base posing below.
     */
    @Override public void m_6973_(TerminusEchoBoss boss, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        divine = boss.isDivine();
        if (divine) {
            divineModel.animate(boss.getVariant() - 12, ageInTicks, limbSwing, limbSwingAmount, netHeadYaw, headPitch, f_102608_);
            return;
        }
        // Angles arrive in degrees and are scaled by pi/180, so a 90 degree yaw becomes about
        // 1.571 radians.
        head.f_104204_=netHeadYaw*0.017453292f; head.f_104203_=headPitch*0.017453292f;
        // The right arm and left leg carry a pi phase offset, so each arm swings opposite its
        // same-side leg. At limbSwing 0 and amount 1, the right arm gets cos(pi)*1.6 = -1.6, the
        // left arm 1.6, the right leg 1.4 and the left leg -1.4.
        rightArm.f_104203_=Mth.m_14089_(limbSwing*.6662f+3.1415927f)*1.6f*limbSwingAmount;
        leftArm.f_104203_=Mth.m_14089_(limbSwing*.6662f)*1.6f*limbSwingAmount;
        rightLeg.f_104203_=Mth.m_14089_(limbSwing*.6662f)*1.4f*limbSwingAmount;
        leftLeg.f_104203_=Mth.m_14089_(limbSwing*.6662f+3.1415927f)*1.4f*limbSwingAmount;

        // All eight extras are cleared first, so a change of variant never leaves parts from the
        // previous one switched on. A variant outside 0 to 11 matches no case and keeps every
        // extra off.
        for(ModelPart part:new ModelPart[]{horns,longEars,roundEars,dragonHorns,snout,crest,wings,tail}) part.f_104207_=false;
        switch(boss.getVariant()){
            case 0: roundEars.f_104207_=true; tail.f_104207_=true; break;
            case 1: horns.f_104207_=true; snout.f_104207_=true; break;
            case 2: roundEars.f_104207_=true; crest.f_104207_=true; tail.f_104207_=true; break;
            case 3: longEars.f_104207_=true; break;
            case 4: dragonHorns.f_104207_=true; wings.f_104207_=true; tail.f_104207_=true; break;
            case 5: tail.f_104207_=true; break;
            case 6: snout.f_104207_=true; crest.f_104207_=true; break;
            case 7: horns.f_104207_=true; break;
            case 8: roundEars.f_104207_=true; tail.f_104207_=true; break;
            case 9: crest.f_104207_=true; wings.f_104207_=true; break;
            case 10: longEars.f_104207_=true; snout.f_104207_=true; break;
            case 11: roundEars.f_104207_=true; snout.f_104207_=true; break;
        }
        // Tail yaw oscillates within plus or minus 0.35, and wing yaw stays between 0.04 and 0.20
        // around a 0.12 bias. Both are set even when those parts are switched off.
        tail.f_104204_=Mth.m_14031_(ageInTicks*.12f)*.35f;
        wings.f_104204_=.12f+Mth.m_14031_(ageInTicks*.18f)*.08f;
    }

    @Override public void m_7695_(PoseStack pose, VertexConsumer vc, int light, int overlay, float r, float g, float b, float alpha) {
        // Depends on the divine flag from the preceding setup call. The divine path does not pass
        // on the colour and alpha arguments.
        if (divine) { divineModel.render(pose, vc, light, overlay); return; }
        root.m_104306_(pose,vc,light,overlay,r,g,b,alpha);
    }
}
