// Stand-in for Minecraft's AbstractContainerMenu: only what this mod calls.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    @Nullable private final MenuType<?> menuType;
    public final int f_38840_;
    public final List<Slot> f_38839_ = new ArrayList<>();
    private final List<ContainerData> dataSources = new ArrayList<>();
    private final List<Integer> dataIndices = new ArrayList<>();
    private ItemStack carried = ItemStack.f_41583_;
    private ItemStack remoteCarried = ItemStack.f_41583_;
    private int stateId;
    /** The other side's copy of this menu (client menu of a server menu), kept in step by broadcastChanges. */
    @Nullable private AbstractContainerMenu remote;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    public MenuType<?> m_6772_() { return menuType; }

    public static void m_38869_(Container container, int minSize) {
        if (container.m_6643_() < minSize) throw new IllegalArgumentException("Container size " + container.m_6643_() + " is smaller than expected " + minSize);
    }

    public static void m_38886_(ContainerData data, int minCount) {
        if (data.m_6499_() < minCount) throw new IllegalArgumentException("Container data count " + data.m_6499_() + " is smaller than expected " + minCount);
    }

    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    protected void m_38884_(ContainerData data) {
        for (int i = 0; i < data.m_6499_(); i++) {
            dataSources.add(data);
            dataIndices.add(i);
        }
    }

    /** Sets the value of a registered data slot (what the client receives from the server). */
    public void m_7511_(int id, int value) {
        if (id >= 0 && id < dataSources.size()) dataSources.get(id).m_8050_(dataIndices.get(id), value);
    }

    public Slot m_38853_(int index) { return f_38839_.get(index); }

    public abstract ItemStack m_7648_(Player player, int index);
    public abstract boolean m_6875_(Player player);

    public void m_6199_(Container container) { m_38946_(); }

    public ItemStack m_142621_() { return carried; }
    public void m_142503_(ItemStack stack) { this.carried = stack; }
    public void m_150422_(ItemStack stack) { this.remoteCarried = stack.m_41777_(); }
    public int m_182425_() { return stateId; }
    public int m_182424_() { stateId = stateId + 1 & 32767; return stateId; }

    // ---- syncing to the other side's menu ----
    public void setRemote(@Nullable AbstractContainerMenu remote) { this.remote = remote; m_182423_(); }
    @Nullable public AbstractContainerMenu getRemote() { return remote; }

    /**
     * This copies straight into the paired menu's slots, data and carried stack, while Minecraft's
     * broadcastChanges sends changed slots and data through its synchronizer and listeners.
     */
    public void m_38946_() {
        if (remote == null) return;
        for (int i = 0; i < f_38839_.size() && i < remote.f_38839_.size(); i++) {
            ItemStack here = f_38839_.get(i).m_7993_();
            Slot other = remote.f_38839_.get(i);
            if (!ItemStack.m_41728_(here, other.m_7993_())) other.f_40218_.m_6836_(other.m_150661_(), here.m_41777_());
        }
        for (int i = 0; i < dataSources.size(); i++) remote.m_7511_(i, dataSources.get(i).m_6413_(dataIndices.get(i)));
        if (!ItemStack.m_41728_(carried, remote.carried)) remote.carried = carried.m_41777_();
        remoteCarried = carried.m_41777_();
    }

    public void m_182423_() { m_182424_(); m_38946_(); }

    public void m_6877_(Player player) {
        if (carried.m_41619_()) return;
        ItemStack rest = carried;
        carried = ItemStack.f_41583_;
        if (player.m_6084_() && player.m_150109_().m_36054_(rest) && rest.m_41619_()) return;
        if (!rest.m_41619_()) player.m_36176_(rest, false);
    }

    // ---- clicks ----
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        doClick(slotId, button, clickType, player);
        // Minecraft's clicked does not broadcast, but here every click is pushed to the paired
        // menu at once.
        m_38946_();
    }

    private void doClick(int slotId, int button, ClickType clickType, Player player) {
        Inventory inventory = player.m_150109_();
        // Drag-splitting QUICK_CRAFT clicks match no branch and do nothing here, unlike in
        // Minecraft.
        if (clickType == ClickType.PICKUP || clickType == ClickType.QUICK_MOVE) {
            if (slotId == -999) {
                if (clickType == ClickType.PICKUP && !carried.m_41619_()) {
                    if (button == 0) { player.m_36176_(carried, true); carried = ItemStack.f_41583_; }
                    else if (button == 1) player.m_36176_(carried.m_41620_(1), true);
                }
                return;
            }
            if (slotId < 0 || slotId >= f_38839_.size()) return;
            Slot slot = f_38839_.get(slotId);
            if (clickType == ClickType.QUICK_MOVE) {
                if (!slot.m_8010_(player)) return;
                ItemStack moved = m_7648_(player, slotId);
                while (!moved.m_41619_() && ItemStack.m_41656_(slot.m_7993_(), moved)) moved = m_7648_(player, slotId);
                return;
            }
            ItemStack inSlot = slot.m_7993_();
            if (inSlot.m_41619_()) {
                if (!carried.m_41619_()) {
                    int count = button == 0 ? carried.m_41613_() : 1;
                    carried = slot.m_150659_(carried, count);
                }
            } else if (slot.m_8010_(player)) {
                if (carried.m_41619_()) {
                    int count = button == 0 ? inSlot.m_41613_() : (inSlot.m_41613_() + 1) / 2;
                    carried = slot.m_150647_(count, Integer.MAX_VALUE, player);
                } else if (slot.m_5857_(carried)) {
                    if (ItemStack.m_150942_(inSlot, carried)) {
                        int count = button == 0 ? carried.m_41613_() : 1;
                        carried = slot.m_150659_(carried, count);
                    } else if (carried.m_41613_() <= slot.m_5866_(carried)) {
                        ItemStack previous = slot.m_7993_();
                        slot.m_5852_(carried);
                        slot.m_142406_(player, previous);
                        carried = previous;
                    }
                } else if (ItemStack.m_150942_(inSlot, carried)) {
                    // output-only slot: take the whole result onto the carried stack if it fits
                    int room = carried.m_41741_() - carried.m_41613_();
                    if (room >= inSlot.m_41613_()) {
                        ItemStack taken = slot.m_150647_(inSlot.m_41613_(), Integer.MAX_VALUE, player);
                        carried.m_41769_(taken.m_41613_());
                    }
                }
            }
            slot.m_6654_();
        } else if (clickType == ClickType.SWAP) {
            if (slotId < 0 || slotId >= f_38839_.size()) return;
            Slot slot = f_38839_.get(slotId);
            ItemStack fromInventory = inventory.m_8020_(button);
            ItemStack inSlot = slot.m_7993_();
            if (fromInventory.m_41619_() && inSlot.m_41619_()) return;
            if (fromInventory.m_41619_()) {
                if (slot.m_8010_(player)) {
                    inventory.m_6836_(button, inSlot);
                    slot.m_5852_(ItemStack.f_41583_);
                    slot.m_142406_(player, inSlot);
                }
            } else if (inSlot.m_41619_()) {
                if (slot.m_5857_(fromInventory)) {
                    int max = slot.m_5866_(fromInventory);
                    if (fromInventory.m_41613_() > max) slot.m_5852_(fromInventory.m_41620_(max));
                    else { inventory.m_6836_(button, ItemStack.f_41583_); slot.m_5852_(fromInventory); }
                }
            } else if (slot.m_8010_(player) && slot.m_5857_(fromInventory) && fromInventory.m_41613_() <= slot.m_5866_(fromInventory)) {
                // Only an inventory stack that fits whole is swapped in here, while Minecraft also
                // splits a larger one and returns the slot's old stack to the inventory or drops
                // it.
                slot.m_5852_(fromInventory);
                inventory.m_6836_(button, inSlot);
                slot.m_142406_(player, inSlot);
            }
        } else if (clickType == ClickType.CLONE) {
            if (slotId < 0 || slotId >= f_38839_.size()) return;
            Slot slot = f_38839_.get(slotId);
            if (player.m_150110_().f_35937_ && carried.m_41619_() && slot.m_6657_()) {
                carried = slot.m_7993_().m_255036_(slot.m_7993_().m_41741_());
            }
        } else if (clickType == ClickType.THROW) {
            if (slotId < 0 || slotId >= f_38839_.size() || !carried.m_41619_()) return;
            Slot slot = f_38839_.get(slotId);
            if (!slot.m_6657_()) return;
            ItemStack thrown = slot.m_150647_(button == 0 ? 1 : slot.m_7993_().m_41613_(), Integer.MAX_VALUE, player);
            if (!thrown.m_41619_()) player.m_36176_(thrown, true);
        } else if (clickType == ClickType.PICKUP_ALL) {
            if (slotId < 0 || slotId >= f_38839_.size() || carried.m_41619_()) return;
            // This makes one forward pass that takes any matching stack, while Minecraft makes two
            // passes, with full stacks last, and runs backward for button 1.
            for (Slot slot : f_38839_) {
                if (carried.m_41613_() >= carried.m_41741_()) break;
                if (slot.m_6657_() && ItemStack.m_150942_(slot.m_7993_(), carried) && slot.m_8010_(player)) {
                    ItemStack taken = slot.m_150647_(slot.m_7993_().m_41613_(), carried.m_41741_() - carried.m_41613_(), player);
                    carried.m_41769_(taken.m_41613_());
                }
            }
        }
    }

    /**
     * The common quick-move body: the slot's stack goes where {@code move} puts it (true if anything moved);
     * the slot is then emptied or marked changed. Returns a copy of the stack as it was, or empty when nothing moved.
     */
    protected ItemStack quickMoveSlot(int index, Predicate<ItemStack> move) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack original = slot.m_7993_();
        ItemStack copy = original.m_41777_();
        if (!move.test(original)) return ItemStack.f_41583_;
        if (original.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        return copy;
    }

    /** Moves the stack into slots [start, end): first onto matching stacks, then into empty slots. */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.m_41753_()) {
            for (int n = 0; n < end - start && !stack.m_41619_(); n++) {
                Slot slot = f_38839_.get(reverse ? end - 1 - n : start + n);
                ItemStack here = slot.m_7993_();
                if (!here.m_41619_() && ItemStack.m_150942_(stack, here)) {
                    int max = slot.m_5866_(here);
                    int move = Math.min(stack.m_41613_(), max - here.m_41613_());
                    if (move > 0) {
                        here.m_41769_(move);
                        stack.m_41774_(move);
                        slot.m_6654_();
                        moved = true;
                    }
                }
            }
        }
        // This keeps filling empty slots while any of the stack remains, while Minecraft fills
        // only the first suitable empty slot and stops.
        for (int n = 0; n < end - start && !stack.m_41619_(); n++) {
            Slot slot = f_38839_.get(reverse ? end - 1 - n : start + n);
            if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
                int move = Math.min(stack.m_41613_(), slot.m_5866_(stack));
                slot.m_269060_(stack.m_41620_(move));
                slot.m_6654_();
                moved = true;
            }
        }
        return moved;
    }
}
