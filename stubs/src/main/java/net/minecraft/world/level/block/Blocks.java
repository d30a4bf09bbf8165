// Stand-in for Minecraft's Blocks: only what this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.StandInRegistry;

/** Vanilla blocks the mod names, each registered under "minecraft:" when this class loads; ids are chosen from how the mod uses each one. */
public class Blocks {
    public static final Block f_50016_ = reg("air", new AirBlock(p()));
    public static final Block f_49990_ = reg("water", new LiquidBlock("water", p().m_60913_(100, 100).m_222994_().replaceable()));
    public static final Block f_50069_ = reg("stone", new Block(p().m_60913_(1.5F, 6)));
    public static final Block f_50652_ = reg("cobblestone", new Block(p().m_60913_(2, 6)));
    public static final Block f_50493_ = reg("dirt", new Block(p().m_60978_(0.5F)));
    /**
     * This is a plain block: though it random-ticks, it never spreads or decays as Minecraft's
     * grass block does.
     */
    public static final Block f_50440_ = reg("grass_block", new Block(p().m_60978_(0.6F).m_60977_()));
    public static final Block GRASS_BLOCK = f_50440_;
    public static final Block f_50752_ = reg("bedrock", new Block(p().m_60913_(-1, 3_600_000).m_222994_()));
    /**
     * This is a plain block: unlike Minecraft's fire, it never spreads, burns out or sets entities
     * alight.
     */
    public static final Block f_50083_ = reg("fire", new Block(p().m_60910_().m_60966_().m_60953_(s -> 15).m_222994_().replaceable().m_278166_(PushReaction.DESTROY)));
    public static final Block f_50087_ = reg("chest", new ChestBlock(p().m_60978_(2.5F).m_278183_()));
    public static final Block f_50155_ = reg("ladder", new LadderBlock(p().m_60978_(0.4F).m_60955_()));
    public static final Block f_50078_ = reg("bookshelf", new Block(p().m_60978_(1.5F).m_278183_()));
    public static final Block f_50041_ = reg("white_wool", new Block(p().m_60978_(0.8F).m_278183_()));
    public static final Block f_50074_ = reg("gold_block", new Block(p().m_60913_(3, 6)));
    public static final Block f_50076_ = reg("bricks", new Block(p().m_60913_(2, 6)));
    public static final Block f_50137_ = reg("basalt", new RotatedPillarBlock(p().m_60913_(1.25F, 4.2F)));
    public static final Block f_152497_ = reg("calcite", new Block(p().m_60978_(0.75F)));
    public static final Block f_50734_ = reg("polished_blackstone", new Block(p().m_60913_(2, 6)));
    public static final Block f_50735_ = reg("polished_blackstone_bricks", new Block(p().m_60913_(1.5F, 6)));
    public static final Block f_50736_ = reg("cracked_polished_blackstone_bricks", new Block(p().m_60913_(1.5F, 6)));
    public static final Block f_50737_ = reg("chiseled_polished_blackstone", new Block(p().m_60913_(1.5F, 6)));
    public static final Block f_50723_ = reg("crying_obsidian", new Block(p().m_60913_(50, 1200).m_60953_(s -> 10)));
    public static final Block f_50701_ = reg("shroomlight", new Block(p().m_60978_(1).m_60953_(s -> 15)));
    public static final Block f_50681_ = reg("lantern", new LanternBlock(p().m_60978_(3.5F).m_60953_(s -> 15).m_60955_()));
    public static final Block f_50682_ = reg("soul_lantern", new LanternBlock(p().m_60978_(3.5F).m_60953_(s -> 10).m_60955_()));
    public static final Block f_50184_ = reg("chain", new Thin(p().m_60913_(5, 6).m_60955_(), 6.5, 0, 6.5, 9.5, 16, 9.5));
    public static final Block f_50183_ = reg("iron_bars", new Thin(p().m_60913_(5, 6).m_60955_(), 7, 0, 7, 9, 16, 9));
    public static final Block f_50222_ = reg("stone_bricks", new Block(p().m_60913_(1.5F, 6)));
    public static final Block f_50224_ = reg("cracked_stone_bricks", new Block(p().m_60913_(1.5F, 6)));
    public static final Block f_50497_ = reg("andesite", new Block(p().m_60913_(1.5F, 6)));
    public static final Block f_50498_ = reg("polished_andesite", new Block(p().m_60913_(1.5F, 6)));
    public static final Block f_50452_ = reg("end_stone_bricks", new Block(p().m_60913_(3, 9)));
    public static final Block f_50197_ = reg("nether_bricks", new Block(p().m_60913_(2, 6)));
    public static final Block f_50198_ = reg("nether_brick_fence", new Thin(p().m_60913_(2, 6), 6, 0, 6, 10, 16, 10));
    public static final Block f_50713_ = reg("gilded_blackstone", new Block(p().m_60913_(1.5F, 6)));
    public static final Block f_152559_ = reg("polished_deepslate", new Block(p().m_60913_(3.5F, 6).m_60918_(SoundType.f_154677_)));
    public static final Block f_152589_ = reg("deepslate_bricks", new Block(p().m_60913_(3.5F, 6).m_60918_(SoundType.f_154677_)));
    public static final Block f_152594_ = reg("cracked_deepslate_bricks", new Block(p().m_60913_(3.5F, 6).m_60918_(SoundType.f_154677_)));
    public static final Block f_50214_ = reg("black_stained_glass", new Block(p().m_60978_(0.3F).m_60955_().m_60918_(SoundType.f_56744_)));
    public static final Block f_50370_ = reg("glass", new Block(p().m_60978_(0.3F).m_60955_().m_60918_(SoundType.f_56744_)));
    public static final Block f_50470_ = reg("smooth_stone", new Block(p().m_60913_(2, 6)));
    public static final Block f_50624_ = reg("lectern", new LecternBlock(p().m_60978_(2.5F).m_278183_()));
    public static final Block f_50221_ = reg("dark_oak_trapdoor", new TrapDoorBlock(p().m_60978_(3).m_60955_().m_278183_()));
    public static final Block f_50403_ = reg("dark_oak_slab", new SlabBlock(p().m_60913_(2, 3).m_278183_()));
    public static final Block f_50601_ = reg("polished_andesite_slab", new SlabBlock(p().m_60913_(1.5F, 6)));
    public static final Block f_50373_ = reg("dark_oak_stairs", new StairBlock(p().m_60913_(2, 3).m_278183_()));
    public static final Block f_152482_ = reg("candle", new CandleBlock(p().m_60978_(0.1F).m_60955_().m_60953_(CandleBlock::lightOf)));
    public static final Block f_50009_ = reg("stripped_dark_oak_log", new RotatedPillarBlock(p().m_60978_(2).m_278183_()));
    public static final Block f_50696_ = reg("polished_basalt", new RotatedPillarBlock(p().m_60913_(1.25F, 4.2F)));
    public static final Block f_50453_ = reg("hay_block", new RotatedPillarBlock(p().m_60978_(0.5F)));
    public static final Block f_50483_ = reg("smooth_quartz", new Block(p().m_60913_(2, 6)));
    public static final Block f_50172_ = reg("flower_pot", new Thin(p().m_60966_().m_60955_(), 5, 0, 5, 11, 6, 11));
    /**
     * This is a plain block that does not slow entities caught in it, unlike Minecraft's cobweb.
     */
    public static final Block f_50245_ = reg("cobweb", new Block(p().m_60910_().m_60978_(4)));
    public static final Block f_50247_ = reg("brewing_stand", new BrewingStandBlock(p().m_60978_(0.5F).m_60953_(s -> 1).m_60955_()));
    public static final Block f_50276_ = reg("skeleton_skull", new Thin(p().m_60978_(1), 4, 0, 4, 12, 8, 12));
    public static final Block f_50108_ = reg("crafting_table", new CraftingTableBlock(p().m_60978_(2.5F).m_278183_()));
    public static final Block f_50103_ = reg("fletching_table", new Block(p().m_60978_(2.5F).m_278183_()));
    // Flowers (in the FLOWERS tag) for the host's terrain and tests; the mod turns them into flesh flowers.
    public static final Block f_50111_ = flower("dandelion", new BushBlock(p().m_60910_().m_60966_().m_222979_(BlockBehaviour.OffsetType.XZ).replaceable()));
    public static final Block f_50112_ = flower("poppy", new BushBlock(p().m_60910_().m_60966_().m_222979_(BlockBehaviour.OffsetType.XZ).replaceable()));
    public static final Block f_50356_ = flower("rose_bush", new DoublePlantBlock(p().m_60910_().m_60966_().m_222979_(BlockBehaviour.OffsetType.XZ).replaceable()));
    // Carpets: a one-pixel layer.
    public static final Block f_50336_ = reg("white_carpet", carpet());
    public static final Block f_50345_ = reg("cyan_carpet", carpet());
    public static final Block f_50346_ = reg("purple_carpet", carpet());
    public static final Block f_50347_ = reg("blue_carpet", carpet());
    public static final Block f_50348_ = reg("brown_carpet", carpet());
    public static final Block f_50350_ = reg("red_carpet", carpet());

