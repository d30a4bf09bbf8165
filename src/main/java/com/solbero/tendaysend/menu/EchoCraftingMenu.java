/*
 * Extends the vanilla crafting table so that, for a server player whose "craft_ready" echo state
 * is exactly 1, each new enchantable result gets one random non-curse enchantment at level 1
 * before it is taken. The slot-change callback lets the vanilla recipe lookup fill result slot 0
 * first, then changes that stack in place and remembers it, so later callbacks on the same stack
 * do not enchant it twice.
 */
package com.solbero.tendaysend.menu;

import com.solbero.tendaysend.data.EchoData;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

public final class EchoCraftingMenu extends CraftingMenu {
    private final Player owner;
    /**
     * The last stack this menu enchanted, compared by identity so that a repeat slot-change
     * callback on the same result object leaves it alone.
     */
    private ItemStack preparedResult = ItemStack.f_41583_;

    public EchoCraftingMenu(int id, Inventory inventory, ContainerLevelAccess access) {
        super(id, inventory, access);
        this.owner = inventory.f_35978_;
    }

    @Override
    public void m_6199_(Container container) {
        // Runs first so the result slot already holds the freshly matched recipe output before it
        // is inspected.
        super.m_6199_(container);
        if (!(this.owner instanceof ServerPlayer player)
                || EchoData.state(player, "craft_ready") != 1) {
            return;
        }
        ItemStack result = this.m_38853_(0).m_7993_();
        // The == check is by reference: a newly produced result is a different object even if
        // equal in content, so it is enchanted again.
        if (result.m_41619_() || result == this.preparedResult || !result.m_41792_()) {
            return;
        }
        // Adds one random non-curse enchantment applicable to the crafted result
        List<Enchantment> enchantments = BuiltInRegistries.f_256876_.m_123024_()
                .filter(enchantment -> !enchantment.m_6589_() && enchantment.m_6081_(result))
                .toList();
        // No applicable non-curse enchantment exists for this item, so the result is left as the
        // recipe made it.
        if (enchantments.isEmpty()) {
            return;
        }
        // The random index lies in [0, size); with 3 candidates it picks 0, 1 or 2 with equal
        // chance.
        result.m_41663_(enchantments.get(player.m_217043_().m_188503_(enchantments.size())), 1);
        result.m_41784_().m_128379_("CraftEchoPrepared", true);
        this.preparedResult = result;
        // Pushes the changed result slot to the client so the enchantment shows before pickup.
        this.m_38946_();
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }
}
