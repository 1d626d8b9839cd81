/*
 * Checks that the digitizer and storage keep their slots and machine data through a save and
 * reload, and that clients get the same tag in the block-update packet. A second test checks which
 * items each digitizer slot accepts and gives back. place lays a stone block and uses the machine
 * item on it as a player would. It then returns the position above, where the machine stands.
 * reload from Helpers makes the copy that is compared with the original. These tests sit near x
 * 3100, away from the other DNA machine tests.
 */
package net.gallavo.jurassicreborn.common.blocks.entities;

import static net.gallavo.jurassicreborn.Helpers.reload;
import static net.gallavo.jurassicreborn.Helpers.useOn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNADigitizer.DNADigitizerBlockEntity;
import net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNAStorage.DNAStorageBlockEntity;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.DinosaurHandler;
import net.gallavo.jurassicreborn.common.genetics.DinoDNA;
import net.gallavo.jurassicreborn.common.items.ModItems;
import net.gallavo.jurassicreborn.common.items.genetics.DNAVialItem;
import net.gallavo.jurassicreborn.common.util.ItemStackNbtUtil;

class MachineBaseTest {
    private static final StandInLoader HOST = StandInLoader.get();
    private static final ServerLevel LEVEL = HOST.level();
    /**
     * Passed to getMachineData and saveWithoutMetadata, which take the level's registries.
     */
    private static final RegistryAccess REGISTRIES = LEVEL.registryAccess();

    /** Places the machine with its item on a stone block, as a player would; returns its position. */
    private static BlockPos place(ServerPlayer player, Item item, int x) {
        BlockPos ground = new BlockPos(x, 64, 0);
        // Flag 3 both notifies neighbours and sends the change to clients, so the stone is there
        // before the machine is placed on it.
        LEVEL.setBlock(ground, Blocks.STONE.defaultBlockState(), 3);
        useOn(player, new ItemStack(item), ground);
        return ground.above();
    }

    @Test
    void machinesKeepItemsAndDataThroughSaveLoadAndSync() {
        ServerPlayer player = HOST.newPlayer("machine3", 3100.5, 65, 2.5);

        // The digitizer saves its state through the provider form of the machine data.
        BlockPos digitizerPos = place(player, ModItems.DNA_DIGITIZER.get(), 3100);
        DNADigitizerBlockEntity digitizer = (DNADigitizerBlockEntity) LEVEL.getBlockEntity(digitizerPos);
        // Three amber and two blank discs go in directly through the item handler, with simulate
        // set to false.
        digitizer.getItemHandler().insertItem(0, new ItemStack(ModItems.MOSQUITO_AMBER.get(), 3), false);
        digitizer.getItemHandler().insertItem(6, new ItemStack(ModItems.STORAGE_DISC.get(), 2), false);
        // Thirty ticks leave a run in progress, so ProcessTime is above zero when saved. All three
        // amber are still in slot 0.
        HOST.tick(30);
        DNADigitizerBlockEntity digitizerCopy = reload(digitizer);
        // The reloaded copy must give equal machine data, and each of the 13 slots must match the
        // original.
        assertTrue(digitizer.getMachineData(REGISTRIES).equals(digitizerCopy.getMachineData(REGISTRIES)));
        assertTrue(((CompoundTag) digitizer.getMachineData(REGISTRIES)).getInt("ProcessTime") > 0);
        for (int slot = 0; slot < 13; slot++) {
            assertTrue(ItemStack.matches(digitizer.getItem(slot), digitizerCopy.getItem(slot)), "slot " + slot);
        }
        assertEquals(3, digitizerCopy.getItem(0).getCount());

        // The storage saves through the plain form; a stored vial stays paused.
        BlockPos storagePos = place(player, ModItems.DNA_STORAGE.get(), 3104);
        ItemStack vial = new ItemStack(ModItems.DNA_VIAL.get());
        ItemStackNbtUtil.updateTag(vial, tag -> new DinoDNA(DinosaurHandler.MOSASAURUS, 100, "GATTACA").writeToNBT(tag));
        // Using the vial stores it. The empty-handed use that follows leaves the lid open, and the
        // reloaded copy keeps that in its Open flag.
        useOn(player, vial, storagePos);
        useOn(player, ItemStack.EMPTY, storagePos);
        DNAStorageBlockEntity storage = (DNAStorageBlockEntity) LEVEL.getBlockEntity(storagePos);
        DNAStorageBlockEntity storageCopy = reload(storage);
        assertTrue(((CompoundTag) storageCopy.getMachineData()).getBoolean("Open"));
        assertTrue(ItemStack.matches(storage.getItem(0), storageCopy.getItem(0)));
        // After the reload the stored vial is still marked as stored safely, so its countdown
        // stays paused.
        assertTrue(DNAVialItem.isStoredSafely(storageCopy.getItem(0)));

        // Clients get the same state in the block-update packet.
        CompoundTag sent = storage.getUpdatePacket().getTag();
        // The packet's tag must equal a full save without metadata.
        assertEquals(storage.saveWithoutMetadata(REGISTRIES), sent);
    }

    @Test
    void digitizerSlotsTakeAndGiveAsTheySay() {
        ServerPlayer player = HOST.newPlayer("slots3", 3110.5, 65, 2.5);
        DNADigitizerBlockEntity digitizer = (DNADigitizerBlockEntity) LEVEL.getBlockEntity(place(player, ModItems.DNA_DIGITIZER.get(), 3110));
        IItemHandlerModifiable slots = digitizer.getItemHandler();
        ItemStack amber = new ItemStack(ModItems.MOSQUITO_AMBER.get());
        ItemStack blank = new ItemStack(ModItems.STORAGE_DISC.get());
        ItemStack filled = blank.copy();
        // The filled disc carries DNA with an empty sequence, which is enough for the slots to
        // tell it from a blank one.
        ItemStackNbtUtil.updateTag(filled, tag -> new DinoDNA(DinosaurHandler.ALLOSAURUS, 60, "").writeToNBT(tag));

        // insertItem with simulate true returns what would be left over, so an empty result means
        // the slot takes the stack. Amber goes in slot 2 but not slot 3 or 6. Slot 6 takes only
        // blank discs, and output slot 7 takes nothing.
        assertTrue(slots.insertItem(2, amber, true).isEmpty());
        assertFalse(slots.insertItem(3, amber, true).isEmpty());
        assertFalse(slots.insertItem(6, amber, true).isEmpty());
        assertTrue(slots.insertItem(6, blank, true).isEmpty());
        assertFalse(slots.insertItem(6, filled, true).isEmpty());
        assertFalse(slots.insertItem(7, filled, true).isEmpty());

        // Outputs and inputs both give their items back: the machine and the menus take from either.
        slots.setStackInSlot(7, filled.copy());
        // Slot 1 gets one amber through a real insert, not a simulated one.
        slots.insertItem(1, amber.copy(), false);
        // Both the output (slot 7) and the input (slot 1) give their stack back. Asking slot 1 for
        // 64 returns the single amber it holds, and both slots end empty.
        assertTrue(ItemStack.matches(filled, slots.extractItem(7, 1, false)));
        assertEquals(1, slots.extractItem(1, 64, false).getCount());
        assertTrue(slots.getStackInSlot(1).isEmpty() && slots.getStackInSlot(7).isEmpty());
    }
}
