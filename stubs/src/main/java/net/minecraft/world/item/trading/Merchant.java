// Stand-in for Minecraft's Merchant: only what this mod calls.
package net.minecraft.world.item.trading;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;

public interface Merchant {
    void m_7189_(Player player);
    Player m_7962_();
    MerchantOffers m_6616_();
    void m_6255_(MerchantOffers offers);
    void m_6996_(MerchantOffer offer);
    void m_7713_(ItemStack stack);
    int m_7809_();
    void m_6621_(int xp);
    boolean m_7826_();
    SoundEvent m_7596_();
    boolean m_183595_();

    default boolean m_7862_() { return false; }

    /** Opens the trading menu for the player, then sends this merchant's offers to the client's menu. */
    default void m_45301_(Player player, Component title, int level) {
        if (player.m_5893_(new SimpleMenuProvider((id, inventory, ignored) -> new MerchantMenu(id, inventory, this), title)).isPresent()
                && player.f_36096_.getRemote() instanceof MerchantMenu client) client.m_40046_(new MerchantOffers(m_6616_().m_45388_()));
    }
}
