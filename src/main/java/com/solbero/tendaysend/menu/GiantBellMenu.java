/*
 * Opens a bell block's three-slot container, with each slot accepting only its own kind of
 * perception eye, one item per slot, above the player's 27 main-inventory and 9 hotbar slots. The
 * position constructor uses the block entity at that spot if it is a container, and otherwise
 * falls back to a fresh three-slot container. Opening calls the container's start-open hook, and
 * closing calls its stop-open hook, so the two stay paired. Shift-click sends each eye type only
 * to its matching slot.
 */
package com.solbero.tendaysend.menu;

import com.solbero.tendaysend.echo.EchoType;
import com.solbero.tendaysend.item.EchoEyeItem;
import com.solbero.tendaysend.registry.ModMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class GiantBellMenu extends AbstractContainerMenu {
    private final Container bell;

    public GiantBellMenu(int id, Inventory inventory, BlockPos pos) {
        // If the block entity is gone or is not a container, a fresh empty three-slot container is
        // used instead.
        this(id, inventory, inventory.f_35978_.m_9236_().m_7702_(pos) instanceof Container container
                ? container
                : new SimpleContainer(3));
    }

    public GiantBellMenu(int id, Inventory inventory, Container bell) {
        super(ModMenus.GIANT_BELL.get(), id);
        this.bell = bell;
        // Fails at once if the container has fewer than three slots, because the three perception
        // slots below index 0 to 2.
        m_38869_(bell, 3);
        // Paired with the stop-open call on close.
        bell.m_5856_(inventory.f_35978_);
        this.m_38897_(new PerceptionSlot(bell, 0, 61, 25, EchoType.SPIRIT_HEARING));
        this.m_38897_(new PerceptionSlot(bell, 1, 79, 25, EchoType.SPIRIT_SIGHT));
        this.m_38897_(new PerceptionSlot(bell, 2, 97, 25, EchoType.SPIRIT_SMELL));
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                this.m_38897_(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, 68 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            this.m_38897_(new Slot(inventory, column, 8 + column * 18, 126));
        }
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }
        ItemStack original = slot.m_7993_();
        ItemStack copy = original.m_41777_();
        if (index < 3) {
            // Bell to player: goes into the inventory range 3 to the end, searching from the end
            // first.
            if (!this.m_38903_(original, 3, this.f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
        } else {
            // Each perception eye may only go into its matching bell slot
            EchoType type = EchoEyeItem.echo(original).orElse(null);
            // Maps each eye to its single slot; for example, a spirit-sight eye gives 1, so the
            // move targets only the range [1, 2). Any other item gives -1 and is refused.
            int target = type == EchoType.SPIRIT_HEARING
                    ? 0
                    : type == EchoType.SPIRIT_SIGHT ? 1 : type == EchoType.SPIRIT_SMELL ? 2 : -1;
            // The move uses the target slot's one-item limit, so a stack of eyes places at most
            // one and the rest stays in the source slot.
            if (target < 0 || !this.m_38903_(original, target, target + 1, false)) {
                return ItemStack.f_41583_;
            }
        }
        if (original.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        return copy;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Validity is handed to the bell container, including the fallback container when no block
        // entity was found.
        return this.bell.m_6542_(player);
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        this.bell.m_5785_(player);
    }

    private static final class PerceptionSlot extends Slot {
        private final EchoType expected;

        private PerceptionSlot(Container container, int index, int x, int y, EchoType expected) {
            super(container, index, x, y);
            this.expected = expected;
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            // Both the container's own placement rule for this index and the matching eye type
            // must pass.
            return this.f_40218_.m_7013_(this.m_150661_(), stack)
                    && EchoEyeItem.echo(stack).orElse(null) == this.expected;
        }

        @Override
        public int m_6641_() {
            // Each perception slot holds a single eye.
            return 1;
        }
    }
}
