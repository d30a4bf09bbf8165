// Stand-in for Minecraft's InventoryMenu: only what this mod calls.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.Container;

/**
 * The player's own menu. Slots: 0 craft result, 1-4 2x2 grid, 5-8 armour (inventory 39..36),
 * 9-35 main, 36-44 hotbar, 45 offhand (inventory 40).
 */
public class InventoryMenu extends AbstractContainerMenu {
    private final CraftingMenu.GridContainer craftSlots = new CraftingMenu.GridContainer(this, 2, 2);
    private final SimpleContainer resultSlots = new SimpleContainer(1);
    public final boolean f_39811_;
    private final Player owner;

    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(null, 0);
        this.f_39811_ = active;
        this.owner = owner;
        m_38897_(new CraftingMenu.ResultSlot(this, resultSlots, craftSlots, 0, 154, 28));
        for (int row = 0; row < 2; row++)
            for (int column = 0; column < 2; column++)
                m_38897_(new Slot(craftSlots, column + row * 2, 98 + column * 18, 18 + row * 18));
        // Any item fits an armour slot here; Minecraft's armour slots take only items worn in that
        // slot.
        for (int i = 0; i < 4; i++) m_38897_(new Slot(inventory, 39 - i, 8, 8 + i * 18) {
            @Override public int m_6641_() { return 1; }
        });
        ChestMenu.addPlayerSlots(this, inventory, 8, 84);
        m_38897_(new Slot(inventory, 40, 77, 62));
    }

    @Override
    public void m_6199_(Container container) {
        ItemStack result = RecipeManager.get().findCrafting(craftSlots, 2, 2)
                .map(RecipeManager.CraftingRecipe::assemble).orElse(ItemStack.f_41583_);
        resultSlots.m_6836_(0, result);
        m_38946_();
    }

    @Override public boolean m_6875_(Player player) { return true; }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        for (int i = 0; i < craftSlots.m_6643_(); i++) {
            ItemStack stack = craftSlots.m_8016_(i);
            if (!stack.m_41619_() && !player.m_150109_().m_36054_(stack)) player.m_36176_(stack, false);
        }
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        if (index == 0 && f_38839_.get(0).m_6657_())
            return CraftingMenu.ResultSlot.quickCraft(this, player, (CraftingMenu.ResultSlot) f_38839_.get(0), 9, 45);
        // Never moves into armour or offhand; Minecraft sends wearables to their empty armour slot
        // and shields to an empty offhand.
        return quickMoveSlot(index, stack -> index < 9 ? m_38903_(stack, 9, 45, false)
                : index < 36 ? m_38903_(stack, 36, 45, false)
                : index < 45 ? m_38903_(stack, 9, 36, false)
                : m_38903_(stack, 9, 45, false));
    }
}
