// Stand-in for Minecraft's MerchantMenu: only what this mod calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.entity.npc.ClientSideMerchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

/** Slots: 0-1 payment, 2 result, then the player inventory. Taking the result pays and notifies the merchant. */
public class MerchantMenu extends AbstractContainerMenu {
    private final Merchant trader;
    private final SimpleContainer payment;
    private final SimpleContainer resultSlots = new SimpleContainer(1);
    private MerchantOffer activeOffer;
    private int selectionHint = -1;

    /** The client's menu: its offers come from the server when the trade opens. */
    public MerchantMenu(int id, Inventory inventory) { this(id, inventory, new ClientSideMerchant(inventory.f_35978_)); }

    public MerchantMenu(int id, Inventory inventory, Merchant trader) {
        super(MenuType.f_39975_, id);
        this.trader = trader;
        this.payment = new SimpleContainer(2) {
            @Override public void m_6596_() { MerchantMenu.this.m_6199_(this); }
        };
        m_38897_(new Slot(payment, 0, 136, 37));
        m_38897_(new Slot(payment, 1, 162, 37));
        m_38897_(new Slot(resultSlots, 0, 220, 37) {
            @Override public boolean m_5857_(ItemStack stack) { return false; }
            @Override public void m_142406_(Player player, ItemStack taken) {
                MerchantOffer offer = activeOffer;
                // Pays with the two slots only in order; Minecraft also tries the two payment
                // stacks swapped.
                if (offer != null && offer.m_45361_(payment.m_8020_(0), payment.m_8020_(1))) {
                    trader.m_6996_(offer);
                    trader.m_7713_(taken);
                }
                payment.m_6596_();
            }
        });
        ChestMenu.addPlayerSlots(this, inventory, 108, 84);
    }

    public void m_40063_(int index) { selectionHint = index; m_6199_(payment); }

    /** getOffers / setOffers (the offers packet on the client) */
    public MerchantOffers m_40075_() { return trader.m_6616_(); }
    public void m_40046_(MerchantOffers offers) { trader.m_6255_(offers); }

    /** tryMoveItems: the payment goes back to the inventory, then the offer's costs are taken from it. */
    public void m_40072_(int index) {
        if (index < 0 || index >= trader.m_6616_().size()) return;
        for (int i = 0; i < 2; i++) {
            ItemStack paid = payment.m_8020_(i);
            if (!paid.m_41619_() && !m_38903_(paid, 3, 39, true)) return;
            payment.m_6836_(i, paid);
        }
        MerchantOffer offer = trader.m_6616_().get(index);
        pay(0, offer.m_45358_());
        pay(1, offer.m_45364_());
    }

    private void pay(int paymentSlot, ItemStack cost) {
        for (int i = 3; i < 39 && !cost.m_41619_(); i++) {
            ItemStack here = f_38839_.get(i).m_7993_(), paid = payment.m_8020_(paymentSlot);
            if (here.m_41619_() || !ItemStack.m_150942_(here, cost)) continue;
            int move = Math.min(cost.m_41741_() - paid.m_41613_(), here.m_41613_());
            if (move <= 0) break;
            payment.m_6836_(paymentSlot, here.m_255036_(paid.m_41613_() + move));
            here.m_41774_(move);
        }
    }

    @Override
    public void m_6199_(Container container) {
        activeOffer = null;
        ItemStack a = payment.m_8020_(0), b = payment.m_8020_(1);
        var offers = trader.m_6616_();
        if (selectionHint >= 0 && selectionHint < offers.size()) {
            MerchantOffer hinted = offers.get(selectionHint);
            // Matches payment only in slot order; Minecraft also matches offers with the two
            // stacks swapped.
            if (!hinted.m_45380_() && hinted.m_45355_(a, b)) activeOffer = hinted;
        }
        if (activeOffer == null) for (MerchantOffer offer : offers) {
            if (!offer.m_45380_() && offer.m_45355_(a, b)) { activeOffer = offer; break; }
        }
        resultSlots.f_19147_.set(0, activeOffer == null ? ItemStack.f_41583_ : activeOffer.m_45370_());
        m_38946_();
    }

    @Override public boolean m_6875_(Player player) { return trader.m_7962_() == player; }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        trader.m_7189_(null);
        for (int i = 0; i < 2; i++) {
            ItemStack stack = payment.m_8016_(i);
            if (!stack.m_41619_() && !player.m_150109_().m_36054_(stack)) player.m_36176_(stack, false);
        }
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        if (index == 2) {
            Slot slot = f_38839_.get(index);
            if (!slot.m_6657_()) return ItemStack.f_41583_;
            ItemStack copy = slot.m_7993_().m_41777_();
            if (!m_38903_(slot.m_7993_(), 3, 39, true)) return ItemStack.f_41583_;
            slot.m_142406_(player, copy);
            return copy;
        }
        // Stacks from the player inventory go to the payment slots; Minecraft instead moves them
        // between main inventory and hotbar.
        return quickMoveSlot(index, stack -> index < 2 ? m_38903_(stack, 3, 39, false) : m_38903_(stack, 0, 2, false));
    }
}
