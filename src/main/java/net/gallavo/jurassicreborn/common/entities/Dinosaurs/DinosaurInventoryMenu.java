/*
 * Builds a container menu that shows a dinosaur's inventory above the player's main inventory and
 * hotbar. The buffer constructor finds the dinosaur by the entity id it reads, and the entity
 * constructor takes the dinosaur directly; both end in the private constructor. Slots are added in
 * a fixed order: dinosaur slots first, then 27 main-inventory slots, then 9 hotbar slots.
 * `quickMoveStack` depends on that order. The `startOpen` call in the constructor is matched by
 * `stopOpen` in `removed`.
 */
package net.gallavo.jurassicreborn.common.entities.Dinosaurs;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.gallavo.jurassicreborn.common.blocks.entities.ModMenuTypes;
import net.gallavo.jurassicreborn.common.entities.DinosaurEntity;

public class DinosaurInventoryMenu extends AbstractContainerMenu {
    private static final int SLOT_SIZE = 18;
    private static final int MAX_COLUMNS = 9;

    private final DinosaurEntity dinosaur;
    private final Container dinosaurInventory;
    private final int dinosaurSlotCount;
    private final int containerRows;

    public DinosaurInventoryMenu(int id, Inventory playerInventory, FriendlyByteBuf data) {
        this(id, playerInventory, resolveDinosaur(playerInventory, data));
    }

    public DinosaurInventoryMenu(int id, Inventory playerInventory, DinosaurEntity dinosaur) {
        // Without a dinosaur, a nine-slot placeholder container lets the layout still build, and
        // `stillValid` then returns false.
        this(id, playerInventory, dinosaur, dinosaur != null ? dinosaur.getInventory() : new SimpleContainer(MAX_COLUMNS));
    }

    private DinosaurInventoryMenu(int id, Inventory playerInventory, DinosaurEntity dinosaur, Container dinosaurInventory) {
        super(ModMenuTypes.DINOSAUR_INVENTORY.get(), id);
        this.dinosaur = dinosaur;
        this.dinosaurInventory = dinosaurInventory;
        // At most six full rows of dinosaur slots are shown
        this.dinosaurSlotCount = Math.min(dinosaurInventory.getContainerSize(),
                54);
        // Rounds the slot count up to whole rows and clamps it to 1–6: 20 slots give (20+8)/9 = 3
        // rows, and 0 slots still give 1 row.
        this.containerRows = Math.max(1, Math.min(6,
                (dinosaurSlotCount + MAX_COLUMNS - 1) / MAX_COLUMNS));

        dinosaurInventory.startOpen(playerInventory.player);

        addDinosaurSlots();
        addPlayerSlots(playerInventory);
    }

    private static DinosaurEntity resolveDinosaur(Inventory playerInventory, FriendlyByteBuf data) {
        // Yields null when the id matches no entity or matches a non-dinosaur.
        Entity entity = playerInventory.player.level().getEntity(data.readVarInt());
        return entity instanceof DinosaurEntity dinosaur ? dinosaur : null;
    }

    private void addDinosaurSlots() {
        for (int i = 0; i < dinosaurSlotCount; i++) {
            int row = i / MAX_COLUMNS;
            int col = i % MAX_COLUMNS;
            // Slot i sits at column i%9 and row i/9, so slot 10 lands at x 26, y 36.
            addSlot(new Slot(dinosaurInventory, i, 8 + col * SLOT_SIZE, 18 + row * SLOT_SIZE));
        }
    }

    private void addPlayerSlots(Inventory playerInventory) {
        // Places the player grid below the dinosaur rows: with 3 rows, topOffset is 32 + 54 = 86.
        int topOffset = 32 + containerRows * SLOT_SIZE;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < MAX_COLUMNS; col++) {
                // Player inventory indices 9–35 form the main grid, and hotbar indices 0–8 follow
                // it in the slot list.
                addSlot(new Slot(playerInventory,
                        col + row * MAX_COLUMNS + MAX_COLUMNS,
                        8 + col * SLOT_SIZE,
                        topOffset + row * SLOT_SIZE));
            }
        }

        // The hotbar sits 58 pixels below the grid top: three 18-pixel rows plus a 4-pixel gap.
        int hotbarY = topOffset + 58;
        for (int col = 0; col < MAX_COLUMNS; col++) {
            addSlot(new Slot(playerInventory, col, 8 + col * SLOT_SIZE, hotbarY));
        }
    }

    public int getContainerRows() {
        return containerRows;
    }

    public int getDinosaurSlotCount() {
        return dinosaurSlotCount;
    }

    @Override
    public boolean stillValid(Player player) {
        // Closes the menu once the dinosaur dies or its inventory object is replaced after
        // opening.
        return dinosaur != null
                && dinosaur.isAlive()
                && dinosaur.getInventory() == dinosaurInventory
                && dinosaurInventory.stillValid(player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack copy = ItemStack.EMPTY;
        Slot slot = slots.get(index);
        if (slot != null && slot.hasItem()) {
            ItemStack stack = slot.getItem();
            copy = stack.copy();
            // Dinosaur items go to player slots starting from the end, and player items fill
            // dinosaur slots from the front.
            if (index < dinosaurSlotCount) {
                if (!moveItemStackTo(stack, dinosaurSlotCount, slots.size(), true)) {
                    return ItemStack.EMPTY;
                }
            } else if (!moveItemStackTo(stack, 0, dinosaurSlotCount, false)) {
                return ItemStack.EMPTY;
            }
            // Returns a copy of the original stack, or EMPTY when nothing could move.
            if (stack.isEmpty()) {
                slot.set(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
        }
        return copy;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        dinosaurInventory.stopOpen(player);
    }
}
