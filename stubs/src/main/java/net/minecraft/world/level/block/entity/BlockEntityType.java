// Stand-in for Minecraft's BlockEntityType: only what this mod calls.
package net.minecraft.world.level.block.entity;

import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.StandInRegistry;

/** Makes block entities of one kind, for a fixed set of blocks. */
public class BlockEntityType<T extends BlockEntity> {
    public static final BlockEntityType<ChestBlockEntity> f_58918_ = vanilla("chest", Builder.m_155273_(ChestBlockEntity::new, Blocks.f_50087_).m_58966_(null));
    public static final BlockEntityType<BrewingStandBlockEntity> f_58917_ = vanilla("brewing_stand", Builder.m_155273_(BrewingStandBlockEntity::new, Blocks.f_50247_).m_58966_(null));

    private final BlockEntitySupplier<? extends T> factory;
    private final Set<Block> validBlocks;

    public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
        this.factory = factory;
        this.validBlocks = validBlocks;
    }

    /** Registers a vanilla type as "minecraft:<path>" (when this class loads). */
    private static <T extends BlockEntityType<?>> T vanilla(String path, T type) {
        StandInRegistry<BlockEntityType<?>> registry = StandInRegistry.named("block_entity_type");
        ResourceLocation id = new ResourceLocation("minecraft", path);
        if (!registry.containsKey(id)) registry.register(id, type);
        return type;
    }

    @Nullable public static ResourceLocation m_58954_(BlockEntityType<?> type) { return ForgeRegistries.BLOCK_ENTITY_TYPES.getKey(type); }

    /** A new block entity, or null when the state's block is not one of this type's blocks. */
    @Nullable public T m_155264_(BlockPos pos, BlockState state) { return m_155262_(state) ? factory.m_155267_(pos, state) : null; }
    public boolean m_155262_(BlockState state) { return validBlocks.contains(state.m_60734_()); }
    public Set<Block> validBlocks() { return validBlocks; }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T m_155267_(BlockPos pos, BlockState state);
    }

    public static final class Builder<T extends BlockEntity> {
        private final BlockEntitySupplier<? extends T> factory;
        private final Set<Block> validBlocks;

        private Builder(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) { this.factory = factory; this.validBlocks = validBlocks; }

        public static <T extends BlockEntity> Builder<T> m_155273_(BlockEntitySupplier<? extends T> factory, Block... blocks) {
            return new Builder<>(factory, Set.of(blocks));
        }

        /** The argument is a data-fixer type, unused here (the mod passes null). */
        public BlockEntityType<T> m_58966_(@Nullable Object dataType) { return new BlockEntityType<>(factory, validBlocks); }
    }
}
