// Stand-in for Minecraft's EnchantmentHelper: only what this mod calls.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/** Enchantments live in the stack tag: "Enchantments" = list of {id: "ns:path", lvl: int}. */
public class EnchantmentHelper {
    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        Integer level = m_44831_(stack).get(enchantment);
        return level == null ? 0 : level;
    }

    /**
     * Reads only "Enchantments", even for an enchanted book, whose list Minecraft takes from
     * "StoredEnchantments".
     */
    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        Map<Enchantment, Integer> result = new LinkedHashMap<>();
        if (stack.m_41783_() == null) return result;
        for (Tag element : stack.m_41783_().m_128437_("Enchantments", 10)) {
            if (!(element instanceof CompoundTag entry)) continue;
            Enchantment enchantment = ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation(entry.m_128461_("id")));
            if (enchantment != null) result.put(enchantment, entry.m_128451_("lvl"));
        }
        return result;
    }

    /**
     * Writes "Enchantments" for every stack, where Minecraft puts an enchanted book's list in
     * "StoredEnchantments".
     */
    public static void m_44865_(Map<Enchantment, Integer> enchantments, ItemStack stack) {
        ListTag list = new ListTag();
        for (Map.Entry<Enchantment, Integer> entry : enchantments.entrySet()) {
            if (entry.getKey() == null || entry.getValue() <= 0) continue;
            CompoundTag tag = new CompoundTag();
            tag.m_128359_("id", String.valueOf(ForgeRegistries.ENCHANTMENTS.getKey(entry.getKey())));
            tag.m_128405_("lvl", entry.getValue());
            list.add(tag);
        }
        if (list.isEmpty()) {
            if (stack.m_41783_() != null) stack.m_41783_().m_128473_("Enchantments");
        } else {
            stack.m_41784_().m_128365_("Enchantments", list);
        }
    }
}
