// Stand-in for Minecraft's ChestBlockEntity: only what this mod calls.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.StandinJson;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * A single 27-slot chest; its items are saved under "Items". A loot table set with m_59626_ is kept
 * ("LootTable", "LootTableSeed") until the chest is first looked into, then rolled into the slots
 * from data/<ns>/loot_tables/<path>.json on the classpath.
 */
public class ChestBlockEntity extends BaseContainerBlockEntity {
    private NonNullList<ItemStack> items = NonNullList.m_122780_(27, ItemStack.f_41583_);
    @Nullable private ResourceLocation lootTable;
    private long lootTableSeed;

    public ChestBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.f_58918_, pos, state); }

    @Override protected Component m_6820_() { return Component.m_237115_("container.chest"); }
    @Override protected AbstractContainerMenu m_6555_(int id, Inventory inventory) { return ChestMenu.m_39237_(id, inventory, this); }

    /** Sets the loot table rolled when the chest is first opened or read. */
    public void m_59626_(ResourceLocation table, long seed) { lootTable = table; lootTableSeed = seed; m_6596_(); }
    @Nullable public ResourceLocation lootTable() { return lootTable; }

    /** Rolls the pending loot table into the slots (once). */
    public void m_59640_(@Nullable Player player) {
        // The player argument is ignored here, unlike Minecraft, which uses it for loot luck and
        // to fire the loot-generated advancement trigger.
        if (lootTable == null) return;
        ResourceLocation table = lootTable;
        lootTable = null;
        // A seed of 0 still gives a fixed Random(0) here, whereas Minecraft rolls a table with no
        // seed using a fresh random.
        Random random = new Random(lootTableSeed);
        List<ItemStack> loot = rollLoot(table, random);
        List<Integer> empty = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) if (items.get(i).m_41619_()) empty.add(i);
        Collections.shuffle(empty, random);
        // Each rolled stack goes whole into one shuffled empty slot, unlike Minecraft, which first
        // splits stacks to spread them over the free slots.
        for (ItemStack stack : loot) {
            if (empty.isEmpty()) break;
            items.set(empty.remove(empty.size() - 1), stack);
        }
        m_6596_();
    }

    @Override @Nullable public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        m_59640_(player);
        return super.m_7208_(id, inventory, player);
    }

    @Override public int m_6643_() { return 27; }
    @Override public boolean m_7983_() { m_59640_(null); return items.stream().allMatch(ItemStack::m_41619_); }
    @Override public ItemStack m_8020_(int slot) { m_59640_(null); return items.get(slot); }
    @Override public ItemStack m_7407_(int slot, int amount) {
        m_59640_(null);
        ItemStack out = ContainerHelper.m_18969_(items, slot, amount);
        if (!out.m_41619_()) m_6596_();
        return out;
    }
    @Override public ItemStack m_8016_(int slot) { m_59640_(null); return ContainerHelper.m_18966_(items, slot); }
    @Override public void m_6836_(int slot, ItemStack stack) {
        m_59640_(null);
        items.set(slot, stack);
        if (stack.m_41613_() > m_6893_()) stack.m_41764_(m_6893_());
        m_6596_();
    }
    @Override public void m_6211_() { items.clear(); m_6596_(); }

    /** Usable while this is still the block entity at its position and the player is within 8 blocks. */
    @Override public boolean m_6542_(Player player) { return Container.m_272074_(this, player); }

    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        items = NonNullList.m_122780_(m_6643_(), ItemStack.f_41583_);
        if (tag.m_128425_("LootTable", 8)) {
            lootTable = ResourceLocation.m_135820_(tag.m_128461_("LootTable"));
            lootTableSeed = tag.m_128454_("LootTableSeed");
        } else {
            lootTable = null;
            ContainerHelper.m_18980_(tag, items);
        }
    }

    @Override protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (lootTable != null) {
            tag.m_128359_("LootTable", lootTable.toString());
            if (lootTableSeed != 0L) tag.m_128356_("LootTableSeed", lootTableSeed);
        } else ContainerHelper.m_18973_(tag, items);
    }

    // ---- loot tables: pools with rolls, weighted item entries, set_count ----
    private static List<ItemStack> rollLoot(ResourceLocation table, Random random) {
        List<ItemStack> out = new ArrayList<>();
        // Only pools, rolls, weights, minecraft:item entries and set_count are read, unlike
        // Minecraft, which also applies conditions, bonus rolls, other entry types and other
        // functions.
        Object json = StandinJson.readResource("data/" + table.m_135827_() + "/loot_tables/" + table.m_135815_() + ".json");
        if (!(json instanceof Map<?, ?> root) || !(root.get("pools") instanceof List<?> pools)) return out;
        for (Object p : pools) {
            if (!(p instanceof Map<?, ?> pool) || !(pool.get("entries") instanceof List<?> entries)) continue;
            int rolls = (int) Math.round(number(pool.get("rolls"), random));
            int total = 0;
            for (Object e : entries) total += weight(e);
            for (int r = 0; r < rolls && total > 0; r++) {
                int pick = random.nextInt(total);
                for (Object e : entries) {
                    pick -= weight(e);
                    if (pick >= 0) continue;
                    ItemStack stack = entryStack((Map<?, ?>) e, random);
                    if (!stack.m_41619_()) out.add(stack);
                    break;
                }
            }
        }
        return out;
    }

    private static int weight(Object entry) {
        return entry instanceof Map<?, ?> m && m.get("weight") instanceof Number n ? n.intValue() : 1;
    }

    private static ItemStack entryStack(Map<?, ?> entry, Random random) {
        if (!"minecraft:item".equals(entry.get("type")) || !(entry.get("name") instanceof String name)) return ItemStack.f_41583_;
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(name));
        if (item == null) return ItemStack.f_41583_;
        int count = 1;
        if (entry.get("functions") instanceof List<?> functions) for (Object f : functions) {
            if (f instanceof Map<?, ?> fn && "minecraft:set_count".equals(fn.get("function")))
                count = (int) Math.round(number(fn.get("count"), random));
        }
        ItemStack stack = new ItemStack(item, Math.max(0, count));
        return stack;
    }

    /** A constant, or a uniform {min, max} range. */
    private static double number(Object value, Random random) {
        if (value instanceof Number n) return n.doubleValue();
        if (value instanceof Map<?, ?> m && m.get("min") instanceof Number min && m.get("max") instanceof Number max) {
            int lo = (int) Math.floor(min.doubleValue()), hi = (int) Math.floor(max.doubleValue());
            return hi <= lo ? lo : lo + random.nextInt(hi - lo + 1);
        }
        return 1;
    }
}
