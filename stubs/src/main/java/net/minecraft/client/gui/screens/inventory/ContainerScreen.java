// Stand-in for Minecraft's ContainerScreen: the chest panel, sized by the menu's rows (background drawn as nothing).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ChestMenu;

public class ContainerScreen extends VanillaContainerScreen<ChestMenu> {
    public ContainerScreen(ChestMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97727_ = 114 + menu.m_39265_() * 18;
        this.f_97731_ = f_97727_ - 94;
    }
}
