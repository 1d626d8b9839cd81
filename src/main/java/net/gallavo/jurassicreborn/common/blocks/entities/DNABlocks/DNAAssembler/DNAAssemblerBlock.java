/*
 * Ties the assembler block to its block entity. It creates one entity per placed block, opens that
 * entity's menu on use, and drops its items when the block is replaced by a different one. Facing
 * comes from BaseMachineBlock, and CODEC rebuilds the block from its properties alone.
 */
package net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNAAssembler;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.gallavo.jurassicreborn.common.blocks.base.BaseMachineBlock;
import net.gallavo.jurassicreborn.common.util.InventoryUtil;

/**
 * Opens the assembler's menu, with the position the client menu reads. It has nothing to tick.
 */
public class DNAAssemblerBlock extends BaseMachineBlock {
    public static final MapCodec<DNAAssemblerBlock> CODEC = simpleCodec(DNAAssemblerBlock::new);

    public DNAAssemblerBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new DNAAssemblerBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof DNAAssemblerBlockEntity assembler) {
            // This openMenu overload writes pos into the open packet. DNAAssemblerMenu's buffer
            // constructor reads it back on the client to find its local block entity.
            player.openMenu(assembler, pos);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // state.is(newState.getBlock()) is true when only the state changes, such as a new FACING.
        // Items drop only when the block itself goes away or is swapped for another.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof DNAAssemblerBlockEntity assembler) {
            InventoryUtil.dropContents(level, pos, assembler.getItemHandler());
        }
        // super runs after the drop because it removes the block entity whose handler is read
        // above.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
