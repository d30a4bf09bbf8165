// Stand-in for Minecraft's MenuScreens: screen factories per menu type, used when the client opens a menu.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.BrewingStandScreen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.gui.screens.inventory.FurnaceScreen;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    static {
        // The vanilla menu screens, registered as the host does at start-up.
        m_96206_(MenuType.f_39957_, ContainerScreen::new);
        m_96206_(MenuType.f_39959_, ContainerScreen::new);
        m_96206_(MenuType.f_39960_, ContainerScreen::new);
        m_96206_(MenuType.f_39962_, ContainerScreen::new);
        m_96206_(MenuType.f_39968_, CraftingScreen::new);
        m_96206_(MenuType.f_39969_, FurnaceScreen::new);
        m_96206_(MenuType.f_39966_, BrewingStandScreen::new);
        m_96206_(MenuType.f_39975_, MerchantScreen::new);
    }

    /** register(type, factory) */
    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void m_96206_(MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
        ScreenConstructor<?, ?> old = SCREENS.put(type, factory);
        if (old != null) throw new IllegalStateException("Duplicate registration for " + type);
    }

    public static boolean hasScreen(MenuType<?> type) { return SCREENS.containsKey(type); }

    /** getScreenFactory (Forge): the factory registered for the type, if any. */
    @SuppressWarnings("unchecked")
    public static <T extends AbstractContainerMenu> java.util.Optional<ScreenConstructor<T, ?>> getScreenFactory(MenuType<T> type, Minecraft minecraft, int containerId, Component title) {
        return java.util.Optional.ofNullable((ScreenConstructor<T, ?>) SCREENS.get(type));
    }

    /**
     * Opens the screen registered for the menu's type: the local player's open menu becomes this menu and the
     * screen is shown. Returns the screen, or null when no factory is registered.
     */
    @SuppressWarnings("unchecked")
    public static <M extends AbstractContainerMenu> Screen openScreen(M menu, Component title) {
        ScreenConstructor<M, ?> factory = (ScreenConstructor<M, ?>) SCREENS.get(menu.m_6772_());
        if (factory == null) return null;
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) return null;
        Screen screen = factory.m_96214_(menu, player.m_150109_(), title);
        player.f_36096_ = menu;
        mc.m_91152_(screen);
        return screen;
    }

    /** create(type, minecraft, containerId, title): builds the menu from its type, then opens its screen. */
    public static void m_96201_(MenuType<?> type, Minecraft minecraft, int containerId, Component title) {
        if (minecraft.f_91074_ == null) return;
        AbstractContainerMenu menu = type.m_39985_(containerId, minecraft.f_91074_.m_150109_());
        openScreen(menu, title);
    }

    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen & MenuAccess<T>> {
        /** create */
        U m_96214_(T menu, Inventory inventory, Component title);
    }
}
