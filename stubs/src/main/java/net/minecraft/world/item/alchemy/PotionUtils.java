// Stand-in for Minecraft's PotionUtils: only what this mod calls.
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;

/** The potion of a stack is kept in its tag under "Potion" as "minecraft:<name>". */
public class PotionUtils {
    public static Potion m_43579_(ItemStack stack) { return m_43577_(stack.m_41783_()); }

    public static Potion m_43577_(CompoundTag tag) {
        if (tag == null || !tag.m_128441_("Potion")) return Potions.f_43598_;
        String id = tag.m_128461_("Potion");
        String path = id.startsWith("minecraft:") ? id.substring(10) : id;
        Potion potion = Potions.VANILLA.get(path);
        return potion == null ? Potions.f_43598_ : potion;
    }

    public static ItemStack m_43549_(ItemStack stack, Potion potion) {
        if (potion == Potions.f_43598_) {
            if (stack.m_41783_() != null) stack.m_41783_().m_128473_("Potion");
        } else {
            stack.m_41784_().m_128359_("Potion", potion.toString());
        }
        return stack;
    }

    /**
     * The stub copies only the potion's own effects, while Minecraft also adds the effects in the
     * stack's CustomPotionEffects tag.
     */
    public static List<MobEffectInstance> m_43547_(ItemStack stack) {
        List<MobEffectInstance> effects = new ArrayList<>();
        for (MobEffectInstance effect : m_43579_(stack).m_43488_()) effects.add(new MobEffectInstance(effect));
        return effects;
    }
}
