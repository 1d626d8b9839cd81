package net.gallavo.jurassicreborn.common.blocks.entities;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

import org.jetbrains.annotations.Nullable;

/**
 * A machine menu: the machine's slots first, in handler order, then the 27 main and 9 hotbar
 * player slots. JEI's transfer handlers count on that order. Shift-click moves machine items to
 * the player and player items into the input slots.
 */
public abstract class MachineMenu extends AbstractContainerMenu {
    protected final IItemHandler items;
    private final int inputStart;
    private final int inputEnd;
    // Set for machines with no block entity: nothing keeps their slots once the menu closes.
    private final boolean returnOnClose;
    // The machine's block entity on the server: the menu closes once it is removed.
    @Nullable
    private final BlockEntity machine;

    protected MachineMenu(MenuType<?> type, int containerId, IItemHandler items, int inputStart, int inputEnd, boolean returnOnClose) {
        this(type, containerId, items, inputStart, inputEnd, returnOnClose, null);
    }

    protected MachineMenu(MenuType<?> type, int containerId, IItemHandler items, int inputStart, int inputEnd, boolean returnOnClose, @Nullable BlockEntity machine) {
        super(type, containerId);
        this.items = items;
        this.inputStart = inputStart;
        this.inputEnd = inputEnd;
        this.returnOnClose = returnOnClose;
        this.machine = machine;
    }

    protected void addMachineSlot(int slot, int x, int y) {
        addSlot(new SlotItemHandler(items, slot, x, y));
    }

    protected void addPlayerInventory(Inventory inventory, int top) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                addSlot(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, top + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            addSlot(new Slot(inventory, column, 8 + column * 18, top + 58));
        }
    }

    // Where the input slots end (exclusive); a machine whose inputs change with its mode overrides it.
    protected int inputEnd() {
        return inputEnd;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();
        int machineSlots = items.getSlots();
        boolean moved = index < machineSlots
                ? moveItemStackTo(stack, machineSlots, slots.size(), true)
                : moveItemStackTo(stack, inputStart, inputEnd(), false);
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
        return machine == null || !machine.isRemoved();
    }

    // As a crafting table does, the slots' items go back to the player.
    @Override
    public void removed(Player player) {
        super.removed(player);
        if (returnOnClose && !player.level().isClientSide) {
            for (int slot = 0; slot < items.getSlots(); slot++) {
                player.getInventory().placeItemBackInInventory(items.extractItem(slot, Integer.MAX_VALUE, false));
            }
        }
    }
}
