/*
 * Provides a drinkable item that applies ModEffects.BLOOD_VITALITY, with strength and length set
 * by the item's fixed tier and a per-stack variant stored in the stack tag under "BloodVariant".
 * The hearts, duration and amplifier helpers derive the effect from those two values. Both the
 * finish handler and the tooltip read them, so the tooltip shows what is actually applied.
 * Finishing removes one item and returns Items.f_42590_ when the stack empties, except for players
 * whose f_35937_ flag is set.
 */
package com.solbero.tendaysend.item;

import com.solbero.tendaysend.registry.ModEffects;
import com.solbero.tendaysend.text.ModText;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

public final class BloodEnhancerItem extends Item {
    /**
     * These are the variant codes stored in the stack tag. A stack with no tag reads as NORMAL.
     */
    public static final int NORMAL = 0, EXTENDED = 1, POTENT = 2;
    private final int tier;

    public BloodEnhancerItem(int tier, Item.Properties properties) {
        super(properties);
        this.tier = tier;
    }

    /**
     * Builds a one-item stack and writes the variant code into its tag. The code is not
     * range-checked, and any value other than EXTENDED or POTENT behaves like NORMAL.
     */
    public static ItemStack create(Item item, int variant) {
        ItemStack stack = new ItemStack(item);
        stack.m_41784_().m_128405_("BloodVariant", variant);
        return stack;
    }

    public static int variant(ItemStack stack) {
        // A stack without any tag falls back to NORMAL without reading a key.
        return stack.m_41782_() ? stack.m_41783_().m_128451_("BloodVariant") : NORMAL;
    }

    public int tier() {
        return tier;
    }

    private int hearts(ItemStack stack) {
        // Tier 1 gives 5 hearts, or 10 when POTENT. Every other tier value gives 15, or 30 when
        // POTENT. EXTENDED changes only the duration, not the hearts.
        return tier == 1 ? (variant(stack) == POTENT ? 10 : 5) : (variant(stack) == POTENT ? 30 : 15);
    }

    private int duration(ItemStack stack) {
        // Returns 3600 for EXTENDED and 1200 otherwise. The tooltip divides by 1200, so these show
        // as 3 and 1.
        return variant(stack) == EXTENDED ? 3600 : 1200;
    }

    private int amplifier(ItemStack stack) {
        // The amplifier is one level per 5 hearts, minus one: 5 hearts gives 0, 10 gives 1, 15
        // gives 2, and 30 gives 5.
        return hearts(stack) / 5 - 1;
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // The effect is added only when f_46443_ is false, while the stack handling below runs
        // either way.
        if (!level.f_46443_) entity.m_7292_(new MobEffectInstance(ModEffects.BLOOD_VITALITY.get(), duration(stack), amplifier(stack)));
        // When the f_35937_ flag is set, the stack returns untouched, so nothing is consumed and
        // no bottle is given.
        if (entity instanceof Player player && player.m_150110_().f_35937_) return stack;
        stack.m_41774_(1);
        // A stack emptied by the shrink is replaced by a single Items.f_42590_. A larger stack
        // just loses one, and no extra item is returned for it.
        return stack.m_41619_() ? new ItemStack(Items.f_42590_) : stack;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 32;
    }

    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.DRINK;
    }

    public SoundEvent m_6023_() {
        return SoundEvents.f_11911_;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return ItemUtils.m_150959_(level, player, hand);
    }

    public Component m_7626_(ItemStack stack) {
        // Appends ".extended" or ".potent" to the base key from m_5524_, so each variant needs its
        // own translation key. NORMAL uses the base key alone.
        String suffix = variant(stack) == EXTENDED ? ".extended" : (variant(stack) == POTENT ? ".potent" : "");
        return Component.m_237115_(m_5524_() + suffix);
    }

    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Shows the same hearts value that amplifier is derived from, so the displayed bonus and
        // the effect level stay in step.
        tooltip.add(ModText.component("生命上限 +%s颗心", hearts(stack)).m_130940_(ChatFormatting.RED));
        // Minutes come from integer division by 1200, giving 3 for EXTENDED and 1 otherwise.
        tooltip.add(ModText.component("持续 %s 分钟", duration(stack) / 1200).m_130940_(ChatFormatting.GRAY));
        tooltip.add(ModText.component(variant(stack) == EXTENDED ? "红石延长型" : (variant(stack) == POTENT ? "萤石强化型" : "基础型")).m_130940_(ChatFormatting.DARK_RED));
    }
}
