/*
 * Holds the assembler's twelve item slots and its combinator or hybridizer mode, saves the mode as
 * machine data, and feeds the menu through a three-entry ContainerData. Every slot change and
 * every real mode change goes through sync, which marks the entity dirty and, on the server, sends
 * a block update so clients redraw. canProcess always refuses and processItem returns an empty
 * list, so no output is ever produced.
 */
package net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNAAssembler;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.gallavo.jurassicreborn.common.blocks.entities.MachineBlockEntity;
import net.gallavo.jurassicreborn.common.blocks.entities.MachineItemStackHandler;
import net.gallavo.jurassicreborn.common.blocks.entities.ModBlockEntities;
import net.gallavo.jurassicreborn.common.blocks.inventory.ItemHandlerBlockEntity;

/**
 * Works as a combinator or as a hybridizer. Slots 0 and 1 are the two drives, 2-10 the hybridizer's
 * extra inputs and 11 the output. No combining or hybridizing rules exist yet, so it never runs.
 */
public class DNAAssemblerBlockEntity extends MachineBlockEntity implements MenuProvider, ItemHandlerBlockEntity {
    public static final int SLOTS = 12;
    public static final int[] INPUTS = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
    public static final int[] OUTPUTS = new int[]{11};

    private final MachineItemStackHandler items = new MachineItemStackHandler(SLOTS, INPUTS, OUTPUTS);
    /**
     * False is combinator and true is hybridizer. Only this flag is written by getMachineData.
     */
    private boolean hybridizer;

    /**
     * Index 0 is the progress and 1 the total, both 0 since nothing runs; 2 is the mode, 1 for
     * hybridizer.
     */
    private final ContainerData data = new ContainerData() {
        @Override
        public int get(int index) {
            // Indices 0 and 1 always read 0, so the menu shows no progress.
            return index == 2 && hybridizer ? 1 : 0;
        }

        @Override
        public void set(int index, int value) {
            if (index == 2) {
                // Menu writes go through setHybridizer so the change is synced. Writes to 0 and 1
                // are ignored.
                setHybridizer(value != 0);
            }
        }

        @Override
        public int getCount() {
            // Matches the SimpleContainerData(3) that the client menu builds, so both sides hold
            // the same three values.
            return 3;
        }
    };

    public DNAAssemblerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.DNA_ASSEMBLER.get(), pos, state);
        // Clients redraw the drive discs after every change.
        items.setChangeListener(this::sync);
    }

    @Override
    public IItemHandlerModifiable getItemHandler() {
        return items;
    }

    public boolean isHybridizer() {
        return hybridizer;
    }

    public void setHybridizer(boolean hybridizer) {
        // Setting the current mode again does nothing, so no extra block update is sent.
        if (this.hybridizer != hybridizer) {
            this.hybridizer = hybridizer;
            sync();
        }
    }

    public ItemStack getDriveDisc(int drive) {
        // drive is used directly as a slot index, so 0 and 1 give the two drives.
        return items.getStackInSlot(drive);
    }

    /**
     * 1 means the discs are out; they would slide in while a run is going, and none ever runs.
     */
    public float getDriveInsertion(float partialTick) {
        return 1.0F;
    }

    private void sync() {
        setChanged();
        // level is null until the entity joins a level. On the client only setChanged runs.
        if (level != null && !level.isClientSide) {
            // Old and new state are the same because only the entity's data changed.
            // UPDATE_CLIENTS tells watching clients to redraw this position.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    public Tag getMachineData() {
        CompoundTag tag = new CompoundTag();
        tag.putBoolean("Hybridizer", hybridizer);
        return tag;
    }

    @Override
    public void readMachineData(Tag data) {
        // A missing or non-compound tag reads as combinator, and getBoolean also gives false when
        // the key is absent.
        hybridizer = data instanceof CompoundTag tag && tag.getBoolean("Hybridizer");
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("block.jurassicreborn.dna_assembler");
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        // The menu gets the live handler and data, so server-side menu writes reach this entity.
        return new DNAAssemblerMenu(containerId, inventory, this, data);
    }

    @Override
    public boolean canProcess(ItemStack... inputs) {
        // Refuses every combination of inputs, and processItem below yields nothing for any
        // inputs.
        return false;
    }

    @Override
    public List<ItemStack> processItem(ItemStack... inputs) {
        return List.of();
    }
}
