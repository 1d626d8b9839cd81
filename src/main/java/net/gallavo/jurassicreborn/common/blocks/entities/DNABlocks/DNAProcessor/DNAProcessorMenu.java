/*
 * Serves the DNA processor in two forms chosen by upperInterface. The upper form shows only the
 * library disc slot and accepts button clicks that select a creature or variant. The lower form
 * shows the enzyme, empty vial and vial output slots, and both forms then add the player's 36
 * inventory slots and sync ten data values. The client constructor reads the controller position
 * and form flag from the open-menu buffer, looks up the block entity there, and uses a fresh
 * handler if none is found. Shift-clicks and button presses are checked against the form, the
 * processor's presence and the player's distance.
 */
package net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNAProcessor;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.SlotItemHandler;
import net.gallavo.jurassicreborn.common.blocks.entities.ModMenuTypes;
import net.gallavo.jurassicreborn.common.items.ModItems;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DNAProcessorMenu extends AbstractContainerMenu {

    private static final int PLAYER_INVENTORY_START_Y = 84;
    /**
     * Button ids 1000 to 1999 select a creature by index, and ids 2000 to 2063 select a variant,
     * as decoded in clickMenuButton.
     */
    private static final int CREATURE_BUTTON_BASE = 1000;
    private static final int VARIANT_BUTTON_BASE = 2000;

    private final DNAProcessorItemHandler items;
    private final ContainerData data;
    private final boolean upperInterface;
    private final BlockPos controllerPos;
    @Nullable
    private final DNAProcessorBlockEntity processor;
    /**
     * Number of machine slots added before the player inventory: 1 for the upper form and 3 for
     * the lower. Player slots start at this menu index.
     */
    private final int machineSlotCount;

    public DNAProcessorMenu(int containerId, Inventory inventory, FriendlyByteBuf buffer) {
        // The buffer must hold the block position followed by the boolean, in that order, as
        // written when the menu was opened.
        this(containerId, inventory, buffer.readBlockPos(), buffer.readBoolean());
    }

    private DNAProcessorMenu(int containerId, Inventory inventory, BlockPos controllerPos, boolean upperInterface) {
        // resolveProcessor returns null when no processor block entity is found at the position.
        // controllerPos is kept either way, so getControllerPos still answers.
        this(containerId, inventory, resolveProcessor(inventory, controllerPos), upperInterface, controllerPos);
    }

    public DNAProcessorMenu(int containerId, Inventory inventory, DNAProcessorBlockEntity processor,
            boolean upperInterface) {
        this(containerId, inventory, processor, upperInterface, processor.getBlockPos());
    }

    private DNAProcessorMenu(int containerId, Inventory inventory, @Nullable DNAProcessorBlockEntity processor,
            boolean upperInterface, BlockPos controllerPos) {
        super(ModMenuTypes.DNA_PROCESSOR.get(), containerId);
        this.processor = processor;
        this.upperInterface = upperInterface;
        this.controllerPos = controllerPos;

        if (processor == null) {
            items = new DNAProcessorItemHandler();
        } else {
            // Sharing the block entity's own handler means slot edits made through the menu change
            // the machine's inventory directly.
            items = (DNAProcessorItemHandler) processor.getItemHandler();
        }

        // Only the server reads the processor's live data. The client always uses a fresh
        // ten-value container that addDataSlots keeps in step with the server.
        if (!inventory.player.level().isClientSide && processor != null) {
            data = processor.getData();
        } else {
            data = new SimpleContainerData(10);
        }

        if (upperInterface) {
            addSlot(new SlotItemHandler(items, DNAProcessorBlockEntity.LIBRARY_DISC, 107, 61));
            machineSlotCount = 1;
        } else {
            // Placement in this slot is checked directly with isEnzyme rather than through the
            // slot's default check.
            addSlot(new SlotItemHandler(items, DNAProcessorBlockEntity.ENZYME_INPUT, 28, 40) {
                @Override
                public boolean mayPlace(@NotNull ItemStack stack) {
                    return DNAProcessorItemHandler.isEnzyme(stack);
                }
            });
            addSlot(new SlotItemHandler(items, DNAProcessorBlockEntity.EMPTY_VIAL_INPUT, 57, 54));
            addSlot(new SlotItemHandler(items, DNAProcessorBlockEntity.VIAL_OUTPUT, 122, 26));
            machineSlotCount = 3;
        }

        addPlayerInventory(inventory);
        addDataSlots(data);
    }

    @Nullable
    private static DNAProcessorBlockEntity resolveProcessor(Inventory inventory, BlockPos pos) {
        if (inventory.player.level().getBlockEntity(pos) instanceof DNAProcessorBlockEntity processor) {
            return processor;
        }
        return null;
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Buttons are handled only on the server and only in the upper form, and only while the
        // processor exists and the menu is still valid for the player.
        if (player.level().isClientSide || !upperInterface || processor == null || !stillValid(player)) {
            return false;
        }

        // For example, id 1004 gives index 4, which is selected only if getSelectionCount is at
        // least five.
        if (id >= CREATURE_BUTTON_BASE && id < VARIANT_BUTTON_BASE) {
            int index = id - CREATURE_BUTTON_BASE;
            if (index >= DNAProcessorBlockEntity.getSelectionCount()) {
                return false;
            }
            processor.selectCreature(index);
            return true;
        }

        // Variant indices run from 0 to 63; for example, id 2010 selects variant 10.
        if (id >= VARIANT_BUTTON_BASE && id < VARIANT_BUTTON_BASE + 64) {
            processor.setSelectedVariant(id - VARIANT_BUTTON_BASE);
            return true;
        }

        return false;
    }

    /**
     * Builds ids that clickMenuButton decodes; for example, creatureButtonId(4) gives 1004.
     */
    public static int creatureButtonId(int creatureIndex) {
        return CREATURE_BUTTON_BASE + creatureIndex;
    }

    public static int variantButtonId(int variantIndex) {
        return VARIANT_BUTTON_BASE + variantIndex;
    }

    public boolean isUpperInterface() {
        return upperInterface;
    }

    public BlockPos getControllerPos() {
        return controllerPos;
    }

    @Nullable
    public DNAProcessorBlockEntity getProcessor() {
        return processor;
    }

    /**
     * Data indices are 0 progress, 1 total time, 2 selected creature, 3 library size, 4 variant, 5
     * active flag, 6 enzyme mode, 7 result, 8 quality and 9 unlocked variant count.
     */
    public int getProcessTime() {
        return data.get(0);
    }

    public int getProcessTotal() {
        // Clamped to at least 1 so progress ratios never divide by zero.
        return Math.max(1, data.get(1));
    }

    public int getSelectedProfile() {
        // Reads the same data index as getSelectedCreatureIndex.
        return data.get(2);
    }

    public int getSelectedCreatureIndex() {
        return data.get(2);
    }

    public int getLibrarySize() {
        return data.get(3);
    }

    public int getSelectedVariant() {
        return data.get(4);
    }

    public boolean isActive() {
        return data.get(5) != 0;
    }

    public int getEnzymeMode() {
        return data.get(6);
    }

    public int getProcessResult() {
        return data.get(7);
    }

    public int getSelectedQuality() {
        return data.get(8);
    }

    public int getUnlockedVariantCount() {
        return data.get(9);
    }

    @NotNull
    @Override
    public ItemStack quickMoveStack(@NotNull Player player, int slotIndex) {
        // Rejects indices outside the slot list before any slot is touched.
        if (slotIndex < 0 || slotIndex >= slots.size()) {
            return ItemStack.EMPTY;
        }

        Slot slot = slots.get(slotIndex);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }

        ItemStack current = slot.getItem();
        ItemStack copy = current.copy();

        // Machine slots unload into the player slots, filling from the end so the hotbar is tried
        // first.
        if (slotIndex < machineSlotCount) {
            if (!moveItemStackTo(current, machineSlotCount, slots.size(), true)) {
                return ItemStack.EMPTY;
            }
        } else if (upperInterface) {
            // In the upper form only blank discs and upload candidates move to the library slot at
            // menu index 0; anything else stays where it is.
            boolean validLibraryItem = DNAProcessorBlockEntity.isBlankDisc(current)
                    || DNAProcessorBlockEntity.isDNAUploadCandidate(current);
            if (!validLibraryItem
                    || !moveItemStackTo(current, 0, 1, false)) {
                return ItemStack.EMPTY;
            }
        } else {
            // In the lower form, enzymes go to menu slot 0 and empty vials to slot 1. The vial
            // output at index 2 is never a shift-click destination.
            int destination = getLowerDestination(current);
            if (destination < 0 || !moveItemStackTo(current, destination, destination + 1, false)) {
                return ItemStack.EMPTY;
            }
        }

        // moveItemStackTo shrinks current in place, so an emptied slot is cleared and a partly
        // moved one is marked changed.
        if (current.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }

        return copy;
    }

    public boolean hasEnzyme() {
        // The upper form has no enzyme slot, so this is always false there.
        return !upperInterface && DNAProcessorItemHandler.isEnzyme(items.getStackInSlot(DNAProcessorBlockEntity.ENZYME_INPUT));
    }

    // Returns the menu slot index (not the item handler index) for the lower interface, or -1.
    private int getLowerDestination(ItemStack stack) {
        if (DNAProcessorItemHandler.isEnzyme(stack)) {
            return 0;
        }
        if (stack.is(ModItems.EMPTY_VIAL.get())) {
            return 1;
        }
        return -1;
    }

    private void addPlayerInventory(Inventory inventory) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Main inventory indices 9 to 35 fill three rows from y 84, and the hotbar,
                // indices 0 to 8, sits 58 pixels lower at y 142.
                addSlot(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, PLAYER_INVENTORY_START_Y + row * 18));
            }
        }

        for (int column = 0; column < 9; column++) {
            addSlot(new Slot(inventory, column, 8 + column * 18, PLAYER_INVENTORY_START_Y + 58));
        }
    }

    @Override
    public boolean stillValid(@NotNull Player player) {
        // A missing or removed processor closes the menu. Otherwise the player must be within 8
        // blocks of the block's centre, since 64 is 8 squared.
        if (processor == null || processor.isRemoved()) {
            return false;
        }
        return player.distanceToSqr(controllerPos.getX() + 0.5, controllerPos.getY() + 0.5, controllerPos.getZ() + 0.5) <= 64.0;
    }
}
