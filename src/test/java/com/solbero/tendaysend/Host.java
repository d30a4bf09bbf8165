package com.solbero.tendaysend;

import com.mojang.authlib.GameProfile;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerPlayer;

/** One started host for all tests, as the README's start command makes it. */
final class Host {
    private static Main.Session session;

    static synchronized Main.Session session() {
        if (session == null) session = Main.boot("test");
        return session;
    }

    /** Runs lines through the launcher's own loop, then twenty more ticks. */
    static void type(String... lines) throws InterruptedException {
        LinkedBlockingQueue<String> queue = new LinkedBlockingQueue<>(java.util.List.of(lines));
        queue.add("\0");
        new Main().run(session(), queue);
    }

    static void ticks(int count) {
        for (int i = 0; i < count; i++) { session().server().tickServer(); session().minecraft().runTick(); }
    }

    /** A second player without a client, for server-side jobs. */
    static ServerPlayer player(String name) {
        return session().server().m_6846_().login(new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name), false, false);
    }
}
