/*
 * Builds the assembler menu on both sides. The server passes the live block entity and its
 * ContainerData. The client reads the position from the open packet, looks up its local block
 * entity and syncs into a fresh three-value data holder. The menu lays out two drive slots, nine
 * hybridizer slots in a 3x3 grid shown only while hybridizerSlotsActive is set, one output slot
 * and the player inventory. The mode sits in data index 2.
 */
package net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNAAssembler;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;
import net.gallavo.jurassicreborn.common.blocks.entities.MachineMenu;
import net.gallavo.jurassicreborn.common.blocks.entities.ModMenuTypes;

import org.jetbrains.annotations.Nullable;

/**
 * Menu slots 0-11 are the assembler's own slots, in handler order, and 12-47 the player inventory.
 * Slots 2-10 take part only in hybridizer mode.
 */
public class DNAAssemblerMenu extends MachineMenu {
    private static final int MACHINE_SLOTS = DNAAssemblerBlockEntity.SLOTS;

    private final ContainerData data;
    private final BlockPos pos;
    @Nullable
    private final DNAAssemblerBlockEntity assembler;
    private boolean hybridizerSlotsActive;

    public DNAAssemblerMenu(int containerId, Inventory inventory, FriendlyByteBuf buffer) {
        // Client form: the position is the first value in the buffer, as written by openMenu in
        // DNAAssemblerBlock.
        this(containerId, inventory, buffer.readBlockPos());
    }

    private DNAAssemblerMenu(int containerId, Inventory inventory, BlockPos pos) {
        // If the client has no assembler at pos, the menu still opens, backed by a new empty
        // twelve-slot handler, and stillValid then returns false.
        this(containerId, inventory, inventory.player.level().getBlockEntity(pos) instanceof DNAAssemblerBlockEntity assembler ? assembler : null,
                pos, new SimpleContainerData(3));
    }

    public DNAAssemblerMenu(int containerId, Inventory inventory, DNAAssemblerBlockEntity assembler, ContainerData data) {
        this(containerId, inventory, assembler, assembler.getBlockPos(), data);
    }

    private DNAAssemblerMenu(int containerId, Inventory inventory, @Nullable DNAAssemblerBlockEntity assembler, BlockPos pos, ContainerData data) {
        // assembler is null only on the client path above; the fresh ItemStackHandler keeps slot
        // indices 0-11 valid in that case.
        super(ModMenuTypes.DNA_ASSEMBLER.get(), containerId, assembler == null ? new ItemStackHandler(MACHINE_SLOTS) : assembler.getItemHandler(), 0, 2, false);
        this.assembler = assembler;
        this.pos = pos;
        this.data = data;

        addMachineSlot(0, 62, 26);
        addMachineSlot(1, 62, 46);
        for (int slot = 2; slot <= 10; slot++) {
            // Grid example: slot 2 sits at (8, 17), slot 4 at (44, 17), slot 5 at (8, 35) and slot
            // 10 at (44, 53).
            addSlot(new SlotItemHandler(items, slot, 8 + (slot - 2) % 3 * 18, 17 + (slot - 2) / 3 * 18) {
                @Override
                public boolean isActive() {
                    return hybridizerSlotsActive;
                }
            });
        }
        addMachineSlot(11, 116, 37);
        addPlayerInventory(inventory, 84);
        addDataSlots(data);
        // On the client, data is still all zero here, so the grid starts hidden until updateSlots
        // is called. getMode itself always reads the current value.
        hybridizerSlotsActive = getMode();
    }

    /**
     * True means hybridizer.
     */
    public boolean getMode() {
        return data.get(2) != 0;
    }

    public void setMode(boolean hybridizer) {
        // On the server this reaches setHybridizer through the entity's data. On the client it
        // changes only the local SimpleContainerData.
        data.set(2, hybridizer ? 1 : 0);
    }

    public void updateSlots(boolean combinator) {
        // The sense is the reverse of getMode: true here means combinator and hides slots 2-10.
        hybridizerSlotsActive = !combinator;
    }

    /**
     * 0 is the progress and 1 the total. 3-5 give the block position, taken from the open packet,
     * because synced data slots would cut coordinates to 16 bits.
     */
    public int getField(int index) {
        return switch (index) {
            case 3 -> pos.getX();
            case 4 -> pos.getY();
            case 5 -> pos.getZ();
            // Indices 0-2 read the synced data.
            default -> data.get(index);
        };
    }

    public BlockPos getPos() {
        return pos;
    }

    @Nullable
    public DNAAssemblerBlockEntity getAssembler() {
        return assembler;
    }

    // Player items go to the drives first, then, for a hybridizer, to its extra inputs.
    @Override
    protected int inputEnd() {
        // In hybridizer mode this returns 11, running up to the output slot; as a combinator it
        // returns 2, the first slot past the drives.
        return getMode() ? MACHINE_SLOTS - 1 : 2;
    }

    @Override
    public boolean stillValid(Player player) {
        // 64 is 8 squared, so the player must stay within 8 blocks of the block's centre. A client
        // menu without an entity fails at once.
        return assembler != null && !assembler.isRemoved()
                && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0;
    }
}
