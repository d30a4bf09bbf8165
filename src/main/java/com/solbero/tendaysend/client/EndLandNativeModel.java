/*
 * Builds and animates a humanoid model whose head, body, arms and legs each hold several
 * plain-colored child groups named after entries of MATERIALS. layer() defines the mesh, the
 * constructor bakes it and keeps the six pivot parts, m_6973_ sets their rotations each frame, and
 * m_7695_ draws every material child with its RGB from COLORS multiplied into the incoming tint.
 * Child names used in layer() must match MATERIALS, or those cubes are never drawn.
 */
package com.solbero.tendaysend.client;

import com.solbero.tendaysend.entity.EndLandNative;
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

public final class EndLandNativeModel extends EntityModel<EndLandNative> {
    private final ModelPart head;
    private final ModelPart body;
    private final ModelPart leftArm;
    private final ModelPart rightArm;
    private final ModelPart leftLeg;
    private final ModelPart rightLeg;

    /** Every named cube is tinted as a separate material slot. */
    private static final String[] MATERIALS = {"skin", "cloth", "trouser", "dark", "seam"};
    /**
     * Row i tints MATERIALS[i], so both arrays must keep the same order and length.
     */
    private static final float[][] COLORS = {
        {0.64f, 0.59f, 0.51f}, // skin
        {0.25f, 0.13f, 0.15f}, // dark red cloth
        {0.22f, 0.20f, 0.18f}, // trouser
        {0.075f, 0.065f, 0.07f}, // deep shadows
        {0.48f, 0.37f, 0.29f} // seams
    };

    public EndLandNativeModel() {
        // Each instance bakes its own copy of the mesh from layer(); the names looked up below
        // must match those given to root.m_171599_ there.
        ModelPart root = layer().m_171564_();
        this.head = root.m_171324_("head");
        this.body = root.m_171324_("body");
        this.leftArm = root.m_171324_("left_arm");
        this.rightArm = root.m_171324_("right_arm");
        this.leftLeg = root.m_171324_("left_leg");
        this.rightLeg = root.m_171324_("right_leg");
    }

    private static CubeListBuilder cubes() {
        // Every cube uses texture offset 0,0, which is harmless because the renderer binds a
        // one-pixel white texture, so all UVs sample the same color.
        return CubeListBuilder.m_171558_().m_171514_(0, 0);
    }

    private static void part(PartDefinition parent, String name, CubeListBuilder cubes) {
        // Material groups get the zero pose, so their box coordinates are measured from the parent
        // pivot and they follow its rotation exactly.
        parent.m_171599_(name, cubes, PartPose.f_171404_);
    }

    public static LayerDefinition layer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        // Head is slightly asymmetric.
        PartDefinition headPart = root.m_171599_("head", cubes(), PartPose.m_171419_(0f, 1f, -1.5f));
        part(headPart, "skin", cubes()
            .m_171481_(-3f, -7f, -3f, 6f, 5f, 5.5f)
            .m_171481_(-2.3f, -2f, -2.8f, 4.6f, 2f, 4.5f)
            .m_171481_(-0.55f, -4.3f, -3.8f, 1.1f, 2.5f, 1f) // nose
            .m_171481_(-3.5f, -4f, -1f, 0.5f, 2f, 1f)
            .m_171481_(3f, -4f, -1f, 0.5f, 2f, 1f)
            .m_171481_(-1f, -0.5f, -0.5f, 2f, 2f, 2f));
        part(headPart, "dark", cubes()
            .m_171481_(-2.35f, -4.6f, -3.08f, 1.6f, 0.6f, 0.1f) // eyes
            .m_171481_(0.75f, -4.4f, -3.08f, 1.6f, 0.6f, 0.1f)
            .m_171481_(-1.1f, -1.35f, -2.92f, 2.2f, 0.3f, 0.15f) // mouth
            .m_171481_(-3.1f, -7.3f, -3.1f, 6.2f, 1.1f, 5.7f) // head top
            .m_171481_(-3.1f, -6.2f, -1.4f, 0.6f, 2.4f, 3.8f) // sides
            .m_171481_(2.5f, -6.2f, 0f, 0.6f, 1.6f, 2.4f));
        part(headPart, "seam", cubes()
            .m_171481_(-2.2f, -3.7f, -3.07f, 1.2f, 0.25f, 0.1f)
            .m_171481_(1f, -3.5f, -3.07f, 1.2f, 0.25f, 0.1f));

