/*
 * Builds the container menu for the DNA digitizer. It has thirteen machine slots backed by the
 * digitizer's item handler, then the player's 36 inventory slots, plus three synced integers for
 * progress and activity. The client constructor supplies an empty handler, fresh data and no block
 * entity, and the server's contents reach it through the menu's slot and data synchronisation.
 * Shift-clicks move items from the machine into the player inventory, or from the player inventory
 * into a machine slot chosen by item type.
 */
package net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNADigitizer;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.SlotItemHandler;
import net.gallavo.jurassicreborn.common.blocks.entities.ModMenuTypes;
import net.gallavo.jurassicreborn.common.blocks.inventory.DNADigitizerItemHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DNADigitizerMenu extends AbstractContainerMenu {

    /**
     * Menu slots 0 to 12 belong to the machine, and player slots start at this index. It must
     * equal the number of digitizer slots added before addPlayerInventory.
     */
    private static final int MACHINE_SLOTS = 13;
    private final DNADigitizerItemHandler digitizer;
    private final ContainerData data;
    // The digitizer's block entity on the server; the menu closes once it is removed.
    @Nullable
    private final BlockEntity blockEntity;

    public DNADigitizerMenu(int containerId, Inventory inventory) {
        // On the client the three data values start empty and are filled by data slot
        // synchronisation from the server.
        this(containerId, new DNADigitizerItemHandler(), new SimpleContainerData(3), inventory, null);
    }

    public DNADigitizerMenu(int containerId, DNADigitizerItemHandler digitizer, ContainerData data,
            Inventory inventory, @Nullable BlockEntity blockEntity) {
        super(ModMenuTypes.DNA_DIGITIZER.get(), containerId);
        this.digitizer = digitizer;
        this.data = data;
        this.blockEntity = blockEntity;

        // Handler slot indices equal menu slot indices here. quickMoveStack relies on this when it
        // targets ranges such as 0 to 3 and 6 to 7.
        addSlot(new SlotItemHandler(digitizer, 0, 37, 22));
        addSlot(new SlotItemHandler(digitizer, 1, 37, 40));
        addSlot(new SlotItemHandler(digitizer, 2, 37, 58));
        addSlot(new SlotItemHandler(digitizer, 3, 19, 22));
        addSlot(new SlotItemHandler(digitizer, 4, 19, 40));
        addSlot(new SlotItemHandler(digitizer, 5, 19, 58));
        addSlot(new SlotItemHandler(digitizer, 6, 77, 60));
        addSlot(new SlotItemHandler(digitizer, 7, 129, 22));
        addSlot(new SlotItemHandler(digitizer, 8, 147, 22));
        addSlot(new SlotItemHandler(digitizer, 9, 129, 40));
        addSlot(new SlotItemHandler(digitizer, 10, 147, 40));
        addSlot(new SlotItemHandler(digitizer, 11, 129, 58));
        addSlot(new SlotItemHandler(digitizer, 12, 147, 58));

        addPlayerInventory(inventory);
        // Registering the data after the slots lets the three values be sent to the client
        // whenever they change on the server.
        addDataSlots(data);
    }

    public int getProcessTime() {
        return data.get(0);
    }

    public int getMaxProcessTime() {
        // Clamped to at least 1 so a progress ratio such as getProcessTime() / getMaxProcessTime()
        // never divides by zero; a stored 0 reads as 1.
        return Math.max(1, data.get(1));
    }

    public boolean isActive() {
        return data.get(2) != 0;
    }

    @Override
    @NotNull
    public ItemStack quickMoveStack(@NotNull Player player, int slotIndex) {
        ItemStack transferred = ItemStack.EMPTY;
        Slot slot = slots.get(slotIndex);

        if (!slot.hasItem()) {
            return transferred;
        }

        ItemStack current = slot.getItem();
        transferred = current.copy();

        // A stack in a machine slot goes to player slots 13 onward. The reverse flag fills from
        // the end, so the hotbar is tried first.
        if (slotIndex < MACHINE_SLOTS) {
            if (!moveItemStackTo(current, MACHINE_SLOTS, slots.size(), true)) {
                return ItemStack.EMPTY;
            }
        } else if (DNADigitizerBlockEntity.isEmptyStorageDisc(current)) {
            if (!moveItemStackTo(current, 6, 7, false)) {
                return ItemStack.EMPTY;
            }
        } else if (DNADigitizerBlockEntity.isExtractionInput(current)) {
            if (!moveItemStackTo(current, 0, 3, false)) {
                return ItemStack.EMPTY;
            }
        } else if (!moveItemStackTo(current, 3, 6, false)) {
            return ItemStack.EMPTY;
        }

        // moveItemStackTo shrinks current in place. A fully emptied source slot is cleared, and a
        // partly moved one is marked changed.
        if (current.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }

        // The copy taken before the move is returned, while EMPTY signals that nothing was moved.
        return transferred;
    }

    private void addPlayerInventory(Inventory inventory) {
        for (int row = 0; row < 3; ++row) {
            for (int column = 0; column < 9; ++column) {
                // Main inventory indices 9 to 35 are laid out in three rows of nine at 18-pixel
                // spacing from y 84. The hotbar, indices 0 to 8, follows at y 142.
                addSlot(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, 84 + row * 18));
            }
        }

        for (int column = 0; column < 9; ++column) {
            addSlot(new Slot(inventory, column, 8 + column * 18, 142));
        }
    }

    @Override
    public boolean stillValid(@NotNull Player player) {
        // With no block entity, as on the client, the menu stays valid. On the server it closes
        // once the block entity is removed.
        return blockEntity == null || !blockEntity.isRemoved();
    }
}
