// Stand-in for Minecraft's FallingBlockEntity: a block that falls and is placed where it lands.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class FallingBlockEntity extends Entity {
    private BlockState blockState = Blocks.f_50016_.m_49966_();
    public int f_31942_; // time
    public boolean f_31943_ = true; // dropItem

    public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) { super(type, level); }
    private FallingBlockEntity(Level level, double x, double y, double z, BlockState state) {
        this(EntityType.FALLING_BLOCK, level);
        this.blockState = state;
        m_6034_(x, y, z);
        f_19790_ = x; f_19791_ = y; f_19792_ = z;
    }
    /** fall: turns the block at pos into a falling entity. */
    public static FallingBlockEntity m_201971_(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity e = new FallingBlockEntity(level, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, state);
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        level.m_7967_(e);
        return e;
    }
    public BlockState m_31981_() { return blockState; }
    @Override public void m_8119_() {
        if (blockState.m_60795_()) { m_146870_(); return; }
        super.m_8119_();
        ++f_31942_;
        if (!m_20068_()) m_20256_(m_20184_().m_82520_(0, -0.04, 0));
        m_6478_(MoverType.SELF, m_20184_());
        m_20256_(m_20184_().m_82490_(0.98));
        if (m_9236_().f_46443_) return;
        BlockPos pos = m_20183_();
        if (m_20096_()) {
            // Only air is filled here, and no item is ever dropped. Minecraft also fills
            // replaceable blocks and drops the block when dropItem allows it.
            if (m_9236_().m_8055_(pos).m_60795_()) m_9236_().m_7731_(pos, blockState, 3);
            m_146870_();
        } else if (f_31942_ > 600 || pos.m_123342_() < m_9236_().m_141937_()) {
            m_146870_();
        }
    }
    /**
     * No block state is saved here, so a reloaded entity is air and is removed on its next tick.
     * Minecraft saves the block state.
     */
    @Override protected void m_7380_(CompoundTag tag) { tag.m_128405_("Time", f_31942_); tag.m_128379_("DropItem", f_31943_); }
    @Override protected void m_7378_(CompoundTag tag) { f_31942_ = tag.m_128451_("Time"); f_31943_ = tag.m_128471_("DropItem"); }
}
