// Stand-in for Minecraft's BrewingStandBlockEntity: 3 bottles, an ingredient and blaze powder fuel; brews through Forge's BrewingRecipeRegistry.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.BrewingStandMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;

public class BrewingStandBlockEntity extends BaseContainerBlockEntity {
    /** The game's brew time in ticks, and the brews one blaze powder fuels. */
    private static final int BREW_TIME = 400, FUEL_USES = 20;
    private final NonNullList<ItemStack> items = NonNullList.m_122780_(5, ItemStack.f_41583_);
    private int brewTime, fuel;
    private Item ingredient;
    private final ContainerData data = new ContainerData() {
        @Override public int m_6413_(int index) { return index == 0 ? brewTime : fuel; }
        @Override public void m_8050_(int index, int value) { if (index == 0) brewTime = value; else fuel = value; }
        @Override public int m_6499_() { return 2; }
    };

    public BrewingStandBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.f_58917_, pos, state); }

    @Override protected Component m_6820_() { return Component.m_237115_("container.brewing"); }
    @Override protected AbstractContainerMenu m_6555_(int id, Inventory inventory) { return new BrewingStandMenu(id, inventory, this, data); }

    /** serverTick: takes fuel, starts a brew when a bottle has an output for the ingredient, brews when the time runs out. */
    public static void m_155285_(Level level, BlockPos pos, BlockState state, BrewingStandBlockEntity stand) {
        // The block state's bottle properties are not updated by this stub's tick, unlike
        // Minecraft, which sets them from the three bottle slots whenever those change.
        ItemStack fuelStack = stand.items.get(4), ingredient = stand.items.get(3);
        if (stand.fuel <= 0 && fuelStack.m_150930_(Items.f_42593_)) {
            stand.fuel = FUEL_USES;
            fuelStack.m_41774_(1);
            stand.m_6596_();
        }
        boolean brewable = false;
        for (int i = 0; i < 3 && !ingredient.m_41619_(); i++) brewable |= BrewingRecipeRegistry.hasOutput(stand.items.get(i), ingredient);
        if (stand.brewTime > 0) {
            if (!brewable || !ingredient.m_150930_(stand.ingredient)) stand.brewTime = 0;
            else if (--stand.brewTime == 0) {
                for (int i = 0; i < 3; i++) {
                    ItemStack output = BrewingRecipeRegistry.getOutput(stand.items.get(i), ingredient);
                    if (!output.m_41619_()) stand.items.set(i, output);
                }
                // Finishing a brew here only shrinks the ingredient, unlike Minecraft, which also
                // plays the brew-finished sound and puts the ingredient's crafting remainder back
                // in the slot or drops it.
                ingredient.m_41774_(1);
            }
            stand.m_6596_();
        } else if (brewable && stand.fuel > 0) {
            stand.fuel--;
            stand.brewTime = BREW_TIME;
            stand.ingredient = ingredient.m_41720_();
            stand.m_6596_();
        }
    }

    @Override public int m_6643_() { return items.size(); }
    @Override public boolean m_7983_() { return items.stream().allMatch(ItemStack::m_41619_); }
    @Override public ItemStack m_8020_(int slot) { return items.get(slot); }
    @Override public ItemStack m_7407_(int slot, int amount) { return ContainerHelper.m_18969_(items, slot, amount); }
    @Override public ItemStack m_8016_(int slot) { return ContainerHelper.m_18966_(items, slot); }
    @Override public void m_6836_(int slot, ItemStack stack) { items.set(slot, stack); }
    @Override public void m_6211_() { items.clear(); }
    @Override public boolean m_6542_(Player player) { return Container.m_272074_(this, player); }
}
