/*
 * Presents an eye bag as 36 bag slots that accept only items recognized as echo eyes, followed by
 * 27 main-inventory slots and 9 hotbar slots. The bag is found in the opener's inventory by the
 * UUID stored under "EyeBagId". It is then wrapped in an EyeBagContainer that saves into the
 * stack. Validity and close handling are handed to that container, and shift-click moves stacks
 * between the bag block and the player block.
 */
package com.solbero.tendaysend.menu;

import com.solbero.tendaysend.item.EchoEyeItem;
import com.solbero.tendaysend.item.EyeBagItem;
import com.solbero.tendaysend.registry.ModMenus;

import java.util.UUID;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class EyeBagMenu extends AbstractContainerMenu {
    private static final int BAG_SLOTS = 36;
    private final EyeBagContainer bag;

    public EyeBagMenu(int id, Inventory inventory, UUID bagId) {
        super(ModMenus.EYE_BAG.get(), id);
        // The bag must be resolved before any slots are added, because the first 36 slots point at
        // this container.
        this.bag = new EyeBagContainer(inventory.f_35978_, findBag(inventory, bagId));
        for (int row = 0; row < 4; row++) {
            for (int column = 0; column < 9; column++) {
                // Bag slot index is column + row * 9; for example row 2, column 3 gives index 21,
                // drawn at x = 62, y = 54.
                this.m_38897_(new EyeOnlySlot(this.bag, column + row * 9, 8 + column * 18, 18 + row * 18));
            }
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Inventory indices 9 to 35 are the main grid; indices 0 to 8, the hotbar, are
                // added next at y = 162.
                this.m_38897_(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, 104 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            this.m_38897_(new Slot(inventory, column, 8 + column * 18, 162));
        }
    }

    // Returns the bag with the matching id, otherwise the first bag in the inventory
    private static ItemStack findBag(Inventory inventory, UUID id) {
        // Stays empty if the inventory has no bag, and then the container's validity check fails
        // because the bag stack is empty.
        ItemStack fallback = ItemStack.f_41583_;
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);
            // Remembers the first bag seen, so a missing or unmatched id still opens some bag.
            if (stack.m_41720_() instanceof EyeBagItem && fallback.m_41619_()) {
                fallback = stack;
            }
            if (stack.m_41720_() instanceof EyeBagItem && stack.m_41782_()
                    && stack.m_41783_().m_128403_("EyeBagId") && id.equals(stack.m_41783_().m_128342_("EyeBagId"))) {
                return stack;
            }
        }
        return fallback;
    }

    @Override
    public boolean m_6875_(Player player) {
        return this.bag.m_6542_(player);
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        this.bag.m_5785_(player);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = this.m_38853_(index);
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }
        ItemStack original = slot.m_7993_();
        ItemStack copy = original.m_41777_();
        if (index < BAG_SLOTS) {
            // Bag to player: fills the inventory range 36 to the end, searching from the end
            // first.
            if (!this.m_38903_(original, BAG_SLOTS, this.f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
        } else if (EchoEyeItem.echo(original).isEmpty()
                || !this.m_38903_(original, 0, BAG_SLOTS, false)) {
            return ItemStack.f_41583_;
        }
        // Clears a slot that was emptied outright; otherwise it only marks the slot as changed
        // after its stack shrank.
        if (original.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        return copy;
    }

    private static final class EyeOnlySlot extends Slot {
        EyeOnlySlot(EyeBagContainer container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            // Same test as the shift-click path, so drag-and-drop and shift-click agree on what a
            // bag accepts.
            return EchoEyeItem.echo(stack).isPresent();
        }
    }
}
