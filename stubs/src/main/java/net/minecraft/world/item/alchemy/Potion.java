// Stand-in for Minecraft's Potion: only what this mod calls.
package net.minecraft.world.item.alchemy;

import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;

public class Potion {
    private final String name;
    private final List<MobEffectInstance> effects;

    public Potion(String name, MobEffectInstance... effects) {
        this.name = name;
        this.effects = List.of(effects);
    }

    /**
     * Always prefix plus the given name, so a null name gives "null"; Minecraft falls back to the
     * registry path.
     */
    public String m_43492_(String prefix) { return prefix + name; }
    public List<MobEffectInstance> m_43488_() { return effects; }
    public String name() { return name; }

    @Override public String toString() { return "minecraft:" + name; }
}
