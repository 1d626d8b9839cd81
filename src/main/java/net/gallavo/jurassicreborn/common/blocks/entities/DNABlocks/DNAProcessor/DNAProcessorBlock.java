/*
 * Builds the DNA processor as a two-block machine, with a lower main half that holds the
 * DNAProcessorBlockEntity and an upper half with no entity. A use on either half finds the lower
 * half's processor. On the server it then opens a DNAProcessorMenu that records which half was
 * used. The buffer sent with it tells the client where the processor is and which view to show.
 * Ticking runs only on the server.
 */
package net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNAProcessor;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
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
 * Two blocks tall. The upper half opens the library view and the lower half the enzyme and vial
 * view, both on the lower half's processor.
 */
public class DNAProcessorBlock extends TwoBlockMachineBlock {
    /**
     * Codec made from the properties-only constructor; codec() below returns it.
     */
    public static final MapCodec<DNAProcessorBlock> CODEC = simpleCodec(DNAProcessorBlock::new);

    public DNAProcessorBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    /**
     * The other half is always directly above, so the main half is always the lower one.
     */
    @Override
    protected Direction otherHalfDirection(BlockState state) {
        return Direction.UP;
    }

    /**
     * Public route to the protected ensureOtherHalf. It only acts from the lower half, and only
     * when the space above can be replaced and isn't already this block.
     */
    public static void ensureUpperHalf(Level level, BlockPos pos, BlockState state) {
        ensureOtherHalf(level, pos, state);
    }

    @Override
    protected BlockEntity newMainBlockEntity(BlockPos pos, BlockState state) {
        return new DNAProcessorBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // getMainPos moves one block down from the upper half, so both halves open the same
        // processor's menu.
        if (!level.isClientSide && level.getBlockEntity(getMainPos(pos, state)) instanceof DNAProcessorBlockEntity processor) {
            // True only for a use on the upper half, which picks the library view. False picks the
            // enzyme and vial view.
            boolean upper = state.getValue(OTHER_HALF);
            // The menu reads the position and then the flag, in this order.
            player.openMenu(new SimpleMenuProvider((id, inventory, p) -> new DNAProcessorMenu(id, inventory, processor, upper),
                    processor.getDisplayName()), buffer -> {
                buffer.writeBlockPos(processor.getBlockPos());
                buffer.writeBoolean(upper);
            });
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    public @Nullable <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The entity ticks only on the server, and only when the requested type is the processor's
        // entity type.
        return level.isClientSide ? null : createTickerHelper(type, ModBlockEntities.DNA_PROCESSOR.get(), DNAProcessorBlockEntity::tick);
    }
}
