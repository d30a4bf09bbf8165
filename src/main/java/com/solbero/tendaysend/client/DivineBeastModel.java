/*
 * Builds four beast variants up front, each with six named bones, and each bone split into six
 * child parts c0 to c5, one per color slot. box adds a cuboid to one slot's builder, so every cube
 * is tinted by the slot it was placed in. animate clamps and stores the variant and sets the bone
 * rotations; render then draws only that stored variant, tinting slot 1 with the variant's ACCENTS
 * row and every other slot with COLORS. Until animate is first called, render draws variant 0.
 */
package com.solbero.tendaysend.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

public final class DivineBeastModel {
    /**
     * Indexed by variant 0..3; this matches the four ACCENTS rows and the loop in the constructor.
     */
    private final ModelPart[] beasts = new ModelPart[4];
    private int selected;
    /**
     * animate and render look up bones by these names, and render draws them in this order.
     */
    private static final String[] BONES = {"body","head","right_arm","left_arm","right_leg","left_leg"};
    /**
     * One RGB row per color slot 0..5; row 1 is never read by render.
     */
    private static final float[][] COLORS = {{.065f,.055f,.07f},{1,1,1},{.88f,.64f,.22f},{.93f,.91f,.82f},{.015f,.015f,.022f},{1,.28f,.05f}};
// Per-variant color used in place of color slot 1.
    private static final float[][] ACCENTS = {{.72f,.07f,.10f},{.86f,.88f,.87f},{.09f,.27f,.23f},{.04f,.48f,.43f}};

    public DivineBeastModel() {
        for (int v = 0; v < 4; v++) {
            var mesh = new MeshDefinition();
            PartDefinition root = mesh.m_171576_();
            for (String bone : BONES) {
                // One builder per color slot, so each slot becomes its own child part and can take
                // its own tint.
                var builders = new CubeListBuilder[6];
                for (int i = 0; i < 6; i++) builders[i] = CubeListBuilder.m_171558_().m_171514_(0,0);
                var pivot = PartPose.f_171404_;
                if (bone.equals("head")) { box(builders,0,-3.7f,-7.7f,-3.7f,7.4f,7.4f,7.4f);
                    // Each mask row holds the slot in b[0]; y is flipped so that b[2] counts
                    // upward. Example: b[2]=1 and b[5]=2 give y=-7, a cube spanning -7 to -5 above
                    // the head cube, which starts at -7.7. z is shifted by -3.2.
                    for (float[] b : DivineMaskGeometry.BOXES[v]) box(builders,(int)b[0],b[1],-b[2]-4f-b[5],b[3]-3.2f,b[4],b[5],b[6]);
                } else if (bone.equals("body")) { box(builders,0,-4.5f,0,-2.5f,9,12,5);
                    box(builders,3,-1.4f,0,-2.7f,2.8f,5,.5f); for(int side:new int[]{-1,1}) for(int step=0;step<4;step++) { float x=side<0?-3.7f+step*.65f:2.5f-step*.65f; box(builders,1,x,step*1.2f,-2.95f,1.2f,1.6f,.55f); } box(builders,2,-4.6f,9.5f,-2.7f,9.2f,.6f,5.4f); box(builders,2,-.6f,9.2f,-3,1.2f,1.2f,.5f);
                    for(int button=0;button<3;button++) box(builders,2,-.18f,5.7f+button*1.1f,-2.8f,.36f,.36f,.4f); box(builders,1,-3.8f,5.5f,-2.8f,1.5f,.35f,.4f);
                    // Variant 0 adds five staggered plates on each side; each step moves 0.7
                    // outward and 0.6 down and gets 0.6 shorter, so step 4 is 5.6 tall.
                    if(v==0){ for(int side:new int[]{-1,1}) for(int i=0;i<5;i++){ box(builders,1,side<0?-5-i*.7f:4+i*.7f,1+i*.6f,2.4f,1,8-i*.6f,1.2f); box(builders,2,side<0?-5-i*.7f:4+i*.7f,8.4f+i*.1f,2.3f,1,.6f,1.4f);} }
                    else if(v==1){ for(int i=0;i<4;i++) for(int side:new int[]{-1,1}) box(builders,1,side<0?-4.6f:3.1f,1.5f+i*1.5f,-2.8f,1.5f,.4f,.4f); }
                    else if(v==2){ box(builders,0,-5,-.5f,2,10,12,1.5f);box(builders,1,-4,.5f,3,8,10,1.4f);box(builders,1,-2.7f,1.5f,4.2f,5.4f,8,1);box(builders,2,-.25f,1.5f,5.2f,.5f,8,.3f);for(int i=0;i<3;i++)box(builders,2,-2.7f,3+i*2,5.2f,5.4f,.3f,.3f);}
                    else{box(builders,0,-5,0,2.5f,10,10,.8f);for(int row=0;row<5;row++)for(int c=0;c<4;c++)box(builders,row%2==0?1:2,-4.2f+c*2.2f+(row%2)*.3f,1+row*1.5f,3.3f,1.8f,1.2f,.45f);} }
                else if (bone.endsWith("arm")) { pivot=PartPose.m_171419_(bone.startsWith("right")?-6:6,2,0); box(builders,0,-1.8f,-2,-2,3.6f,11,4); box(builders,1,-2.3f,-2.5f,-2.5f,4.6f,3.5f,5); box(builders,2,-2.4f,.5f,-2.6f,4.8f,.6f,5.2f); box(builders,1,-2,6,-2.2f,4,2,4.4f); box(builders,3,-1.6f,9,-1.7f,3.2f,2,3.4f);
                    // Variants 1 and 2 add a cap with three stripes, drawn in slot 4 for variant 1
                    // and slot 2 for variant 2.
                    if(v==1||v==2){ box(builders,1,-2.8f,-3,-2.8f,5.6f,1.6f,5.6f); for(int mark=0;mark<3;mark++) box(builders,v==1?4:2,-2.6f+mark*1.7f,-3.2f,-2.9f,.6f,.5f,5.8f); }
                    if(v==3){ for(int row=0;row<3;row++) box(builders,row%2==0?1:2,-2.1f,2+row*1.3f,-2.3f,4.2f,.9f,.6f); } }
                else { pivot=PartPose.m_171419_(bone.startsWith("right")?-2.3f:2.3f,12,0); box(builders,0,-1.9f,0,-2,3.8f,12,4); box(builders,1,-2,4,-2.3f,4,3,.6f); box(builders,2,-2.1f,7,-2.4f,4.2f,.6f,4.8f); box(builders,0,-2,9,-3,4,3,5); box(builders,0,-2.2f,-1,-2.7f,4.4f,v==0||v==3?6:4,.6f); box(builders,0,-2.2f,-1,2.1f,4.4f,v==0||v==3?8:5,.7f); box(builders,1,-2.2f,v==0||v==3?6.4f:3.4f,2.1f,4.4f,.6f,.8f); }
                // The bone itself has no cubes and only holds the pivot; its children sit at the
                // identity pose, so rotating the bone moves all six color parts together.
                var part = root.m_171599_(bone, CubeListBuilder.m_171558_(), pivot);
                for (int c = 0; c < 6; c++) part.m_171599_("c"+c, builders[c], PartPose.f_171404_);
            }
            // Every cube shares offset 0,0 from m_171514_(0,0) on a 16 by 16 layout.
            this.beasts[v] = LayerDefinition.m_171565_(mesh,16,16).m_171564_();
        }
    }

