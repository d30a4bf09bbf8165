// Stand-in for Minecraft's MerchantScreen: the offers as buttons; choosing one fills the payment slots, as the select-trade packet does.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.trading.MerchantOffer;

public class MerchantScreen extends VanillaContainerScreen<MerchantMenu> {
    private int shownOffers;

    public MerchantScreen(MerchantMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97726_ = 276;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        shownOffers = f_97732_.m_40075_().size();
        for (int i = 0; i < shownOffers; i++) {
            int index = i;
            m_142416_(Button.m_253074_(label(f_97732_.m_40075_().get(i)), b -> select(index))
                    .m_252987_(f_97735_ + 5, f_97736_ + 18 + 20 * i, 88, 20).m_253136_());
        }
    }

    /** The offers arrive after the screen opens: the buttons follow them. */
    @Override
    public void m_86600_() {
        if (shownOffers != f_97732_.m_40075_().size()) m_232761_();
    }

    private static Component label(MerchantOffer offer) {
        MutableComponent label = Component.m_237113_(offer.m_45358_().m_41613_() + " ").m_7220_(offer.m_45358_().m_41786_());
        if (!offer.m_45364_().m_41619_()) label.m_130946_(" + " + offer.m_45364_().m_41613_() + " ").m_7220_(offer.m_45364_().m_41786_());
        return label.m_130946_(" -> ").m_7220_(offer.m_45368_().m_41786_());
    }

    /** The server's menu takes the selection and moves the costs from the inventory into the payment slots. */
    private void select(int index) {
        onServerMenu((sp, menu) -> {
            if (menu.m_6875_(sp) && menu instanceof MerchantMenu merchant) { merchant.m_40063_(index); merchant.m_40072_(index); }
        });
    }
}
