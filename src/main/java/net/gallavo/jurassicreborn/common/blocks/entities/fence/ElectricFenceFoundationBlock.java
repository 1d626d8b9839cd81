/*
 * Provides the support block that sits beneath an electric fence base of the same fence type, kept
 * only while that base can be found above it. Each block finds its owner by scanning upward
 * through air and same-type foundations. When no owner is found, a shape update turns the block
 * into air and a tick removes it. When an owner exists, neighbour changes and ticks schedule a
 * one-tick update on the base, and a player breaking the foundation breaks the base instead. The
 * outline depends on the orientation, section and top properties and on the fence type.
 */
package net.gallavo.jurassicreborn.common.blocks.entities.fence;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class ElectricFenceFoundationBlock extends Block {

	/**
	 * Chooses the direction the fence runs, either along an axis or along a diagonal; the value is
	 * saved under each constant's serialized name.
	 */
	public static final EnumProperty<Orientation> ORIENTATION = EnumProperty.create("orientation", Orientation.class);

	public static final EnumProperty<Section> SECTION = EnumProperty.create("section", Section.class);

	/**
	 * Only a state with TOP true and SECTION UPPER gets the stepped shape from upperTopShape;
	 * every other combination uses the plain body shape.
	 */
	public static final BooleanProperty TOP = BooleanProperty.create("top");

	/**
	 * A 5-pixel-thick slab centred at z 5.5 to 10.5 that runs the full 16 pixels along x.
	 */
	private static final VoxelShape EAST_WEST = Block.box(0.0, 0.0, 5.5, 16.0, 16.0, 10.5);

	private static final VoxelShape NORTH_SOUTH = Block.box(5.5, 0.0, 0.0, 10.5, 16.0, 16.0);

	/**
	 * Four overlapping boxes that step diagonally from the x=0, z=0 corner to the x=16, z=16
	 * corner; the next shape mirrors this from the x=16, z=0 corner.
	 */
	private static final VoxelShape NORTH_EAST_SOUTH_WEST = Shapes.or(
			Block.box(0.0, 0.0, 0.0, 5.0, 16.0, 5.0),
			Block.box(3.0, 0.0, 3.0, 9.0, 16.0, 9.0),
			Block.box(7.0, 0.0, 7.0, 13.0, 16.0, 13.0),
			Block.box(11.0, 0.0, 11.0, 16.0, 16.0, 16.0));

	private static final VoxelShape NORTH_WEST_SOUTH_EAST = Shapes.or(
			Block.box(11.0, 0.0, 0.0, 16.0, 16.0, 5.0),
			Block.box(7.0, 0.0, 3.0, 13.0, 16.0, 9.0),
			Block.box(3.0, 0.0, 7.0, 9.0, 16.0, 13.0),
			Block.box(0.0, 0.0, 11.0, 5.0, 16.0, 16.0));

	private final FenceType fenceType;

	public ElectricFenceFoundationBlock(FenceType fenceType) {
		// Copies stone's properties, then sets hardness 3.5 and blast resistance 6.0; noOcclusion
		// keeps neighbouring faces drawn, because most outlines are not a full cube.
		super(BlockBehaviour.Properties.ofFullCopy(Blocks.STONE).strength(3.5f, 6.0f).sound(SoundType.STONE).noOcclusion());
		this.fenceType = fenceType;
		this.registerDefaultState(this.stateDefinition.any().setValue(ORIENTATION, Orientation.DESC_EAST).setValue(SECTION, Section.UPPER).setValue(TOP, true));
	}

	public FenceType getFenceType() {
		return fenceType;
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(ORIENTATION, SECTION, TOP);
	}

	@Override
	public RenderShape getRenderShape(BlockState state) {
		return RenderShape.MODEL;
	}

	@Override
	public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		Orientation orientation = state.getValue(ORIENTATION);
		// The non-top branch and the lower-section branch return identical shapes: HIGH_MK2 fills
		// the whole cube, and other types use the thin shape for their orientation.
		if (!state.getValue(TOP)) {
			if (fenceType == FenceType.HIGH_MK2) {
				return Shapes.block();
			}
			return switch (orientation) {
				case DESC_EAST, DESC_WEST -> EAST_WEST;
				case DESC_NORTH, DESC_SOUTH -> NORTH_SOUTH;
				case DESC_NORTH_EAST, DESC_SOUTH_WEST -> NORTH_EAST_SOUTH_WEST;
				case DESC_NORTH_WEST, DESC_SOUTH_EAST -> NORTH_WEST_SOUTH_EAST;
			};
		}
		Section section = state.getValue(SECTION);
		if (section != Section.UPPER) {
			if (fenceType == FenceType.HIGH_MK2) {
				return Shapes.block();
			}
			return switch (orientation) {
				case DESC_EAST, DESC_WEST -> EAST_WEST;
				case DESC_NORTH, DESC_SOUTH -> NORTH_SOUTH;
				case DESC_NORTH_EAST, DESC_SOUTH_WEST -> NORTH_EAST_SOUTH_WEST;
				case DESC_NORTH_WEST, DESC_SOUTH_EAST -> NORTH_WEST_SOUTH_EAST;
			};
		}
		return upperTopShape(orientation);
	}

	/**
	 * Builds the stepped shape of the upper section's top: one-pixel columns along the
	 * orientation whose height drops by one pixel per step once past the middle.
	 * Diagonal orientations use the plain diagonal body shape instead.
	 */
	private VoxelShape upperTopShape(Orientation orientation) {
		// HIGH_MK2 columns span the full depth from 0 to 16; other types keep the 5-pixel slab
		// from 5.5 to 10.5.
		boolean wide = fenceType == FenceType.HIGH_MK2;
		double inMin = wide ? 0.0 : 5.5;
		double inMax = wide ? 16.0 : 10.5;

		VoxelShape shape = Shapes.empty();
		for (int step = 0; step < 16; step++) {
			double min = 0.0;
			// Heights trace as 24 - step capped at 16: steps 0 to 8 give 16, step 9 gives 15 and
			// step 15 gives 9. For DESC_EAST the column at x 15 to 16 is therefore 9 pixels tall.
			double max = Math.min(16.0, 24.0 - step);
			if (max <= min) {
				continue;
			}
			switch (orientation) {
				case DESC_EAST -> shape = Shapes.or(shape, Block.box(step, min, inMin, step + 1.0, max, inMax));
				// DESC_WEST and DESC_NORTH count steps from the high edge, so step 0 sits at 15 to
				// 16 and their slope mirrors that of DESC_EAST and DESC_SOUTH.
				case DESC_WEST -> shape = Shapes.or(shape, Block.box(15.0 - step, min, inMin, 16.0 - step, max, inMax));
				case DESC_NORTH -> shape = Shapes.or(shape, Block.box(inMin, min, 15.0 - step, inMax, max, 16.0 - step));
				case DESC_SOUTH -> shape = Shapes.or(shape, Block.box(inMin, min, step, inMax, max, step + 1.0));
				// Diagonals return on the first pass of the loop, so they never get stepped
				// columns.
				case DESC_NORTH_EAST, DESC_NORTH_WEST, DESC_SOUTH_EAST, DESC_SOUTH_WEST -> {
					return wide ? Shapes.block() : switch (orientation) {
						case DESC_NORTH_EAST, DESC_SOUTH_WEST -> NORTH_EAST_SOUTH_WEST;
						case DESC_NORTH_WEST, DESC_SOUTH_EAST -> NORTH_WEST_SOUTH_EAST;
						default -> Shapes.block();
					};
				}
			}
		}
		return shape;
	}

	@Override
	public BlockState updateShape(BlockState state, Direction direction, BlockState neighbourState, LevelAccessor level,
			BlockPos pos, BlockPos neighbourPos) {
		// Runs on each neighbour change. If the owner scan fails, the block removes itself.
		BlockPos owner = findOwner(level, pos);
		if (owner == null) {
			return Blocks.AIR.defaultBlockState();
		}
		// Ticks are scheduled only on the server, and only when the accessor is a full Level. The
		// owning base is updated after a one-tick delay.
		if (!level.isClientSide() && level instanceof Level realLevel) {
			BlockState ownerState = realLevel.getBlockState(owner);
			if (ownerState.getBlock() instanceof ElectricFenceBaseBlock base) {
				realLevel.scheduleTick(owner, base, 1);
			}
		}
		return state;
	}

	@Override
	public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state,
			Player player) {
		if (!level.isClientSide) {
			BlockPos owner = findOwner(level, pos);
			if (owner != null) {
				BlockState ownerState = level.getBlockState(owner);
				// The owner must match this block's fence type. Destroying the base with drops for
				// the player replaces the normal break handling of this foundation, because super
				// is skipped.
				if (ownerState.getBlock() instanceof ElectricFenceBaseBlock base && base.getType() == fenceType) {
					level.destroyBlock(owner, true, player);
					return state;
				}
			}
		}
		return super.playerWillDestroy(level, pos, state, player);
	}

	@Override
	public void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		// Serves ticks scheduled by other code: an orphaned block is removed without drops, and
		// otherwise the update is passed on to the owning base.
		BlockPos owner = findOwner(level, pos);
		if (owner == null) {
			level.removeBlock(pos, false);
			return;
		}
		BlockState ownerState = level.getBlockState(owner);
		if (ownerState.getBlock() instanceof ElectricFenceBaseBlock base) {
			level.scheduleTick(owner, base, 1);
		}
	}

	private BlockPos findOwner(BlockGetter level, BlockPos pos) {
		// Looks at most six blocks up. Air and same-type foundations are skipped, and any other
		// block ends the search with null, so a foreign block between this one and the base
		// orphans it.
		for (int distance = 1; distance <= 6; distance++) {
			BlockPos candidate = pos.above(distance);
			BlockState state = level.getBlockState(candidate);
			if (state.getBlock() instanceof ElectricFenceBaseBlock base && base.getType() == fenceType) {
				return candidate;
			}
			if (state.getBlock() instanceof ElectricFenceFoundationBlock foundation
					&& foundation.getFenceType() == fenceType) {
				continue;
			}
			if (state.isAir()) {
				continue;
			}
			return null;
		}
		return null;
	}

	/**
	 * Serialized names are lowercase copies of the constant names and are used as blockstate
	 * property values.
	 */
	public enum Orientation implements StringRepresentable {

		DESC_EAST("desc_east"),
		DESC_WEST("desc_west"),
		DESC_NORTH("desc_north"),
		DESC_SOUTH("desc_south"),
		DESC_NORTH_EAST("desc_north_east"),
		DESC_NORTH_WEST("desc_north_west"),
		DESC_SOUTH_EAST("desc_south_east"),
		DESC_SOUTH_WEST("desc_south_west");

		private final String name;

		Orientation(String name) {
			this.name = name;
		}

		@Override
		public String getSerializedName() {
			return name;
		}
	}

	/**
	 * Only UPPER gets the stepped top; MIDDLE and LOWER share the body shape.
	 */
	public enum Section implements StringRepresentable {

		UPPER("upper"),
		MIDDLE("middle"),
		LOWER("lower");

		private final String name;

		Section(String name) {
			this.name = name;
		}

		@Override
		public String getSerializedName() {
			return name;
		}
	}
}
