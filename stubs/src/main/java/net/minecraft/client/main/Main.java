// Stand-in for Minecraft's client Main: the host's part of a start on the stand-in, and no more.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.StandInLoader;

/**
 * Loads the mod as Forge would, starts an integrated server with one operator player and its client,
 * ticks both twenty times a second, runs each line of standard input as a command of that player and
 * prints what the player is sent and which screen opens. Ends when standard input ends.
 */
public final class Main {
    public record Session(Minecraft minecraft, IntegratedServer server, ServerPlayer player) {
        /** The player as the server has it now (a respawn makes a new object). */
        public ServerPlayer current() {
            ServerPlayer now = server.m_6846_().m_11259_(player.m_20148_());
            return now != null ? now : player;
        }
    }

    private ServerPlayer last;
    private int messages, actionBar, titles;
    private Screen screen;

    /** The start without the loop: loader, server with its levels, one operator player joined on both sides. */
    public static Session boot(String worldName) {
        Minecraft minecraft = new Minecraft(new File("run"));
        StandInLoader.load(Dist.CLIENT);
        // The first resource load finishes before any world is joined, as on the title screen.
        minecraft.m_91391_();
        while (minecraft.m_91265_() != null) minecraft.runTick();
        IntegratedServer server = new IntegratedServer(minecraft, worldName, 0L, Path.of("run", "saves", worldName));
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:Dev").getBytes(StandardCharsets.UTF_8)), "Dev");
        server.m_6846_().opWithLevel(profile, 4);
        ClientLevel level = ClientLevel.of(server.m_129783_());
        minecraft.joinWorld(level, new LocalPlayer(minecraft, level, profile));
        ServerPlayer player = server.m_6846_().login(profile, true, true);
        return new Session(minecraft, server, player);
    }

    public static void main(String[] args) throws Exception {
        Session session = boot(args.length > 0 ? args[0] : "world");
        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (Exception ignored) {
            }
            lines.add("\0");
        }, "stdin");
        reader.setDaemon(true);
        reader.start();
        System.out.println("Ready: type a command (e.g. /end_land); end input to stop.");
        new Main().run(session, lines);
        session.server().stopServer();
    }

    /** The loop: one server tick and one client tick every 50 ms; a queued line runs as the player's command. */
    public void run(Session session, LinkedBlockingQueue<String> lines) throws InterruptedException {
        long next = System.nanoTime();
        boolean ending = false;
        int drain = 0;
        while (session.minecraft().isRunning() && (!ending || drain-- > 0)) {
            String line = lines.poll();
            if (line != null && line.equals("\0")) { ending = true; drain = 20; }
            else if (line != null && !line.isBlank()) {
                String command = line.strip().startsWith("/") ? line.strip().substring(1) : line.strip();
                System.out.println("> /" + command);
                session.server().execute(() -> session.current().runCommand(command));
            }
            session.server().tickServer();
            session.minecraft().runTick();
            // The death screen's respawn button: a player dead for a second comes back at the spawn.
            ServerPlayer player = session.current();
            if (player.m_21224_() && player.f_20919_ >= 20) session.server().m_6846_().m_11236_(player, false);
            report(session);
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
        }
    }

    private void report(Session session) {
        ServerPlayer player = session.current();
        if (player != last) {
            // A respawned player carries the old lists over; a new one starts them afresh.
            last = player;
            messages = Math.min(messages, player.messages.size());
            actionBar = Math.min(actionBar, player.actionBar.size());
            titles = Math.min(titles, player.titles.size());
        }
        while (messages < player.messages.size()) System.out.println("[chat] " + player.messages.get(messages++));
        while (actionBar < player.actionBar.size()) System.out.println("[action bar] " + player.actionBar.get(actionBar++));
        while (titles < player.titles.size()) System.out.println(player.titles.get(titles++));
        Screen now = session.minecraft().f_91080_;
        if (now != screen) {
            screen = now;
            System.out.println("[screen] " + (now == null ? "none" : now.getClass().getSimpleName()));
        }
    }
}
