/*
 * Registers the block-entity types under the mod namespace, each tied to the blocks allowed to
 * hold it.
 */
package com.solbero.tendaysend.registry;

import com.solbero.tendaysend.blockentity.GiantBellBlockEntity;
import com.solbero.tendaysend.blockentity.RitualTableBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "tendaysend_echoes");

    private ModBlockEntities() {}

    public static final RegistryObject<BlockEntityType<GiantBellBlockEntity>> GIANT_BELL =
            BLOCK_ENTITIES.register("giant_bell", () -> BlockEntityType.Builder
                    .m_155273_(GiantBellBlockEntity::new, ModBlocks.GIANT_CLOCK.get(), ModBlocks.ECHO_DISPLAY.get())
                    .m_58966_(null));

    public static final RegistryObject<BlockEntityType<RitualTableBlockEntity>> RITUAL_TABLE =
            BLOCK_ENTITIES.register("ritual_table", () -> BlockEntityType.Builder
                    .m_155273_(RitualTableBlockEntity::new,
                            ModBlocks.RITUAL_TABLE.get())
                    .m_58966_(null));
}
