// Stand-in for Minecraft's ServerBossEvent: a boss bar shown to a set of players; only what this mod calls.
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private boolean visible = true;
    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) { super(UUID.randomUUID(), name, color, overlay); }
    @Override public void m_142711_(float progress) { super.m_142711_(Math.max(0.0F, Math.min(1.0F, progress))); }
    public void m_6543_(ServerPlayer player) { players.add(player); }
    public void m_6539_(ServerPlayer player) { players.remove(player); }
    public void m_8321_(boolean visible) { this.visible = visible; }
}
