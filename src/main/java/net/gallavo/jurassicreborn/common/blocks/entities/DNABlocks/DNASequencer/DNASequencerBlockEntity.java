/*
 * Keeps the nine slots of an archived sequencer and offers them in a DNASequencerMenu.
 * MachineBlockEntity saves and loads them because the entity exposes them as an item handler.
 * canProcess always answers false and processItem always returns an empty list, so nothing is ever
 * produced.
 */
package net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNASequencer;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.gallavo.jurassicreborn.common.blocks.entities.MachineBlockEntity;
import net.gallavo.jurassicreborn.common.blocks.entities.MachineItemStackHandler;
import net.gallavo.jurassicreborn.common.blocks.entities.ModBlockEntities;
import net.gallavo.jurassicreborn.common.blocks.inventory.ItemHandlerBlockEntity;

/**
 * The archived sequencer: it no longer processes, and only keeps what old worlds left in it until
 * a player takes it out or breaks the block.
 */
public class DNASequencerBlockEntity extends MachineBlockEntity implements MenuProvider, ItemHandlerBlockEntity {
    /**
     * Slot count shared with the menu, which lays these slots out as a 3x3 grid.
     */
    public static final int SLOTS = 9;

    /**
     * The input and output lists are both empty, so the automation view accepts no insertion and
     * allows no extraction in any slot. Only the menu or a broken block moves items out.
     */
    private final MachineItemStackHandler items = new MachineItemStackHandler(SLOTS, new int[0], new int[0]);

    public DNASequencerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.DNA_SEQUENCER.get(), pos, state);
        // Each slot change marks the entity changed so that the new contents are saved.
        items.setChangeListener(this::setChanged);
    }

    @Override
    public IItemHandlerModifiable getItemHandler() {
        return items;
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("block.jurassicreborn.dna_sequencer");
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        // The menu gets the real handler and this entity, so it stops being valid once the entity
        // is removed.
        return new DNASequencerMenu(containerId, inventory, items, this);
    }

    @Override
    public boolean canProcess(ItemStack... inputs) {
        return false;
    }

    @Override
    public List<ItemStack> processItem(ItemStack... inputs) {
        return List.of();
    }
}
