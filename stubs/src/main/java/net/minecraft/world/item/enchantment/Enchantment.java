// Stand-in for Minecraft's Enchantment: only what this mod calls.
package net.minecraft.world.item.enchantment;

import java.util.function.Predicate;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class Enchantment {
    private final int maxLevel;
    private final boolean curse;
    private final Predicate<Item> applicable;

    public Enchantment(int maxLevel, boolean curse, Predicate<Item> applicable) {
        this.maxLevel = maxLevel;
        this.curse = curse;
        this.applicable = applicable;
    }

    /**
     * The max level comes from the constructor here; in Minecraft the base method returns 1 and
     * each enchantment overrides it.
     */
    public int m_6586_() { return maxLevel; }
    public int m_44702_() { return 1; }
    public boolean m_6589_() { return curse; }
    public boolean m_6081_(ItemStack stack) { return !stack.m_41619_() && applicable.test(stack.m_41720_()); }

    public String m_44704_() {
        var id = ForgeRegistries.ENCHANTMENTS.getKey(this);
        return id == null ? "enchantment.unregistered" : "enchantment." + id.m_135827_() + "." + id.m_135815_();
    }

    @Override public String toString() {
        var id = ForgeRegistries.ENCHANTMENTS.getKey(this);
        return id == null ? "Enchantment" : id.toString();
    }
}
