// Stand-in for Minecraft's FurnaceMenu: only what this mod calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Slots: 0 input, 1 fuel, 2 result, then the player inventory. Data: 0 burn left, 1 burn total, 2 progress, 3 total. */
public class FurnaceMenu extends AbstractContainerMenu {
    private final Container container;
    private final ContainerData data;

    public FurnaceMenu(int id, Inventory inventory) { this(id, inventory, new SimpleContainer(3), new SimpleContainerData(4)); }

    public FurnaceMenu(int id, Inventory inventory, Container container, ContainerData data) {
        super(MenuType.f_39969_, id);
        m_38869_(container, 3);
        m_38886_(data, 4);
        this.container = container;
        this.data = data;
        m_38897_(new Slot(container, 0, 56, 17));
        // Accepts any item; Minecraft's fuel slot takes only fuel and buckets.
        m_38897_(new Slot(container, 1, 56, 53));
        m_38897_(new Slot(container, 2, 116, 35) {
            @Override public boolean m_5857_(ItemStack stack) { return false; }
        });
        ChestMenu.addPlayerSlots(this, inventory, 8, 84);
        m_38884_(data);
    }

    public int m_38995_() {
        int progress = data.m_6413_(2), total = data.m_6413_(3);
        return total != 0 && progress != 0 ? progress * 24 / total : 0;
    }

    public int m_38996_() {
        int total = data.m_6413_(1);
        return data.m_6413_(0) * 13 / (total == 0 ? 200 : total);
    }

    public boolean m_38997_() { return data.m_6413_(0) > 0; }

    @Override public boolean m_6875_(Player player) { return container.m_6542_(player); }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Minecraft moves only smeltable items to the input and fuel to the fuel slot, and other
        // items between main inventory and hotbar.
        return quickMoveSlot(index, stack -> index < 3 ? m_38903_(stack, 3, f_38839_.size(), true) : m_38903_(stack, 0, 2, false));
    }
}
