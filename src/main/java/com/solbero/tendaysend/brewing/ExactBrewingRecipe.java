/*
 * Turns three functions into a brewing recipe: one predicate accepts the bottle, another accepts
 * the ingredient, and a function maps an accepted bottle to its result.
 */
package com.solbero.tendaysend.brewing;

import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.brewing.IBrewingRecipe;

/** A brewing step matched by predicates on the bottle and the ingredient. */
public final class ExactBrewingRecipe implements IBrewingRecipe {
    private final Predicate<ItemStack> input;
    private final Predicate<ItemStack> ingredient;
    private final Function<ItemStack, ItemStack> output;

    public ExactBrewingRecipe(Predicate<ItemStack> input, Predicate<ItemStack> ingredient, Function<ItemStack, ItemStack> output) {
        this.input = input;
        this.ingredient = ingredient;
        this.output = output;
    }

    @Override public boolean isInput(ItemStack stack) { return input.test(stack); }
    @Override public boolean isIngredient(ItemStack stack) { return ingredient.test(stack); }

    /**
     * Both predicates are checked again before anything is built, and the shared empty stack is
     * returned on a mismatch. The ingredient never reaches the output function, so only the bottle
     * shapes the result.
     */
    @Override
    public ItemStack getOutput(ItemStack bottle, ItemStack stack) {
        return isInput(bottle) && isIngredient(stack) ? output.apply(bottle) : ItemStack.f_41583_;
    }
}
