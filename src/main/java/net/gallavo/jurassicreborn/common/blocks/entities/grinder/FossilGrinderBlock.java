/*
 * Runs the fossil grinder block's interactions. It creates the grinder block entity, opens the
 * grinder menu on the server when the block is used with an empty hand, and spills the stored
 * items when the block is replaced. The menu is given the grinder's own item handler and the block
 * entity, not a copy.
 */
package net.gallavo.jurassicreborn.common.blocks.entities.grinder;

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

public class FossilGrinderBlock extends BaseMachineBlock {
    public static final MapCodec<FossilGrinderBlock> CODEC = simpleCodec(FossilGrinderBlock::new);

    public FossilGrinderBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new FossilGrinderBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Only the server opens the menu. sidedSuccess still reports success on both sides, so the
        // client treats the click as handled.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof FossilGrinderBlockEntity grinder) {
            player.openMenu(new SimpleMenuProvider((id, inventory, p) -> new FossilGrinderMenu(id, inventory, grinder.getItemHandler(), grinder), grinder.getDisplayName()));
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // A state change that keeps the same block keeps the items. Only replacing the block drops
        // them, and this runs before super.onRemove takes the block entity away.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof FossilGrinderBlockEntity grinder) {
            InventoryUtil.dropContents(level, pos, grinder.getItemHandler());
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
