// Stand-in for Minecraft's BrewingStandMenu: only what this mod calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Slots: 0-2 bottles, 3 ingredient, 4 fuel, then the player inventory. Data: 0 brew time, 1 fuel. */
public class BrewingStandMenu extends AbstractContainerMenu {
    private final Container container;
    private final ContainerData data;

    public BrewingStandMenu(int id, Inventory inventory) { this(id, inventory, new SimpleContainer(5), new SimpleContainerData(2)); }

    public BrewingStandMenu(int id, Inventory inventory, Container container, ContainerData data) {
        super(MenuType.f_39966_, id);
        m_38869_(container, 5);
        m_38886_(data, 2);
        this.container = container;
        this.data = data;
        // These are plain slots here, while Minecraft uses potion, ingredient and fuel slots that
        // accept only fitting items, with one potion each.
        m_38897_(new Slot(container, 0, 56, 51));
        m_38897_(new Slot(container, 1, 79, 58));
        m_38897_(new Slot(container, 2, 102, 51));
        m_38897_(new Slot(container, 3, 79, 17));
        m_38897_(new Slot(container, 4, 17, 17));
        ChestMenu.addPlayerSlots(this, inventory, 8, 84);
        m_38884_(data);
    }

    public int m_39173_() { return data.m_6413_(1); }
    public int m_39172_() { return data.m_6413_(0); }

    @Override public boolean m_6875_(Player player) { return container.m_6542_(player); }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return quickMoveSlot(index, stack -> index < 5 ? m_38903_(stack, 5, f_38839_.size(), true) : m_38903_(stack, 0, 5, false));
    }
}
