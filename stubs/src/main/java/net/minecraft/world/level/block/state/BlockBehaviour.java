// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.level.block.state;

import java.util.Map;
import java.util.function.Function;
import java.util.function.ToIntFunction;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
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
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** What a block does, with its default answers; Block and its subclasses override these. */
public abstract class BlockBehaviour {
    protected final boolean hasCollision;
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
        this.hasCollision = properties.hasCollision;
    }

    protected abstract MapCodec<? extends Block> codec();

    public static <B extends Block> MapCodec<B> simpleCodec(Function<Properties, B> factory) {
        // Decoding gives a block made with default properties, as the properties carry no data.
        return MapCodec.unit(() -> factory.apply(Properties.of()));
    }

    public Properties properties() { return properties; }

    protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }

    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return properties.isAir ? Shapes.empty() : Shapes.block();
    }

    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return hasCollision ? state.getShape(level, pos) : Shapes.empty();
    }

    protected VoxelShape getVisualShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return getCollisionShape(state, level, pos, context);
    }

    protected FluidState getFluidState(BlockState state) { return FluidState.EMPTY; }

    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) { }

    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (state.hasBlockEntity() && !state.is(newState.getBlock())) {
            level.removeBlockEntity(pos);
        }
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        return InteractionResult.PASS;
    }

    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hitResult) {
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    public static class Properties {
        boolean hasCollision = true;
        boolean canOcclude = true;
        boolean isAir;
        boolean replaceable;
        boolean requiresCorrectToolForDrops;

        private Properties() { }

        public static Properties of() { return new Properties(); }

        /** A copy of every setting of another block. */
        public static Properties ofFullCopy(BlockBehaviour block) {
            Properties src = block.properties;
            Properties p = new Properties();
            p.hasCollision = src.hasCollision;
            p.canOcclude = src.canOcclude;
            p.isAir = src.isAir;
            p.replaceable = src.replaceable;
            p.requiresCorrectToolForDrops = src.requiresCorrectToolForDrops;
            return p;
        }

        public Properties noCollission() {
            hasCollision = false;
            canOcclude = false;
            return this;
        }

        public Properties air() { isAir = true; return this; }
        public Properties replaceable() { replaceable = true; return this; }
        public Properties requiresCorrectToolForDrops() { requiresCorrectToolForDrops = true; return this; }
        // The stand-in has no loot, light or mining times: these settings are not kept.
        public Properties noLootTable() { return this; }
        public Properties lightLevel(ToIntFunction<BlockState> f) { return this; }
        public Properties strength(float time, float resistance) { return this; }
        public Properties strength(float value) { return this; }
    }

    /** The state-side view: each call asks the owning block. */
    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) { super(owner, values); }

        protected abstract BlockState asState();

        public Block getBlock() { return owner; }

        public boolean is(Block block) { return owner == block; }

        public boolean isAir() { return owner.properties().isAir; }

        /**
         * The game answers from the replaceable flag alone, but this stub also counts any air
         * block as replaceable.
         */
        public boolean canBeReplaced() { return owner.properties().replaceable || isAir(); }

        public boolean hasBlockEntity() { return owner instanceof EntityBlock; }

        public FluidState getFluidState() { return owner.getFluidState(asState()); }

        public VoxelShape getShape(BlockGetter level, BlockPos pos) { return getShape(level, pos, CollisionContext.empty()); }

        public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext context) {
            return owner.getShape(asState(), level, pos, context);
        }

        public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return getCollisionShape(level, pos, CollisionContext.empty()); }

        public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext context) {
            return owner.getCollisionShape(asState(), level, pos, context);
        }

        public VoxelShape getVisualShape(BlockGetter level, BlockPos pos, CollisionContext context) {
            return owner.getVisualShape(asState(), level, pos, context);
        }

        public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) {
            VoxelShape shape = getCollisionShape(level, pos);
            // The game compares the whole shape with a full cube, but this stub checks only the
            // bounds. A straight StairBlock's slab and step together span 0 to 1 on every axis, so
            // it counts as a full collision block here but not in the game.
            return !shape.isEmpty() && shape.bounds().equals(new AABB(0, 0, 0, 1, 1, 1));
        }

        public boolean isSolid() {
            // The game calls a collision shape solid only when its bounds are large enough by
            // volume or span the full height, so a half-height box is not solid there, but here
            // any non-empty collision shape counts.
            return !isAir() && !getCollisionShape(null, BlockPos.ZERO).isEmpty();
        }

        public boolean blocksMotion() { return isSolid(); }

        /** Whether one box of the collision shape covers the whole face on that side. */
        public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) {
            // The game checks whether the union of all boxes fills the face, so a face covered
            // only by two boxes together is sturdy there but not here.
            for (AABB box : getCollisionShape(level, pos).toAabbs()) {
                boolean touches = face.getAxisDirection() == Direction.AxisDirection.POSITIVE
                        ? box.max(face.getAxis()) >= 1.0 : box.min(face.getAxis()) <= 0.0;
                boolean covers = true;
                for (Direction.Axis axis : Direction.Axis.values()) {
                    if (axis != face.getAxis() && (box.min(axis) > 0.0 || box.max(axis) < 1.0)) covers = false;
                }
                if (touches && covers) return true;
            }
            return false;
        }

        public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
            owner.onPlace(asState(), level, pos, oldState, movedByPiston);
        }

        public void onRemove(Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
            owner.onRemove(asState(), level, pos, newState, movedByPiston);
        }

        public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
            return owner.useWithoutItem(asState(), level, hit.getBlockPos(), player, hit);
        }

        public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
            return owner.useItemOn(stack, asState(), level, hit.getBlockPos(), player, hand, hit);
        }

        @SuppressWarnings("unchecked")
        public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockEntityType<T> type) {
            return owner instanceof EntityBlock entityBlock ? entityBlock.getTicker(level, asState(), type) : null;
        }
    }
}
