// Stand-in for Minecraft's CreativeModeInventoryScreen: the creative panel with its selected tab.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.CreativeModeTab;

public class CreativeModeInventoryScreen extends VanillaContainerScreen<AbstractContainerMenu> {
    /** The tab the screen opens on first: vanilla's building blocks. */
    public static final CreativeModeTab BUILDING_BLOCKS = CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("itemGroup.buildingBlocks")).m_257652_();
    /** selectedTab (static: kept between openings) */
    private static CreativeModeTab f_98507_ = BUILDING_BLOCKS;
    private final FeatureFlagSet enabledFeatures;
    private final boolean displayOperatorCreativeTab;

    public CreativeModeInventoryScreen(Player player, FeatureFlagSet enabledFeatures, boolean displayOperatorCreativeTab) {
        super(player.f_36095_, player.m_150109_(), Component.m_237119_());
        this.enabledFeatures = enabledFeatures;
        this.displayOperatorCreativeTab = displayOperatorCreativeTab;
        this.f_97727_ = 136;
        this.f_97726_ = 195;
    }

    /** selectTab */
    public void m_98560_(CreativeModeTab tab) { f_98507_ = tab; }
    public static CreativeModeTab selectedTab() { return f_98507_; }
    public FeatureFlagSet enabledFeatures() { return enabledFeatures; }
    public boolean displayOperatorCreativeTab() { return displayOperatorCreativeTab; }

    /** renderLabels: the selected tab's title when it shows one. */
    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        if (f_98507_.m_40789_()) graphics.m_280614_(f_96547_, f_98507_.m_40786_(), 8, 6, 0xFF404040, false);
    }
}
