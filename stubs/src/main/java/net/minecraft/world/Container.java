// Stand-in for Minecraft's Container: only what this mod calls.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface Container {
    int m_6643_();
    boolean m_7983_();
    ItemStack m_8020_(int slot);
    ItemStack m_7407_(int slot, int amount);
    ItemStack m_8016_(int slot);
    void m_6836_(int slot, ItemStack stack);
    void m_6596_();
    boolean m_6542_(Player player);
    void m_6211_();

    default int m_6893_() { return 64; }
    default void m_5856_(Player player) {}
    default void m_5785_(Player player) {}
    default boolean m_7013_(int slot, ItemStack stack) { return true; }

    /** stillValidBlockEntity: while the block entity is still the one at its position and the player is within 8 blocks. */
    static boolean m_272074_(net.minecraft.world.level.block.entity.BlockEntity be, Player player) {
        return be.m_58904_() != null && be.m_58904_().m_7702_(be.m_58899_()) == be && player.m_20238_(be.m_58899_().m_252807_()) <= 64.0D;
    }

    default int m_18947_(net.minecraft.world.item.Item item) {
        int total = 0;
        for (int i = 0; i < m_6643_(); i++) if (m_8020_(i).m_150930_(item)) total += m_8020_(i).m_41613_();
        return total;
    }
}
