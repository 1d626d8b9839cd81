/*
 * Base for machine block entities. It writes their items, tank and machine data under the keys
 * Items, Tank and MachineData, and reads each one back only when present. Subclasses provide the
 * name, the processing rules and optionally their own data. The full saved tag also serves as the
 * client update tag, so clients see the same contents that are saved.
 */
package net.gallavo.jurassicreborn.common.blocks.entities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.gallavo.jurassicreborn.common.blocks.inventory.FluidHandlerBlockEntity;
import net.gallavo.jurassicreborn.common.blocks.inventory.ItemHandlerBlockEntity;
import net.gallavo.jurassicreborn.common.blocks.inventory.SerializableSingleFluidTank;

/**
 * A machine's block entity. It saves and loads its item handler, its tank and its machine data,
 * and sends the same tag to clients when the block is updated.
 */
public abstract class MachineBlockEntity extends BlockEntity {
    public MachineBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    protected abstract Component getDefaultName();

    /**
     * Returns the default name unchanged; the blocks here use it as the menu title.
     */
    public Component getDisplayName() {
        return getDefaultName();
    }

    /**
     * Whether the given inputs can be processed. The two machines here always answer false.
     */
    public abstract boolean canProcess(ItemStack... inputs);

    public abstract List<ItemStack> processItem(ItemStack... inputs);

    /**
     * The machine's own state. Machines override this form, or the one with a provider when they
     * save item stacks.
     */
    public Tag getMachineData() {
        // An empty compound by default, so every save writes a MachineData entry, even for
        // machines with no state of their own.
        return new CompoundTag();
    }

    public void readMachineData(Tag data) {
    }

    /**
     * By default the provider forms pass through to the plain forms, so overriding either form
     * takes effect on save and load.
     */
    public Tag getMachineData(HolderLookup.Provider provider) {
        return getMachineData();
    }

    public void readMachineData(Tag data, HolderLookup.Provider provider) {
        readMachineData(data);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Items are saved only when the handler is an ItemStackHandler, which can serialize
        // itself; other handler types are skipped.
        if (this instanceof ItemHandlerBlockEntity items && items.getItemHandler() instanceof ItemStackHandler handler) {
            tag.put("Items", handler.serializeNBT(registries));
        }
        // The tank is written only when the fluid handler is a SerializableSingleFluidTank.
        if (this instanceof FluidHandlerBlockEntity fluids && fluids.getFluidHandler() instanceof SerializableSingleFluidTank tank) {
            tag.put("Tank", tank.serializeNBT(registries));
        }
        tag.put("MachineData", getMachineData(registries));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Each part is read only when its key holds a compound. A tag with no Items entry leaves
        // the handler's slots as they were.
        if (this instanceof ItemHandlerBlockEntity items && items.getItemHandler() instanceof ItemStackHandler handler
                && tag.contains("Items", Tag.TAG_COMPOUND)) {
            handler.deserializeNBT(registries, tag.getCompound("Items"));
        }
        if (this instanceof FluidHandlerBlockEntity fluids && fluids.getFluidHandler() instanceof SerializableSingleFluidTank tank
                && tag.contains("Tank", Tag.TAG_COMPOUND)) {
            tank.deserializeNBT(registries, tag.getCompound("Tank"));
        }
        // Any tag type is accepted; the machine's readMachineData decides how to read it.
        if (tag.contains("MachineData")) {
            readMachineData(tag.get("MachineData"), registries);
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The saved tag without id or position. Clients therefore get the items, tank and machine
        // data.
        return saveWithoutMetadata(registries);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        // The packet carries getUpdateTag, so every sendBlockUpdated delivers the full saved
        // state.
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
