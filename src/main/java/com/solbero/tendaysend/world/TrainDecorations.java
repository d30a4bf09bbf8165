/*
 * Keeps, per level, a 28-bit record of which room slots have been handled, and furnishes train
 * rooms one at a time. tick runs every 10 game ticks while the level has players. It takes the
 * lowest unhandled room and derives its side, z and outer wall from the room number. It furnishes
 * the room only if two blocks of the room shell are already present. The room's bit is set either
 * way, and setDirty lets the save method store the updated int. furnish builds a fixed layout plus
 * one of four themed variants through put, which never writes over a non-empty block or a block
 * entity.
 */
package com.solbero.tendaysend.world;

import com.solbero.tendaysend.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.saveddata.SavedData;

public final class TrainDecorations extends SavedData
{
    // One bit per room that has already been handled.
    private int completed;

    /**
     * Loads the instance saved under this key, or builds an empty one with no rooms done when
     * nothing is stored yet; later calls on the same level share that instance.
     */
    public static TrainDecorations get(ServerLevel level)
    {
        return level.m_8895_().m_164861_(TrainDecorations::load, TrainDecorations::new,
                "train_decor_v17");
    }

    public static TrainDecorations load(CompoundTag tag)
    {
        TrainDecorations data = new TrainDecorations();
        // A save without this key reads as 0, so every room starts pending.
        data.completed = tag.m_128451_("Completed");
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag)
    {
        tag.m_128405_("Completed", completed);
        return tag;
    }

    public boolean done(int room)
    {
        // Tests bit number room; rooms stay below 28, so the shift never reaches the sign bit.
        // Example: room 3 checks mask 8.
        return (completed & 1 << room) != 0;
    }

    public static void tick(ServerLevel level)
    {
        // Game time must be a multiple of 10 and the level must have at least one player, so rooms
        // are handled at most once every 10 ticks and only while someone is present.
        if (level.m_46467_() % 10L != 0L || level.m_6907_().isEmpty()) return;
        TrainDecorations data = get(level);

        // Handles at most one room per call.
        for (int room = 0; room < 28; room++)
        {
            if (data.done(room)) continue;
            // Rooms 0-15 are eight supply-room pairs at z -150 to -10 in steps of 20. Rooms 16-27
            // are six pairs at z 8 to 63 in steps of 11. Even rooms sit on +x and odd rooms on -x.
            // Example: room 17 gives pair 0, side -1, z 8, outer 12.
            boolean supplyRoom = room < 16;
            int pair = supplyRoom ? room / 2 : (room - 16) / 2;
            int side = room % 2 == 0 ? 1 : -1;
            int z = supplyRoom ? -150 + pair * 20 : 8 + pair * 11;
            int outer = supplyRoom ? 10 : 12;
            // Both shell blocks must already be in place: a fixed block at offset outer-2, y 65,
            // z+2 and the crimson planks at offset 4, y 64, z+4. Example: room 4 gives pair 2,
            // side 1, z -110, outer 10, so it checks (8, 65, -108) and (4, 64, -106).
            if (level.m_8055_(new BlockPos((outer - 2) * side, 65, z + 2))
                    .m_60713_(Blocks.f_50041_)
                    && level.m_8055_(new BlockPos(4 * side, 64, z + 4))
                    .m_60713_(ModBlocks.CRIMSON_PLANKS.get()))
            {
                // Theme cycles with pair: supply pairs 0 to 7 get themes 0,1,2,3,0,1,2,3 and the
                // later pairs 0 to 5 get 0,1,2,3,0,1; both rooms of a pair share a theme.
                furnish(level, side, z, outer, pair % 4);
            }
            // Set even when the shell check fails, so such a room is skipped on every later tick;
            // the return then ends this call after one room.
            data.completed |= 1 << room;
            data.m_77762_();
            return;
        }
    }

    private static void put(ServerLevel level, int side, int offset,
                            int y, int z, BlockState state)
    {
        // Offsets count outward from x 0 and side mirrors them, so offset 5 on side -1 is x -5.
        BlockPos pos = new BlockPos(offset * side, y, z);
        // Writes only where the level reports an empty block and no block entity exists, so blocks
        // already placed, containers included, stay as they are; flag 3 updates neighbours and
        // clients.
        if (!level.m_46859_(pos)) return;
        if (level.m_7702_(pos) != null) return;
        level.m_7731_(pos, state, 3);
    }

    private static void put(ServerLevel level, int side, int offset,
                            int y, int z, Block block)
    {
        put(level, side, offset, y, z, block.m_49966_());
    }

