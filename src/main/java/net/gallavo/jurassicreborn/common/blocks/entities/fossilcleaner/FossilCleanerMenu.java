/*
 * Builds the fossil cleaner's screen and reads the values the server syncs to it. The data block
 * is read by fixed index: 0 and 1 for the fluids, 2 and 3 for progress and process time, and 4 to
 * 6 for the block's x, y and z. stillValid and removed rebuild the block position from those last
 * three values. So both need at least one sync to point at the real block.
 */
package net.gallavo.jurassicreborn.common.blocks.entities.fossilcleaner;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.IItemHandler;
import net.gallavo.jurassicreborn.common.blocks.entities.MachineMenu;
import net.gallavo.jurassicreborn.common.blocks.entities.ModMenuTypes;

import org.jetbrains.annotations.Nullable;

/**
 * Cleaner slots 0 (item to clean), 1 (bucket) and 2-10 (outputs), then the player inventory
 * (11-46). The data carries water, acid, progress, process time and the block position.
 */
public class FossilCleanerMenu extends MachineMenu {
    private final ContainerData data;

    public FossilCleanerMenu(int containerId, Inventory inventory) {
        // The client builds its own item handler and a blank seven-value data block. The server's
        // values reach it through the data slots that the main constructor registers.
        this(containerId, inventory, FossilCleanerItemHandler.create(inventory.player::level), new SimpleContainerData(7), null);
    }

    public FossilCleanerMenu(int containerId, Inventory inventory, IItemHandler items, ContainerData data, @Nullable BlockEntity cleaner) {
        super(ModMenuTypes.FOSSIL_CLEANER.get(), containerId, items, 0, 2, false, cleaner);
        this.data = data;
        addMachineSlot(0, 35, 17);
        addMachineSlot(1, 35, 53);
        for (int slot = 2; slot < FossilCleanerBlockEntity.SLOTS; slot++) {
            // (slot - 2) % 3 picks the column and (slot - 2) / 3 the row. So slot 2 sits at (116,
            // 17), slot 4 at (152, 17) and slot 5 wraps to (116, 35).
            addMachineSlot(slot, 116 + (slot - 2) % 3 * 18, 17 + (slot - 2) / 3 * 18);
        }
        addPlayerInventory(inventory, 84);
        // On the client the SimpleContainerData stays all zero until these data slots receive
        // their first values from the server.
        addDataSlots(data);
    }

    public int getWaterAmount() {
        return data.get(0);
    }

    public int getAceticAcidAmount() {
        return data.get(1);
    }

    public int getProgress() {
        return data.get(2);
    }

    // Before the first sync the time is 0, which the screen divides by.
    public int getProcessTime() {
        return data.get(3) > 0 ? data.get(3) : FossilCleanerBlockEntity.PROCESS_TIME;
    }

    private BlockPos getBlockPos() {
        return new BlockPos(data.get(4), data.get(5), data.get(6));
    }

    @Override
    public boolean stillValid(Player player) {
        BlockPos pos = getBlockPos();
        // 64 is eight squared, so the player must stay within eight blocks of the block's centre.
        // Before the first sync the position reads as 0, 0, 0.
        return super.stillValid(player) && player.distanceToSqr(pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D) <= 64.0D;
    }

    // Pairs the openMenu the cleaner counted when it built this menu.
    @Override
    public void removed(Player player) {
        super.removed(player);
        // Only the server closes the menu, and only if the block at the synced position is still a
        // cleaner.
        if (!player.level().isClientSide && player.level().getBlockEntity(getBlockPos()) instanceof FossilCleanerBlockEntity cleaner) {
            cleaner.closeMenu();
        }
    }
}
