// Stand-in for Minecraft's PlayerAdvancements: a player's progress per advancement; only what this mod calls.
package net.minecraft.server;

import java.util.*;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
    private final MinecraftServer server;
    private ServerPlayer player;
    private final Map<Advancement, AdvancementProgress> progress = new LinkedHashMap<>();
    /** Ids of advancements completed, in order (the launcher can print them). */
    public final List<String> completed = new ArrayList<>();

    public PlayerAdvancements(MinecraftServer server, ServerPlayer player) { this.server = server; this.player = player; }
    public void setPlayer(ServerPlayer player) { this.player = player; }

    public AdvancementProgress m_135996_(Advancement advancement) {
        return progress.computeIfAbsent(advancement, a -> {
            AdvancementProgress p = new AdvancementProgress();
            p.m_8198_(a.m_138325_(), a.m_138329_());
            return p;
        });
    }
    /** Grants one criterion; on completion gives the reward experience and notes the advancement. */
    public boolean m_135988_(Advancement advancement, String criterion) {
        AdvancementProgress p = m_135996_(advancement);
        boolean wasDone = p.m_8193_();
        if (!p.m_8196_(criterion)) return false;
        if (!wasDone && p.m_8193_()) {
            completed.add(advancement.m_138327_().toString());
            // Only the reward experience is granted, whereas the game's rewards also give loot and
            // recipes and run a function.
            if (advancement.rewardExperience() > 0) player.m_6756_(advancement.rewardExperience());
            // The game announces to all players only when the display asks for it and the announce
            // game rule is on, but here every completion is noted for this player.
            player.messages.add("[advancement] " + (advancement.title() != null ? advancement.title() : advancement.m_138327_().toString()));
        }
        return true;
    }
    public boolean m_135998_(Advancement advancement, String criterion) {
        AdvancementProgress p = m_135996_(advancement);
        boolean wasDone = p.m_8193_();
        boolean changed = p.m_8209_(criterion);
        if (changed && wasDone && !p.m_8193_()) completed.remove(advancement.m_138327_().toString());
        return changed;
    }

    /** The inventory_changed trigger: grants each such criterion once every listed item set is held. */
    public void checkInventory() {
        Set<String> held = null;
        for (var entry : server.m_129889_().inventoryCriteria.entrySet()) {
            if (m_135996_(entry.getKey()).m_8193_()) continue;
            if (held == null) held = heldItemIds();
            Set<String> have = held;
            for (var criterion : entry.getValue().entrySet())
                if (criterion.getValue().stream().allMatch(ids -> ids.stream().anyMatch(have::contains))) m_135988_(entry.getKey(), criterion.getKey());
        }
    }

    private Set<String> heldItemIds() {
        Set<String> held = new HashSet<>();
        var inventory = player.m_150109_();
        for (int i = 0; i < inventory.m_6643_(); i++) if (!inventory.m_8020_(i).m_41619_())
            held.add(String.valueOf(net.minecraftforge.registries.ForgeRegistries.ITEMS.getKey(inventory.m_8020_(i).m_41720_())));
        return held;
    }
}
