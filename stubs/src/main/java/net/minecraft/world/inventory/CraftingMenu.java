// Stand-in for Minecraft's CraftingMenu: only what this mod calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** Slots: 0 result, 1-9 grid, 10-36 main inventory, 37-45 hotbar. */
public class CraftingMenu extends AbstractContainerMenu {
    private final GridContainer craftSlots;
    private final SimpleContainer resultSlots = new SimpleContainer(1);
    private final ContainerLevelAccess access;
    private final Player player;

    public CraftingMenu(int id, Inventory inventory) { this(id, inventory, ContainerLevelAccess.f_39287_); }

    public CraftingMenu(int id, Inventory inventory, ContainerLevelAccess access) {
        super(MenuType.f_39968_, id);
        this.access = access;
        this.player = inventory.f_35978_;
        this.craftSlots = new GridContainer(this, 3, 3);
        m_38897_(new ResultSlot(this, resultSlots, craftSlots, 0, 124, 35));
        for (int row = 0; row < 3; row++)
            for (int column = 0; column < 3; column++)
                m_38897_(new Slot(craftSlots, column + row * 3, 30 + column * 18, 17 + row * 18));
        ChestMenu.addPlayerSlots(this, inventory, 8, 84);
    }

    /** Recomputes the result from the grid whenever the grid changes. */
    @Override
    public void m_6199_(Container container) {
        // Works out the result whatever the access is; Minecraft does this only through the
        // access, so a menu with the empty access leaves the result to the server.
        ItemStack result = RecipeManager.get().findCrafting(craftSlots, craftSlots.width, craftSlots.height)
                .map(RecipeManager.CraftingRecipe::assemble).orElse(ItemStack.f_41583_);
        resultSlots.m_6836_(0, result);
        m_38946_();
    }

    @Override
    public boolean m_6875_(Player player) {
        // Checks only that the player is within 64 squared distance of the block centre; Minecraft
        // also requires a crafting table at that position.
        return access.m_39299_((level, pos) -> player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0, true);
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        // grid items go back to the player
        for (int i = 0; i < craftSlots.m_6643_(); i++) {
            ItemStack stack = craftSlots.m_8016_(i);
            if (stack.m_41619_()) continue;
            if (!player.m_6084_() || !player.m_150109_().m_36054_(stack) || !stack.m_41619_()) {
                if (!stack.m_41619_()) player.m_36176_(stack, false);
            }
        }
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        if (index == 0 && f_38839_.get(0).m_6657_()) return ResultSlot.quickCraft(this, player, (ResultSlot) f_38839_.get(0), 10, 46);
        return quickMoveSlot(index, stack -> index >= 10 && index < 46
                ? m_38903_(stack, 1, 10, false) || (index < 37 ? m_38903_(stack, 37, 46, false) : m_38903_(stack, 10, 37, false))
                : m_38903_(stack, 10, 46, false));
    }

    /** Crafting grid that tells its menu about every change. */
    static final class GridContainer extends SimpleContainer {
        private final AbstractContainerMenu menu;
        final int width, height;

        GridContainer(AbstractContainerMenu menu, int width, int height) {
            super(width * height);
            this.menu = menu;
            this.width = width;
            this.height = height;
        }

        @Override public void m_6596_() { menu.m_6199_(this); }
    }

    /** Output slot: nothing may be placed; taking consumes one of each grid stack. */
    static final class ResultSlot extends Slot {
        private final GridContainer grid;

        ResultSlot(AbstractContainerMenu menu, Container result, GridContainer grid, int index, int x, int y) {
            super(result, index, x, y);
            this.grid = grid;
        }

        @Override public boolean m_5857_(ItemStack stack) { return false; }

        @Override
        public void m_142406_(Player player, ItemStack taken) {
            crafted(player, taken);
            consume();
        }

        /** Tells listeners the player crafted this stack (Forge's ItemCraftedEvent). */
        void crafted(Player player, ItemStack stack) {
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, stack, grid));
        }

        /** Uses up one item of every grid stack; the grid change recomputes the result. */
        void consume() {
            // Each ingredient just shrinks by one; Minecraft's result slot also puts the recipe's
            // remaining items, such as an emptied bucket, back in the grid.
            for (int i = 0; i < grid.m_6643_(); i++) {
                ItemStack stack = grid.m_8020_(i);
                if (!stack.m_41619_()) stack.m_41774_(1);
                if (stack.m_41619_()) grid.f_19147_.set(i, ItemStack.f_41583_);
            }
            grid.m_6596_();
        }

        /** Shift-click on the result: moves it into [start, end) and crafts once; returns what moved. */
        static ItemStack quickCraft(AbstractContainerMenu menu, Player player, ResultSlot slot, int start, int end) {
            ItemStack original = slot.m_7993_();
            slot.crafted(player, original);
            ItemStack copy = original.m_41777_();
            if (!menu.m_38903_(original, start, end, true)) return ItemStack.f_41583_;
            slot.consume();
            return copy;
        }
    }
}