    private static Block flower(String path, Block block) {
        BlockTags.f_13041_.add(block);
        return reg(path, block);
    }

    /**
     * Every block here gets the same map color, whereas Minecraft gives each block its own.
     */
    private static Properties p() { return Properties.m_284310_().m_284180_(MapColor.f_283947_); }
    /**
     * These carpets stay in place with nothing below them, unlike Minecraft's carpet, which breaks
     * when the block beneath is air.
     */
    private static Block carpet() { return new Thin(p().m_60978_(0.1F).m_278183_(), 0, 0, 0, 16, 1, 16); }

    /** Registers the block as "minecraft:<path>" in the block registry (ForgeRegistries.BLOCKS / BuiltInRegistries). */
    private static Block reg(String path, Block block) {
        StandInRegistry<Block> registry = StandInRegistry.named("block");
        ResourceLocation id = new ResourceLocation("minecraft", path);
        if (!registry.containsKey(id)) registry.register(id, block);
        return block;
    }

    /** A block whose shape is one box smaller than a full cube (pixel units). */
    private static final class Thin extends Block {
        private final VoxelShape shape;

        Thin(BlockBehaviour.Properties properties, double x1, double y1, double z1, double x2, double y2, double z2) {
            super(properties.m_60955_());
            this.shape = m_49796_(x1, y1, z1, x2, y2, z2);
        }

        /**
         * Every state gets this one fixed shape, so bars and fences never connect to neighbours
         * and chains never turn with their axis, as Minecraft's own classes for these blocks do.
         */
        @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return shape; }
    }
}
