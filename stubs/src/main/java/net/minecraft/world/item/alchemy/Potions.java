// Stand-in for Minecraft's Potions: only what this mod calls.
package net.minecraft.world.item.alchemy;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

public class Potions {
    /** Potions by path, the id kept in a stack's "Potion" tag is "minecraft:" + path. */
    public static final Map<String, Potion> VANILLA = new LinkedHashMap<>();

    public static final Potion f_43598_ = reg("empty", new Potion("empty"));
    public static final Potion f_43599_ = reg("water", new Potion("water"));
    public static final Potion f_43602_ = reg("awkward", new Potion("awkward"));
    public static final Potion f_43584_ = reg("harming", new Potion("harming", new MobEffectInstance(MobEffects.f_19602_, 1)));

    private static Potion reg(String path, Potion potion) {
        VANILLA.put(path, potion);
        return potion;
    }
}
