/*
 * Boots the shared host, then checks the exact number of entries in each of the mod's registers.
 * It also checks that every block, item, creative tab and effect entry resolves to a non-null
 * value, and that Forge's brewing registry turns an awkward potion plus refined blood into the
 * blood enhancer.
 */
package com.solbero.tendaysend;

import static org.junit.jupiter.api.Assertions.*;

import com.solbero.tendaysend.registry.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;

/** The host loads the mod and every register fills; common setup brews its chain. */
class LoadingTest {
    @Test
    void loadFillsEveryRegisterAndBrewsTheChain() {
        // Booting comes first, since the registers are only filled once the host has loaded the
        // mod.
        Host.session();
        assertEquals(16, ModBlocks.BLOCKS.getEntries().size());
        assertEquals(2, ModBlockEntities.BLOCK_ENTITIES.getEntries().size());
        assertEquals(4, ModEntities.ENTITIES.getEntries().size());
        assertEquals(4, ModMenus.MENUS.getEntries().size());
        assertEquals(3, ModSounds.SOUNDS.getEntries().size());
        assertEquals(3, ModWorldFeatures.FEATURES.getEntries().size());
        assertEquals(16, ModItems.DIVINE_MASKS.size() + ModItems.ZODIAC_MASKS.size());
        // The entry id is the failure message, so a null names the entry that failed.
        for (var register : java.util.List.of(ModBlocks.BLOCKS, ModItems.ITEMS, ModCreativeTabs.TABS, ModEffects.EFFECTS))
            for (RegistryObject<?> entry : register.getEntries()) assertNotNull(entry.get(), entry.getId().toString());
        // The chain validated itself in setup; brewing through the registry gives the enhancer.
        ItemStack awkward = PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43602_);
        assertTrue(BrewingRecipeRegistry.getOutput(awkward, new ItemStack(ModItems.REFINED_BLOOD.get())).m_150930_(ModItems.BLOOD_ENHANCER.get()));
    }
}
