/*
 * Wires the mod into the loader. The constructor takes the mod event bus, hands it to each of the
 * nine registry holders so their entries join the registration events, and subscribes setup to
 * common setup. Setup then queues network and brewing registration as deferred work, which the
 * loader runs on the main thread rather than on the parallel setup worker.
 */
package com.solbero.tendaysend;

import com.solbero.tendaysend.brewing.ModBrewingRecipes;
import com.solbero.tendaysend.network.ModNetwork;
import com.solbero.tendaysend.registry.ModBlockEntities;
import com.solbero.tendaysend.registry.ModBlocks;
import com.solbero.tendaysend.registry.ModCreativeTabs;
import com.solbero.tendaysend.registry.ModEffects;
import com.solbero.tendaysend.registry.ModEntities;
import com.solbero.tendaysend.registry.ModItems;
import com.solbero.tendaysend.registry.ModMenus;
import com.solbero.tendaysend.registry.ModSounds;
import com.solbero.tendaysend.registry.ModWorldFeatures;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/** Entry point: fills the registers on the mod bus and sets up the network and brewing chain. */
@Mod("tendaysend_echoes")
public final class TenDaysEndEchoes {
    /**
     * Each call only hands a holder the bus; the entries themselves are created later, when the
     * bus fires its registry events.
     */
    public TenDaysEndEchoes() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ModBlocks.BLOCKS.register(bus);
        ModItems.ITEMS.register(bus);
        ModBlockEntities.BLOCK_ENTITIES.register(bus);
        ModEntities.ENTITIES.register(bus);
        ModMenus.MENUS.register(bus);
        ModCreativeTabs.TABS.register(bus);
        ModEffects.EFFECTS.register(bus);
        ModSounds.SOUNDS.register(bus);
        ModWorldFeatures.FEATURES.register(bus);
        bus.addListener(this::setup);
    }

    private void setup(FMLCommonSetupEvent event) {
        // The channel's ids and the brewing chain must be in place before any player joins.
        event.enqueueWork(() -> {
            ModNetwork.register();
            ModBrewingRecipes.register();
        });
    }
}
