// Stand-in for Minecraft's DoorBlock: a door that blocks while closed; opening sets OPEN on both halves.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Only OPEN is in the state; vanilla doors also carry FACING, HALF, HINGE and POWERED.
 */
public class DoorBlock extends Block {
    public DoorBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(BlockStateProperties.OPEN, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BlockStateProperties.OPEN);
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Closed is a full cube here, not vanilla's thin panel that depends on facing.
        return state.getValue(BlockStateProperties.OPEN) ? Shapes.empty() : Shapes.block();
    }

    public void setOpen(Entity entity, Level level, BlockState state, BlockPos pos, boolean open) {
        for (BlockPos half : new BlockPos[] {pos, pos.above(), pos.below()}) {
            BlockState halfState = half.equals(pos) ? state : level.getBlockState(half);
            if (halfState.is(this) && halfState.getValue(BlockStateProperties.OPEN) != open) {
                level.setBlock(half, halfState.setValue(BlockStateProperties.OPEN, open), 10);
            }
        }
    }
}
