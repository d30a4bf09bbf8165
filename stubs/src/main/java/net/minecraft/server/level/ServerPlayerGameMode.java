// Stand-in for Minecraft's ServerPlayerGameMode: the player's game mode and block breaking; only what this mod calls.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    private final ServerPlayer player;
    private GameType mode = GameType.SURVIVAL;
    private GameType previous;
    public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }
    public GameType m_9290_() { return mode; }
    void setMode(GameType mode) { previous = this.mode; this.mode = mode; player.applyAbilities(mode); }

    /** A player breaking a block: BreakEvent (cancelable), playerWillDestroy, removal, then drops unless creative. */
    public boolean m_9280_(BlockPos pos) {
        ServerLevel level = player.m_284548_();
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_() || mode == GameType.SPECTATOR) return false;
        if (mode == GameType.ADVENTURE && !player.m_150110_().f_35938_) return false;
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player))) return false;
        BlockEntity be = level.m_7702_(pos);
        state.m_60734_().m_5707_(level, pos, state, player);
        boolean removed = level.m_7731_(pos, level.m_6425_(pos).m_76188_(), 3);
        if (removed) state.m_60734_().m_6786_(level, pos, state);
        if (removed && mode != GameType.CREATIVE)
            net.minecraft.world.level.block.Block.m_49881_(state, level, pos, be, player, player.m_21205_().m_41777_());
        return removed;
    }
}
