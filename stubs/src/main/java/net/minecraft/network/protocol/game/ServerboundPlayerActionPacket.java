// Stand-in for Minecraft's ServerboundPlayerActionPacket: only what this mod calls.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.Packet;

/** A digging or hand action by the client at a block position. */
public class ServerboundPlayerActionPacket implements Packet<ServerGamePacketListener> {
    private final Action action;
    private final BlockPos pos;
    private final Direction direction;
    private final int sequence;

    /**
     * Unlike Minecraft's packet, there is no buffer constructor or write method, so these fields
     * are only passed in memory.
     */
    public ServerboundPlayerActionPacket(Action action, BlockPos pos, Direction direction, int sequence) {
        this.action = action;
        this.pos = pos.m_7949_();
        this.direction = direction;
        this.sequence = sequence;
    }

    public Action getAction() {
        return action;
    }

    /** getPos */
    public BlockPos m_134281_() {
        return pos;
    }

    public Direction getDirection() {
        return direction;
    }

    /** getSequence */
    public int m_237987_() {
        return sequence;
    }

    @Override
    public void m_5797_(ServerGamePacketListener listener) {
        listener.handlePlayerAction(this);
    }

    public enum Action {
        START_DESTROY_BLOCK, ABORT_DESTROY_BLOCK, STOP_DESTROY_BLOCK, DROP_ALL_ITEMS, DROP_ITEM, RELEASE_USE_ITEM, SWAP_ITEM_WITH_OFFHAND
    }
}
