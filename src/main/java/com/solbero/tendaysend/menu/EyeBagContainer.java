/*
 * Holds 36 slots whose contents are kept inside the bag item stack's own tag under CONTENTS_KEY,
 * instead of in player data. Items load once from the stack when the container is built, and each
 * change writes the whole list back onto that same stack object. It stays usable only while its
 * owner is alive and the stack is still a non-empty eye bag.
 */
package com.solbero.tendaysend.menu;

import com.solbero.tendaysend.item.EyeBagItem;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class EyeBagContainer implements Container {
    private static final String CONTENTS_KEY = "EyeBagContents";

    private final Player owner;
    private final ItemStack bag;
    private final NonNullList<ItemStack> items = NonNullList.m_122780_(36, ItemStack.f_41583_);

    public EyeBagContainer(Player owner, ItemStack bag) {
        this.owner = owner;
        this.bag = bag;
        // A bag with no tag at all has never stored anything, so all slots start empty.
        if (bag.m_41782_()) {
            ContainerHelper.m_18980_(bag.m_41783_().m_128469_(CONTENTS_KEY), this.items);
        }
    }

    private void save() {
        CompoundTag contents = new CompoundTag();
        ContainerHelper.m_18973_(contents, this.items);
        // Writes onto the stack held by reference, so the contents show up on the real bag only
        // while that object is the one in the inventory.
        this.bag.m_41784_().m_128365_(CONTENTS_KEY, contents);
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
        // An empty result means nothing was taken, so the bag tag is left as it was.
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
        // The clamp after the set still applies, because the stored slot and the clamped stack are
        // the same object.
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
        // Fails once the bag stack is used up or turned into another item, which stops the menu
        // from writing into a stack that is no longer a bag.
        return player == this.owner && player.m_6084_() && !this.bag.m_41619_()
                && this.bag.m_41720_() instanceof EyeBagItem;
    }

    @Override
    public void m_6211_() {
        this.items.clear();
        this.save();
    }

    @Override
    public void m_5785_(Player player) {
        // A final save on close, so the last state is on the bag even if earlier saves were
        // skipped.
        this.save();
    }
}