        PartDefinition bodyPart = root.m_171599_("body", cubes(), PartPose.m_171419_(0f, 1f, 0f));
        part(bodyPart, "cloth", cubes()
            .m_171481_(-3.1f, 0f, -1.65f, 6.2f, 8.5f, 3.3f)
            .m_171481_(-3.4f, 8f, -1.8f, 2.7f, 4f, 3.6f) // uneven cloak tails
            .m_171481_(0.7f, 8f, -1.8f, 2.7f, 3f, 3.6f)
            .m_171481_(-3.4f, 0f, -1.7f, 2f, 0.7f, 3.5f) // shoulder hems
            .m_171481_(1.4f, 0f, -1.7f, 2f, 0.7f, 3.5f));
        part(bodyPart, "skin", cubes().m_171481_(-1f, 0f, -1.7f, 2f, 2.8f, 0.2f));
        part(bodyPart, "seam", cubes()
            .m_171481_(-1.3f, 0f, -1.85f, 0.35f, 4f, 0.25f)
            .m_171481_(0.95f, 0f, -1.85f, 0.35f, 4f, 0.25f)
            .m_171481_(-2.3f, 5f, -1.9f, 1.4f, 1.7f, 0.25f)); // pocket
        part(bodyPart, "dark", cubes()
            .m_171481_(-0.18f, 3f, -1.86f, 0.36f, 0.36f, 0.25f) // knots
            .m_171481_(-0.18f, 5f, -1.86f, 0.36f, 0.36f, 0.25f)
            .m_171481_(-0.18f, 7f, -1.86f, 0.36f, 0.36f, 0.25f));

        // sign -1 builds the right side (arm pivot x = -4, leg x = -1.65) and +1 the mirrored left
        // side, so both limbs of a pair share one set of boxes.
        for (int sign : new int[]{-1, 1}) {
            String side = sign < 0 ? "right_arm" : "left_arm";
            PartDefinition arm = root.m_171599_(side, cubes(), PartPose.m_171419_(sign * 4f, 2f, 0f));
            part(arm, "cloth", cubes().m_171481_(-1.2f, -0.5f, -1.25f, 2.4f, 5.5f, 2.5f));
            part(arm, "skin", cubes()
                .m_171481_(-0.8f, 5f, -0.8f, 1.6f, 5f, 1.6f)
                .m_171481_(-0.9f, 9.8f, -1f, 1.8f, 2.5f, 1.2f));
            part(arm, "seam", cubes().m_171481_(-1.25f, 4.4f, -1.3f, 2.5f, 0.6f, 2.6f));

            PartDefinition leg = root.m_171599_(sign < 0 ? "right_leg" : "left_leg", cubes(),
                    PartPose.m_171419_(sign * 1.65f, 12f, 0f));
            part(leg, "trouser", cubes().m_171481_(-1.25f, 0f, -1.25f, 2.5f, 10f, 2.5f));
            part(leg, "dark", cubes().m_171481_(-1.4f, 9.4f, -2f, 2.8f, 2.6f, 3.5f));
            part(leg, "seam", cubes().m_171481_(-1.3f, 5f, -1.3f, 1f, 1.4f, 0.2f));
        }
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_6973_(EndLandNative entity, float swing, float amount, float age, float yaw, float pitch) {
        // Angles arrive in degrees and are converted to radians; for example a yaw of 90 gives
        // about 1.571.
        head.f_104204_ = yaw * ((float) Math.PI / 180F);
        // The extra 0.15 radians keeps the head tilted down slightly, and the age-based z roll
        // adds a slow sway of at most 0.025 radians.
        head.f_104203_ = pitch * ((float) Math.PI / 180F) + 0.15f;
        head.f_104205_ = Mth.m_14031_(age * 0.035f) * 0.025f;
        body.f_104203_ = 0.08f;

        // The left leg uses the same wave shifted by pi, so the legs always swing in opposite
        // directions; amount 0 leaves both at 0.
        rightLeg.f_104203_ = Mth.m_14089_(swing * 0.6662f) * 0.65f * amount;
        leftLeg.f_104203_ = Mth.m_14089_(swing * 0.6662f + (float) Math.PI) * 0.65f * amount;

        // Arms swing against the stride.
        rightArm.f_104203_ = -0.08f + leftLeg.f_104203_ * 0.65f;
        // Each arm copies the opposite leg scaled by 0.65: a right-leg angle of 0.5 gives the left
        // arm -0.12 + 0.325 = 0.205.
        leftArm.f_104203_ = -0.12f + rightLeg.f_104203_ * 0.65f;
        rightArm.f_104205_ = 0.06f;
        leftArm.f_104205_ = -0.06f;

        // These offsets are applied after the swing, so a non-null m_5448_ shifts both arms
        // further on top of the stride.
        if (entity.m_5448_() != null) {
            rightArm.f_104203_ -= 0.7f;
            leftArm.f_104203_ -= 0.45f;
        }
    }

    @Override
    public void m_7695_(PoseStack pose, VertexConsumer out, int light, int overlay,
                        float r, float g, float b, float alpha) {
        for (ModelPart pivot : new ModelPart[]{head, body, rightArm, leftArm, rightLeg, leftLeg}) {
            // The pose is pushed and popped around each pivot so one limb's transform does not
            // carry into the next.
            pose.m_85836_();
            pivot.m_104299_(pose);
            // A part owns every independently colored subcube that shares its pivot.
            for (int i = 0; i < MATERIALS.length; i++) {
                // Parts lacking a material are skipped; arms, for instance, have no "dark" or
                // "trouser" group.
                if (pivot.m_233562_(MATERIALS[i])) {
                    float[] c = COLORS[i];
                    // The caller's tint is multiplied per channel: with r = 1 the skin's red comes
                    // out as 0.64.
                    pivot.m_171324_(MATERIALS[i]).m_104306_(pose, out, light, overlay,
                            r * c[0], g * c[1], b * c[2], alpha);
                }
            }
            pose.m_85849_();
        }
    }
}
