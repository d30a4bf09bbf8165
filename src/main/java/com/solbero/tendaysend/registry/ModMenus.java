/*
 * Registers four menu types in the "tendaysend_echoes" namespace. Each is built with
 * IForgeMenuType.create, so the menu constructor receives the extra-data buffer sent when the menu
 * is opened.
 */
package com.solbero.tendaysend.registry;

import com.solbero.tendaysend.menu.EyeBagMenu;
import com.solbero.tendaysend.menu.EyeInstallMenu;
import com.solbero.tendaysend.menu.GiantBellMenu;
import com.solbero.tendaysend.menu.RitualTableMenu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModMenus {
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "tendaysend_echoes");

    /**
     * The factory reads one value with m_130259_ for EYE_INSTALL and EYE_BAG, and with m_130135_
     * for GIANT_BELL and RITUAL_TABLE. Whatever opens each menu must write a matching value first,
     * or the read fails or yields the wrong data.
     */
    public static final RegistryObject<MenuType<EyeInstallMenu>> EYE_INSTALL = MENUS.register("eye_install",
            () -> IForgeMenuType.create((windowId, inventory, data) -> new EyeInstallMenu(windowId, inventory, data.m_130259_())));

    public static final RegistryObject<MenuType<GiantBellMenu>> GIANT_BELL = MENUS.register("giant_bell",
            () -> IForgeMenuType.create((windowId, inventory, data) -> new GiantBellMenu(windowId, inventory, data.m_130135_())));

    public static final RegistryObject<MenuType<EyeBagMenu>> EYE_BAG = MENUS.register("eye_bag",
            () -> IForgeMenuType.create((windowId, inventory, data) -> new EyeBagMenu(windowId, inventory, data.m_130259_())));

    public static final RegistryObject<MenuType<RitualTableMenu>> RITUAL_TABLE = MENUS.register("ritual_table",
            () -> IForgeMenuType.create((windowId, inventory, data) -> new RitualTableMenu(windowId, inventory, data.m_130135_())));

    private ModMenus() {}
}
