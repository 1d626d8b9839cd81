package net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNASequencer;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;
import net.gallavo.jurassicreborn.common.blocks.entities.ModMenuTypes;

/**
 * A 3x3 grid over the archived sequencer's slots (menu 0-8), then the player inventory (9-44).
 */
public class DNASequencerMenu extends AbstractContainerMenu {
    private final IItemHandler items;

    public DNASequencerMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, new ItemStackHandler(DNASequencerBlockEntity.SLOTS));
    }

    public DNASequencerMenu(int containerId, Inventory inventory, IItemHandler items) {
        super(ModMenuTypes.DNA_SEQUENCER.get(), containerId);
        this.items = items;
        for (int slot = 0; slot < DNASequencerBlockEntity.SLOTS; slot++) {
            addSlot(new SlotItemHandler(items, slot, 62 + slot % 3 * 18, 17 + slot / 3 * 18));
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                addSlot(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, 84 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            addSlot(new Slot(inventory, column, 8 + column * 18, 142));
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();
        boolean moved = index < DNASequencerBlockEntity.SLOTS
                ? moveItemStackTo(stack, DNASequencerBlockEntity.SLOTS, slots.size(), true)
                : moveItemStackTo(stack, 0, DNASequencerBlockEntity.SLOTS, false);
        if (!moved) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return copy;
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }
}
