// Stand-in for Minecraft's BlockEntity: only what this mod calls.
package net.minecraft.world.level.block.entity;

// Host use: the level creates one through BlockState.newBlockEntity(pos) when an EntityBlock state is
// set, then calls m_142339_(level) and onLoad(); on removal m_7651_(); tickers via BlockState.getTicker.
// Saving: m_187481_() (with "id", "x","y","z"); loading: BlockEntity.loadStatic(pos, state, tag).

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    @Nullable protected Level f_58857_;
    protected final BlockPos f_58858_;
    protected boolean f_58859_;
    private BlockState blockState;
    private CompoundTag persistentData;
    private boolean changed;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos.m_7949_();
        this.blockState = state;
    }

    @Nullable public Level m_58904_() { return f_58857_; }
    public void m_142339_(Level level) { this.f_58857_ = level; }
    public boolean m_58898_() { return f_58857_ != null; }
    public BlockPos m_58899_() { return f_58858_; }
    public BlockState m_58900_() { return blockState; }
    /** Called by the level when the state at this position changes but the block entity stays. */
    public void m_155250_(BlockState state) { this.blockState = state; }
    public BlockEntityType<?> m_58903_() { return type; }

    public boolean m_58901_() { return f_58859_; }
    public void m_7651_() { f_58859_ = true; }
    public void m_6339_() { f_58859_ = false; }
    /** Forge: called once the block entity is in a loaded level. */
    public void onLoad() {}
    /** Forge: called when the chunk holding this block entity unloads. */
    public void onChunkUnloaded() {}

    /** Marks the data dirty so the level saves it. */
    public void m_6596_() { changed = true; }
    public boolean isChanged() { return changed; }
    public void clearChanged() { changed = false; }

    // ---- NBT ----
    public void m_142466_(CompoundTag tag) {
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
    }
    protected void m_183515_(CompoundTag tag) {
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
    }
    public CompoundTag m_187480_() { CompoundTag tag = new CompoundTag(); m_183515_(tag); return tag; }
    public CompoundTag m_187481_() { CompoundTag tag = m_187480_(); putId(tag); return tag; }
    public CompoundTag m_187482_() { CompoundTag tag = m_187481_(); tag.m_128405_("x", f_58858_.m_123341_()); tag.m_128405_("y", f_58858_.m_123342_()); tag.m_128405_("z", f_58858_.m_123343_()); return tag; }
    private void putId(CompoundTag tag) {
        ResourceLocation id = BlockEntityType.m_58954_(type);
        if (id == null) throw new IllegalStateException(getClass() + " is missing a mapping");
        tag.m_128359_("id", id.toString());
    }
    public CompoundTag getPersistentData() { if (persistentData == null) persistentData = new CompoundTag(); return persistentData; }

    /** Makes the block entity named by tag "id" at pos and loads it; null if the type is unknown or does not fit the state. */
    @Nullable public static BlockEntity loadStatic(BlockPos pos, BlockState state, CompoundTag tag) {
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("id"));
        BlockEntityType<?> type = id == null ? null : net.minecraftforge.registries.ForgeRegistries.BLOCK_ENTITY_TYPES.getValue(id);
        if (type == null) return null;
        BlockEntity be = type.m_155264_(pos, state);
        if (be != null) be.m_142466_(tag);
        return be;
    }

    // ---- client sync ----
    public CompoundTag m_5995_() { return new CompoundTag(); }
    @Nullable public Packet<ClientGamePacketListener> m_58483_() { return null; }
    /** Forge: the client copy receives a data packet. */
    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket packet) {
        CompoundTag tag = packet.m_131708_();
        if (tag != null) m_142466_(tag);
    }
    /** Forge: the client copy receives the update tag with the chunk. */
    public void handleUpdateTag(CompoundTag tag) { m_142466_(tag); }

    public AABB getRenderBoundingBox() { return new AABB(f_58858_); }

    @Override public String toString() { return getClass().getSimpleName() + "@" + f_58858_; }
}
