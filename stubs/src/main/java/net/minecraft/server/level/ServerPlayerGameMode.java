// Stand-in for Minecraft's ServerPlayerGameMode: the player's game mode and block breaking; only what this mod calls.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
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

    /** A right-click with an item in the air: RightClickItem (cancelable), the item's use, the result put in the hand. */
    public InteractionResult m_6261_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        if (mode == GameType.SPECTATOR || MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand))) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> result = stack.m_41682_(level, player, hand);
        if (result.m_19095_() != stack || result.m_19089_() != InteractionResult.PASS) player.m_21008_(hand, result.m_19095_());
        return result.m_19089_();
    }

    /** A right-click on a block: RightClickBlock (cancelable), the block's use, else the item's use on the block. */
    public InteractionResult m_7179_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        if (mode == GameType.SPECTATOR || MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, hit.m_82425_(), hit))) return InteractionResult.PASS;
        BlockState state = level.m_8055_(hit.m_82425_());
        InteractionResult used = state.m_60664_(level, player, hand, hit);
        if (used != InteractionResult.PASS || stack.m_41619_()) return used;
        return stack.m_41661_(new UseOnContext(player, hand, hit));
    }
}
