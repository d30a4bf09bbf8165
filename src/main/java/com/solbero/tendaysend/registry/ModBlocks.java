/*
 * Declares the mod's blocks through one DeferredRegister in the mod namespace. Each supplier
 * builds its Properties chain and block instance only when the block registry fires. Other
 * registries, such as the block-entity types, reach these blocks through the RegistryObject
 * fields.
 */
package com.solbero.tendaysend.registry;

import com.solbero.tendaysend.block.EchoAltarBlock;
import com.solbero.tendaysend.block.EndLandPortalBlock;
import com.solbero.tendaysend.block.FleshFlowerBlock;
import com.solbero.tendaysend.block.GiantBellBlock;
import com.solbero.tendaysend.block.GiantBellPartBlock;
import com.solbero.tendaysend.block.RitualTableBlock;
import com.solbero.tendaysend.block.TrainGateBlock;
import com.solbero.tendaysend.block.TrainLockBlock;
import com.solbero.tendaysend.block.TrainPortalBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "tendaysend_echoes");

    private ModBlocks() {}

    /**
     * TRAIN_LOCK, TRAIN_BULKHEAD, TRAIN_GATE, TRAIN_PORTAL, END_LAND_PORTAL, ECHO_ALTAR and
     * ECHO_ALTAR_BRICKS all pass the same -1.0F, 3_600_000.0F pair to m_60913_ and all call
     * m_222994_, while the other blocks use positive pairs or m_60978_.
     */
    public static final RegistryObject<Block> TRAIN_LOCK = BLOCKS.register("train_lock",
            () -> new TrainLockBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283772_)
                    .m_60913_(-1.0F, 3_600_000.0F)
                    .m_222994_()));

    public static final RegistryObject<Block> TRAIN_BULKHEAD = BLOCKS.register("train_bulkhead",
            () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283927_)
                    .m_60913_(-1.0F, 3_600_000.0F)
                    .m_222994_()));

    public static final RegistryObject<Block> TRAIN_GATE = BLOCKS.register("train_gate",
            () -> new TrainGateBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283913_)
                    .m_60913_(-1.0F, 3_600_000.0F)
                    .m_222994_()
                    .m_60953_(state -> state.m_61143_(TrainGateBlock.FILLED) ? 10 : 2)));

    public static final RegistryObject<Block> TRAIN_PORTAL = BLOCKS.register("train_portal",
            () -> new TrainPortalBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283889_)
                    .m_60913_(-1.0F, 3_600_000.0F)
                    .m_60910_()
                    .m_60955_()
                    .m_222994_()
                    .m_60953_(state -> 12)));

    public static final RegistryObject<Block> ROTTEN_SOIL = BLOCKS.register("rotten_soil",
            () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283913_)
                    .m_60978_(0.7F)
                    .m_60918_(SoundType.f_56710_)));

    public static final RegistryObject<Block> FLESH_FLOWER = BLOCKS.register("flesh_flower",
            () -> new FleshFlowerBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283913_)
                    .m_60910_()
                    .m_60966_()
                    .m_60918_(SoundType.f_56722_)
                    .m_222979_(BlockBehaviour.OffsetType.XZ)));

    public static final RegistryObject<Block> END_LAND_PORTAL = BLOCKS.register("end_land_portal",
            () -> new EndLandPortalBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283913_)
                    .m_60910_()
                    .m_60913_(-1.0F, 3_600_000.0F)
                    .m_60953_(state -> 8)
                    .m_222994_()));

    public static final RegistryObject<Block> CRIMSON_PLANKS = BLOCKS.register("crimson_planks",
            () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283804_)
                    .m_60913_(2.0F, 3.0F)
                    .m_60918_(SoundType.f_56736_)
                    .m_278183_()));

    public static final RegistryObject<Block> CRIMSON_LOG = BLOCKS.register("crimson_log",
            () -> new RotatedPillarBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283804_)
                    .m_60978_(2.0F)
                    .m_60918_(SoundType.f_56736_)
                    .m_278183_()));

    public static final RegistryObject<Block> CRIMSON_LEAVES = BLOCKS.register("crimson_leaves",
            () -> new LeavesBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283913_)
                    .m_60978_(0.2F)
                    .m_60977_()
                    .m_60918_(SoundType.f_56740_)
                    .m_60955_()
                    .m_60922_((state, level, pos, entity) -> false)
                    .m_60960_((state, level, pos) -> false)
                    .m_60971_((state, level, pos) -> false)));

    public static final RegistryObject<Block> GIANT_CLOCK = BLOCKS.register("giant_clock",
            () -> new GiantBellBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283757_)
                    .m_60913_(4.0F, 8.0F)
                    .m_60918_(SoundType.f_56743_)
                    .m_60955_()));

    /**
     * Like GIANT_CLOCK this is a GiantBellBlock that shares the GIANT_BELL block-entity type, but
     * it passes an extra true to the constructor, uses a lower 3.0F, 6.0F pair and skips m_60955_.
     */
    public static final RegistryObject<Block> ECHO_DISPLAY = BLOCKS.register("echo_display",
            () -> new GiantBellBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283927_)
                    .m_60913_(3.0F, 6.0F)
                    .m_60918_(SoundType.f_56743_),
                    true));

    /**
     * The only block here with no m_284180_ MapColor call, so it keeps whatever the Properties
     * builder starts with.
     */
    public static final RegistryObject<Block> GIANT_BELL_PART = BLOCKS.register("giant_bell_part",
            () -> new GiantBellPartBlock(BlockBehaviour.Properties.m_284310_()
                    .m_60913_(4.0F, 8.0F)
                    .m_60918_(SoundType.f_56743_)
                    .m_60955_()
                    .m_222994_()));

    public static final RegistryObject<Block> ECHO_ALTAR = BLOCKS.register("echo_altar",
            () -> new EchoAltarBlock(
                    BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283889_)
                            .m_60913_(-1.0F, 3_600_000.0F)
                            .m_60918_(SoundType.f_154677_)
                            .m_60953_(state -> 7)
                            .m_60977_()
                            .m_222994_()));

    public static final RegistryObject<Block> ECHO_ALTAR_BRICKS = BLOCKS.register("echo_altar_bricks",
            () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283927_)
                    .m_60913_(-1.0F, 3_600_000.0F)
                    .m_60918_(SoundType.f_154677_)
                    .m_60953_(state -> 10)
                    .m_222994_()));

    /**
     * Paired with ModBlockEntities.RITUAL_TABLE, whose type lists only this block.
     */
    public static final RegistryObject<Block> RITUAL_TABLE = BLOCKS.register("ritual_table",
            () -> new RitualTableBlock(
                    BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283913_)
                            .m_60913_(2.5F, 6.0F)
                            .m_60918_(SoundType.f_154677_)
                            .m_60953_(state -> 4)
                            .m_60955_()));
}
