/*
 * Builds the digitizer as a two-block machine whose second half lies one block clockwise of its
 * facing. Only the main half gets a DNADigitizerBlockEntity. A use on either half is routed
 * through getMainPos to that entity, which then serves as the menu. The entity ticks only on the
 * server.
 */
package net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNADigitizer;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.TwoBlockMachineBlock;
import net.gallavo.jurassicreborn.common.blocks.entities.ModBlockEntities;

import org.jetbrains.annotations.Nullable;

/**
 * Two blocks wide: the secondary half sits to the facing's clockwise side, where the renderer
 * draws the model.
 */
public class DNADigitizerBlock extends TwoBlockMachineBlock {
    /**
     * Codec made from the properties-only constructor; codec() below returns it.
     */
    public static final MapCodec<DNADigitizerBlock> CODEC = simpleCodec(DNADigitizerBlock::new);

    public DNADigitizerBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    /**
     * Example: a digitizer facing north gets its second half one block east, and one facing east
     * gets it one block south.
     */
    public static Direction getSecondaryDirection(BlockState state) {
        return state.getValue(FACING).getClockWise();
    }

    @Override
    protected Direction otherHalfDirection(BlockState state) {
        return getSecondaryDirection(state);
    }

    /**
     * Public route to the protected ensureOtherHalf, for code outside the block class. It does
     * nothing when given a state already marked as the other half, or when the target space holds
     * this block or can't be replaced.
     */
    public static void ensureSecondaryHalf(Level level, BlockPos pos, BlockState state) {
        ensureOtherHalf(level, pos, state);
    }

    @Override
    protected BlockEntity newMainBlockEntity(BlockPos pos, BlockState state) {
        return new DNADigitizerBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Both halves reach the main half's entity. If none is found there, no menu opens, but the
        // use still counts as handled.
        if (!level.isClientSide && level.getBlockEntity(getMainPos(pos, state)) instanceof DNADigitizerBlockEntity digitizer) {
            player.openMenu(digitizer);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    public @Nullable <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Null on the client means no client ticking. createTickerHelper yields a ticker only when
        // the requested type is the digitizer's entity type.
        return level.isClientSide ? null : createTickerHelper(type, ModBlockEntities.DNA_DIGITIZER_BLOCK_ENTITY.get(), DNADigitizerBlockEntity::tick);
    }
}
