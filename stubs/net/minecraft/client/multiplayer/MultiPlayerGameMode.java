// Stand-in for Minecraft's MultiPlayerGameMode: the client's actions sent to its server player (here, applied to it directly).
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** The click reaches the server's open menu if it is still the one clicked, then the server's state comes back. */
    public void handleInventoryMouseClick(int containerId, int slotId, int mouseButton, ClickType clickType, Player player) {
        ServerPlayer server = minecraft.player.serverPlayer;
        if (server.containerMenu.containerId == containerId) {
            server.containerMenu.clicked(slotId, mouseButton, clickType, server);
            server.containerMenu.broadcastChanges();
        }
        minecraft.syncMenu();
    }

    /**
     * A right-click on a block. The client reacts first on its view of the level (the block's use, which may open a
     * screen); the world is changed once, by the server, since both sides share it here. A block the server placed
     * from the held item then gets its client-side placement hook, as the real client runs it when it predicts the placement.
     */
    public InteractionResult useItemOn(LocalPlayer player, InteractionHand hand, BlockHitResult hit) {
        ItemStack held = player.getItemInHand(hand).copy();
        BlockState clicked = minecraft.level.getBlockState(hit.getBlockPos());
        boolean blockUsed = false;
        if (!player.isSecondaryUseActive() || held.isEmpty()) {
            ItemInteractionResult result = clicked.useItemOn(held, minecraft.level, player, hand, hit);
            blockUsed = result.consumesAction() || result == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION
                    && hand == InteractionHand.MAIN_HAND && clicked.useWithoutItem(minecraft.level, player, hit).consumesAction();
        }
        BlockPos target = !blockUsed && held.getItem() instanceof BlockItem
                ? new BlockPlaceContext(new UseOnContext(minecraft.level, player, hand, held, hit)).getClickedPos() : null;
        BlockState before = target == null ? null : minecraft.level.getBlockState(target);
        ServerPlayer server = player.serverPlayer;
        InteractionResult result = server.gameMode.useItemOn(server, server.level(), server.getItemInHand(hand), hand, hit);
        if (target != null && minecraft.level.getBlockState(target) != before) {
            BlockState placed = minecraft.level.getBlockState(target);
            placed.getBlock().setPlacedBy(minecraft.level, target, placed, player, held);
        }
        return result;
    }

    /** A right-click in the air: the held item's use on the client (which may open a screen), then on the server. */
    public InteractionResult useItem(Player player, InteractionHand hand) {
        player.getItemInHand(hand).getItem().use(minecraft.level, player, hand);
        ServerPlayer server = minecraft.player.serverPlayer;
        return server.gameMode.useItem(server, server.level(), server.getItemInHand(hand), hand);
    }
}
