// Stand-in for Minecraft's ArmorItem: only what this mod calls.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Wearable item: right-click swaps it with whatever is worn in its slot. */
public class ArmorItem extends Item {
    public enum Type {
        HELMET("HEAD"), CHESTPLATE("CHEST"), LEGGINGS("LEGS"), BOOTS("FEET");

        private final String slotName;

        Type(String slotName) { this.slotName = slotName; }

        public EquipmentSlot m_266308_() { return EquipmentSlot.valueOf(slotName); }
    }

    protected final ArmorMaterial f_40379_;
    protected final Type f_265916_;

    public ArmorItem(ArmorMaterial material, Type type, Properties properties) {
        // Sets no durability, unlike Minecraft, which gives the material's durability for this
        // type.
        super(properties.m_41487_(1));
        this.f_40379_ = material;
        this.f_265916_ = type;
    }

    public ArmorMaterial m_40401_() { return f_40379_; }
    public Type m_266204_() { return f_265916_; }
    public EquipmentSlot m_40402_() { return f_265916_.m_266308_(); }
    public int m_40404_() { return f_40379_.m_7366_(f_265916_); }
    public float m_40405_() { return f_40379_.m_6651_(); }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        EquipmentSlot slot = m_40402_();
        ItemStack worn = player.m_6844_(slot);
        // Swaps a worn item with Curse of Binding too; Minecraft refuses that swap.
        if (ItemStack.m_41728_(held, worn)) return InteractionResultHolder.m_19100_(held);
        player.m_8061_(slot, held.m_41777_());
        ItemStack back = worn.m_41619_() ? ItemStack.f_41583_ : worn.m_41777_();
        held.m_41764_(0);
        return InteractionResultHolder.m_19092_(back, level.f_46443_);
    }
}
