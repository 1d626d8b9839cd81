/*
 * Runs the fossil cleaner as a two-block machine whose other half sits directly above the main
 * one, with TwoBlockMachineBlock handling the pairing. It adds an ACTIVE state flag on top of the
 * parent's properties. Using either half opens the cleaner's menu, which lives in the main half's
 * block entity. A ticker built on both client and server drives FossilCleanerBlockEntity.tick.
 */
package net.gallavo.jurassicreborn.common.blocks.entities.fossilcleaner;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.TwoBlockMachineBlock;
import net.gallavo.jurassicreborn.common.blocks.entities.ModBlockEntities;

import org.jetbrains.annotations.Nullable;

/**
 * Two blocks tall; the lower half holds the cleaner. ACTIVE is on while a cycle runs.
 */
public class FossilCleanerBlock extends TwoBlockMachineBlock {
    /**
     * simpleCodec builds the block from its properties alone, which matches the single-argument
     * constructor.
     */
    public static final MapCodec<FossilCleanerBlock> CODEC = simpleCodec(FossilCleanerBlock::new);
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");

    public FossilCleanerBlock(Properties properties) {
        super(properties);
        // defaultBlockState here already includes the parent's properties, so only ACTIVE is set
        // on top of them.
        registerDefaultState(defaultBlockState().setValue(ACTIVE, false));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The parent's properties are added first so the pairing state stays part of this block's
        // state.
        super.createBlockStateDefinition(builder);
        builder.add(ACTIVE);
    }

    @Override
    protected Direction otherHalfDirection(BlockState state) {
        // The other half always lies straight up from the main half, whatever the state.
        return Direction.UP;
    }

    public static void ensureUpperHalf(Level level, BlockPos pos, BlockState state) {
        // Gives outside code a public, static way to place the upper half, using the parent's
        // ensureOtherHalf.
        ensureOtherHalf(level, pos, state);
    }

    @Override
    protected BlockEntity newMainBlockEntity(BlockPos pos, BlockState state) {
        return new FossilCleanerBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // getMainPos maps a click on either half to the main half's position, and the menu is
        // opened only on the server.
        if (!level.isClientSide && level.getBlockEntity(getMainPos(pos, state)) instanceof FossilCleanerBlockEntity cleaner) {
            player.openMenu(cleaner);
        }
        // sidedSuccess returns SUCCESS on the client, which swings the arm, and CONSUME on the
        // server.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    // Both sides: the client tick spawns the bubbles.
    @Override
    public @Nullable <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // createTickerHelper returns null unless the block entity type is FOSSIL_CLEANER, so other
        // block entities get no ticker.
        return createTickerHelper(type, ModBlockEntities.FOSSIL_CLEANER.get(), FossilCleanerBlockEntity::tick);
    }
}
