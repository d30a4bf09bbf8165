// Stand-in for Minecraft's CreativeModeTab: only what this mod calls.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator displayItemsGenerator;
    private final boolean showTitle;
    private List<ItemStack> displayItems;

    CreativeModeTab(Builder builder) {
        this.displayName = builder.displayName;
        this.iconGenerator = builder.iconGenerator;
        this.displayItemsGenerator = builder.displayItemsGenerator;
        this.showTitle = builder.showTitle;
    }

    public static Builder builder() { return new Builder(); }

    public Component m_40786_() { return displayName; }
    public boolean m_40789_() { return showTitle; }
    /**
     * Calls the icon supplier on every call; Minecraft calls it once and keeps the stack.
     */
    public ItemStack m_40787_() { return iconGenerator.get(); }

    /** Runs the generator (once) and returns the stacks in the order they were added. */
    public List<ItemStack> m_261235_() {
        if (displayItems == null) {
            List<ItemStack> items = new ArrayList<>();
            // Adds every stack as given; Minecraft's output rejects a stack whose count is not one
            // and the same stack added twice.
            displayItemsGenerator.m_257865_(new ItemDisplayParameters(), stack -> items.add(stack));
            displayItems = items;
        }
        return displayItems;
    }

    public static final class ItemDisplayParameters {}

    @FunctionalInterface
    public interface Output {
        void m_246342_(ItemStack stack);
        default void m_246326_(ItemLike item) { m_246342_(new ItemStack(item)); }
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void m_257865_(ItemDisplayParameters parameters, Output output);
    }

    public static class Builder {
        private Component displayName = Component.m_237119_();
        private Supplier<ItemStack> iconGenerator = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator displayItemsGenerator = (parameters, output) -> {};
        private boolean showTitle = true;

        public Builder m_257941_(Component title) { this.displayName = title; return this; }
        public Builder m_257737_(Supplier<ItemStack> icon) { this.iconGenerator = icon; return this; }
        public Builder m_257501_(DisplayItemsGenerator generator) { this.displayItemsGenerator = generator; return this; }
        public Builder m_257609_() { this.showTitle = false; return this; }
        public CreativeModeTab m_257652_() { return new CreativeModeTab(this); }
    }
}
