/*
 * Tracks, per player UUID, which of seven quest rewards have been claimed, as a bitmask kept in
 * world saved data. completed() builds a matching bitmask from advancements, and claim() checks
 * both masks before it sets a bit, marks the data changed and hands out the reward. Bit i always
 * matches IDS[i] and reward(i).
 */
package com.solbero.tendaysend.data;

import com.solbero.tendaysend.registry.ModItems;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.advancements.Advancement;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.saveddata.SavedData;

public final class QuestProgress extends SavedData {
    /**
     * Order matters: position i is bit 1 << i in both the completed and the claimed masks, so the
     * first quest is bit 1 and the last is bit 64.
     */
    public static final String[] IDS = {"terminus_question","enter_end_land","eye_hunter",
        "awaken_terminus","defeat_terminus","defeat_all_divine","train_completed"};
    private final Map<UUID, Integer> claims = new HashMap<>();

    public static QuestProgress get(ServerPlayer p) { return p.m_20194_().m_129783_().m_8895_()
        .m_164861_(QuestProgress::load, QuestProgress::new, "echo_quest_rewards"); }
    public int claimed(ServerPlayer p) { return claims.getOrDefault(p.m_20148_(), 0); }

    public static int completed(ServerPlayer p) {
        int out = 0;
        for (int i = 0; i < IDS.length; i++) {
            Advancement adv = p.m_20194_().m_129889_().m_136041_(new ResourceLocation("tendaysend_echoes", IDS[i]));
            if ((i == 0 && EchoData.hasChosen(p)) || (adv != null && p.m_8960_().m_135996_(adv).m_8193_())) out |= (1 << i);
        }
        return out;
    }

    public static ItemStack reward(int index) {
        if (index == 0) return new ItemStack(Items.f_42406_, 8);
        // Slot 0 is never read because index 0 returns early; index 3 yields 8 and index 6 yields
        // 24.
        int[] amounts = {0, 4, 6, 8, 12, 16, 24};
        return new ItemStack(ModItems.DAO.get(), amounts[index]);
    }

    public boolean claim(ServerPlayer p, int index) {
        // Rejects an out-of-range index, an unfinished quest or an already-set bit; e.g. index 2
        // needs bit 4 set in completed and clear in claimed.
        if (index < 0 || index >= IDS.length || !p.m_6084_() || p.m_5833_() || (completed(p) & (1 << index)) == 0 || (claimed(p) & (1 << index)) != 0) return false;
        claims.put(p.m_20148_(), claimed(p) | (1 << index)); m_77762_();
        ItemStack reward = reward(index);
        if (!p.m_150109_().m_36054_(reward)) p.m_36176_(reward, false);
        p.m_6756_((index + 1) * 20);
        p.f_36095_.m_38946_();
        return true;
    }
    public static QuestProgress load(CompoundTag tag) {
        QuestProgress data = new QuestProgress();
        for (String key : tag.m_128431_()) {
            // Keys that are not UUIDs are skipped; & 127 keeps only the seven quest bits, so a
            // stored 255 loads as 127.
            try { data.claims.put(UUID.fromString(key), tag.m_128451_(key) & 127); }
            catch (IllegalArgumentException ignored) {}
        }
        return data;
    }
    @Override public CompoundTag m_7176_(CompoundTag tag) { claims.forEach((id, bits) -> tag.m_128405_(id.toString(), bits)); return tag; }
}
