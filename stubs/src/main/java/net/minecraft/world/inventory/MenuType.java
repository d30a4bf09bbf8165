// Stand-in for Minecraft's MenuType: only what this mod calls.
package net.minecraft.world.inventory;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.StandInRegistry;

public class MenuType<T extends AbstractContainerMenu> implements IForgeMenuType<T> {
    public static final MenuType<ChestMenu> f_39957_ = vanilla("generic_9x1", (id, inv) -> new ChestMenu(MenuType.f_39957_, id, inv, new SimpleContainer(9), 1));
    public static final MenuType<ChestMenu> f_39959_ = vanilla("generic_9x3", (id, inv) -> new ChestMenu(MenuType.f_39959_, id, inv, new SimpleContainer(27), 3));
    public static final MenuType<ChestMenu> f_39960_ = vanilla("generic_9x4", (id, inv) -> new ChestMenu(MenuType.f_39960_, id, inv, new SimpleContainer(36), 4));
    public static final MenuType<ChestMenu> f_39962_ = vanilla("generic_9x6", (id, inv) -> new ChestMenu(MenuType.f_39962_, id, inv, new SimpleContainer(54), 6));
    public static final MenuType<CraftingMenu> f_39968_ = vanilla("crafting", CraftingMenu::new);
    public static final MenuType<FurnaceMenu> f_39969_ = vanilla("furnace", FurnaceMenu::new);
    public static final MenuType<MerchantMenu> f_39975_ = vanilla("merchant", MerchantMenu::new);
    public static final MenuType<BrewingStandMenu> f_39966_ = vanilla("brewing_stand", BrewingStandMenu::new);

    @FunctionalInterface
    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T m_39994_(int id, Inventory inventory);
    }

    private final IForgeMenuType.Factory<T> factory;

    public MenuType(IForgeMenuType.Factory<T> factory) { this.factory = factory; }

    public MenuType(MenuSupplier<T> supplier) { this((id, inv, data) -> supplier.m_39994_(id, inv)); }

    private static <T extends AbstractContainerMenu> MenuType<T> vanilla(String path, MenuSupplier<T> supplier) {
        MenuType<T> type = new MenuType<>(supplier);
        StandInRegistry.<MenuType<?>>named("menu").add("minecraft:" + path, type);
        return type;
    }

    /** Client-side creation without extra data. */
    public T m_39985_(int id, Inventory inventory) {
        // Passes an empty buffer; Forge gives a menu factory null extra data when the menu is
        // created without any.
        return factory.create(id, inventory, new FriendlyByteBuf(Unpooled.buffer()));
    }

    @Override
    public T create(int windowId, Inventory inventory, FriendlyByteBuf extraData) {
        return factory.create(windowId, inventory, extraData);
    }
}
