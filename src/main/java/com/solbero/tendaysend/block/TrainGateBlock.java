/*
 * Defines the gate block from which a vertical 5x5 frame is built; the frame lies in the X–Y plane
 * and its twelve edge sockets each take one Terminus eye. When a player uses the block on the
 * server with an eye, origin locates the frame and the interior is checked. The socket is then
 * marked FILLED, the eye is spent and progress is reported out of 12. Once all twelve sockets are
 * filled, the 3x3 interior becomes portal blocks. Corner cells are never checked and may hold
 * anything.
 */
package com.solbero.tendaysend.block;

import com.solbero.tendaysend.registry.ModBlocks;
import com.solbero.tendaysend.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

public final class TrainGateBlock extends Block {
    /**
     * Marks a socket that has received an eye; it defaults to false in the constructor and must
     * stay registered in the state definition below.
     */
    public static final BooleanProperty FILLED = BooleanProperty.m_61465_("filled");

    public TrainGateBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(FILLED, false));
    }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FILLED);
    }

    /** Whether the cell (x, y) of the 5x5 frame is one of the 12 edge sockets (corners excluded). */
    public static boolean socket(int x, int y) {
        // For example, (0,2) and (2,4) are sockets, while the corner (0,0) and the interior cell
        // (2,2) are not.
        return ((x == 0 || x == 4) && y > 0 && y < 4) || ((y == 0 || y == 4) && x > 0 && x < 4);
    }

    /**
     * Tries all 25 lower-left corners (clicked minus dx, dy), so the clicked block may sit
     * anywhere in the frame. It returns the first corner whose twelve sockets are all gate blocks,
     * and filled too when filledOnly is set, or null if none qualifies. With overlapping frames,
     * the smallest dx, then the smallest dy, wins.
     */
    public static BlockPos origin(Level level, BlockPos clicked, boolean filledOnly) {
        for (int dx = 0; dx < 5; dx++) {
            for (int dy = 0; dy < 5; dy++) {
                BlockPos corner = clicked.m_7918_(-dx, -dy, 0);
                boolean ok = true;
                // The "&& ok" in this condition stops the column loop after a failure, because the
                // break below leaves only the inner loop.
                for (int x = 0; x < 5 && ok; x++) {
                    for (int y = 0; y < 5; y++) {
                        if (!socket(x, y)) continue;
                        BlockPos pos = corner.m_7918_(x, y, 0);
                        if (!level.m_46805_(pos)) { ok = false; break; }
                        BlockState state = level.m_8055_(pos);
                        if (!state.m_60713_(ModBlocks.TRAIN_GATE.get())
                                || (filledOnly && !state.m_61143_(FILLED))) { ok = false; break; }
                    }
                }
                if (ok) return corner;
            }
        }
        return null;
    }

    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        // The client only reports success; all changes happen on the server.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        // Using the block without a Terminus eye in that hand only shows a hint, and nothing is
        // spent.
        if (!player.m_21120_(hand).m_150930_(ModItems.TERMINUS_EYE.get())) {
            player.m_5661_(Component.m_237115_("train.gate_hint"), true);
            return InteractionResult.SUCCESS;
        }
        // An already filled socket passes, so a second eye is not consumed.
        if (state.m_61143_(FILLED)) {
            return InteractionResult.PASS;
        }
        // Here the sockets only need to be gate blocks, filled or not.
        BlockPos corner = origin(level, pos, false);
        if (corner == null)
            return InteractionResult.FAIL;
        // Every interior cell must be air or an existing portal; otherwise the use fails before
        // any state changes, and the eye is kept.
        for (int x = 1; x < 4; x++) {
            for (int y = 1; y < 4; y++) {
                BlockState inside = level.m_8055_(corner.m_7918_(x, y, 0));
                if (!inside.m_60795_() && !inside.m_60713_(ModBlocks.TRAIN_PORTAL.get()))
                    return InteractionResult.FAIL;
            }
        }
        // Flag 3 updates neighbours and sends the change to clients.
        level.m_7731_(pos, state.m_61124_(FILLED, true), 3);
        if (!player.m_7500_()) player.m_21120_(hand).m_41774_(1);
        // The count is taken after this socket is set, so the fifth eye placed reports 5 of 12.
        int count = 0;
        for (int x = 0; x < 5; x++) for (int y = 0; y < 5; y++)
            if (socket(x, y) && level.m_8055_(corner.m_7918_(x, y, 0)).m_61143_(FILLED))
                count++;
        player.m_5661_(Component.m_237110_("train.gate_progress", count, 12), true);
        // Only when the filled-only search also finds a frame are the nine interior cells set to
        // the portal's default state.
        if (origin(level, pos, true) != null) {
            for (int x = 1; x < 4; x++) for (int y = 1; y < 4; y++)
                level.m_7731_(corner.m_7918_(x, y, 0), ModBlocks.TRAIN_PORTAL.get().m_49966_(), 3);
        }
        return InteractionResult.CONSUME;
    }
}
