// Stand-in for Forge's VanillaBrewingRecipe: the vanilla potion step the stand-in knows (water + nether wart = awkward).
package net.minecraftforge.common.brewing;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;

public class VanillaBrewingRecipe implements IBrewingRecipe {
    @Override
    public boolean isInput(ItemStack input) {
        return input.m_150930_(Items.f_42589_) || input.m_150930_(Items.f_42736_);
    }

    @Override
    public boolean isIngredient(ItemStack ingredient) { return ingredient.m_150930_(Items.f_42588_); }

    @Override
    public ItemStack getOutput(ItemStack input, ItemStack ingredient) {
        if (!isInput(input) || !isIngredient(ingredient)) return ItemStack.f_41583_;
        // Brews one fixed potion step only; Forge's class defers to vanilla PotionBrewing for
        // every mix.
        if (PotionUtils.m_43579_(input) != Potions.f_43599_) return ItemStack.f_41583_;
        ItemStack result = new ItemStack(input.m_41720_());
        return PotionUtils.m_43549_(result, Potions.f_43602_);
    }
}
