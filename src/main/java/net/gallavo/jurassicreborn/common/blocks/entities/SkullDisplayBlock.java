package net.gallavo.jurassicreborn.common.blocks.entities;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.gallavo.jurassicreborn.client.JurassicClient;

/**
 * Shows a skull. A game head or skull is put on it by using it with one, and taken back by using it
 * sneaking with an empty hand; any other use opens its display settings.
 */
public class SkullDisplayBlock extends BaseEntityBlock {
    public static final MapCodec<SkullDisplayBlock> CODEC = simpleCodec(SkullDisplayBlock::new);

    public SkullDisplayBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<SkullDisplayBlock> codec() {
        return CODEC;
    }

    // The display is drawn from its block model; its block entity renderer adds the skull and its stand
    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SkullDisplayBlockEntity(pos, state);
    }

    // One skull goes on a display that holds none
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!stack.is(ItemTags.SKULLS) || !(level.getBlockEntity(pos) instanceof SkullDisplayBlockEntity display) || !display.getSkull().isEmpty()) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        if (!level.isClientSide) {
            display.setSkull(stack.consumeAndReturn(1, player));
        }
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (level.getBlockEntity(pos) instanceof SkullDisplayBlockEntity display) {
            if (player.isSecondaryUseActive() && !display.getSkull().isEmpty()) {
                if (!level.isClientSide) {
                    ItemStack skull = display.getSkull();
                    display.setSkull(ItemStack.EMPTY);
                    player.getInventory().add(skull);
                }
            } else if (level.isClientSide) {
                openSettings(pos, display);
            }
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    // A broken display drops the skull it holds; the display itself drops from its loot table
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof SkullDisplayBlockEntity display) {
            popResource(level, pos, display.getSkull());
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @OnlyIn(Dist.CLIENT)
    private static void openSettings(BlockPos pos, SkullDisplayBlockEntity display) {
        JurassicClient.openSkullDisplaySettings(pos, display);
    }
}
