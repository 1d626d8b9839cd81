// Stand-in for Minecraft's CoralPlantBlock: a live coral that turns into its dead block some ticks after it is out of water.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public class CoralPlantBlock extends BaseCoralPlantBlock {
    private final Block deadBlock;

    public CoralPlantBlock(Block deadBlock, Properties properties) {
        super(properties);
        this.deadBlock = deadBlock;
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        tryScheduleDieTick(state, level, pos);
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Unlike vanilla, no water tick is scheduled for a waterlogged coral, and a coral that has
        // lost its support below is not turned to air.
        tryScheduleDieTick(state, level, pos);
        return state;
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (!scanForWater(state, level, pos)) {
            level.setBlock(pos, deadBlock.defaultBlockState().setValue(WATERLOGGED, false), UPDATE_CLIENTS);
        }
    }

    protected void tryScheduleDieTick(BlockState state, LevelAccessor level, BlockPos pos) {
        if (!scanForWater(state, level, pos)) {
            level.scheduleTick(pos, this, 60 + level.getRandom().nextInt(40));
        }
    }
}
