/*
 * Runs a timed check of morph rendering and syncing on the client tick. It runs only outside
 * production, with the environment variable set to "morph", and in a world folder whose name
 * contains "echo-visual-acceptance". Once the local player's own tick count reaches 120, a counter
 * steps through fixed ticks: server setup and a warden morph, a sync check on a fake remote player
 * that throws on failure, screenshots of three forms and the selection screen, and then a restore
 * followed by m_91395_. Server-side steps are queued with server.execute onto the server thread,
 * and each one acts on the first entry of the player list.
 */
package com.solbero.tendaysend.client;

import com.solbero.tendaysend.data.EchoData;
import com.solbero.tendaysend.data.SoulMorphVerification;
import com.solbero.tendaysend.echo.EchoType;
import com.solbero.tendaysend.echo.SoulMorph;
import com.solbero.tendaysend.network.SoulMorphNetwork;
import com.mojang.authlib.GameProfile;
import com.mojang.logging.LogUtils;

import java.util.UUID;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;

// Scripted morph check for development runs with ECHO_VISUAL_ACCEPTANCE=morph in the acceptance world.
@Mod.EventBusSubscriber(modid = "tendaysend_echoes", value = Dist.CLIENT)
public final class SoulMorphVisualAcceptance {
    /**
     * The counter is never reset, so each step runs once per client session.
     */
    private static int ticks;
    /**
     * This fixed UUID names the fake remote player used for the sync check.
     */
    private static final UUID PROBE = UUID.fromString("2b44d610-1122-43ca-9faa-7f0749490011");

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (FMLEnvironment.production || !"morph".equals(System.getenv("ECHO_VISUAL_ACCEPTANCE"))
                || event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        IntegratedServer server = minecraft.m_91092_();
        if (server == null || minecraft.f_91074_ == null) {
            return;
        }
        if (!server.m_129843_(LevelResource.f_78182_).toString().contains("echo-visual-acceptance")) {
            return;
        }
        // f_92126_ is cleared on every qualifying tick, during the 120-tick wait as well as after
        // it.
        minecraft.f_91066_.f_92126_ = false;
        if (minecraft.f_91074_.f_19797_ < 120) {
            return;
        }
        ticks++;
        minecraft.f_91066_.f_92126_ = false;
        // A front-facing third-person view keeps the morph in frame for each capture.
        minecraft.f_91066_.m_92157_(CameraType.THIRD_PERSON_FRONT);
        if (ticks == 1) {
            server.execute(() -> {
                ServerPlayer player = server.m_6846_().m_11314_().get(0);
                SoulMorphVerification.run(player);
                EchoData.tag(player).m_128359_("InitialEcho", EchoType.SOUL_TETHER.id());
                EchoData.tag(player).m_128379_("SanLocked", false);
                EchoData.tag(player).m_128473_("OverloadEchoLockTicks");
                CompoundTag kills = new CompoundTag();
                // These are marked as killed because the script later selects these three forms.
                for (String id : new String[]{"warden", "wither", "ender_dragon"}) {
                    kills.m_128379_("minecraft:" + id, true);
                }
                EchoData.tag(player).m_128365_("SoulMorphKills", kills);
                player.m_143403_(GameType.SURVIVAL);
                // Park the player high up with gravity off for the captures.
                player.m_6021_(0.0D, 180.0D, 0.0D);
                player.m_20242_(true);
                // San is reset to 100 before each selection, both here and at the later form
                // switches.
                EchoData.tag(player).m_128347_("San", 100.0);
                SoulMorph.select(player, "minecraft:warden");
            });
        }
        if (ticks == 30) {
            // Set a form for a remote player before it exists, then spawn it to check the deferred dimension refresh.
            SoulMorphClient.update(PROBE, "minecraft:warden");
            RemotePlayer probe = new RemotePlayer(minecraft.f_91073_,
                    new GameProfile(PROBE, "MorphSyncProbe"));
            probe.m_146884_(minecraft.f_91074_.m_20182_().m_82520_(12.0D, 0.0D, 0.0D));
            // The probe is added under a fixed entity id, and the same id is removed at tick 40.
            minecraft.f_91073_.m_104630_(-133700, probe);
        }
        if (ticks == 40) {
            Player probe = minecraft.f_91073_.m_46003_(PROBE);
            // Ten ticks later the probe must be 2.9 tall, the warden height expected here.
            if (probe == null || Math.abs(probe.m_20206_() - 2.9F) > 0.01F) {
                throw new IllegalStateException("MORPH_CLIENT_SYNC FAIL: early state did not refresh remote dimensions");
            }
            // The probe now exists, so clearing resizes it at once and it must be back to 1.8.
            SoulMorphClient.update(PROBE, "");
            if (Math.abs(probe.m_20206_() - 1.8F) > 0.01F) {
                throw new IllegalStateException("MORPH_CLIENT_SYNC FAIL: clear did not restore remote dimensions");
            }
            minecraft.f_91073_.m_171642_(-133700, Entity.RemovalReason.DISCARDED);
            LogUtils.getLogger().info("MORPH_CLIENT_SYNC PASS: state before remote spawn, deferred dimensions and explicit clear");
        }
        if (ticks == 60) {
            VisualAcceptance.capture(minecraft, "morph-01-warden.png");
        }
        // Ticks 80 and 140 switch to wither and then ender dragon, stopping the current morph
        // first. Each capture follows 40 ticks after its switch.
        if (ticks == 80 || ticks == 140) {
            String id = ticks == 80 ? "minecraft:wither" : "minecraft:ender_dragon";
            server.execute(() -> {
                ServerPlayer player = server.m_6846_().m_11314_().get(0);
                SoulMorph.stop(player);
                EchoData.tag(player).m_128347_("San", 100.0);
                SoulMorph.select(player, id);
            });
        }
        if (ticks == 120) {
            VisualAcceptance.capture(minecraft, "morph-02-wither.png");
        }
        if (ticks == 180) {
            VisualAcceptance.capture(minecraft, "morph-03-dragon.png");
        }
        if (ticks == 200) {
            // This stops the morph and opens the selection screen, which is captured 30 ticks
            // later.
            server.execute(() -> {
                ServerPlayer player = server.m_6846_().m_11314_().get(0);
                SoulMorph.stop(player);
                SoulMorphNetwork.open(player);
            });
        }
        if (ticks == 230) {
            VisualAcceptance.capture(minecraft, "morph-04-selection.png");
        }
        if (ticks == 260) {
            // Restores gravity and creative mode on the server before the completion log line and
            // the final m_91395_ call.
            server.execute(() -> {
                ServerPlayer player = server.m_6846_().m_11314_().get(0);
                player.m_20242_(false);
                player.m_143403_(GameType.CREATIVE);
            });
            LogUtils.getLogger().info("SOUL_MORPH_VISUAL_COMPLETE");
            minecraft.m_91395_();
        }
    }
}
