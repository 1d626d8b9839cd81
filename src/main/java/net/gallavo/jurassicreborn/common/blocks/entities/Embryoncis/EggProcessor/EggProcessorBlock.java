/*
 * Builds the single-block egg processor. Each placed block gets an EggProcessorBlockEntity. A
 * server-side use opens an EggProcessorMenu over that entity's handler. The handler's items drop
 * when the block is replaced by a different block.
 */
package net.gallavo.jurassicreborn.common.blocks.entities.Embryoncis.EggProcessor;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.gallavo.jurassicreborn.common.blocks.base.BaseMachineBlock;
import net.gallavo.jurassicreborn.common.util.InventoryUtil;

public class EggProcessorBlock extends BaseMachineBlock {
    /**
     * Codec made from the properties-only constructor; codec() below returns it.
     */
    public static final MapCodec<EggProcessorBlock> CODEC = simpleCodec(EggProcessorBlock::new);

    public EggProcessorBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new EggProcessorBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Server only. The menu gets the live handler and the entity, so it stops being valid once
        // the entity is removed.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof EggProcessorBlockEntity processor) {
            player.openMenu(new SimpleMenuProvider((id, inventory, p) -> new EggProcessorMenu(id, inventory, processor.getItemHandler(), processor), processor.getDisplayName()));
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // A change to another state of this same block keeps the items; only a change to a
        // different block drops them.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof EggProcessorBlockEntity processor) {
            InventoryUtil.dropContents(level, pos, processor.getItemHandler());
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
