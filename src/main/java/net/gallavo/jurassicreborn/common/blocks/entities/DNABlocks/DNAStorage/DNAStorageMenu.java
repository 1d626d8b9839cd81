/*
 * Builds the twenty-slot storage screen plus the player's inventory, on both server and client.
 * The server constructor takes the block entity directly and registers the player as a viewer
 * through startOpen, and removed matches this with stopOpen. The client constructor reads the
 * position from the buffer and looks up the block entity in its own level. Shift-clicks move vials
 * between the two areas, resuming a vial before it leaves storage and pausing it again if it
 * cannot move.
 */
package net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNAStorage;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.SlotItemHandler;
import net.gallavo.jurassicreborn.common.blocks.ModBlocks;
import net.gallavo.jurassicreborn.common.blocks.entities.ModMenuTypes;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DNAStorageMenu extends AbstractContainerMenu {
    private static final int STORAGE_SLOT_COUNT = 20;

    private static final int[] STORAGE_X = {8, 26, 44, 62, 80};
    private static final int[] STORAGE_Y = {8, 26, 44, 62};
    private static final int[] PLAYER_X = {8, 26, 44, 62, 80, 98, 116, 134, 152};
    private static final int[] PLAYER_Y = {84, 102, 120};
    private static final int HOTBAR_Y = 142;

    private final DNAStorageItemHandler items;
    private final BlockPos controllerPos;
    @Nullable
    private final DNAStorageBlockEntity storage;
    /**
     * True only for menus built from a block entity on the server, and only these call startOpen
     * and stopOpen.
     */
    private final boolean serverViewer;

    public DNAStorageMenu(int containerId, Inventory inventory, FriendlyByteBuf buffer) {
        this(containerId, inventory, buffer.readBlockPos(), false);
    }

    private DNAStorageMenu(int containerId, Inventory inventory, BlockPos controllerPos, boolean serverViewer) {
        this(containerId, inventory, resolveStorage(inventory, controllerPos), controllerPos, serverViewer);
    }

    public DNAStorageMenu(int containerId, Inventory inventory, DNAStorageBlockEntity storage) {
        this(containerId, inventory, storage, storage.getBlockPos(), true);
    }

    private DNAStorageMenu(int containerId, Inventory inventory, @Nullable DNAStorageBlockEntity storage, BlockPos controllerPos, boolean serverViewer) {
        super(ModMenuTypes.DNA_STORAGE.get(), containerId);

        this.storage = storage;
        this.controllerPos = controllerPos;
        // A missing storage never counts as a server viewer, so startOpen is never called on null.
        this.serverViewer = serverViewer && storage != null;
        // If the client finds no storage block entity, a fresh owner-less handler still gives the
        // slots something to read.
        this.items = storage == null ? new DNAStorageItemHandler() : (DNAStorageItemHandler) storage.getItemHandler();

        for (int row = 0; row < 4; row++) {
            for (int column = 0; column < 5; column++) {
                // Slot index runs row by row; for example, row 2, column 3 is slot 13 at x 62, y
                // 44. These are menu slots 0–19.
                int slot = row * 5 + column;
                this.addSlot(new SlotItemHandler(this.items, slot, STORAGE_X[column], STORAGE_Y[row]));
            }
        }

        this.addPlayerInventory(inventory);

        if (this.serverViewer) {
            storage.startOpen(inventory.player);
        }
    }

    private static @Nullable DNAStorageBlockEntity resolveStorage(Inventory inventory, BlockPos pos) {
        return inventory.player.level().getBlockEntity(pos) instanceof DNAStorageBlockEntity storage ? storage : null;
    }

    private void addPlayerInventory(Inventory inventory) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Menu slots 20–46 map to inventory indices 9–35; for example, row 1, column 0 is
                // inventory index 18.
                this.addSlot(new Slot(inventory, column + row * 9 + 9, PLAYER_X[column], PLAYER_Y[row]));
            }
        }

        for (int column = 0; column < 9; column++) {
            // The hotbar is inventory 0–8, added last as menu slots 47–55.
            this.addSlot(new Slot(inventory, column, PLAYER_X[column], HOTBAR_Y));
        }
    }

    @Override
    public boolean stillValid(@NotNull Player player) {
        // Without a live storage, including the client case where none was found, the menu is no
        // longer valid.
        if (this.storage == null || this.storage.isRemoved() || this.storage.getLevel() == null) {
            return false;
        }

        if (!this.storage.getLevel().getBlockState(this.controllerPos).is(ModBlocks.DNA_STORAGE.get())) {
            return false;
        }

        // 64 is eight blocks squared, measured from the block's center.
        return player.distanceToSqr(this.controllerPos.getX() + 0.5, this.controllerPos.getY() + 0.5, this.controllerPos.getZ() + 0.5) <= 64.0;
    }

    @Override
    public @NotNull ItemStack quickMoveStack(@NotNull Player player, int index) {
        if (index < 0 || index >= this.slots.size()) {
            return ItemStack.EMPTY;
        }

        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }

        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();

        // Storage vials go to the player slots, filled from the end because the move is reversed.
        if (index < STORAGE_SLOT_COUNT) {
            // The move splits the stored vial without extractItem, so it is resumed first and
            // paused again if it stays.
            if (this.storage != null) {
                this.storage.resumeVial(stack);
            }
            if (!this.moveItemStackTo(stack, STORAGE_SLOT_COUNT, this.slots.size(), true)) {
                if (this.storage != null) {
                    this.storage.pauseVial(stack);
                }
                return ItemStack.EMPTY;
            }
        } else {
            // Slot 0 stands for every storage slot in the validity check, since all slots share
            // the same vial rules.
            if (!this.items.isItemValid(0, stack) || !this.moveItemStackTo(stack, 0, STORAGE_SLOT_COUNT, false)) {
                return ItemStack.EMPTY;
            }
        }

        // An emptied source slot is set to EMPTY; a partial move only marks it changed.
        if (stack.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }

        // Returns the pre-move copy to signal that something moved; EMPTY means nothing did.
        return copy;
    }

    @Override
    public void removed(@NotNull Player player) {
        super.removed(player);
        // Balances the startOpen call from the server constructor.
        if (this.serverViewer && this.storage != null) {
            this.storage.stopOpen(player);
        }
    }

    public ItemStack getStorageStack(int slot) {
        // Indices outside the storage grid return EMPTY.
        return slot >= 0 && slot < STORAGE_SLOT_COUNT ? this.items.getStackInSlot(slot) : ItemStack.EMPTY;
    }

    public BlockPos getControllerPos() {
        return this.controllerPos;
    }
}