    private static void box(CubeListBuilder[] builders,int c,float x,float y,float z,float w,float h,float d){builders[c].m_171481_(x,y,z,w,h,d);}

    public void animate(int variant, float age, float swing, float amount, float yaw, float pitch, float attack) {
        // Out-of-range variants are clamped: 7 selects 3 and -1 selects 0.
        this.selected = Mth.m_14045_(variant,0,3);
        var root = this.beasts[this.selected];
        // Degrees become radians: a yaw of 90 gives about 1.5708.
        root.m_171324_("head").f_104204_ = yaw * 0.017453292F;
        root.m_171324_("head").f_104203_ = pitch * 0.017453292F;
        // The pi phase pairs the right arm with the left leg, and the left arm with the right leg,
        // so the limbs swing diagonally; attack adds a term only to the right arm.
        root.m_171324_("right_arm").f_104203_ = Mth.m_14089_(swing * 0.6662F + 3.1415927F) * 1.2F * amount - Mth.m_14031_(attack * 3.1415927F) * 1.6F;
        root.m_171324_("left_arm").f_104203_ = Mth.m_14089_(swing * 0.6662F) * 1.2F * amount;
        // The base tilts of 0.04 and -0.04 are mirrored, and the age-driven term of amplitude
        // 0.025 moves both arms outward and inward together.
        root.m_171324_("right_arm").f_104205_ = 0.04F + Mth.m_14089_(age * 0.09F) * 0.025F;
        root.m_171324_("left_arm").f_104205_ = -0.04F - Mth.m_14089_(age * 0.09F) * 0.025F;
        root.m_171324_("right_leg").f_104203_ = Mth.m_14089_(swing * 0.6662F) * 1.4F * amount;
        root.m_171324_("left_leg").f_104203_ = Mth.m_14089_(swing * 0.6662F + 3.1415927F) * 1.4F * amount;
    }

    public void render(PoseStack pose, VertexConsumer out, int light, int overlay) {
        // The paired m_85836_ and m_85849_ calls bracket each bone, so one bone's transform does
        // not carry over to the next; alpha is always 1.
        for(String name:BONES){pose.m_85836_();var bone=this.beasts[this.selected].m_171324_(name);bone.m_104299_(pose);for(int c=0;c<6;c++){float[] color=c==1?ACCENTS[this.selected]:COLORS[c];bone.m_171324_("c"+c).m_104306_(pose,out,light,overlay,color[0],color[1],color[2],1);}pose.m_85849_();}
    }
}
