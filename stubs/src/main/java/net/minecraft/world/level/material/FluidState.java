// Stand-in for Minecraft's FluidState: only what this mod calls.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** The fluid in a block: which fluid ("" for none), its amount (0-8), whether it is a source, and the block state it came from. */
public class FluidState {
    public static final FluidState EMPTY = new FluidState("", 0, false, null);

    private final String fluid;
    private final int amount;
    private final boolean source;
    private final BlockState block;

    public FluidState(String fluid, int amount, boolean source, BlockState block) { this.fluid = fluid; this.amount = amount; this.source = source; this.block = block; }

    /** The block state holding just this fluid (air when empty). */
    public BlockState m_76188_() { return block == null ? Blocks.f_50016_.m_49966_() : block; }

    public boolean m_76178_() { return fluid.isEmpty(); }
    public int m_76186_() { return amount; }
    public boolean m_76170_() { return source; }
    public float m_76155_() { return amount / 9.0F; }
    /** Fluid name, e.g. "water". */
    public String fluid() { return fluid; }
    @Override public String toString() { return m_76178_() ? "FluidState{empty}" : "FluidState{" + fluid + "," + amount + (source ? ",source" : "") + "}"; }
}
