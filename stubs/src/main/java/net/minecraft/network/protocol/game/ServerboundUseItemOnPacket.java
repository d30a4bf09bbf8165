// Stand-in for Minecraft's ServerboundUseItemOnPacket: only what this mod calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.BlockHitResult;

/** The client used the item in a hand on a block; sequence numbers its predicted change. */
public class ServerboundUseItemOnPacket implements Packet<ServerGamePacketListener> {
    private final InteractionHand hand;
    private final BlockHitResult blockHit;
    private final int sequence;

    public ServerboundUseItemOnPacket(InteractionHand hand, BlockHitResult blockHit, int sequence) {
        this.hand = hand;
        this.blockHit = blockHit;
        this.sequence = sequence;
    }

    public InteractionHand getHand() {
        return hand;
    }

    /** getHitResult */
    public BlockHitResult m_134706_() {
        return blockHit;
    }

    /** getSequence */
    public int m_238008_() {
        return sequence;
    }

    @Override
    public void m_5797_(ServerGamePacketListener listener) {
        listener.handleUseItemOn(this);
    }
}
