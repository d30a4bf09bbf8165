/*
 * Holds a 54-slot per-player storage whose contents live in the owner's echo data tag under
 * "Storage". The constructor loads the items once, and each call that changes a slot writes the
 * whole list back into that tag, so the saved copy follows the live list. Only the owning player,
 * while alive, counts as able to use it.
 */
package com.solbero.tendaysend.menu;

import com.solbero.tendaysend.data.EchoData;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class EchoStorageContainer implements Container {
    private final Player owner;
    private final NonNullList<ItemStack> items = NonNullList.m_122780_(54, ItemStack.f_41583_);

    public EchoStorageContainer(Player owner) {
        this.owner = owner;
        // A missing "Storage" entry reads as an empty compound, which leaves all 54 slots empty.
        CompoundTag saved = EchoData.tag(owner).m_128469_("Storage");
        ContainerHelper.m_18980_(saved, this.items);
    }

    private void save() {
        CompoundTag saved = new CompoundTag();
        // Writes the full list into a new compound, which then replaces the previous "Storage"
        // entry whole.
        ContainerHelper.m_18973_(saved, this.items);
        EchoData.tag(this.owner).m_128365_("Storage", saved);
    }

    @Override
    public int m_6643_() {
        return this.items.size();
    }

    @Override
    public boolean m_7983_() {
        return this.items.stream().allMatch(ItemStack::m_41619_);
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return this.items.get(slot);
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack result = ContainerHelper.m_18969_(this.items, slot, amount);
        // Taking from an empty slot or taking zero items changes nothing, so no save is done.
        if (!result.m_41619_()) {
            this.save();
        }
        return result;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        ItemStack result = ContainerHelper.m_18966_(this.items, slot);
        this.save();
        return result;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        // The stack is stored before clamping, but it is the same object, so the clamp to the
        // container's maximum also applies to the stored stack.
        this.items.set(slot, stack);
        if (stack.m_41613_() > this.m_6893_()) {
            stack.m_41764_(this.m_6893_());
        }
        this.save();
    }

    @Override
    public void m_6596_() {
        this.save();
    }

    @Override
    public boolean m_6542_(Player player) {
        // Compares by reference, so only this exact player object, while alive, may keep using the
        // storage.
        return player == this.owner && player.m_6084_();
    }

    @Override
    public void m_6211_() {
        // Clearing resets every slot to empty rather than shrinking the list, so the size stays
        // 54.
        this.items.clear();
        this.save();
    }

    @Override
    public void m_5785_(Player player) {
        this.save();
    }
}
