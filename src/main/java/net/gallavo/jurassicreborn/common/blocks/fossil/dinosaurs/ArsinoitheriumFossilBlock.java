/*
 * Fossil block with a bone_count state from 1 to 9, picked at random on placement. It reports that
 * it must be bandaged and names its DinosaurHandler entry.
 */
package net.gallavo.jurassicreborn.common.blocks.fossil.dinosaurs;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.gallavo.jurassicreborn.common.blocks.fossil.FossilBlock;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.Dinosaur;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.DinosaurHandler;

public class ArsinoitheriumFossilBlock extends Block implements FossilBlock {

    public static final IntegerProperty BONE_COUNT = IntegerProperty.create("bone_count", 1, 9);

    public ArsinoitheriumFossilBlock(Properties properties) {
        super(properties);
        // States not made through placement keep the full count of 9.
        registerDefaultState(this.stateDefinition.any().setValue(BONE_COUNT, 9));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BONE_COUNT);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext blockPlaceContext) {
        // nextInt(9) yields 0 to 8, so the count spans exactly the property's 1 to 9: a roll of 0
        // gives 1 and a roll of 8 gives 9.
        int randomBoneCount = 1 + blockPlaceContext.getLevel().getRandom().nextInt(9);
        return defaultBlockState().setValue(BONE_COUNT, randomBoneCount);
    }

    @Override
    public boolean mustBandage() {
        // Answers true, unlike the EncasedFossil default.
        return true;
    }

    @Override
    public Dinosaur getDinosaur() {
        return DinosaurHandler.ARSINOITHERIUM;
    }
}
