// Stand-in for Minecraft's BlockBehaviour: only what this mod calls.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Overridable block callbacks with their default behaviour, and the block's settings. */
public abstract class BlockBehaviour {
    protected final Properties f_60439_;
    protected final boolean f_60443_; // has collision

    protected BlockBehaviour(Properties properties) {
        this.f_60439_ = properties;
        this.f_60443_ = properties.hasCollision;
    }

    public Properties properties() { return f_60439_; }

    // ---- callbacks (called by the level through BlockState's entry points) ----
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moving) {}
    /** Default: a block entity goes away when the block type changes. */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        if (state.m_155947_() && !state.m_60713_(newState.m_60734_())) level.m_46747_(pos);
    }
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {}
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}
    public boolean m_7898_(BlockState state, BlockGetter level, BlockPos pos) { return true; }
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.m_83144_(); }
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return f_60443_ ? m_5940_(state, level, pos, context) : Shapes.m_83040_();
    }
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
    public PushReaction getPistonPushReaction(BlockState state) { return f_60439_.pushReaction; }
    public boolean m_6724_(BlockState state) { return f_60439_.isRandomlyTicking; }
    public FluidState m_5888_(BlockState state) { return FluidState.EMPTY; }

    public enum OffsetType { NONE, XZ, XYZ }

    @FunctionalInterface public interface StatePredicate { boolean m_61035_(BlockState state, BlockGetter level, BlockPos pos); }
    @FunctionalInterface public interface StateArgumentPredicate<A> { boolean m_61030_(BlockState state, BlockGetter level, BlockPos pos, A arg); }

    /** Builder of a block's settings; every setter returns this. */
    public static class Properties {
        MapColor mapColor = MapColor.f_283808_;
        boolean hasCollision = true;
        boolean canOcclude = true;
        boolean isAir;
        boolean replaceable;
        boolean noLootTable;
        boolean ignitedByLava;
        boolean isRandomlyTicking;
        float destroyTime;
        float explosionResistance;
        SoundType soundType = SoundType.f_56742_;
        ToIntFunction<BlockState> lightEmission = s -> 0;
        OffsetType offsetType = OffsetType.NONE;
        PushReaction pushReaction = PushReaction.NORMAL;
        /**
         * Any spawn is allowed by default here, unlike Minecraft, whose default needs a sturdy top
         * face and a light emission below 14.
         */
        StateArgumentPredicate<EntityType<?>> isValidSpawn = (s, l, p, e) -> true;
        StatePredicate isRedstoneConductor;
        StatePredicate isSuffocating;

        protected Properties() {}

        public static Properties m_284310_() { return new Properties(); }
        public Properties m_284180_(MapColor color) { mapColor = color; return this; }
        public Properties m_60913_(float destroy, float resistance) { destroyTime = destroy; explosionResistance = Math.max(0, resistance); return this; }
        public Properties m_60978_(float strength) { return m_60913_(strength, strength); }
        public Properties m_60966_() { return m_60913_(0, 0); }
        public Properties m_222994_() { noLootTable = true; return this; }
        public Properties m_60953_(ToIntFunction<BlockState> light) { lightEmission = light; return this; }
        public Properties m_60910_() { hasCollision = false; canOcclude = false; return this; }
        public Properties m_60955_() { canOcclude = false; return this; }
        public Properties m_60918_(SoundType sound) { soundType = sound; return this; }
        public Properties m_222979_(OffsetType type) { offsetType = type; return this; }
        public Properties m_278183_() { ignitedByLava = true; return this; }
        public Properties m_60977_() { isRandomlyTicking = true; return this; }
        public Properties m_60922_(StateArgumentPredicate<EntityType<?>> predicate) { isValidSpawn = predicate; return this; }
        public Properties m_60960_(StatePredicate predicate) { isRedstoneConductor = predicate; return this; }
        public Properties m_60971_(StatePredicate predicate) { isSuffocating = predicate; return this; }
        public Properties m_278166_(PushReaction reaction) { pushReaction = reaction; return this; }
        /** Marks the block as air (plain name: used by the stand-in's Blocks). */
        public Properties air() { isAir = true; replaceable = true; hasCollision = false; canOcclude = false; return this; }
        /** Placing a block here simply replaces it (air, liquids, fire; plain name). */
        public Properties replaceable() { replaceable = true; return this; }

        // ---- read back by the stand-in ----
        public MapColor mapColor() { return mapColor; }
        public boolean hasCollision() { return hasCollision; }
        public boolean canOcclude() { return canOcclude; }
        public boolean isAir() { return isAir; }
        public boolean isReplaceable() { return replaceable; }
        public boolean noLootTable() { return noLootTable; }
        public boolean ignitedByLava() { return ignitedByLava; }
        public float destroyTime() { return destroyTime; }
        public float explosionResistance() { return explosionResistance; }
        public SoundType soundType() { return soundType; }
        public OffsetType offsetType() { return offsetType; }
        public int lightEmission(BlockState state) { return lightEmission.applyAsInt(state); }
        public boolean isValidSpawn(BlockState state, BlockGetter level, BlockPos pos, EntityType<?> type) { return isValidSpawn.m_61030_(state, level, pos, type); }
        /** Solid full-cube check, unless a predicate was given. */
        public boolean isConductor(BlockState state, BlockGetter level, BlockPos pos) {
            if (isRedstoneConductor != null) return isRedstoneConductor.m_61035_(state, level, pos);
            return !state.m_60795_() && canOcclude && state.m_60812_(level, pos).isFullBlock();
        }
        public boolean isSuffocating(BlockState state, BlockGetter level, BlockPos pos) {
            return isSuffocating != null ? isSuffocating.m_61035_(state, level, pos) : hasCollision && isConductor(state, level, pos);
        }
    }
}
