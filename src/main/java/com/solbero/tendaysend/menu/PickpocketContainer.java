package com.solbero.tendaysend.menu;

import com.solbero.tendaysend.data.EchoData;
import com.solbero.tendaysend.echo.DivineAbilities;
import com.solbero.tendaysend.echo.EchoType;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Exposes a pickpocket target's main inventory as a Container. The thief may
 * take at most one item, and only while in range; after that the view is
 * read-only.
 */
public final class PickpocketContainer implements Container {
    /**
     * Only the target's inventory is read or changed; the thief is checked but never given items
     * by this view.
     */
    private final Player thief;
    private final Player target;
    private boolean taken;

    public PickpocketContainer(Player thief, Player target) {
        this.thief = thief;
        this.target = target;
    }

    @Override
    public int m_6643_() {
        return 36; // main inventory slots of the target
    }

    @Override
    public boolean m_7983_() {
        for (int i = 0; i < m_6643_(); i++) {
            if (!m_8020_(i).m_41619_()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return target.m_150109_().m_8020_(slot);
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        if (!m_6542_(thief)) {
            return ItemStack.f_41583_;
        }
        if (taken) {
            return ItemStack.f_41583_; // already took an item — view only
        }
        // Caps every take at one item: a request for 64 removes 1, and a request for 0 removes
        // nothing and leaves the take unused.
        ItemStack removed = target.m_150109_().m_7407_(slot, Math.min(1, amount));
        if (!removed.m_41619_()) {
            this.taken = true; // the screen closes on the thief's next tick, once the item is on the cursor
        }
        return removed;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        return m_7407_(slot, 1);
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        // Placing into an empty slot leaves the take unused.
        if (taken || !m_6542_(thief)) {
            return;
        }
        ItemStack previous = target.m_150109_().m_8020_(slot);
        target.m_150109_().m_6836_(slot, stack);
        if (!previous.m_41619_()) {
            this.taken = true; // replacing a stack counts as the single take
        }
    }

    @Override
    public void m_6596_() {
        target.m_150109_().m_6596_();
    }

    @Override
    public boolean m_6542_(Player player) {
        // Self-only scope blocks every player before range is checked.
        if (target != thief && DivineAbilities.selfOnly(thief)) {
            return false; // divine self-only scope — no targeting other players
        }
        // A scale of 1.5 gives 18 blocks, compared as squared distance 324.
        double range = 12.0 * EchoData.levelScale(thief, EchoType.PICKPOCKET);
        // Only the thief passes, before the take, and only while in the same level as a living target.
        return !taken && player == thief
                && player.m_9236_() == target.m_9236_()
                && player.m_20280_(target) <= range * range
                && target.m_6084_();
    }

    @Override
    public void m_6211_() {
    }
}
