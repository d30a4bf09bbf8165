// Stand-in for Minecraft's ServerStatsCounter: a player's stat values; only what this mod calls.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

public class ServerStatsCounter {
    private final Map<Stat<?>, Integer> values = new HashMap<>();
    public int m_13015_(Stat<?> stat) { return values.getOrDefault(stat, 0); }
    public void m_13023_(net.minecraft.world.entity.player.Player player, Stat<?> stat, int amount) { values.merge(stat, amount, Integer::sum); }
    public void copyFrom(ServerStatsCounter other) { values.putAll(other.values); }
}
