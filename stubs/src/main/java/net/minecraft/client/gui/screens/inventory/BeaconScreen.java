// Stand-in for Minecraft's BeaconScreen: the vanilla panel over its menu (background drawn as nothing).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class BeaconScreen extends VanillaContainerScreen<AbstractContainerMenu> {
    public BeaconScreen(AbstractContainerMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }
}
