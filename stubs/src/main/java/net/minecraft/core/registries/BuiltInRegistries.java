// Stand-in for Minecraft's BuiltInRegistries: only what this mod calls (same registries as ForgeRegistries).
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.registries.ForgeRegistries;

public class BuiltInRegistries {
    /** ENTITY_TYPE */
    public static final Registry<EntityType<?>> f_256780_ = (Registry<EntityType<?>>) ForgeRegistries.ENTITY_TYPES;
    /** ENCHANTMENT */
    public static final Registry<Enchantment> f_256876_ = (Registry<Enchantment>) ForgeRegistries.ENCHANTMENTS;
}
