/*
 * Fossil block with a bone_count state of 1 or 2, picked at random on placement. It reports that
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

public class AsterocerasFossilBlock extends Block implements FossilBlock {

    public static final IntegerProperty BONE_COUNT = IntegerProperty.create("bone_count", 1, 2);

    public AsterocerasFossilBlock(Properties properties) {
        super(properties);
        // States not made through placement keep the full count of 2.
        registerDefaultState(this.stateDefinition.any().setValue(BONE_COUNT, 2));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BONE_COUNT);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext blockPlaceContext) {
        // nextInt(2) yields 0 or 1 with even odds, giving a count of 1 or 2, which covers the
        // property's whole range.
        int randomBoneCount = 1 + blockPlaceContext.getLevel().getRandom().nextInt(2);
        return defaultBlockState().setValue(BONE_COUNT, randomBoneCount);
    }

    @Override
    public boolean mustBandage() {
        // Answers true, unlike the EncasedFossil default.
        return true;
    }

    @Override
    public Dinosaur getDinosaur() {
        return DinosaurHandler.ASTEROCERAS;
    }
}
