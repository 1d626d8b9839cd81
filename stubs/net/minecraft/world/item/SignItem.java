// Stand-in for Minecraft's SignItem: places a standing sign, or a wall sign on a block's side, and lets its placer edit it.
package net.minecraft.world.item;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class SignItem extends BlockItem {
    private final Block wallBlock;

    public SignItem(Properties properties, Block standingBlock, Block wallBlock) {
        super(standingBlock, properties);
        this.wallBlock = wallBlock;
        BY_BLOCK.put(wallBlock, this);
    }

    @Override
    protected BlockState getPlacementState(BlockPlaceContext context) {
        BlockState wall = wallBlock.getStateForPlacement(context);
        return wall != null ? wall : super.getPlacementState(context);
    }

    @Override
    protected boolean placeBlock(BlockPlaceContext context, BlockState state) {
        if (!super.placeBlock(context, state)) {
            return false;
        }
        // This stub only marks the placer as the allowed editor; Minecraft's sign item also opens
        // the sign's text editor for that player.
        if (!context.getLevel().isClientSide && context.getPlayer() != null
                && context.getLevel().getBlockEntity(context.getClickedPos()) instanceof SignBlockEntity sign) {
            sign.setAllowedPlayerEditor(context.getPlayer().getUUID());
        }
        return true;
    }
}
