/*
 * Builds a 64 by 64 textured mesh for a mask: a face plate that is always present, plus fifteen
 * named feature parts. The constructor looks those parts up by the names createLayer gives them.
 * setVariant hides all fifteen and reveals the set for one of twelve variants, and render draws
 * the whole tree, so setVariant must run before render to choose what shows.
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

public final class ZodiacMaskModel {
    /**
     * Feature parts toggled by setVariant; the face part has no field and is never hidden.
     */
    private final ModelPart root, roundEars, oxHorns, tigerEars, rabbitEars, dragonHorns, snakeHood, horseEars, goatHorns,
            monkeyEars, roosterComb, dogEars, pigEars, longMuzzle, pigSnout, beard;

    /**
     * Each name must match one given in createLayer.
     */
    public ZodiacMaskModel(ModelPart baked) {
        root = baked;
        roundEars = root.m_171324_("round_ears"); oxHorns = root.m_171324_("ox_horns");
        tigerEars = root.m_171324_("tiger_ears"); rabbitEars = root.m_171324_("rabbit_ears");
        dragonHorns = root.m_171324_("dragon_horns"); snakeHood = root.m_171324_("snake_hood");
        horseEars = root.m_171324_("horse_ears"); goatHorns = root.m_171324_("goat_horns");
        monkeyEars = root.m_171324_("monkey_ears"); roosterComb = root.m_171324_("rooster_comb");
        dogEars = root.m_171324_("dog_ears"); pigEars = root.m_171324_("pig_ears");
        longMuzzle = root.m_171324_("long_muzzle"); pigSnout = root.m_171324_("pig_snout"); beard = root.m_171324_("beard");
    }

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        // Five cubes, each 1.2 deep at z -5.40: a top band from y -8.5 to -6, two outer strips, a
        // centre strip and a lower block from y -3.5 to 0. Together they leave two 2 by 2.5 gaps
        // at x -3 to -1 and 1 to 3, y -6 to -3.5.
        root.m_171599_("face", CubeListBuilder.m_171558_().m_171514_(0, 0)
                .m_171481_(-4.5F, -8.5F, -5.40F, 9.0F, 2.5F, 1.2F).m_171481_(-4.5F, -6.0F, -5.40F, 1.5F, 6.0F, 1.2F)
                .m_171481_(3.0F, -6.0F, -5.40F, 1.5F, 6.0F, 1.2F).m_171481_(-1.0F, -6.0F, -5.40F, 2.0F, 6.0F, 1.2F)
                .m_171481_(-3.0F, -3.5F, -5.40F, 6.0F, 3.5F, 1.2F), PartPose.f_171404_);
        // Paired cubes such as these sit at mirrored x, here -8 to -4 and 4 to 8, and share one
        // texture offset.
        root.m_171599_("round_ears", CubeListBuilder.m_171558_().m_171514_(0, 20).m_171481_(-8.0F, -8.0F, -1.0F, 4.0F, 5.0F, 2.0F)
                .m_171481_(4.0F, -8.0F, -1.0F, 4.0F, 5.0F, 2.0F), PartPose.f_171404_);
        // A 4-long bar on each side at y -10 to -8, topped by 2 by 3 uprights at the outer ends, x
        // -8 to -6 and 6 to 8.
        root.m_171599_("ox_horns", CubeListBuilder.m_171558_().m_171514_(20, 20)
                .m_171481_(-8.0F, -10.0F, -4.0F, 4.0F, 2.0F, 2.0F).m_171481_(4.0F, -10.0F, -4.0F, 4.0F, 2.0F, 2.0F)
                .m_171481_(-8.0F, -13.0F, -4.0F, 2.0F, 3.0F, 2.0F).m_171481_(6.0F, -13.0F, -4.0F, 2.0F, 3.0F, 2.0F), PartPose.f_171404_);
        root.m_171599_("tiger_ears", CubeListBuilder.m_171558_().m_171514_(0, 28).m_171481_(-6.0F, -11.0F, -1.0F, 4.0F, 4.0F, 2.0F)
                .m_171481_(2.0F, -11.0F, -1.0F, 4.0F, 4.0F, 2.0F), PartPose.f_171404_);
        root.m_171599_("rabbit_ears", CubeListBuilder.m_171558_().m_171514_(18, 28).m_171481_(-4.0F, -18.0F, -1.0F, 3.0F, 11.0F, 2.0F)
                .m_171481_(1.0F, -18.0F, -1.0F, 3.0F, 11.0F, 2.0F), PartPose.f_171404_);
        // The only part not given PartPose.f_171404_; both horn cubes share this pose.
        root.m_171599_("dragon_horns", CubeListBuilder.m_171558_().m_171514_(32, 20).m_171481_(-7.0F, -15.0F, 0.0F, 3.0F, 8.0F, 2.0F)
                .m_171481_(4.0F, -15.0F, 0.0F, 3.0F, 8.0F, 2.0F), PartPose.m_171430_(0.15F, 0.0F, 0.0F));
        root.m_171599_("snake_hood", CubeListBuilder.m_171558_().m_171514_(40, 0).m_171481_(-8.0F, -8.0F, 1.0F, 16.0F, 10.0F, 2.0F), PartPose.f_171404_);
        root.m_171599_("horse_ears", CubeListBuilder.m_171558_().m_171514_(0, 40).m_171481_(-5.0F, -14.0F, -1.0F, 3.0F, 7.0F, 2.0F)
                .m_171481_(2.0F, -14.0F, -1.0F, 3.0F, 7.0F, 2.0F), PartPose.f_171404_);
        root.m_171599_("goat_horns", CubeListBuilder.m_171558_().m_171514_(18, 42)
                .m_171481_(-7.0F, -12.0F, -4.0F, 3.0F, 4.0F, 3.0F).m_171481_(4.0F, -12.0F, -4.0F, 3.0F, 4.0F, 3.0F)
                .m_171481_(-8.0F, -12.0F, -1.0F, 3.0F, 2.0F, 4.0F).m_171481_(5.0F, -12.0F, -1.0F, 3.0F, 2.0F, 4.0F)
                .m_171481_(-8.0F, -10.0F, 1.0F, 2.0F, 4.0F, 2.0F).m_171481_(6.0F, -10.0F, 1.0F, 2.0F, 4.0F, 2.0F), PartPose.f_171404_);
        root.m_171599_("monkey_ears", CubeListBuilder.m_171558_().m_171514_(40, 14).m_171481_(-8.0F, -7.0F, -1.0F, 4.0F, 5.0F, 2.0F)
                .m_171481_(4.0F, -7.0F, -1.0F, 4.0F, 5.0F, 2.0F), PartPose.f_171404_);
        // The second cube is small and sits further forward, at z -8 to -5 and y -4 to -2.
        root.m_171599_("rooster_comb", CubeListBuilder.m_171558_().m_171514_(40, 24).m_171481_(-1.0F, -13.0F, -4.0F, 2.0F, 5.0F, 5.0F)
                .m_171481_(-1.5F, -4.0F, -8.0F, 3.0F, 2.0F, 3.0F), PartPose.f_171404_);
        root.m_171599_("dog_ears", CubeListBuilder.m_171558_().m_171514_(0, 52).m_171481_(-7.0F, -13.0F, -1.0F, 4.0F, 7.0F, 2.0F)
                .m_171481_(3.0F, -13.0F, -1.0F, 4.0F, 7.0F, 2.0F), PartPose.f_171404_);
        root.m_171599_("pig_ears", CubeListBuilder.m_171558_().m_171514_(24, 54).m_171481_(-7.0F, -10.0F, -1.0F, 4.0F, 4.0F, 2.0F)
                .m_171481_(3.0F, -10.0F, -1.0F, 4.0F, 4.0F, 2.0F), PartPose.f_171404_);
        root.m_171599_("long_muzzle", CubeListBuilder.m_171558_().m_171514_(36, 38).m_171481_(-3.0F, -4.0F, -8.0F, 6.0F, 5.0F, 4.0F), PartPose.f_171404_);
        root.m_171599_("pig_snout", CubeListBuilder.m_171558_().m_171514_(40, 48).m_171481_(-3.5F, -4.0F, -7.0F, 7.0F, 4.0F, 3.0F), PartPose.f_171404_);
        root.m_171599_("beard", CubeListBuilder.m_171558_().m_171514_(54, 20).m_171481_(-2.0F, 0.0F, -5.0F, 4.0F, 6.0F, 2.0F), PartPose.f_171404_);
        // Texture size is 64 by 64 for all parts.
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    /**
     * Hides all fifteen features, then shows the parts for variants 0 to 11; any other value
     * leaves only the face visible. Visibility stays on the parts, so a variant holds until the
     * next call.
     */
    public void setVariant(int variant) {
        ModelPart[] all = {roundEars, oxHorns, tigerEars, rabbitEars, dragonHorns, snakeHood, horseEars, goatHorns,
                monkeyEars, roosterComb, dogEars, pigEars, longMuzzle, pigSnout, beard};
        for (ModelPart part : all) part.f_104207_ = false;
        switch (variant) {
            // longMuzzle is shared: variants 1, 4, 6, 7 and 10 show it alongside their own
            // feature.
            case 0 -> roundEars.f_104207_ = true; case 1 -> { oxHorns.f_104207_ = true; longMuzzle.f_104207_ = true; }
            case 2 -> tigerEars.f_104207_ = true; case 3 -> rabbitEars.f_104207_ = true;
            case 4 -> { dragonHorns.f_104207_ = true; longMuzzle.f_104207_ = true; } case 5 -> snakeHood.f_104207_ = true;
            case 6 -> { horseEars.f_104207_ = true; longMuzzle.f_104207_ = true; }
            // Variant 7 is the only one that shows three parts.
            case 7 -> { goatHorns.f_104207_ = true; beard.f_104207_ = true; longMuzzle.f_104207_ = true; }
            case 8 -> monkeyEars.f_104207_ = true; case 9 -> roosterComb.f_104207_ = true;
            case 10 -> { dogEars.f_104207_ = true; longMuzzle.f_104207_ = true; }
            case 11 -> { pigEars.f_104207_ = true; pigSnout.f_104207_ = true; }
        }
    }

    public void render(PoseStack pose, VertexConsumer consumer, int light, int overlay) {
        // Draws the root with a white, fully opaque tint, so only the hidden parts are left out.
        this.root.m_104306_(pose, consumer, light, overlay, 1.0F, 1.0F, 1.0F, 1.0F);
    }
}
