/*
 * Runs the active skill of a player's current soul-morph form and the guardian beam that skill can
 * start. use picks a branch from the form id string. Each branch either spawns a projectile or
 * acts on the world or player directly, then writes an absolute cooldown deadline into the
 * player's EchoData tag. The guardian forms also store a target UUID and a tick count in that tag.
 * tickBeam counts these down, and clearBeam removes them. target, validTarget, fangGround and
 * safeLanding do the aiming and ground searches that the branches need.
 */
package com.solbero.tendaysend.echo;

import com.solbero.tendaysend.data.EchoData;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.DragonFireball;
import net.minecraft.world.entity.projectile.EvokerFangs;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.entity.projectile.ShulkerBullet;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Holds no fields; every piece of state these methods share lives under fixed keys in the
 * CompoundTag returned by EchoData.tag.
 */
public final class SoulMorphSkills {
    public static void use(ServerPlayer player) {
        if (!SoulMorph.permitted(player) || SoulMorph.remaining(player) <= 0) return;
        long now = player.m_9236_().m_46467_();
        // The cooldown is stored as a deadline in the same units as now rather than being counted
        // down, so it needs no per-tick upkeep.
        if (now < EchoData.tag(player).m_128454_("SoulMorphSkillCooldown")) return;
        String form = SoulMorph.form(player);
        Vec3 look = player.m_20154_();
        Entity projectile = null;
        // Forms whose branch sets no cooldown keep this default of 40: skeleton, stray, pillager,
        // blaze and snow golem.
        int cooldown = 40;
        // While selfOnly holds, only the enderman skill may run, since it moves just the player
        // and touches no other entity.
        if (DivineAbilities.selfOnly(player) && !form.equals("minecraft:enderman")) return;
        switch (form) {
            case "minecraft:skeleton", "minecraft:stray", "minecraft:pillager" -> {
                Arrow arrow = new Arrow(player.m_9236_(), player);
                arrow.m_36781_(2.0);
                arrow.f_36705_ = AbstractArrow.Pickup.DISALLOWED;
                if (form.equals("minecraft:stray")) arrow.m_36870_(new MobEffectInstance(MobEffects.f_19597_, 600));
                arrow.m_6686_(look.f_82479_, look.f_82480_, look.f_82481_, 1.6F, 0F); projectile = arrow;
            }
            case "minecraft:blaze" -> projectile = new SmallFireball(player.m_9236_(), player, look.f_82479_, look.f_82480_, look.f_82481_);
            case "minecraft:ghast" -> { projectile = new LargeFireball(player.m_9236_(), player, look.f_82479_, look.f_82480_, look.f_82481_, 1); cooldown = 60; }
            case "minecraft:wither" -> { projectile = new WitherSkull(player.m_9236_(), player, look.f_82479_, look.f_82480_, look.f_82481_); cooldown = 20; }
            case "minecraft:snow_golem" -> { Snowball snowball = new Snowball(player.m_9236_(), player); snowball.m_6686_(look.f_82479_, look.f_82480_, look.f_82481_, 1.5F, 0F); projectile = snowball; }
            case "minecraft:witch" -> { ThrownPotion potion = new ThrownPotion(player.m_9236_(), player); potion.m_37446_(PotionUtils.m_43549_(new ItemStack(Items.f_42736_), Potions.f_43584_)); potion.m_6686_(look.f_82479_, look.f_82480_ + 0.15, look.f_82481_, 0.8F, 0F); projectile = potion; cooldown = 100; }
            // With no target inside 24 blocks the method returns before writing a cooldown, so a
            // missed shot costs nothing.
            case "minecraft:shulker" -> { LivingEntity target = target(player, 24); if (target == null) return; projectile = new ShulkerBullet(player.m_9236_(), player, target, Direction.Axis.Y); cooldown = 80; }
            case "minecraft:ender_dragon" -> { projectile = new DragonFireball(player.m_9236_(), player, look.f_82479_, look.f_82480_, look.f_82481_); cooldown = 100; }
            // The fangs need both a target and a solid surface near its feet, and either miss
            // returns without a cooldown. The yaw is turned from degrees to radians, so a yaw of
            // 90 becomes about 1.571.
            case "minecraft:evoker" -> { LivingEntity target = target(player, 16); if (target == null) return; Vec3 ground = fangGround(player, target.m_20182_()); if (ground == null) return; player.m_284548_().m_7967_(new EvokerFangs(player.m_9236_(), ground.f_82479_, ground.f_82480_, ground.f_82481_, player.m_146908_() * (float) Math.PI / 180F, 10, player)); cooldown = 100; }
            // Spawns nothing and only sets a SoulMorphFuse count of 30 in the tag, leaving
            // projectile null so the spawn step below is skipped.
            case "minecraft:creeper" -> { EchoData.tag(player).m_128405_("SoulMorphFuse", 30); player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11837_, SoundSource.PLAYERS, 1F, .5F); cooldown = 100; }
            // The ray stops up to 24 blocks ahead at the first colliding block. Stepping 2 blocks
            // back along the look vector keeps the landing search out of the struck block. If
            // safeLanding finds no spot, nothing happens and no cooldown is set.
            case "minecraft:enderman" -> { Vec3 hit = player.m_9236_().m_45547_(new ClipContext(player.m_146892_(), player.m_146892_().m_82549_(look.m_82490_(24)), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player)).m_82450_(); Vec3 destination = safeLanding(player, hit.m_82546_(look.m_82490_(2))); if (destination == null) return; player.m_6021_(destination.f_82479_, destination.f_82480_, destination.f_82481_); cooldown = 80; }
            // One particle is placed per whole block of distance, so a target 5.7 blocks away gets
            // particles at 1 through 5. The hit then deals a fixed 10 damage, with knockback
            // opposite the player's horizontal look.
            case "minecraft:warden" -> { LivingEntity target = target(player, 20); if (target == null) return; Vec3 eye = player.m_146892_(), targetEye = target.m_146892_(), delta = targetEye.m_82546_(eye); for (int i = 1; i <= delta.m_82553_(); i++) { Vec3 point = eye.m_82549_(delta.m_82541_().m_82490_(i)); player.m_284548_().m_8767_(ParticleTypes.f_235902_, point.f_82479_, point.f_82480_, point.f_82481_, 1, 0, 0, 0, 0); } target.m_6469_(player.m_269291_().m_269285_(player), 10f); target.m_147240_(1.5, -look.f_82479_, -look.f_82481_); player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_215771_, SoundSource.PLAYERS, 3f, 1f); cooldown = 200; }
            // The beam lasts 60 counts for the elder form and 80 otherwise. The cooldown is 40
            // more than that, 100 or 120, so a new beam cannot start while one is still charging.
            case "minecraft:guardian", "minecraft:elder_guardian" -> { LivingEntity target = target(player, 16); if (target == null) return; EchoData.tag(player).m_128362_("SoulMorphBeamTarget", target.m_20148_()); int beam = form.equals("minecraft:elder_guardian") ? 60 : 80; EchoData.tag(player).m_128405_("SoulMorphBeamTicks", beam); player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12001_, SoundSource.PLAYERS, 1f, 1f); cooldown = beam + 40; }
            // Unknown forms return here before any cooldown is written.
            default -> { return; }
        }
        // The projectile starts 1.2 blocks ahead of the eye along the look vector, outside the
        // player's own box.
        if (projectile != null) { projectile.m_146884_(player.m_146892_().m_82549_(look.m_82490_(1.2))); player.m_284548_().m_7967_(projectile); }
        // Reached only by branches that finished; every early return above leaves the previous
        // deadline in place.
        EchoData.tag(player).m_128356_("SoulMorphSkillCooldown", now + cooldown);
    }
    public static void tickBeam(ServerPlayer player) {
        // A count of zero or less means no beam is charging.
        CompoundTag tag = EchoData.tag(player); int ticks = tag.m_128451_("SoulMorphBeamTicks");
        if (ticks <= 0) return;
        String form = SoulMorph.form(player);
        Entity entity = tag.m_128403_("SoulMorphBeamTarget") ? player.m_284548_().m_8791_(tag.m_128342_("SoulMorphBeamTarget")) : null;
        // Every condition is checked again on each call because the form, permissions or the
        // target can change during the charge. Any failure clears both keys, so the beam ends
        // without dealing damage.
        if (!SoulMorph.permitted(player) || DivineAbilities.selfOnly(player) || !(form.equals("minecraft:guardian") || form.equals("minecraft:elder_guardian")) || !(entity instanceof LivingEntity target) || !validTarget(player, target) || player.m_20280_(target) > 256 || !player.m_142582_(target) || target instanceof ServerPlayer foe && !player.m_7099_(foe)) { clearBeam(player); return; }
        // Particles are drawn on every fourth count only, so an 80-count beam redraws 20 times.
        if (ticks % 4 == 0) {
            Vec3 eye = player.m_146892_(); Vec3 delta = target.m_146892_().m_82546_(eye);
            // Uses two segments per block of distance, clamped to 1..32. A 5.3-block gap gives 10
            // segments and, with the inclusive loop, 11 particles. Gaps over 16 blocks stay at 32
            // segments.
            int points = Math.min(32, Math.max(1, (int) (delta.m_82553_() * 2)));
            for (int i = 0; i <= points; i++) {
                Vec3 point = eye.m_82549_(delta.m_82490_(i / (double) points));
                player.m_284548_().m_8767_(ParticleTypes.f_175830_, point.f_82479_, point.f_82480_, point.f_82481_, 1, 0, 0, 0, 0);
            }
        }
        // The beam deals its damage only on the last charge tick
        if (ticks == 1) { target.m_6469_(player.m_269291_().m_269104_(player, player), form.equals("minecraft:elder_guardian") ? 8f : 6f); clearBeam(player); }
        else tag.m_128405_("SoulMorphBeamTicks", ticks - 1);
    }
    /**
     * Removes both beam keys. tickBeam calls it after the damaging tick or any failed check, and
     * because it is public it can end a beam from elsewhere.
     */
    public static void clearBeam(ServerPlayer player) { EchoData.tag(player).m_128473_("SoulMorphBeamTicks"); EchoData.tag(player).m_128473_("SoulMorphBeamTarget"); }
    // Finds a solid top surface within two blocks of the requested height
    private static Vec3 fangGround(ServerPlayer player, Vec3 requested) {
        // Blocks are tested top first, so the highest qualifying surface wins. Ground candidates
        // run from the requested block's own level down to four below it.
        BlockPos column = BlockPos.m_274446_(requested);
        for (int dy = 1; dy >= -3; dy--) {
            BlockPos ground = column.m_7918_(0, dy - 1, 0);
            // Unloaded blocks and blocks failing the world border check are skipped rather than
            // ending the search.
            if (!player.m_9236_().m_46805_(ground) || !player.m_9236_().m_6857_().m_61937_(ground)) continue;
            VoxelShape shape = player.m_9236_().m_8055_(ground).m_60812_(player.m_9236_(), ground);
            if (!shape.m_83281_()) {
                // The surface height is the block's y plus the top of its collision shape, so a
                // half-height shape at y 63 gives 63.5.
                double y = ground.m_123342_() + shape.m_83297_(Direction.Axis.Y);
                if (Math.abs(y - requested.f_82480_) <= 2.0) return new Vec3(requested.f_82479_, y, requested.f_82481_);
            }
        }
        return null;
    }
    /**
     * Scans the column from 2 above down to 16 below the requested block, taking the first spot
     * where the player could stand.
     */
    public static Vec3 safeLanding(ServerPlayer player, Vec3 requested) {
        BlockPos column = BlockPos.m_274446_(requested);
        for (int dy = 2; dy >= -16; dy--) {
            BlockPos feet = column.m_7918_(0, dy, 0);
            // Skips feet at or below the lower build limit, feet where the player's height would
            // reach the upper limit, and unloaded positions.
            if (feet.m_123342_() <= player.m_9236_().m_141937_() || feet.m_123342_() + player.m_20206_() >= player.m_9236_().m_151558_() || !player.m_9236_().m_46805_(feet)) continue;
            BlockState below = player.m_9236_().m_8055_(feet.m_7495_());
            // The block under the feet must present a sturdy upward face.
            if (!below.m_60783_(player.m_9236_(), feet.m_7495_(), Direction.UP)) continue;
            Vec3 destination = Vec3.m_82539_(feet);
            // Shifts the player's current bounding box by the offset to the destination, so the
            // checks below test the player's real size at the new spot.
            AABB box = player.m_20191_().m_82383_(destination.m_82546_(player.m_20182_()));
            if (player.m_9236_().m_6857_().m_61935_(box) && player.m_9236_().m_45756_(player, box) && !player.m_9236_().m_46855_(box)) return destination;
        }
        return null;
    }
    /**
     * Excludes the player itself and anything failing the state checks. A player target must also
     * fail m_7500_ and pass m_7099_.
     */
    public static boolean validTarget(ServerPlayer player, LivingEntity target) { return target != player && target.m_6084_() && !target.m_5833_() && !player.m_7307_(target) && (!(target instanceof Player other) || !other.m_7500_() && player.m_7099_(other)); }
    private static LivingEntity target(ServerPlayer player, double distance) {
        // The search starts with the squared range as the best distance, so only hits nearer than
        // the range count.
        Vec3 eye = player.m_146892_(), end = eye.m_82549_(player.m_20154_().m_82490_(distance)); LivingEntity best = null; double bestSqr = distance * distance;
        // Each candidate's box is grown by 0.4 and clipped against the eye ray. The nearest hit
        // that also passes the m_142582_ check becomes the result, and null means no candidate
        // qualified.
        for (LivingEntity candidate : player.m_9236_().m_6443_(LivingEntity.class, player.m_20191_().m_82400_(distance), entity -> validTarget(player, entity))) { if (candidate instanceof ServerPlayer foe && !player.m_7099_(foe)) continue; Optional<Vec3> hit = candidate.m_20191_().m_82400_(.4).m_82371_(eye, end); if (hit.isPresent()) { double sqr = eye.m_82557_(hit.get()); if (sqr < bestSqr && player.m_142582_(candidate)) { best = candidate; bestSqr = sqr; } } }
        return best;
    }
}
