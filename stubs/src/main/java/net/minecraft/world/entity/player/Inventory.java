// Stand-in for Minecraft's player Inventory: 36 main slots (0-8 hotbar), 4 armour (36-39), offhand (40), selected slot.
package net.minecraft.world.entity.player;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/**
 * Splits its 41 container slots into 36 main, 4 armour and 1 offhand entries and counts every
 * change; parts of add, drop-all and saving differ from the real inventory.
 */
public class Inventory implements Container {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);
    public int f_35977_;
    public final Player f_35978_;
    private int timesChanged;

    public Inventory(Player player) { this.f_35978_ = player; }

    public static int m_36059_() { return 9; }
    public static boolean m_36045_(int slot) { return slot >= 0 && slot < 9; }
    public ItemStack m_36056_() { return m_36045_(f_35977_) ? f_35974_.get(f_35977_) : ItemStack.f_41583_; }
    public int m_36062_() {
        for (int i = 0; i < f_35974_.size(); i++) if (f_35974_.get(i).m_41619_()) return i;
        return -1;
    }
    public int m_36030_(ItemStack stack) {
        for (int i = 0; i < f_35974_.size(); i++) {
            ItemStack s = f_35974_.get(i);
            if (!s.m_41619_() && ItemStack.m_150942_(stack, s)) return i;
        }
        return -1;
    }
    private int slotWithRemainingSpace(ItemStack stack) {
        if (hasSpace(m_36056_(), stack)) return f_35977_;
        if (hasSpace(f_35976_.get(0), stack)) return 40;
        for (int i = 0; i < f_35974_.size(); i++) if (hasSpace(f_35974_.get(i), stack)) return i;
        return -1;
    }
    private boolean hasSpace(ItemStack have, ItemStack stack) {
        return !have.m_41619_() && ItemStack.m_150942_(have, stack) && have.m_41753_() && have.m_41613_() < have.m_41741_() && have.m_41613_() < m_6893_();
    }
    /** add: merges into matching stacks, then empty slots; shrinks the given stack by what fit. */
    public boolean m_36054_(ItemStack stack) { return m_36040_(-1, stack); }
    /**
     * A creative player's leftovers are kept here; the real inventory empties the stack and
     * reports success for creative players, both for unstackable items with no free slot and for
     * stackable remainders.
     */
    public boolean m_36040_(int slot, ItemStack stack) {
        if (stack.m_41619_()) return false;
        if (!stack.m_41753_()) {
            if (slot == -1) slot = m_36062_();
            if (slot < 0) return false;
            f_35974_.set(slot, stack.m_41777_());
            stack.m_41764_(0);
            return true;
        }
        int before;
        do {
            before = stack.m_41613_();
            int target = slot == -1 ? slotWithRemainingSpace(stack) : slot;
            if (target == -1) target = m_36062_();
            if (target == -1) break;
            ItemStack have = m_8020_(target);
            if (have.m_41619_()) {
                ItemStack put = stack.m_41777_();
                int n = Math.min(stack.m_41613_(), Math.min(stack.m_41741_(), m_6893_()));
                put.m_41764_(n);
                m_6836_(target, put);
                stack.m_41774_(n);
            } else {
                int n = Math.min(stack.m_41613_(), Math.min(have.m_41741_(), m_6893_()) - have.m_41613_());
                if (n <= 0) break;
                have.m_41769_(n);
                stack.m_41774_(n);
            }
        } while (!stack.m_41619_() && stack.m_41613_() < before);
        m_6596_();
        return stack.m_41613_() < before || stack.m_41619_();
    }
    /** placeItemBackInInventory: what does not fit is dropped. */
    public void m_150079_(ItemStack stack) {
        m_36054_(stack);
        if (!stack.m_41619_()) f_35978_.m_36176_(stack, false);
    }
    public boolean m_36063_(ItemStack stack) {
        for (List<ItemStack> list : compartments) for (ItemStack s : list) if (!s.m_41619_() && ItemStack.m_150942_(s, stack)) return true;
        return false;
    }
    public boolean m_216874_(Predicate<ItemStack> test) {
        for (List<ItemStack> list : compartments) for (ItemStack s : list) if (test.test(s)) return true;
        return false;
    }
    public int m_18947_(net.minecraft.world.item.Item item) {
        int total = 0;
        for (List<ItemStack> list : compartments) for (ItemStack s : list) if (s.m_150930_(item)) total += s.m_41613_();
        return total;
    }

    // ---- Container ----
    private NonNullList<ItemStack> compartment(int slot) {
        if (slot < 36) return f_35974_;
        if (slot < 40) return f_35975_;
        return f_35976_;
    }
    private int local(int slot) { return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40; }
    @Override public int m_6643_() { return 41; }
    @Override public boolean m_7983_() {
        for (List<ItemStack> list : compartments) for (ItemStack s : list) if (!s.m_41619_()) return false;
        return true;
    }
    @Override public ItemStack m_8020_(int slot) { return slot < 0 || slot >= 41 ? ItemStack.f_41583_ : compartment(slot).get(local(slot)); }
    @Override public ItemStack m_7407_(int slot, int amount) {
        ItemStack s = m_8020_(slot);
        if (s.m_41619_() || amount <= 0) return ItemStack.f_41583_;
        ItemStack out = s.m_41620_(amount);
        if (s.m_41619_()) compartment(slot).set(local(slot), ItemStack.f_41583_);
        m_6596_();
        return out;
    }
    @Override public ItemStack m_8016_(int slot) {
        ItemStack s = m_8020_(slot);
        if (slot >= 0 && slot < 41) compartment(slot).set(local(slot), ItemStack.f_41583_);
        return s;
    }
    @Override public void m_6836_(int slot, ItemStack stack) {
        if (slot < 0 || slot >= 41) return;
        compartment(slot).set(local(slot), stack == null ? ItemStack.f_41583_ : stack);
        m_6596_();
    }
    @Override public void m_6596_() { ++timesChanged; }
    public int m_36072_() { return timesChanged; }
    @Override public boolean m_6542_(Player player) { return !f_35978_.m_213877_() && player.m_20280_(f_35978_) <= 64.0; }
    @Override public void m_6211_() { for (List<ItemStack> list : compartments) list.clear(); m_6596_(); }
    public Component m_5446_() { return Component.m_237115_("container.inventory"); }
    public ItemStack m_36052_(int slot) { return f_35975_.get(slot); }
    /** dropAll */
    public void m_36071_() {
        // Each stack is thrown along the look direction with the thrower recorded; the real
        // inventory scatters them randomly and records no thrower.
        for (List<ItemStack> list : compartments)
            for (int i = 0; i < list.size(); i++) {
                ItemStack s = list.get(i);
                if (!s.m_41619_()) { f_35978_.m_36176_(s, true); list.set(i, ItemStack.f_41583_); }
            }
    }
    /** replaceWith: copies another inventory's contents (respawn clone). */
    public void m_36006_(Inventory other) {
        for (int i = 0; i < m_6643_(); i++) m_6836_(i, other.m_8020_(i));
        f_35977_ = other.f_35977_;
    }
    /** save */
    public ListTag m_36026_(ListTag out) {
        for (int i = 0; i < m_6643_(); i++) {
            ItemStack s = m_8020_(i);
            if (s.m_41619_()) continue;
            CompoundTag t = new CompoundTag();
            // Armour and offhand keep their container indices 36 to 40 as an int Slot, whereas the
            // real format stores a byte with armour at 100 to 103 and offhand at 150.
            t.m_128405_("Slot", i);
            s.m_41739_(t);
            out.add(t);
        }
        return out;
    }
    /** load */
    public void m_36035_(ListTag in) {
        m_6211_();
        for (Tag tag : in) {
            CompoundTag t = (CompoundTag) tag;
            int slot = t.m_128451_("Slot");
            ItemStack s = ItemStack.m_41712_(t);
            if (!s.m_41619_()) m_6836_(slot, s);
        }
    }
}
