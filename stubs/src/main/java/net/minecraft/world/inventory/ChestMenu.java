// Stand-in for Minecraft's ChestMenu: only what this mod calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ChestMenu extends AbstractContainerMenu {
    private final Container container;
    private final int rows;

    public ChestMenu(MenuType<?> type, int id, Inventory inventory, Container container, int rows) {
        super(type, id);
        m_38869_(container, rows * 9);
        this.container = container;
        this.rows = rows;
        container.m_5856_(inventory.f_35978_);
        int offset = (rows - 4) * 18;
        for (int row = 0; row < rows; row++)
            for (int column = 0; column < 9; column++)
                m_38897_(new Slot(container, column + row * 9, 8 + column * 18, 18 + row * 18));
        addPlayerSlots(this, inventory, 8, 103 + offset);
    }

    /** Adds the 27 main and 9 hotbar slots of the player inventory. */
    static void addPlayerSlots(AbstractContainerMenu menu, Inventory inventory, int x, int y) {
        for (int row = 0; row < 3; row++)
            for (int column = 0; column < 9; column++)
                menu.m_38897_(new Slot(inventory, column + row * 9 + 9, x + column * 18, y + row * 18));
        for (int column = 0; column < 9; column++) menu.m_38897_(new Slot(inventory, column, x + column * 18, y + 58));
    }

    public static ChestMenu m_39255_(int id, Inventory inventory) { return new ChestMenu(MenuType.f_39959_, id, inventory, new SimpleContainer(27), 3); }
    public static ChestMenu m_39266_(int id, Inventory inventory) { return new ChestMenu(MenuType.f_39962_, id, inventory, new SimpleContainer(54), 6); }
    public static ChestMenu m_39246_(int id, Inventory inventory, Container container) { return new ChestMenu(MenuType.f_39962_, id, inventory, container, 6); }
    public static ChestMenu m_39237_(int id, Inventory inventory, Container container) { return new ChestMenu(MenuType.f_39959_, id, inventory, container, 3); }

    public Container m_39261_() { return container; }
    public int m_39265_() { return rows; }

    @Override
    public boolean m_6875_(Player player) { return container.m_6542_(player); }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        int size = rows * 9;
        return quickMoveSlot(index, stack -> index < size ? m_38903_(stack, size, f_38839_.size(), true) : m_38903_(stack, 0, size, false));
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        container.m_5785_(player);
    }
}
