// Stand-in for Minecraft's IntegratedServer: the singleplayer server inside the client process.
package net.minecraft.client.server;

import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

public class IntegratedServer extends MinecraftServer {
    private final Minecraft minecraft;
    private boolean paused;

    public IntegratedServer(Minecraft minecraft, String worldName, long seed, Path worldDir) {
        super(worldName, seed, worldDir);
        this.minecraft = minecraft;
        minecraft.setSingleplayerServer(this);
    }

    public boolean isPaused() { return paused; }

    /** tickServer: while the client shows a pause screen only queued work runs; the client level then follows the server's clock. */
    @Override
    public void m_5705_(BooleanSupplier haveTime) {
        paused = minecraft.m_91104_();
        if (paused) runQueuedTasks();
        else super.m_5705_(haveTime);
        ClientLevel clientLevel = minecraft.f_91073_;
        if (clientLevel != null) {
            ServerLevel level = m_129880_(clientLevel.m_46472_());
            if (level != null) {
                long game = level.m_46467_(), day = level.m_46468_();
                minecraft.execute(() -> clientLevel.syncTime(game, day));
            }
        }
    }
}
