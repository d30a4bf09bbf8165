/*
 * Registers Forge brewing recipes for the blood enhancers, then brews each expected chain through
 * the registry and throws on startup if any result is wrong. Items.f_42589_ holding
 * Potions.f_43602_ plus REFINED_BLOOD gives a NORMAL BLOOD_ENHANCER; adding
 * CONCENTRATED_REFINED_BLOOD to that gives BLOOD_ENHANCER_II with the same variant; and either
 * enhancer turns NORMAL into EXTENDED with Items.f_42451_ or into POTENT with Items.f_42525_.
 * validateRecipes reads the registry, so it has to run after every addRecipe call, which is the
 * order register keeps.
 */
package com.solbero.tendaysend.brewing;

import com.solbero.tendaysend.item.BloodEnhancerItem;
import com.solbero.tendaysend.registry.ModItems;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;

public final class ModBrewingRecipes {
    private ModBrewingRecipes() {}

    public static void register() {
        BrewingRecipeRegistry.addRecipe(new ExactBrewingRecipe(
                stack -> stack.m_150930_(Items.f_42589_) && PotionUtils.m_43579_(stack) == Potions.f_43602_,
                stack -> stack.m_150930_(ModItems.REFINED_BLOOD.get()),
                ignored -> BloodEnhancerItem.create(ModItems.BLOOD_ENHANCER.get(), BloodEnhancerItem.NORMAL)
        ));
        // The input predicate accepts any variant and the output copies it, so an EXTENDED
        // enhancer becomes an EXTENDED enhancer II.
        BrewingRecipeRegistry.addRecipe(new ExactBrewingRecipe(
                stack -> stack.m_150930_(ModItems.BLOOD_ENHANCER.get()),
                stack -> stack.m_150930_(ModItems.CONCENTRATED_REFINED_BLOOD.get()),
                input -> BloodEnhancerItem.create(
                        ModItems.BLOOD_ENHANCER_II.get(), BloodEnhancerItem.variant(input))
        ));
        // The modifier recipes are added once per enhancer item, so both tiers get the same two
        // upgrades.
        addModifiers(ModItems.BLOOD_ENHANCER.get());
        addModifiers(ModItems.BLOOD_ENHANCER_II.get());
        validateRecipes();
    }

    private static void addModifiers(Item enhancer) {
        // Both modifiers accept only NORMAL input, so an EXTENDED enhancer cannot become POTENT, a
        // POTENT one cannot become EXTENDED, and neither can be modified twice.
        BrewingRecipeRegistry.addRecipe(new ExactBrewingRecipe(
                stack -> stack.m_150930_(enhancer) && BloodEnhancerItem.variant(stack) == BloodEnhancerItem.NORMAL,
                stack -> stack.m_150930_(Items.f_42451_),
                ignored -> BloodEnhancerItem.create(enhancer, BloodEnhancerItem.EXTENDED)
        ));
        BrewingRecipeRegistry.addRecipe(new ExactBrewingRecipe(
                stack -> stack.m_150930_(enhancer) && BloodEnhancerItem.variant(stack) == BloodEnhancerItem.NORMAL,
                stack -> stack.m_150930_(Items.f_42525_),
                ignored -> BloodEnhancerItem.create(enhancer, BloodEnhancerItem.POTENT)
        ));
    }

    private static void validateRecipes() {
        // The starting stack is built with PotionUtils so that it passes the first recipe's potion
        // check; each later step feeds the previous output back into getOutput.
        ItemStack awkward = PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43602_);
        ItemStack enhancer = BrewingRecipeRegistry.getOutput(
                awkward, new ItemStack(ModItems.REFINED_BLOOD.get()));
        require(enhancer.m_150930_(ModItems.BLOOD_ENHANCER.get()) && BloodEnhancerItem.variant(enhancer) == BloodEnhancerItem.NORMAL,
                "Awkward Potion + Refined Blood");
        require(BloodEnhancerItem.variant(BrewingRecipeRegistry.getOutput(enhancer, new ItemStack(Items.f_42451_))) == BloodEnhancerItem.EXTENDED,
                "Blood Enhancer + Redstone");
        require(BloodEnhancerItem.variant(BrewingRecipeRegistry.getOutput(enhancer, new ItemStack(Items.f_42525_))) == BloodEnhancerItem.POTENT,
                "Blood Enhancer + Glowstone");
        ItemStack enhancerII = BrewingRecipeRegistry.getOutput(
                enhancer, new ItemStack(ModItems.CONCENTRATED_REFINED_BLOOD.get()));
        require(enhancerII.m_150930_(ModItems.BLOOD_ENHANCER_II.get()) && BloodEnhancerItem.variant(enhancerII) == BloodEnhancerItem.NORMAL,
                "Blood Enhancer + Concentrated Refined Blood");
        require(BloodEnhancerItem.variant(BrewingRecipeRegistry.getOutput(enhancerII, new ItemStack(Items.f_42451_))) == BloodEnhancerItem.EXTENDED,
                "Blood Enhancer II + Redstone");
        require(BloodEnhancerItem.variant(BrewingRecipeRegistry.getOutput(enhancerII, new ItemStack(Items.f_42525_))) == BloodEnhancerItem.POTENT,
                "Blood Enhancer II + Glowstone");
        // Two steps in one expression: enhancer plus Items.f_42451_ gives EXTENDED, which the
        // upgrade recipe must keep when it turns it into BLOOD_ENHANCER_II.
        ItemStack extendedEnhancerII = BrewingRecipeRegistry.getOutput(
                BrewingRecipeRegistry.getOutput(enhancer, new ItemStack(Items.f_42451_)),
                new ItemStack(ModItems.CONCENTRATED_REFINED_BLOOD.get()));
        require(extendedEnhancerII.m_150930_(ModItems.BLOOD_ENHANCER_II.get())
                && BloodEnhancerItem.variant(extendedEnhancerII) == BloodEnhancerItem.EXTENDED,
                "Extended Blood Enhancer + Concentrated Refined Blood");
    }

    private static void require(boolean condition, String recipe) {
        // The label names the step that failed, for example "Blood Enhancer + Redstone" when the
        // redstone step does not yield EXTENDED.
        if (!condition) {
            throw new IllegalStateException("Blood brewing recipe validation failed: " + recipe);
        }
    }
}