    private static void furnish(ServerLevel level, int side, int z, int outer,
                                int theme)
    {
        // back is the last column inside the outer wall, where the wall fixtures go.
        int back = outer - 1;
        // Carpet colour follows theme 0 to 3; any other theme value takes the last choice.
        Block carpet = theme == 0 ? Blocks.f_50347_ : theme == 1
                ? Blocks.f_50346_ : theme == 2 ? Blocks.f_50348_
                : Blocks.f_50336_;
        // A carpet runner along z+4 from offset 5 up to back.
        for (int offset = 5; offset < outer; offset++)
        {
            put(level, side, offset, 65, z + 4, carpet);
        }
        // Top-half slabs at y 69 along rows z+1 and z+7, across the same span as the carpet.
        for (int rowZ : new int[]{1, 7})
        {
            for (int offset = 5; offset < outer; offset++)
            {
                put(level, side, offset, 69, z + rowZ, Blocks.f_50403_
                        .m_49966_().m_61124_(SlabBlock.f_56353_, SlabType.TOP));
            }
        }
        // At offset 7 on each of those rows, a block at y 68 with a lantern below it at y 67, its
        // boolean property set true.
        for (int rowZ : new int[]{1, 7})
        {
            put(level, side, 7, 68, z + rowZ, Blocks.f_50184_);
            put(level, side, 7, 67, z + rowZ, Blocks.f_50681_
                    .m_49966_().m_61124_(LanternBlock.f_153459_, true));
        }
        // Back wall: a four-high column at z+1 and a three-high column at z+7.
        for (int y = 65; y <= 68; y++)
        {
            put(level, side, back, y, z + 1, Blocks.f_50009_);
        }
        for (int y = 65; y <= 67; y++)
        {
            put(level, side, back, y, z + 7, Blocks.f_50696_);
        }
        put(level, side, back, 65, z + 3, Blocks.f_50403_.m_49966_()
                .m_61124_(SlabBlock.f_56353_, SlabType.TOP));
        put(level, side, back, 66, z + 3, Blocks.f_50681_);
        // A fixed group at offset 6 around z+2 and z+3, with stairs facing north, placed in every
        // theme.
        put(level, side, 6, 65, z + 2, Blocks.f_50483_);
        put(level, side, 6, 66, z + 2, Blocks.f_50172_);
        put(level, side, 6, 65, z + 3, Blocks.f_50373_.m_49966_()
                .m_61124_(StairBlock.f_56841_, Direction.NORTH));
        // Each theme adds its own pieces, mostly at offset 5 and the back wall; facings that
        // depend on side are mirrored so rooms on both sides match.
        if (theme == 0)
        {
            for (int y = 65; y <= 67; y++)
            {
                put(level, side, 5, y, z + 1, Blocks.f_50078_);
            }
            put(level, side, 5, 65, z + 6, Blocks.f_50624_.m_49966_()
                    .m_61124_(LecternBlock.f_54465_, side == 1 ? Direction.EAST
                            : Direction.WEST));
            put(level, side, 5, 68, z + 1, Blocks.f_50245_);
        } else if (theme == 1)
        {
            put(level, side, 5, 65, z + 7, Blocks.f_50078_);
            put(level, side, 5, 66, z + 7, Blocks.f_50247_);
            put(level, side, back, 66, z + 2, Blocks.f_50221_
                    .m_49966_().m_61124_(TrapDoorBlock.f_57514_, true)
                    .m_61124_(TrapDoorBlock.f_54117_, side == 1 ? Direction.WEST
                            : Direction.EAST));
            put(level, side, 5, 65, z + 2, Blocks.f_50601_);
        } else if (theme == 2)
        {
            put(level, side, 5, 65, z + 6, Blocks.f_50009_);
            put(level, side, 5, 66, z + 6, Blocks.f_50276_);
            put(level, side, 5, 65, z + 7, Blocks.f_50403_.m_49966_()
                    .m_61124_(SlabBlock.f_56353_, SlabType.TOP));
            put(level, side, 5, 66, z + 7, Blocks.f_152482_.m_49966_()
                    .m_61124_(CandleBlock.f_152790_, 3));
        } else
        {
            put(level, side, 5, 65, z + 1, Blocks.f_50041_);
            put(level, side, 5, 66, z + 1, Blocks.f_50108_);
            put(level, side, 5, 67, z + 1, Blocks.f_50041_);
            put(level, side, 6, 66, z + 1, Blocks.f_50041_);
            put(level, side, 5, 65, z + 7, Blocks.f_50453_);
            put(level, side, 5, 66, z + 7, Blocks.f_50276_);
        }
    }
}
