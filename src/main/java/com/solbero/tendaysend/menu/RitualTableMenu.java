/*
 * Builds the screen menu for a ritual table: five table slots (one catalyst, three blood, one
 * output), followed by the player's 27 main slots and 9 hotbar slots, plus two synced integers
 * that drive the progress bar. The position constructor looks up the block entity and passes it to
 * the main constructor, which lays out all slots. Shift-clicks move output from the table to the
 * player, and input by item type from the player to the table.
 */
package com.solbero.tendaysend.menu;

import com.solbero.tendaysend.blockentity.RitualTableBlockEntity;
import com.solbero.tendaysend.registry.ModItems;
import com.solbero.tendaysend.registry.ModMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class RitualTableMenu extends AbstractContainerMenu {
    private final Container table;
    private final ContainerData data;

    /**
     * If the block at pos is not a ritual table, a fresh 5-slot container and 2-value data are
     * used, so the menu still opens with the same layout.
     */
    public RitualTableMenu(int id, Inventory inventory, BlockPos pos) {
        this(id, inventory,
                inventory.f_35978_.m_9236_().m_7702_(pos) instanceof RitualTableBlockEntity table
                        ? table : new SimpleContainer(5),
                inventory.f_35978_.m_9236_().m_7702_(pos) instanceof RitualTableBlockEntity ritualTable
                        ? ritualTable.data() : new SimpleContainerData(2));
    }

    public RitualTableMenu(int id, Inventory inventory, Container table, ContainerData data) {
        super(ModMenus.RITUAL_TABLE.get(), id);
        this.table = table; this.data = data;
        // Checks that the table has at least 5 slots and the data has 2 values before any slot
        // reads them.
        m_38869_(table, 5); m_38886_(data, 2);
        table.m_5856_(inventory.f_35978_);
        m_38897_(new CatalystSlot(table, 0, 27, 56));
        m_38897_(new BloodSlot(table, 1, 61, 90)); m_38897_(new BloodSlot(table, 2, 79, 90)); m_38897_(new BloodSlot(table, 3, 97, 90));
        m_38897_(new OutputSlot(table, 4, 79, 30));
        // Inventory slots 9 to 35 form three rows. Row 2, column 8 maps to slot 35, drawn at x
        // 152, y 160.
        for (int row = 0; row < 3; row++) for (int column = 0; column < 9; column++) m_38897_(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, 124 + row * 18));
        for (int column = 0; column < 9; column++) m_38897_(new Slot(inventory, column, 8 + column * 18, 182));
        // Registers both values so the server's progress and total reach the client.
        m_38884_(data);
    }

    public int scaledProgress(int scale) {
        // Value 1 is the total and value 0 is the progress. 30 of 60 at scale 24 gives 12. A total
        // of zero or below gives 0 instead of dividing.
        return data.m_6413_(1) <= 0 ? 0 : data.m_6413_(0) * scale / data.m_6413_(1);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack original = slot.m_7993_(), copy = original.m_41777_();
        // Menu indices 0 to 4 are the table. Anything taken from them goes to the player slots
        // from index 5 up, filling from the end backwards.
        if (index < 5) {
            if (!m_38903_(original, 5, f_38839_.size(), true)) return ItemStack.f_41583_;
            if (original.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
            else slot.m_6654_();
            return copy;
        }
        // Catalyst items may only go to slot 0 and blood items to slots 1 to 3. Any other item is
        // not moved.
        if ((original.m_150930_(Items.f_42590_) || original.m_150930_(ModItems.FLESH_FLOWER.get())) && !m_38903_(original, 0, 1, false)) return ItemStack.f_41583_;
        if ((original.m_150930_(ModItems.BLOOD.get()) || original.m_150930_(ModItems.REFINED_BLOOD.get())) && !m_38903_(original, 1, 4, false)) return ItemStack.f_41583_;
        return ItemStack.f_41583_;
    }

    /**
     * Delegates to the table, so distance and other limits come from the block entity.
     */
    @Override
    public boolean m_6875_(Player player) { return table.m_6542_(player); }

    /**
     * Tells the table that this player has stopped viewing it, pairing the open call made in the
     * constructor.
     */
    @Override
    public void m_6877_(Player player) { super.m_6877_(player); table.m_5785_(player); }

    private static final class CatalystSlot extends Slot {
        CatalystSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            return stack.m_150930_(Items.f_42590_) || stack.m_150930_(ModItems.FLESH_FLOWER.get());
        }
    }

    private static final class BloodSlot extends Slot {
        BloodSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            return stack.m_150930_(ModItems.BLOOD.get()) || stack.m_150930_(ModItems.REFINED_BLOOD.get());
        }
    }

    private static final class OutputSlot extends Slot {
        OutputSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            // Nothing can be put into the output by hand. It can only be taken out.
            return false;
        }

    }
}
