// Stand-in for Minecraft's ClientSideMerchant: the client's side of a trade, holding the offers the server sent.
package net.minecraft.world.entity.npc;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

/**
 * Holds the sent offers and counts trade uses, but its trade sound is null where the real class
 * returns the villager's yes sound.
 */
public class ClientSideMerchant implements Merchant {
    private final Player source;
    private MerchantOffers offers = new MerchantOffers();

    public ClientSideMerchant(Player source) { this.source = source; }

    @Override public void m_7189_(Player player) { }
    @Override public Player m_7962_() { return source; }
    @Override public MerchantOffers m_6616_() { return offers; }
    @Override public void m_6255_(MerchantOffers offers) { this.offers = offers; }
    @Override public void m_6996_(MerchantOffer offer) { offer.m_45374_(); }
    @Override public void m_7713_(ItemStack stack) { }
    @Override public int m_7809_() { return 0; }
    @Override public void m_6621_(int xp) { }
    @Override public boolean m_7826_() { return false; }
    @Override public SoundEvent m_7596_() { return null; }
    @Override public boolean m_183595_() { return false; }
}
