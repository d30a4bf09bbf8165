// Stand-in for Forge's ForgeRegistries: only what this mod calls.
package net.minecraftforge.registries;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.feature.Feature;

/** Blocks and items are created first so the loader fires them first. */
public class ForgeRegistries {
    /**
     * Only nine registries are declared here, while Forge's ForgeRegistries also holds others,
     * such as fluids, potions and particle types.
     */
    public static final IForgeRegistry<Block> BLOCKS = StandInRegistry.named("block");
    public static final IForgeRegistry<Item> ITEMS = StandInRegistry.named("item");
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = StandInRegistry.named("mob_effect");
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = StandInRegistry.named("sound_event");
    public static final IForgeRegistry<Enchantment> ENCHANTMENTS = StandInRegistry.named("enchantment");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = StandInRegistry.named("entity_type");
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = StandInRegistry.named("block_entity_type");
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = StandInRegistry.named("menu");
    public static final IForgeRegistry<Feature<?>> FEATURES = StandInRegistry.named("worldgen/feature");
}
