/*
 * Directional block whose FACING is chosen at placement from where the placer looks. A codec is
 * built from its constructor.
 */
package net.gallavo.jurassicreborn.common.blocks.fossil;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public class FossilizedTrackwayBlock extends DirectionalBlock {

    /**
     * simpleCodec rebuilds the block from its Properties alone; codec() hands this to the block
     * system.
     */
    public static final MapCodec<FossilizedTrackwayBlock> CODEC = simpleCodec(FossilizedTrackwayBlock::new);

    public FossilizedTrackwayBlock(Properties properties) {
        super(properties);
    }

    // DirectionalBlock only names FACING; the trackway adds it and faces the player who places it.
    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The nearest looking direction is the axis the player faces most. The opposite turns the
        // block's front back toward them; for example, looking straight down gives UP.
        return defaultBlockState().setValue(FACING, context.getNearestLookingDirection().getOpposite());
    }

    @Override
    protected MapCodec<? extends DirectionalBlock> codec() {
        return CODEC;
    }
}
