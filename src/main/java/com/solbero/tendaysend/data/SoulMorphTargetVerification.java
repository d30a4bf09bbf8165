/*
 * Runs an in-game check that soul-morph skills reject invalid targets and actually damage a live
 * victim. It refuses to run in production or outside a save whose path names the acceptance world.
 * It first feeds validTarget the player itself and a dummy player toggled into spectator and then
 * creative. It then places a block, spawns a victim above it and cycles four forms. Each form is
 * unlocked, selected, aimed at the victim and used, with extra timing checks for guardian beams
 * and ownership checks for evoker fangs. A failed require throws, and finally undoes every world
 * and player change.
 */
package com.solbero.tendaysend.data;

import com.solbero.tendaysend.echo.SoulMorph;
import com.solbero.tendaysend.echo.SoulMorphSkills;
import com.mojang.authlib.GameProfile;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.EvokerFangs;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.fml.loading.FMLEnvironment;

public final class SoulMorphTargetVerification {
    /**
     * Throwing instead of logging means the first failed check aborts run and goes straight to its
     * finally block.
     */
    private static void require(boolean value, String message) {
        if (!value) throw new IllegalStateException("SOUL_MORPH_TARGET FAIL: " + message);
    }

    public static void run(ServerPlayer p) {
        // The run places blocks, spawns entities and rewrites the player's echo data, so it stops
        // unless it is in development and the save path holds the acceptance marker.
        if (FMLEnvironment.production || !p.m_20194_().m_129843_(LevelResource.f_78182_).toString().contains("echo-visual-acceptance")) {
            throw new IllegalStateException("Isolated development save required");
        }
        var floor = new BlockPos(0, 179, 6);
        // The block state at floor is captured before it is replaced, so finally can put it back.
        var old = p.m_9236_().m_8055_(floor);
        var victim = EntityType.f_20501_.m_20615_(p.m_284548_());
        var spawned = new ArrayList<EvokerFangs>();
        // Yaw and pitch are saved because each iteration turns the player to face the victim's
        // eyes.
        float yaw = p.m_146908_();
        float pitch = p.m_146909_();
        try {
            // Array cells let the anonymous subclass read flags that change after it is built,
            // which a captured local variable could not do.
            boolean[] mode = {false, false}; // spectator, creative
            // The dummy is not spawned here; it exists only so validTarget can be fed a player in
            // each mode.
            Player dummy = new Player(p.m_9236_(), p.m_20183_(), 0.0F, new GameProfile(UUID.randomUUID(), "MorphTargetTest")) {
                @Override public boolean m_5833_() { return mode[0]; }
                @Override public boolean m_7500_() { return mode[1]; }
            };
            require(!SoulMorphSkills.validTarget(p, p), "cannot target self");
            mode[0] = true; require(!SoulMorphSkills.validTarget(p, dummy), "cannot target spectator");
            // Spectator is cleared before creative is set, so each rejection is tested with a
            // single flag on.
            mode[0] = false; mode[1] = true;
            require(!SoulMorphSkills.validTarget(p, dummy), "cannot target creative player");
            dummy.m_146870_();
            p.m_284548_().m_46597_(floor, Blocks.f_50069_.m_49966_());
            victim.m_7678_(0.5, 180.0, 6.5, 0.0F, 0.0F);
            victim.m_21557_(true); p.m_284548_().m_7967_(victim);
            for (var form : List.of("warden", "guardian", "elder_guardian", "evoker")) {
                // Before each select, the form is marked as killed and SAN is refilled and
                // unlocked, because selection spends SAN.
                EchoData.tag(p).m_128469_("SoulMorphKills").m_128379_("minecraft:" + form, true);
                EchoData.tag(p).m_128347_("San", 100.0); EchoData.tag(p).m_128379_("SanLocked", false);
                SoulMorph.select(p, "minecraft:" + form);
                // A rejected select leaves remaining at 0, so a positive value confirms the form
                // is active.
                require(SoulMorph.remaining(p) > 0, "form selected " + form);
                p.m_7618_(EntityAnchorArgument.Anchor.EYES, victim.m_146892_());
                // The victim is healed to full before each use, so the final damage check sees
                // only this form's effect.
                victim.m_21153_(victim.m_21233_()); victim.f_19802_ = 0;
                SoulMorphSkills.use(p);
                if (form.equals("guardian") || form.equals("elder_guardian")) {
                    // The guardian charges for 80 beam ticks and the elder guardian for 60. After
                    // duration minus 1 ticks the victim must be unhurt, and the next tick must
                    // land the hit and clear SoulMorphBeamTarget.
                    int duration = form.equals("guardian") ? 80 : 60;
                    require(victim.m_21223_() == victim.m_21233_(), "beam is not instant " + form);
                    for (int i = 0; i < duration - 1; i++) SoulMorphSkills.tickBeam(p);
                    require(victim.m_21223_() == victim.m_21233_(), "no damage before full charge " + form);
                    SoulMorphSkills.tickBeam(p);
                    require(!EchoData.tag(p).m_128441_("SoulMorphBeamTarget"), "beam cleanup " + form);
                    // Removing the cooldown entry lets a second use start a new charge at once,
                    // which is then used to test cancellation.
                    EchoData.tag(p).m_128473_("SoulMorphSkillCooldown"); SoulMorphSkills.use(p);
                    require(EchoData.tag(p).m_128451_("SoulMorphBeamTicks") > 0, "second charge started " + form);
                    // The victim is moved 24 blocks along z mid-charge, and one beam tick must
                    // then drop the target without changing its health.
                    float priorHealth = victim.m_21223_(); victim.m_6034_(0.5, 180.0, 30.5); SoulMorphSkills.tickBeam(p);
                    require(!EchoData.tag(p).m_128441_("SoulMorphBeamTarget") && victim.m_21223_() == priorHealth, "range break cancels damage " + form);
                    // The victim is returned to its spot so the next form aims at the same
                    // position.
                    victim.m_6034_(0.5, 180.0, 6.5);
                }
                if (form.equals("evoker")) {
                    // Fangs are gathered within 2 blocks of the victim's box and filtered to those
                    // owned by the player, so one count checks both placement and attribution.
                    var fangs = p.m_284548_().m_6443_(EvokerFangs.class, victim.m_20191_().m_82400_(2.0), f -> f.m_19749_() == p);
                    spawned.addAll(fangs);
                    require(fangs.size() == 1, "one owned fang at occupied victim position");
                    // Each fang that is not yet removed is ticked by hand 35 times, so the damage
                    // check below runs after the fangs have acted.
                    for (int i = 0; i < 35; i++) for (var fang : fangs) if (!fang.m_213877_()) fang.m_8119_();
                }
                require(victim.m_21223_() < victim.m_21233_(), "actual target damage " + form);
                // Stopping after each form means the next select starts from no active morph.
                SoulMorph.stop(p);
            }
            LogUtils.getLogger().info("SOUL_MORPH_TARGET PASS: Warden, Guardian, Elder Guardian damage and Evoker fang spawn/attribution/damage");
        } finally {
            // This cleanup runs even after a failed require: it removes fangs and the victim,
            // stops the morph, and restores the block and view angles.
            spawned.forEach(Entity::m_146870_); victim.m_146870_(); SoulMorph.stop(p);
            p.m_284548_().m_46597_(floor, old); p.m_146922_(yaw); p.m_146926_(pitch);
        }
    }
}
