/*
 * Runs a five-slot table that, on each server tick, checks slot 0 against two fixed recipes for
 * slots 1–3 and counts progress up to PROCESS_TIME. When progress reaches it, slots 0–3 each get
 * m_41774_(1), the recipe result goes into slot 4 and a sound plays. The progress field is shared
 * with the menu through the ContainerData and is saved and loaded with the slots under the
 * "Progress" key.
 */
package com.solbero.tendaysend.blockentity;

import com.solbero.tendaysend.menu.RitualTableMenu;
import com.solbero.tendaysend.registry.ModBlockEntities;
import com.solbero.tendaysend.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class RitualTableBlockEntity extends BaseContainerBlockEntity {
    public static final int PROCESS_TIME = 200;
    /**
     * Slot 0 holds the catalyst, slots 1–3 the ingredients and slot 4 the output, the layout that
     * recipeResult, bottomAll, canAccept and serverTick all index into.
     */
    private NonNullList<ItemStack> items = NonNullList.m_122780_(5, ItemStack.f_41583_);
    private int progress;
    private final ContainerData data = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            // Any index but 0 reports PROCESS_TIME, so index 1 carries the total; the menu sees
            // pairs such as 50 of 200.
            return index == 0 ? progress : PROCESS_TIME;
        }

        @Override
        public void m_8050_(int index, int value) {
            // Only progress can be written; a write to index 1 is ignored because the total is a
            // constant.
            if (index == 0) {
                progress = value;
            }
        }

        @Override
        public int m_6499_() {
            // The count of 2 matches the two indexes answered by the getter above.
            return 2;
        }
    };

    public RitualTableBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RITUAL_TABLE.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, RitualTableBlockEntity table) {
        ItemStack result = table.recipeResult();
        // If no recipe matches or the output slot cannot take the result, progress drops back to
        // 0, and m_6596_ is called only when it was non-zero, so an idle table is not marked every
        // tick.
        if (result.m_41619_() || !table.canAccept(result)) {
            if (table.progress != 0) {
                table.progress = 0;
                table.m_6596_();
            }
            return;
        }
        // Progress rises by one per matching tick, so with PROCESS_TIME 200 a craft finishes on
        // the 200th tick in a row; any tick without a match resets it to 0.
        table.progress++;
        if (table.progress >= PROCESS_TIME) {
            table.items.get(0).m_41774_(1);
            for (int slot = 1; slot <= 3; slot++) {
                table.items.get(slot).m_41774_(1);
            }
            ItemStack output = table.items.get(4);
            // canAccept has already allowed this, so either a copy of result is placed in the slot
            // or the existing matching stack gets m_41769_(1).
            if (output.m_41619_()) {
                table.items.set(4, result.m_41777_());
            } else {
                output.m_41769_(1);
            }
            // Reset before the next cycle; if the inputs still match, the next craft starts
            // counting on the following tick.
            table.progress = 0;
            level.m_5594_(null, pos, SoundEvents.f_11772_, SoundSource.BLOCKS, 0.9F, 0.7F);
        }
        // Every active tick marks the entity changed so the current progress gets saved.
        table.m_6596_();
    }

    /**
     * Recipes are tried in order: Items.f_42590_ over three BLOOD gives REFINED_BLOOD, and
     * FLESH_FLOWER over three REFINED_BLOOD gives CONCENTRATED_REFINED_BLOOD; otherwise
     * ItemStack.f_41583_ is returned.
     */
    private ItemStack recipeResult() {
        ItemStack catalyst = this.items.get(0);
        if (catalyst.m_150930_(Items.f_42590_) && this.bottomAll(ModItems.BLOOD.get())) {
            return new ItemStack(ModItems.REFINED_BLOOD.get());
        }
        if (catalyst.m_150930_(ModItems.FLESH_FLOWER.get()) && this.bottomAll(ModItems.REFINED_BLOOD.get())) {
            return new ItemStack(ModItems.CONCENTRATED_REFINED_BLOOD.get());
        }
        return ItemStack.f_41583_;
    }

    private boolean bottomAll(Item item) {
        // All three slots must hold the same item; a mix such as two BLOOD and one REFINED_BLOOD
        // matches neither recipe.
        return this.items.get(1).m_150930_(item) && this.items.get(2).m_150930_(item) && this.items.get(3).m_150930_(item);
    }

    private boolean canAccept(ItemStack result) {
        ItemStack output = this.items.get(4);
        // The output slot must pass the m_41619_ check, or hold a stack that m_150942_ matches
        // with result and whose m_41613_ count is below m_41741_.
        return output.m_41619_() || ItemStack.m_150942_(output, result) && output.m_41613_() < output.m_41741_();
    }

    public ContainerData data() { return this.data; }

    @Override
    protected Component m_6820_() { return Component.m_237115_("menu.tendaysend_echoes.ritual_table"); }

    @Override
    protected AbstractContainerMenu m_6555_(int id, Inventory inventory) {
        return new RitualTableMenu(id, inventory, this, this.data);
    }

    @Override
    public int m_6643_() { return 5; }

    @Override
    public boolean m_7983_() { return this.items.stream().allMatch(ItemStack::m_41619_); }

    @Override
    public ItemStack m_8020_(int slot) { return this.items.get(slot); }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack stack = ContainerHelper.m_18969_(this.items, slot, amount);
        this.m_6596_();
        return stack;
    }

    @Override
    public ItemStack m_8016_(int slot) { return ContainerHelper.m_18966_(this.items, slot); }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        this.items.set(slot, stack);
        // The stack is stored first and then capped in place to m_6893_.
        if (stack.m_41613_() > this.m_6893_()) {
            stack.m_41764_(this.m_6893_());
        }
        this.m_6596_();
    }

    @Override
    public void m_6211_() {
        this.items.clear();
        this.m_6596_();
    }

    @Override
    public boolean m_7013_(int slot, ItemStack stack) {
        // Slot 0 takes only the two catalysts, slots 1–3 take BLOOD or REFINED_BLOOD whatever the
        // catalyst, and slot 4 takes nothing.
        if (slot == 0) {
            return stack.m_150930_(Items.f_42590_) || stack.m_150930_(ModItems.FLESH_FLOWER.get());
        }
        if (slot >= 1 && slot <= 3) {
            return stack.m_150930_(ModItems.BLOOD.get()) || stack.m_150930_(ModItems.REFINED_BLOOD.get());
        }
        return false;
    }

    @Override
    public boolean m_6542_(Player player) {
        // The table is usable only while this same entity is still at its position and the
        // player's m_20238_ value to the block's m_252807_ point is at most 64.0.
        return this.f_58857_ != null
                && this.f_58857_.m_7702_(this.f_58858_) == this
                && player.m_20238_(this.f_58858_.m_252807_()) <= 64.0D;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ContainerHelper.m_18973_(tag, this.items);
        tag.m_128405_("Progress", this.progress);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A fresh list is built before reading, so a slot missing from the tag ends up as
        // ItemStack.f_41583_ rather than keeping its old contents.
        this.items = NonNullList.m_122780_(5, ItemStack.f_41583_);
        ContainerHelper.m_18980_(tag, this.items);
        this.progress = tag.m_128451_("Progress");
    }
}
