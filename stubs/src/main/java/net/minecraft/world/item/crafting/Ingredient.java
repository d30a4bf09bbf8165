// Stand-in for Minecraft's Ingredient: only what this mod calls.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** Matches a stack by item, or by membership of an item tag loaded from data/<ns>/tags/items. */
public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient f_43901_ = new Ingredient(List.of(), List.of());

    private final List<Item> items;
    private final List<ResourceLocation> tags;

    Ingredient(List<Item> items, List<ResourceLocation> tags) {
        this.items = items;
        this.tags = tags;
    }

    public static Ingredient m_43929_(ItemLike... items) {
        List<Item> list = new ArrayList<>();
        // The stub keeps air here, so the ingredient is not empty, while Minecraft drops empty
        // stacks, so an ingredient of air alone is empty.
        for (ItemLike like : items) list.add(like.m_5456_());
        return new Ingredient(list, List.of());
    }

    public static Ingredient m_43927_(ItemStack... stacks) {
        return m_43929_(Arrays.stream(stacks).map(ItemStack::m_41720_).toArray(ItemLike[]::new));
    }

    static Ingredient ofTag(ResourceLocation tag) { return new Ingredient(List.of(), List.of(tag)); }

    static Ingredient union(List<Ingredient> parts) {
        List<Item> items = new ArrayList<>();
        List<ResourceLocation> tags = new ArrayList<>();
        for (Ingredient part : parts) { items.addAll(part.items); tags.addAll(part.tags); }
        return new Ingredient(items, tags);
    }

    @Override
    public boolean test(ItemStack stack) {
        // The stub lets a null stack match an empty ingredient, while Minecraft returns false for
        // null.
        if (stack == null || stack.m_41619_()) return m_43947_();
        if (items.contains(stack.m_41720_())) return true;
        for (ResourceLocation tag : tags) if (RecipeManager.itemTag(tag).contains(stack.m_41720_())) return true;
        return false;
    }

    public ItemStack[] m_43908_() {
        List<ItemStack> stacks = new ArrayList<>();
        for (Item item : items) stacks.add(new ItemStack(item));
        for (ResourceLocation tag : tags) for (Item item : RecipeManager.itemTag(tag)) stacks.add(new ItemStack(item));
        return stacks.toArray(new ItemStack[0]);
    }

    public boolean m_43947_() { return items.isEmpty() && tags.isEmpty(); }
}
