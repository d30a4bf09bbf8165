// Stand-in for Minecraft's Enchantments: only what this mod calls.
package net.minecraft.world.item.enchantment;

import java.util.function.Predicate;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.StandInRegistry;

public class Enchantments {
    private static final Predicate<Item> DAMAGEABLE = item -> item.m_41465_();
    private static final Predicate<Item> ARMOR = item -> item instanceof ArmorItem;
    /**
     * Any damageable item but armor passes, so sharpness, efficiency and fortune share one item
     * set, unlike Minecraft, which gives sharpness and the digging enchantments different item
     * groups.
     */
    private static final Predicate<Item> TOOL = item -> item.m_41465_() && !(item instanceof ArmorItem);

    public static final Enchantment PROTECTION = reg("protection", new Enchantment(4, false, ARMOR));
    public static final Enchantment SHARPNESS = reg("sharpness", new Enchantment(5, false, TOOL));
    public static final Enchantment EFFICIENCY = reg("efficiency", new Enchantment(5, false, TOOL));
    public static final Enchantment f_44987_ = reg("fortune", new Enchantment(3, false, TOOL));
    public static final Enchantment UNBREAKING = reg("unbreaking", new Enchantment(3, false, DAMAGEABLE));
    public static final Enchantment VANISHING_CURSE = reg("vanishing_curse", new Enchantment(1, true, DAMAGEABLE));

    private static Enchantment reg(String path, Enchantment enchantment) {
        return StandInRegistry.<Enchantment>named("enchantment").add("minecraft:" + path, enchantment);
    }
}
