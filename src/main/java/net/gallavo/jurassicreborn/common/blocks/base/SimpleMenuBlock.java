/*
 * Opens a menu built by the given MenuConstructor when a player uses the block with an empty hand.
 * The menu is titled with the block's name, and the block keeps no other state.
 */
package net.gallavo.jurassicreborn.common.blocks.base;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuConstructor;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A machine with no block entity: using it opens its menu, as a crafting table does.
 */
public class SimpleMenuBlock extends Block {
    private final MenuConstructor menu;

    public SimpleMenuBlock(MenuConstructor menu, Properties properties) {
        super(properties);
        this.menu = menu;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide) {
            // Only the server opens the menu, and the game syncs it to the client.
            player.openMenu(new SimpleMenuProvider(menu, getName()));
        }
        // sidedSuccess gives SUCCESS on the client, so the arm swings, and CONSUME on the server;
        // both stop the click there.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
