/*
 * Runs a two-block machine that turns a source item and a blank storage disc into a disc carrying
 * DNA, one item per 200-tick run on the server. The static tick drives a small state machine. It
 * picks a source slot round-robin and counts processTime up while the loader is loaded. On
 * completion it consumes one source and one disc, puts the result in the first empty output slot,
 * and holds the loader in an ejecting state for 20 ticks. Slots 0-2 take extraction items whose
 * DNA is rolled here, and slots 3-5 take sequencable items whose output comes from their
 * SequencableItem. Visible state changes go through syncVisualState, so the client renderer can
 * read the loader state, progress and ejected disc from the update tag.
 */
package net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNADigitizer;

import java.util.List;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.gallavo.jurassicreborn.JurassicReborn;
import net.gallavo.jurassicreborn.client.sounds.SoundHandler;
import net.gallavo.jurassicreborn.common.blocks.entities.MachineBlockEntity;
import net.gallavo.jurassicreborn.common.blocks.entities.ModBlockEntities;
import net.gallavo.jurassicreborn.common.blocks.entities.grinder.FossilGrinderBlockEntity;
import net.gallavo.jurassicreborn.common.blocks.inventory.DNADigitizerItemHandler;
import net.gallavo.jurassicreborn.common.blocks.inventory.ItemHandlerBlockEntity;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.Dinosaur;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.DinosaurHandler;
import net.gallavo.jurassicreborn.common.genetics.DinoDNA;
import net.gallavo.jurassicreborn.common.genetics.GeneticsHelper;
import net.gallavo.jurassicreborn.common.genetics.PlantDNA;
import net.gallavo.jurassicreborn.common.items.Food.DinosaurMeatItem;
import net.gallavo.jurassicreborn.common.items.ModItems;
import net.gallavo.jurassicreborn.common.items.genetics.StorageDiscItem;
import net.gallavo.jurassicreborn.common.plants.Plant;
import net.gallavo.jurassicreborn.common.plants.PlantHandler;
import net.gallavo.jurassicreborn.common.util.ItemStackNbtUtil;
import net.gallavo.jurassicreborn.common.util.api.SequencableItem;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class DNADigitizerBlockEntity extends MachineBlockEntity implements MenuProvider, ItemHandlerBlockEntity,
        GeoBlockEntity {
    /**
     * Slot layout: 0-2 are extraction sources, 3-5 sequencing sources, 6 holds blank discs, and
     * 7-12 are outputs. INPUTS and OUTPUTS list the same indices as these ranges.
     */
    public static final int SLOTS = 13;
    public static final int EXTRACTION_INPUT_START = 0;
    public static final int EXTRACTION_INPUT_END = 2;
    public static final int SEQUENCING_INPUT_START = 3;
    public static final int SEQUENCING_INPUT_END = 5;
    public static final int DISC_INPUT = 6;
    public static final int OUTPUT_START = 7;
    public static final int OUTPUT_END = 12;
    public static final int[] INPUTS = new int[] { 0, 1, 2, 3, 4, 5, 6 };
    public static final int[] OUTPUTS = new int[] { 7, 8, 9, 10, 11, 12 };
    /**
     * Both durations are in ticks. The loader slides in during the first LOADER_ANIMATION_TIME
     * ticks of a run and slides out over the same span after a run completes.
     */
    public static final int PROCESS_TIME = 200;
    public static final int LOADER_ANIMATION_TIME = 20;
    /**
     * The three loader states are: out and idle, holding a disc for an active run, and sliding a
     * finished disc out.
     */
    private static final int LOADER_IDLE_OUT = 0;
    private static final int LOADER_LOADED = 1;
    private static final int LOADER_EJECTING = 2;

    private final DNADigitizerItemHandler items = new DNADigitizerItemHandler();
    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Ticks elapsed in the current run, from 0 to PROCESS_TIME. It resets to 0 whenever a run ends
     * or the selected source changes.
     */
    private int processTime;
    /**
     * Source slot of the current run in 0..5, or -1 when nothing is selected. createDigitizedDisc
     * also reads it to choose between extraction and sequencing.
     */
    private int currentSourceSlot = -1;
    /**
     * The first slot findNextSourceSlot tries, kept in 0..5.
     */
    private int nextSourceCursor;
    private boolean active;
    private int loaderState = LOADER_IDLE_OUT;
    private int ejectionTime;
    /**
     * Copy of the disc just produced, kept only so the renderer can draw it during the ejection
     * animation. The real output sits in an output slot.
     */
    private ItemStack ejectedDisc = ItemStack.EMPTY;

    /**
     * Menu sync channel: index 0 is elapsed ticks, index 1 the fixed total so the screen can
     * compute a ratio, and index 2 the active flag as 0 or 1. set ignores index 1 because the
     * total never changes.
     */
    private final ContainerData data = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case 0 -> processTime;
                case 1 -> PROCESS_TIME;
                case 2 -> active ? 1 : 0;
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
            if (index == 0) {
                processTime = value;
            }
            if (index == 2) {
                active = value != 0;
            }
        }

        @Override
        public int getCount() {
            return 3;
        }
    };

    @Override
    public @NotNull Component getDisplayName() {
        return super.getDisplayName();
    }

    public DNADigitizerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.DNA_DIGITIZER_BLOCK_ENTITY.get(), pos, state);
        // Any change to the item handler triggers syncVisualState, so inserting or removing items
        // both marks the entity dirty and resends the block to clients.
        items.setChangeListener(this::syncVisualState);
    }

    @Override
    public IItemHandlerModifiable getItemHandler() {
        return items;
    }

    @Override
    protected @NotNull Component getDefaultName() {
        return Component.translatable("block.jurassicreborn.dna_digitizer");
    }

    @Override
    public @NotNull AbstractContainerMenu createMenu(int containerId, @NotNull Inventory inventory, Player player) {
        return new DNADigitizerMenu(containerId, items, data, inventory, this);
    }

    @Override
    public Tag getMachineData(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        tag.putInt("ProcessTime", processTime);
        tag.putInt("CurrentSourceSlot", currentSourceSlot);
        tag.putInt("NextSourceCursor", nextSourceCursor);
        tag.putBoolean("Active", active);
        tag.putInt("LoaderState", loaderState);
        tag.putInt("EjectionTime", ejectionTime);
        if (!ejectedDisc.isEmpty()) {
            tag.put("EjectedDisc", ejectedDisc.save(provider));
        }
        return tag;
    }

    @Override
    public void readMachineData(Tag machineData, HolderLookup.Provider provider) {
        if (machineData instanceof CompoundTag tag) {
            processTime = tag.getInt("ProcessTime");
            // Missing keys fall back to an idle start: no source slot, and a loader state derived
            // from Active. floorMod keeps the cursor in 0..5 for any stored value, e.g. -1 becomes
            // 5 and 8 becomes 2.
            currentSourceSlot = tag.contains("CurrentSourceSlot") ? tag.getInt("CurrentSourceSlot") : -1;
            nextSourceCursor = Math.floorMod(tag.getInt("NextSourceCursor"), SEQUENCING_INPUT_END + 1);
            active = tag.getBoolean("Active");
            loaderState = tag.contains("LoaderState") ? tag.getInt("LoaderState") : active ? LOADER_LOADED
                    : LOADER_IDLE_OUT;
            ejectionTime = tag.getInt("EjectionTime");
            ejectedDisc = tag.contains("EjectedDisc", Tag.TAG_COMPOUND)
                    ? ItemStack.parseOptional(provider, tag.getCompound("EjectedDisc"))
                    : ItemStack.EMPTY;
        } else {
            processTime = 0;
            currentSourceSlot = -1;
            nextSourceCursor = 0;
            active = false;
            loaderState = LOADER_IDLE_OUT;
            ejectionTime = 0;
            ejectedDisc = ItemStack.EMPTY;
        }
    }

    @Override
    public @NotNull CompoundTag getUpdateTag(HolderLookup.Provider provider) {
        // Sends the full saved data, machine state included, so clients see the loader and
        // progress fields.
        return saveWithoutMetadata(getLevel().registryAccess());
    }

    @Override
    public boolean canProcess(ItemStack... inputs) {
        if (inputs.length < 2) {
            return false;
        }
        return isValidSource(inputs[0]) && isEmptyStorageDisc(inputs[1]) && findOpenOutput() >= 0;
    }

    @Override
    public @NotNull List<ItemStack> processItem(ItemStack... inputs) {
        if (inputs.length == 0) {
            return List.of();
        }

        ItemStack output = createDigitizedDisc(inputs[0]);
        return output.isEmpty() ? List.of() : List.of(output);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, DNADigitizerBlockEntity digitizer) {
        // All processing is server-side; clients only receive state through block updates.
        if (level.isClientSide) {
            return;
        }

        DNADigitizerBlock.ensureSecondaryHalf(level, pos, state);

        // While ejecting, no new run starts. After LOADER_ANIMATION_TIME ticks the loader returns
        // to idle, clears the rendered disc and plays a closing click, and a later tick can pick a
        // new source.
        if (digitizer.loaderState == LOADER_EJECTING) {
            digitizer.active = false;
            digitizer.ejectionTime++;
            digitizer.syncVisualState();
            if (digitizer.ejectionTime >= LOADER_ANIMATION_TIME) {
                digitizer.loaderState = LOADER_IDLE_OUT;
                digitizer.ejectionTime = 0;
                digitizer.ejectedDisc = ItemStack.EMPTY;
                digitizer.playMachineSound(level, pos, SoundHandler.MACHINE_MAG_CLICK_1, 0.30F, 1.05F);
                digitizer.syncVisualState();
            }
            return;
        }

        // A run is dropped and a new source picked when its slot, source item, blank disc or free
        // output no longer qualifies, e.g. a player pulls the source mid-run. Progress then
        // restarts from 0.
        if (!digitizer.isCurrentProcessValid()) {
            digitizer.currentSourceSlot = digitizer.findNextSourceSlot();
            digitizer.processTime = 0;
            if (digitizer.currentSourceSlot < 0) {
                digitizer.setIdleLoaderState();
                return;
            }
            digitizer.startCurrentProcess();
        } else if (!digitizer.active) {
            digitizer.startCurrentProcess();
        }

        digitizer.processTime++;
        digitizer.playTimedMachineSounds(level, pos);
        // Updates go out every tick while the loader animates, then only every 10 ticks. The
        // client-side progress getters interpolate in between using partialTick.
        if (digitizer.processTime <= LOADER_ANIMATION_TIME || digitizer.processTime % 10 == 0) {
            digitizer.syncVisualState();
        }

        if (digitizer.processTime >= PROCESS_TIME) {
            // After finishing, the current slot is cleared so the next tick picks a slot through
            // the round-robin cursor. The cursor moves past the slot just run, e.g. slot 5 wraps to
            // 0, whether or not it gave a disc, so a source that fails never starves the others.
            boolean completed = digitizer.finishCurrentProcess();
            digitizer.processTime = 0;
            digitizer.nextSourceCursor = (digitizer.currentSourceSlot + 1) % (SEQUENCING_INPUT_END + 1);
            digitizer.currentSourceSlot = -1;
            // A failed finish, such as an extraction pool that came back empty, leaves nothing to
            // eject, so the loader goes straight to idle. A successful finish has already entered
            // the ejecting state.
            if (!completed) {
                digitizer.setIdleLoaderState();
            } else {
                digitizer.syncVisualState();
            }
        }
    }

    private void playTimedMachineSounds(Level level, BlockPos pos) {
        // Sounds are keyed to exact tick values, so each fires once per run. The loading sounds
        // play at tick 1, the seating click at 20, four spins between, and a beep at 180.
        if (processTime == 1) {
            playMachineSound(level, pos, SoundHandler.MACHINE_MAG_CLICK_2, 0.34F, 1.00F);
            playMachineSound(level, pos, SoundHandler.MACHINE_SLIDE_METAL, 0.32F, 1.00F);
        } else if (processTime == LOADER_ANIMATION_TIME) {
            playMachineSound(level, pos, SoundHandler.MACHINE_CLICK_QUICK, 0.30F, 1.05F);
        } else if (processTime == 35 || processTime == 75 || processTime == 115 || processTime == 155) {
            playMachineSound(level, pos, SoundHandler.MACHINE_SPIN_SHORT, 0.28F,
                    0.98F + level.random.nextFloat() * 0.05F);
        } else if (processTime == 180) {
            playMachineSound(level, pos, SoundHandler.MACHINE_BEEP, 0.34F, 1.08F);
        }
    }

    private void playMachineSound(Level level, BlockPos pos, SoundEvent sound, float volume, float pitch) {
        level.playSound(null, pos, sound, SoundSource.BLOCKS, volume, pitch);
    }

    private void startCurrentProcess() {
        // Entering the loaded state clears any leftover ejection, so the renderer switches from
        // the ejected disc back to the disc slot.
        active = true;
        loaderState = LOADER_LOADED;
        ejectionTime = 0;
        ejectedDisc = ItemStack.EMPTY;
        syncVisualState();
    }

    private void setIdleLoaderState() {
        // Syncs only when something actually changed, so an idle machine does not send a block
        // update every tick.
        boolean changed = active || loaderState != LOADER_IDLE_OUT || ejectionTime != 0 || !ejectedDisc.isEmpty();
        active = false;
        loaderState = LOADER_IDLE_OUT;
        ejectionTime = 0;
        ejectedDisc = ItemStack.EMPTY;
        if (changed) {
            syncVisualState();
        }
    }

    private boolean isCurrentProcessValid() {
        // Uses the slot-aware check, so an extraction item sitting in a sequencing slot does not
        // keep a run alive.
        return currentSourceSlot >= EXTRACTION_INPUT_START && currentSourceSlot <= SEQUENCING_INPUT_END
                && isValidSourceForSlot(currentSourceSlot, getItem(currentSourceSlot))
                && isEmptyStorageDisc(getItem(DISC_INPUT))
                && findOpenOutput() >= 0;
    }

    private int findNextSourceSlot() {
        // Nothing can run without a blank disc in slot 6 and at least one empty output, so the
        // slot scan is skipped. With the cursor at 4, for example, the scan order is 4, 5, 0, 1,
        // 2, 3.
        if (!isEmptyStorageDisc(getItem(DISC_INPUT)) || findOpenOutput() < 0) {
            return -1;
        }
        int slotCount = SEQUENCING_INPUT_END + 1;
        // Round-robin over all source slots, starting after the last processed one
        for (int offset = 0; offset < slotCount; offset++) {
            int slot = (nextSourceCursor + offset) % slotCount;
            if (isValidSourceForSlot(slot, getItem(slot))) {
                return slot;
            }
        }
        return -1;
    }

    private boolean finishCurrentProcess() {
        // The output is built before anything is consumed, so an empty result leaves the source
        // and the disc untouched.
        int outputSlot = findOpenOutput();
        if (currentSourceSlot < 0 || outputSlot < 0) {
            return false;
        }

        ItemStack source = getItem(currentSourceSlot);
        ItemStack output = createDigitizedDisc(source);
        if (output.isEmpty()) {
            return false;
        }

        active = false;
        loaderState = LOADER_EJECTING;
        ejectionTime = 0;
        // A copy is kept for rendering, because output itself is placed into the inventory below.
        ejectedDisc = output.copy();
        playMachineSound(level, worldPosition, SoundHandler.MACHINE_BEEP, 0.38F, 1.12F);
        playMachineSound(level, worldPosition, SoundHandler.MACHINE_SLIDE_METAL_2, 0.34F, 1.00F);
        // shrink reduces the stack held in the slot. An emptied stack is then replaced with
        // ItemStack.EMPTY through setItem rather than left as a zero-count stack.
        source.shrink(1);
        if (source.isEmpty()) {
            setItem(currentSourceSlot, ItemStack.EMPTY);
        }

        ItemStack discs = getItem(DISC_INPUT);
        discs.shrink(1);
        if (discs.isEmpty()) {
            setItem(DISC_INPUT, ItemStack.EMPTY);
        }

        // This slot was found empty at the start of the method, so placing the disc here
        // overwrites nothing.
        setItem(outputSlot, output);
        return true;
    }

    private ItemStack createDigitizedDisc(ItemStack source) {
        // The level supplies the random source, so without a level, or with an empty source, there
        // is no result.
        if (source.isEmpty() || level == null) {
            return ItemStack.EMPTY;
        }

        var random = level.getRandom();
        // Extraction slots, or no slot selected and the item cannot be sequenced
        if (currentSourceSlot < SEQUENCING_INPUT_START && (currentSourceSlot >= 0 || !SequencableItem.isSequencableItem(source))) {
            var item = source.getItem();
            ItemStack disc = ModItems.STORAGE_DISC.get().getDefaultInstance();
            // Each extraction item picks a uniformly random candidate from its pool, with quality
            // 50 + nextInt(50), i.e. 50 to 99. An empty pool yields no disc, which
            // finishCurrentProcess treats as a failure and so consumes nothing.
            if (item == ModItems.MOSQUITO_AMBER.get()) {
                var possible = DinosaurHandler.getDinosaursFromAmber();
                if (possible.isEmpty()) {
                    return ItemStack.EMPTY;
                }
                Dinosaur dinosaur = possible.get(random.nextInt(possible.size()));
                ItemStackNbtUtil.updateTag(disc, tag -> new DinoDNA(dinosaur, 50 + random.nextInt(50),
                        GeneticsHelper.randomGenetics(random)).writeToNBT(tag));
            } else if (item == ModItems.SEA_LAMPREY.get()) {
                var possible = DinosaurHandler.getMarineCreatures();
                if (possible.isEmpty()) {
                    return ItemStack.EMPTY;
                }
                Dinosaur dinosaur = possible.get(random.nextInt(possible.size()));
                ItemStackNbtUtil.updateTag(disc, tag -> new DinoDNA(dinosaur, 50 + random.nextInt(50),
                        GeneticsHelper.randomGenetics(random)).writeToNBT(tag));
            } else if (item == ModItems.FROZEN_LEECH_ITEM.get()) {
                var possible = DinosaurHandler.getMammalCreatures();
                if (possible.isEmpty()) {
                    return ItemStack.EMPTY;
                }
                Dinosaur dinosaur = possible.get(random.nextInt(possible.size()));
                ItemStackNbtUtil.updateTag(disc, tag -> new DinoDNA(dinosaur, 50 + random.nextInt(50),
                        GeneticsHelper.randomGenetics(random)).writeToNBT(tag));
            } else if (item == ModItems.APHID_AMBER.get()) {
                var possible = PlantHandler.getPrehistoricPlantsAndTrees();
                if (possible.isEmpty()) {
                    return ItemStack.EMPTY;
                }
                Plant plant = possible.get(random.nextInt(possible.size()));
                // The plant id is the plant name lowercased, with spaces turned into underscores,
                // e.g. a name "Red Fern" becomes the path "red_fern".
                ItemStackNbtUtil.updateTag(disc, tag -> new PlantDNA(JurassicReborn.resource(plant.getName()
                        .toLowerCase(Locale.ROOT).replace(" ", "_")), 50 + random.nextInt(50)).writeToNBT(tag));
            } else if (item instanceof DinosaurMeatItem) {
                // Meat does not roll new DNA; its existing DNA is copied onto the disc.
                FossilGrinderBlockEntity.copyDNA(source, disc);
            } else {
                // Any other item yields no disc.
                return ItemStack.EMPTY;
            }
            StorageDiscItem.applyCustomModelData(disc);
            return disc;
        }

        // Sequencing path, taken for slots 3-5 or for an unselected sequencable item. The item's
        // own handler builds the output disc using the level random.
        var sequencable = SequencableItem.getSequencableItem(source);
        if (sequencable == null || !sequencable.isSequencable(source)) {
            return ItemStack.EMPTY;
        }

        ItemStack result = sequencable.getSequenceOutput(source, random);
        StorageDiscItem.applyCustomModelData(result);
        return result;
    }

    /**
     * Returns the lowest empty output slot in 7..12, or -1 when all six are occupied.
     */
    private int findOpenOutput() {
        for (int slot = OUTPUT_START; slot <= OUTPUT_END; slot++) {
            if (getItem(slot).isEmpty()) {
                return slot;
            }
        }
        return -1;
    }

    /**
     * Accepts either kind of source regardless of slot; only canProcess uses it.
     */
    private boolean isValidSource(ItemStack stack) {
        return isExtractionInput(stack) || SequencableItem.isSequencableItem(stack);
    }

    /**
     * Slot-aware check: slots 0-2 accept only extraction items, slots 3-5 only items their handler
     * reports as sequencable, and any other index accepts nothing.
     */
    private static boolean isValidSourceForSlot(int slot, ItemStack stack) {
        if (slot >= EXTRACTION_INPUT_START && slot <= EXTRACTION_INPUT_END) {
            return isExtractionInput(stack);
        }
        if (slot >= SEQUENCING_INPUT_START && slot <= SEQUENCING_INPUT_END) {
            var sequencable = SequencableItem.getSequencableItem(stack);
            return sequencable != null && sequencable.isSequencable(stack);
        }
        return false;
    }

    public static boolean isExtractionInput(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        var item = stack.getItem();
        return item == ModItems.MOSQUITO_AMBER.get()
                || item == ModItems.SEA_LAMPREY.get()
                || item == ModItems.FROZEN_LEECH_ITEM.get()
                || item == ModItems.APHID_AMBER.get()
                || item instanceof DinosaurMeatItem;
    }

    public static boolean isEmptyStorageDisc(ItemStack stack) {
        // A blank disc is a storage disc whose tag is absent or lacks a DNA key.
        return !stack.isEmpty()
                && stack.is(ModItems.STORAGE_DISC.get())
                && (ItemStackNbtUtil.getTag(stack) == null
                || !ItemStackNbtUtil.getTag(stack).contains("DNA"));
    }

    /**
     * Used for rendering: returns the current run's source if present, otherwise the first
     * non-empty stack in slots 0-5 whatever it is, or EMPTY.
     */
    public ItemStack getRenderableSource() {
        if (currentSourceSlot >= EXTRACTION_INPUT_START && currentSourceSlot <= SEQUENCING_INPUT_END) {
            ItemStack stack = items.getStackInSlot(currentSourceSlot);
            if (!stack.isEmpty()) {
                return stack;
            }
        }

        for (int slot = EXTRACTION_INPUT_START; slot <= SEQUENCING_INPUT_END; slot++) {
            ItemStack stack = items.getStackInSlot(slot);
            if (!stack.isEmpty()) {
                return stack;
            }
        }

        return ItemStack.EMPTY;
    }

    public ItemStack getRenderableDisc() {
        // During ejection the produced disc is drawn; otherwise whatever sits in the disc slot,
        // which may be empty.
        if (loaderState == LOADER_EJECTING && !ejectedDisc.isEmpty()) {
            return ejectedDisc;
        }
        return items.getStackInSlot(DISC_INPUT);
    }

    public boolean isActive() {
        return active;
    }

    public float getProcessProgress(float partialTick) {
        // Rises linearly from 0 to 1 over a run, clamped at 1. For example, processTime 100 with
        // partialTick 0.5 gives 100.5 / 200, about 0.50.
        if (!active) {
            return 0.0F;
        }
        return Math.min(1.0F, (processTime + partialTick) / PROCESS_TIME);
    }

    public float getDiscLoaderProgress(float partialTick) {
        // A value of 1 means the loader is out. Ejecting ramps from 0 to 1 over 20 ticks. An
        // active run ramps from 1 to 0 over its first 20 ticks and stays at 0 afterwards, e.g.
        // processTime 5 with partialTick 0 gives 0.75. Idle stays at 1.
        if (loaderState == LOADER_EJECTING) {
            return Math.min(1.0F, (ejectionTime + partialTick) / LOADER_ANIMATION_TIME);
        }
        if (active) {
            return 1.0F - Math.min(1.0F, (processTime + partialTick) / LOADER_ANIMATION_TIME);
        }
        return 1.0F;
    }

    private void syncVisualState() {
        // Marks the entity as changed and, on the server, resends the block to clients with
        // UPDATE_CLIENTS so the renderer gets the new state.
        setChanged();
        if (level != null && !level.isClientSide) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    public AABB getRenderBoundingBox() {
        // The box covers this block and its neighbour in the secondary direction, one block tall,
        // grown by 0.5 on every side. For example, at x=0 with the neighbour at x=1, the X span is
        // 0 to 2 before inflation and -0.5 to 2.5 after.
        BlockState state = getBlockState();
        BlockPos secondaryPos = worldPosition.relative(DNADigitizerBlock.getSecondaryDirection(state));
        double minX = Math.min(worldPosition.getX(), secondaryPos.getX());
        double minZ = Math.min(worldPosition.getZ(), secondaryPos.getZ());
        double maxX = Math.max(worldPosition.getX(), secondaryPos.getX()) + 1.0D;
        double maxZ = Math.max(worldPosition.getZ(), secondaryPos.getZ()) + 1.0D;
        return new AABB(minX, worldPosition.getY(), minZ, maxX, worldPosition.getY() + 1.0D, maxZ).inflate(0.5D);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animationCache;
    }
}
