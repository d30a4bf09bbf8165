// Stand-in for Minecraft's BlockState: only what this mod calls.
package net.minecraft.world.level.block.state;

// Host entry points (the level calls these; each forwards to the block's overridable callback):
//   use(level, player, hand, hit) / m_60664_     -> Block.m_6227_   (returns InteractionResult)
//   onPlace(level, pos, oldState, moving)        -> Block.m_6807_   (after this state was set at pos)
//   onRemove(level, pos, newState, moving)       -> Block.m_6810_   (this old state replaced at pos)
//   playerWillDestroy(level, pos, player)        -> Block.m_5707_
//   setPlacedBy(level, pos, placer, stack)       -> Block.m_6402_
//   entityInside(level, pos, entity)             -> Block.m_7892_
//   tick(level, pos, random)                     -> Block.m_213897_ (scheduled tick)
//   randomTick(level, pos, random)               -> Block.m_213898_ (only when isRandomlyTicking())
//   canSurvive(level, pos) / m_60710_            -> Block.m_7898_ (level as BlockGetter)
//   newBlockEntity(pos)                          -> EntityBlock.m_142194_ (null if no block entity)
//   getTicker(level, type)                       -> EntityBlock.m_142354_
//   getPistonPushReaction()                      -> Block.getPistonPushReaction
// Shapes: m_60651_/m_60808_ (outline), m_60742_/m_60812_ (collision); light: m_60791_.

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** One combination of property values of a block; states are canonical, so == compares them. */
public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> table;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values, Map<Map<Property<?>, Comparable<?>>, BlockState> table) {
        this.block = block; this.values = values; this.table = table;
    }

    public Block m_60734_() { return block; }
    public Map<Property<?>, Comparable<?>> m_61148_() { return values; }
    public boolean m_61138_(Property<?> property) { return values.containsKey(property); }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + this);
        return (T) v;
    }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        Comparable<?> old = values.get(property);
        if (old == null) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + this);
        if (old.equals(value)) return this;
        if (!property.m_6908_().contains(value)) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + block);
        Map<Property<?>, Comparable<?>> key = new java.util.LinkedHashMap<>(values);
        key.put(property, value);
        return table.get(key);
    }

    public boolean m_60713_(Block other) { return block == other; }
    public boolean m_204336_(TagKey<Block> tag) { return tag.contains(block); }
    public boolean m_60795_() { return block.isAirBlock(); }
    /** Whether placing a block here just replaces this one. */
    public boolean m_247087_() { return block.properties().isReplaceable(); }
    public FluidState m_60819_() { return block.m_5888_(this); }
    public boolean m_155947_() { return block instanceof EntityBlock; }
    public boolean m_60823_() { return block.m_6724_(this); }
    public boolean m_60815_() { return block.properties().canOcclude(); }
    public int m_60791_() { return block.properties().lightEmission(this); }
    public float m_60800_(BlockGetter level, BlockPos pos) { return block.properties().destroyTime(); }
    public RenderShape m_60799_() { return block.m_7514_(this); }
    public PushReaction getPistonPushReaction() { return block.getPistonPushReaction(this); }

    public VoxelShape m_60651_(BlockGetter level, BlockPos pos, CollisionContext context) { return block.m_5940_(this, level, pos, context); }
    public VoxelShape m_60808_(BlockGetter level, BlockPos pos) { return m_60651_(level, pos, CollisionContext.m_82749_()); }
    public VoxelShape m_60742_(BlockGetter level, BlockPos pos, CollisionContext context) { return block.m_5939_(this, level, pos, context); }
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return m_60742_(level, pos, CollisionContext.m_82749_()); }

    /** Solid full cube that conducts (and blocks sight and smoke). */
    public boolean m_60804_(BlockGetter level, BlockPos pos) { return block.properties().isConductor(this, level, pos); }
    /** Whether the collision shape covers the whole given face. */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) { return m_60812_(level, pos).coversFace(face); }

    // --- host entry points ---
    public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return block.m_6227_(this, level, hit.m_82425_(), player, hand, hit);
    }
    public InteractionResult use(Level level, Player player, InteractionHand hand, BlockHitResult hit) { return m_60664_(level, player, hand, hit); }
    public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean moving) { block.m_6807_(this, level, pos, oldState, moving); }
    public void onRemove(Level level, BlockPos pos, BlockState newState, boolean moving) { block.m_6810_(this, level, pos, newState, moving); }
    public void playerWillDestroy(Level level, BlockPos pos, Player player) { block.m_5707_(level, pos, this, player); }
    public void setPlacedBy(Level level, BlockPos pos, LivingEntity placer, ItemStack stack) { block.m_6402_(level, pos, this, placer, stack); }
    public void entityInside(Level level, BlockPos pos, Entity entity) { block.m_7892_(this, level, pos, entity); }
    public void tick(ServerLevel level, BlockPos pos, RandomSource random) { block.m_213897_(this, level, pos, random); }
    public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) { block.m_213898_(this, level, pos, random); }
    public boolean m_60710_(BlockGetter level, BlockPos pos) { return block.m_7898_(this, level, pos); }
    public boolean canSurvive(BlockGetter level, BlockPos pos) { return m_60710_(level, pos); }
    public BlockEntity newBlockEntity(BlockPos pos) { return block instanceof EntityBlock eb ? eb.m_142194_(pos, this) : null; }
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockEntityType<T> type) {
        return block instanceof EntityBlock eb ? eb.m_142354_(level, this, type) : null;
    }

    @Override public String toString() {
        StringBuilder sb = new StringBuilder("Block{").append(block.idString()).append('}');
        if (!values.isEmpty()) {
            sb.append('[');
            boolean first = true;
            for (var e : values.entrySet()) {
                if (!first) sb.append(','); first = false;
                sb.append(e.getKey().m_61708_()).append('=').append(name(e.getKey(), e.getValue()));
            }
            sb.append(']');
        }
        return sb.toString();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String name(Property p, Comparable v) { return p.m_6940_(v); }
}
