// Stand-in for Minecraft's IntegratedServer: the singleplayer server inside the client process.
package net.minecraft.client.server;

import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;

public class IntegratedServer extends MinecraftServer {
    private final Minecraft minecraft;
    private boolean paused;

    public IntegratedServer(Minecraft minecraft, String worldName, long seed, Path worldDir) {
        super(worldName, seed, worldDir);
        this.minecraft = minecraft;
        minecraft.setSingleplayerServer(this);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, true, PlayerEvent.PlayerChangedDimensionEvent.class, this::followDimension);
    }

    public boolean isPaused() { return paused; }

    /** tickServer: while the client shows a pause screen only queued work runs; then the client follows the server. */
    @Override
    public void m_5705_(BooleanSupplier haveTime) {
        paused = minecraft.m_91104_();
        if (paused) runQueuedTasks();
        else super.m_5705_(haveTime);
        syncClient();
    }

    /** The local player changing dimension: the client moves into a client copy of the new level (the respawn packet's work). */
    private void followDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        LocalPlayer local = minecraft.f_91074_;
        if (!(event.getEntity() instanceof ServerPlayer sp) || sp.m_20194_() != this) return;
        if (local == null || !local.m_20148_().equals(sp.m_20148_())) return;
        ServerLevel target = m_129880_(event.getTo());
        if (target != null) minecraft.execute(() -> minecraft.m_91156_(ClientLevel.of(target)));
    }

    /** What the time, position, health, motion and inventory packets carry each tick: the level clock and the local player's place, health, marked motion and items. */
    private void syncClient() {
        ClientLevel clientLevel = minecraft.f_91073_;
        LocalPlayer local = minecraft.f_91074_;
        if (clientLevel == null) return;
        ServerLevel level = m_129880_(clientLevel.m_46472_());
        if (level == null) return;
        long game = level.m_46467_(), day = level.m_46468_();
        ServerPlayer sp = local == null ? null : m_6846_().m_11259_(local.m_20148_());
        double x = sp == null ? 0 : sp.m_20185_(), y = sp == null ? 0 : sp.m_20186_(), z = sp == null ? 0 : sp.m_20189_();
        float health = sp == null ? 0 : sp.m_21223_();
        boolean sameLevel = sp != null && sp.m_9236_() == level;
        // The motion packet goes only when the server marked the player's motion (hurtMarked).
        Vec3 motion = sameLevel && sp.f_19864_ ? sp.m_20184_() : null;
        if (sp != null) sp.f_19864_ = false;
        minecraft.execute(() -> {
            clientLevel.syncTime(game, day);
            if (sameLevel && minecraft.f_91074_ == local) {
                if (local.m_20185_() != x || local.m_20186_() != y || local.m_20189_() != z) local.m_6034_(x, y, z);
                if (local.m_21223_() != health) local.m_21153_(health);
                if (motion != null) local.m_20256_(motion);
            }
            // The menu sync of the player's inventory: main, armour and offhand, as copies.
            if (sp != null && minecraft.f_91074_ == local)
                for (int i = 0; i < sp.m_150109_().m_6643_(); i++)
                    if (!net.minecraft.world.item.ItemStack.m_41728_(local.m_150109_().m_8020_(i), sp.m_150109_().m_8020_(i)))
                        local.m_150109_().m_6836_(i, sp.m_150109_().m_8020_(i).m_41777_());
        });
    }
}
