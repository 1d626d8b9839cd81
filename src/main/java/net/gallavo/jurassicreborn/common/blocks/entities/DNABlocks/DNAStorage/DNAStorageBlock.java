/*
 * Builds the DNA storage as a two-block machine, with a lower main half holding the
 * DNAStorageBlockEntity. Both halves route use to that entity. A held vial is handed to
 * insertOneFromHand on the server. An empty hand steps the entity through close, open and menu.
 * When the block breaks, its vials are released before the usual drops. The ticker runs on client
 * and server alike.
 */
package net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNAStorage;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.TwoBlockMachineBlock;
import net.gallavo.jurassicreborn.common.blocks.entities.ModBlockEntities;
import net.gallavo.jurassicreborn.common.items.ModItems;

import org.jetbrains.annotations.Nullable;

/**
 * Two blocks tall. A held vial is stored one at a time; an empty-handed use opens the lid, then
 * the menu, and once a menu has been seen, closes the lid again.
 */
public class DNAStorageBlock extends TwoBlockMachineBlock {
    /**
     * Codec made from the properties-only constructor; codec() below returns it.
     */
    public static final MapCodec<DNAStorageBlock> CODEC = simpleCodec(DNAStorageBlock::new);

    public DNAStorageBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected Direction otherHalfDirection(BlockState state) {
        // The other half is always directly above, so the main half is always the lower one.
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
        return new DNAStorageBlockEntity(pos, state);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // On the client, holding a vial while a storage entity is found is enough to report
        // success, because insertion runs only on the server. If a server insertion fails, the
        // result passes on to useWithoutItem.
        if (stack.is(ModItems.DNA_VIAL.get()) && level.getBlockEntity(getMainPos(pos, state)) instanceof DNAStorageBlockEntity storage
                && (level.isClientSide || storage.insertOneFromHand(stack, player))) {
            return ItemInteractionResult.sidedSuccess(level.isClientSide);
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide && level.getBlockEntity(getMainPos(pos, state)) instanceof DNAStorageBlockEntity storage) {
            // The order of these checks fixes the cycle. A storage flagged to close on use closes
            // first. Otherwise a shut lid opens. Only an already open lid opens the menu.
            if (storage.shouldCloseOnUse()) {
                storage.closeAfterInspection();
            } else if (!storage.isOpen()) {
                storage.openForInspection();
            } else {
                // This openMenu form writes the storage's position into the data sent to the
                // client's menu.
                player.openMenu(storage, storage.getBlockPos());
            }
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected void dropContents(Level level, BlockPos pos, BlockEntity blockEntity) {
        // Vials leaving a broken storage start losing viability again.
        if (blockEntity instanceof DNAStorageBlockEntity storage) {
            // Release runs first, while the vials are still in the storage; the base drop follows.
            storage.releaseAllVials();
        }
        super.dropContents(level, pos, blockEntity);
    }

    @Override
    public @Nullable <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Both sides: the client eases the lid and carousel.
        return createTickerHelper(type, ModBlockEntities.DNA_STORAGE.get(), DNAStorageBlockEntity::tick);
    }
}
