/*
 * A server-ticked block entity for a two-block-tall DNA processor. It keeps a library of DNA
 * profiles (NBT compounds) and turns the selected one into DNA vials, using up enzyme and empty
 * vials. Each tick it first handles the library slot: a DNA tube, syringe, plant DNA item or
 * filled disc there is uploaded and removed, and a blank disc gets the selected profile exported
 * onto it. It then runs a timed process whose length, output count and failure chance depend on
 * the enzyme. The selection is an index into all registered dinosaurs and then all prehistoric
 * plants, each group sorted by name, and it maps to library entries by lookup. State reaches
 * clients through block updates and ContainerData, and the GeckoLib animation follows the synced
 * active flag.
 */
package net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNAProcessor;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.gallavo.jurassicreborn.client.sounds.SoundHandler;
import net.gallavo.jurassicreborn.common.blocks.entities.MachineBlockEntity;
import net.gallavo.jurassicreborn.common.blocks.entities.ModBlockEntities;
import net.gallavo.jurassicreborn.common.blocks.inventory.ItemHandlerBlockEntity;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.Dinosaur;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.DinosaurHandler;
import net.gallavo.jurassicreborn.common.genetics.DinoDNA;
import net.gallavo.jurassicreborn.common.genetics.PlantDNA;
import net.gallavo.jurassicreborn.common.items.ModItems;
import net.gallavo.jurassicreborn.common.items.genetics.DNAItem;
import net.gallavo.jurassicreborn.common.items.genetics.DNAVialItem;
import net.gallavo.jurassicreborn.common.items.genetics.PlantDNAItem;
import net.gallavo.jurassicreborn.common.items.genetics.StorageDiscItem;
import net.gallavo.jurassicreborn.common.items.genetics.SyringeItem;
import net.gallavo.jurassicreborn.common.plants.Plant;
import net.gallavo.jurassicreborn.common.plants.PlantHandler;
import net.gallavo.jurassicreborn.common.util.ItemStackNbtUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class DNAProcessorBlockEntity extends MachineBlockEntity implements ItemHandlerBlockEntity, GeoBlockEntity {
    /**
     * Slot indices into the item handler, with SLOTS as the slot count.
     */
    public static final int LIBRARY_DISC = 0;
    public static final int LEGACY_PROCESS_DISC = 1;
    public static final int ENZYME_INPUT = 2;
    public static final int EMPTY_VIAL_INPUT = 3;
    public static final int VIAL_OUTPUT = 4;
    public static final int SLOTS = 5;

    /**
     * Slot groups for inputs and outputs. Slot 1 appears in neither group.
     */
    public static final int[] INPUTS = new int[]{LIBRARY_DISC, ENZYME_INPUT, EMPTY_VIAL_INPUT};
    public static final int[] OUTPUTS = new int[]{VIAL_OUTPUT};

    /**
     * Times are in ticks. Advanced enzyme halves the run time, doubles the vials made per run and
     * halves the failure chance. For example, a normal run takes 200 ticks for 1 vial at a 50%
     * failure chance, and an advanced run takes 100 ticks for 2 vials at 25%.
     */
    public static final int NORMAL_PROCESS_TIME = 200;
    public static final int ADVANCED_PROCESS_TIME = 100;
    public static final int NORMAL_OUTPUT_COUNT = 1;
    public static final int ADVANCED_OUTPUT_COUNT = 2;
    public static final float NORMAL_FAILURE_CHANCE = 0.5F;
    public static final float ADVANCED_FAILURE_CHANCE = 0.25F;

    /**
     * A profile is complete at 100 quality. Each further 50 total DNA unlocks one more texture
     * variant. The cap of 850 is 100 + 15 × 50, which is exactly enough to unlock variant index
     * 15, so sixteen variants in all.
     */
    private static final int MAX_LIBRARY_PROFILES = 256;
    private static final int MAX_VARIANT_INDEX = 15;
    private static final int BASE_DNA_REQUIRED = 100;
    private static final int DNA_PER_EXTRA_VARIANT = 50;
    private static final int MAX_STORED_DNA = 850;
    /**
     * TotalDNA sits at the top level of a library profile, beside its DNA compound. ExportedCopy
     * is set on discs exported from complete dinosaur profiles.
     */
    private static final String TOTAL_DNA_KEY = "TotalDNA";
    private static final String EXPORTED_COPY_KEY = "ExportedCopy";
    private static final RawAnimation PROCESS_ANIMATION = RawAnimation.begin().thenLoop("dna_processor_animated");

    private final DNAProcessorItemHandler items;
    /**
     * The library holds at most one profile per dinosaur or plant, because both the upload path
     * and the load path look up an existing entry before adding one.
     */
    private final List<CompoundTag> dnaLibrary = new ArrayList<>();
    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
    private int processTime;
    private int processTotal = NORMAL_PROCESS_TIME;
    /**
     * This is an index into the combined dinosaur-then-plant selection list, not into dnaLibrary.
     */
    private int selectedCreature;
    private int selectedVariant;
    private boolean active;
    /**
     * Used only by the animation controller, to detect the start of a new active period and
     * restart the loop.
     */
    private boolean animationWasActive;
    private boolean lastProcessSucceeded;
    /**
     * Together with lastProcessSucceeded, this reports the last finished run. It is cleared when a
     * new run starts.
     */
    private boolean hasProcessResult;
    /**
     * True while the library slot holds a disc this machine just exported. It stops that disc from
     * being uploaded straight back until the slot is emptied.
     */
    private boolean driveContainsExport;

    /**
     * Ten synced values for the menu. Index 6 is the mode (0 means no enzyme, 1 normal, 2
     * advanced). Index 7 is the result (0 means none, 1 failed, 2 succeeded). Indices 3, 6, 8 and
     * 9 are derived from other state, so set ignores them.
     */
    private final ContainerData data = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case 0 -> processTime;
                case 1 -> processTotal;
                case 2 -> selectedCreature;
                case 3 -> dnaLibrary.size();
                case 4 -> selectedVariant;
                case 5 -> active ? 1 : 0;
                case 6 -> isAdvancedMode() ? 2 : isNormalMode() ? 1 : 0;
                case 7 -> hasProcessResult ? (lastProcessSucceeded ? 2 : 1) : 0;
                case 8 -> getSelectedQuality();
                case 9 -> getSelectedUnlockedVariantCount();
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
            switch (index) {
                case 0 -> processTime = value;
                case 1 -> processTotal = Math.max(1, value);
                case 2 -> selectedCreature = value;
                // Variant writes from the client are bounded only to 0–15 here; the unlocked count
                // is enforced by setSelectedVariant and clampSelection.
                case 4 -> selectedVariant = Mth.clamp(value, 0, MAX_VARIANT_INDEX);
                case 5 -> active = value != 0;
                case 7 -> {
                    hasProcessResult = value != 0;
                    lastProcessSucceeded = value == 2;
                }
            }
        }

        @Override
        public int getCount() {
            return 10;
        }
    };

    public DNAProcessorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.DNA_PROCESSOR.get(), pos, state);
        // The handler is given the library-drive insertion check, and every change to the item
        // handler runs onItemsChanged so clients stay in step.
        this.items = new DNAProcessorItemHandler(this::canInsertLibraryDrive);
        this.items.setChangeListener(this::onItemsChanged);
    }

    @Override
    public IItemHandlerModifiable getItemHandler() {
        return items;
    }

    public ContainerData getData() {
        return data;
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("block.jurassicreborn.dna_processor");
    }

    @Override
    public Tag getMachineData() {
        CompoundTag tag = new CompoundTag();
        tag.putInt("ProcessTime", processTime);
        tag.putInt("ProcessTotal", processTotal);
        tag.putInt("SelectedCreature", selectedCreature);
        // The same value is written under two keys, and readMachineData reads SelectedCreature
        // first, falling back to SelectedProfile.
        tag.putInt("SelectedProfile", selectedCreature);
        tag.putInt("SelectedVariant", selectedVariant);
        tag.putBoolean("Active", active);
        tag.putBoolean("LastProcessSucceeded", lastProcessSucceeded);
        tag.putBoolean("HasProcessResult", hasProcessResult);
        tag.putBoolean("DriveContainsExport", driveContainsExport);
        ListTag library = new ListTag();
        for (CompoundTag profile : dnaLibrary) {
            // Each profile is copied so the saved list does not share compounds with the live
            // library.
            library.add(profile.copy());
        }
        tag.put("DNALibrary", library);
        return tag;
    }

    @Override
    public void readMachineData(Tag data) {
        // Non-compound data is ignored, and the current state is kept.
        if (!(data instanceof CompoundTag tag)) {
            return;
        }
        processTime = Math.max(0, tag.getInt("ProcessTime"));
        processTotal = Math.max(1, tag.getInt("ProcessTotal"));
        selectedCreature = tag.contains("SelectedCreature", Tag.TAG_INT) ? tag.getInt("SelectedCreature") : tag.getInt("SelectedProfile");
        selectedVariant = Mth.clamp(tag.getInt("SelectedVariant"), 0, MAX_VARIANT_INDEX);
        active = tag.getBoolean("Active");
        lastProcessSucceeded = tag.getBoolean("LastProcessSucceeded");
        hasProcessResult = tag.getBoolean("HasProcessResult");
        driveContainsExport = tag.getBoolean("DriveContainsExport");

        dnaLibrary.clear();
        ListTag list = tag.getList("DNALibrary", Tag.TAG_COMPOUND);
        // The limit counts entries actually kept. Duplicates merged into an existing entry and
        // unsupported profiles do not use up any of the 256 places.
        for (int i = 0; i < list.size() && dnaLibrary.size() < MAX_LIBRARY_PROFILES; i++) {
            CompoundTag profile = list.getCompound(i);
            if (!isSupportedProfile(profile)) {
                continue;
            }
            mergeLoadedProfile(profile.copy());
        }
        // The selection is clamped only after the library is rebuilt, because the unlocked variant
        // count depends on the library contents.
        sortLibrary();
        clampSelection();
    }

    @Override
    @NotNull
    public CompoundTag getUpdateTag(HolderLookup.Provider lookupProvider) {
        // Sends the full saved state, including items and machine data, so the client has
        // everything needed for rendering and the menu.
        return saveWithoutMetadata(getLevel().registryAccess());
    }

    @Override
    @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    /**
     * The varargs are ignored; all inputs come from the slots. A selected profile must exist at
     * full quality. Because quality is clamped to 100, that means exactly 100.
     */
    @Override
    public boolean canProcess(ItemStack... inputs) {
        CompoundTag selected = getSelectedProfileTag();
        if (selected == null || getProfileQuality(selected) < BASE_DNA_REQUIRED) {
            return false;
        }

        ItemStack enzyme = items.getStackInSlot(ENZYME_INPUT);
        ItemStack emptyVials = items.getStackInSlot(EMPTY_VIAL_INPUT);
        int outputCount;
        // The enzyme type fixes how many empty vials are needed: one for normal, two for advanced.
        if (enzyme.is(ModItems.ADVANCED_ENZYME.get())) {
            outputCount = ADVANCED_OUTPUT_COUNT;
        } else if (enzyme.is(ModItems.ENZYME.get())) {
            outputCount = NORMAL_OUTPUT_COUNT;
        } else {
            return false;
        }

        if (!emptyVials.is(ModItems.EMPTY_VIAL.get()) || emptyVials.getCount() < outputCount) {
            return false;
        }
        // The check builds the real output stack so the fit test compares the same DNA and variant
        // that processItem would produce.
        return canFitOutput(createVial(selected, outputCount));
    }

    @Override
    @NotNull
    public List<ItemStack> processItem(ItemStack... inputs) {
        CompoundTag selected = getSelectedProfileTag();
        // The check is repeated because processItem is public and may be called outside tick.
        if (selected == null || !canProcess()) {
            return List.of();
        }

        // The mode and the output are fixed before the enzyme is extracted. Taking the last enzyme
        // would otherwise change the mode halfway through this method.
        boolean advanced = isAdvancedMode();
        int outputCount = advanced ? ADVANCED_OUTPUT_COUNT : NORMAL_OUTPUT_COUNT;
        float failureChance = advanced ? ADVANCED_FAILURE_CHANCE : NORMAL_FAILURE_CHANCE;
        ItemStack output = createVial(selected, outputCount);

        // One enzyme and the vials are used up whether or not the run succeeds.
        items.extractItem(ENZYME_INPUT, 1, false);
        items.extractItem(EMPTY_VIAL_INPUT, outputCount, false);
        hasProcessResult = true;
        // A nextFloat of at least the failure chance counts as success, so normal runs succeed
        // about 50% of the time and advanced runs about 75%. Without a level a run always fails.
        lastProcessSucceeded = level != null && level.getRandom().nextFloat() >= failureChance;
        if (lastProcessSucceeded) {
            mergeOutput(output);
        }
        syncState();
        // The vials are already placed in the output slot by mergeOutput, and the returned copy is
        // only informational.
        return lastProcessSucceeded ? List.of(output.copy()) : List.of();
    }

    public static void tick(Level level, BlockPos pos, BlockState state, DNAProcessorBlockEntity processor) {
        // Runs on the server only. The client sees progress through syncs and the ContainerData.
        if (level.isClientSide) {
            return;
        }
        DNAProcessorBlock.ensureUpperHalf(level, pos, state);

        // The library slot is handled before the process check, so an upload or export in this
        // tick already affects which profile canProcess sees.
        processor.handleLibraryDrive();

        if (!processor.canProcess()) {
            // Only sync when something visible actually reset, to avoid sending a block update
            // every idle tick.
            boolean changed = processor.processTime != 0 || processor.active;
            processor.processTime = 0;
            // The total is kept matched to the current enzyme even while idle, so the progress bar
            // shows the right length before a run starts.
            processor.processTotal = processor.isAdvancedMode() ? ADVANCED_PROCESS_TIME : NORMAL_PROCESS_TIME;
            processor.setActive(false);
            if (changed) {
                processor.syncState();
            }
            return;
        }

        int wantedTotal = processor.isAdvancedMode() ? ADVANCED_PROCESS_TIME : NORMAL_PROCESS_TIME;
        // Swapping between normal and advanced enzyme during a run restarts progress at zero with
        // the new length.
        if (processor.processTotal != wantedTotal) {
            processor.processTotal = wantedTotal;
            processor.processTime = 0;
            processor.syncState();
        }

        if (!processor.active) {
            // A new run clears the previous result, so the menu stops showing the last success or
            // failure.
            processor.hasProcessResult = false;
            processor.setActive(true);
            processor.playSound(SoundHandler.MACHINE_CLICK, 0.28F, 1.0F);
            processor.playSound(SoundHandler.MACHINE_SLIDE_GLASS, 0.2F, 1.06F);
            processor.playSound(SoundHandler.MACHINE_LIQUID_SUCK, 0.22F, 1.0F);
        }

        // Progress is incremented before the timed sounds, so the sound cycle starts at tick 1.
        processor.processTime++;
        processor.playTimedSounds();

        // Progress is synced every 5 ticks instead of every tick to limit block-update traffic.
        if (processor.processTime % 5 == 0) {
            processor.syncState();
        }
        // For example, a normal run finishes on the tick where processTime reaches 200. The next
        // tick starts a new run if the inputs still allow one.
        if (processor.processTime >= processor.processTotal) {
            processor.processItem();
            processor.processTime = 0;
            processor.setActive(false);
            if (processor.lastProcessSucceeded) {
                processor.playSound(SoundHandler.MACHINE_BEEP, 0.3F, 1.12F);
                processor.playSound(SoundHandler.MACHINE_LIQUID_FILL, 0.25F, 1.0F);
                processor.playSound(SoundHandler.MACHINE_SLIDE_GLASS, 0.2F, 0.96F);
            } else {
                processor.playSound(SoundHandler.MACHINE_GAS_ESCAPE, 0.22F, 1.08F);
                processor.playSound(SoundHandler.MACHINE_DOUBLE_CLICK, 0.24F, 0.92F);
            }
            processor.syncState();
        }
    }

    private void handleLibraryDrive() {
        ItemStack input = items.getStackInSlot(LIBRARY_DISC);
        // While an exported disc sits in the slot, nothing is uploaded. Only removing the disc
        // clears the flag.
        if (driveContainsExport) {
            if (input.isEmpty()) {
                driveContainsExport = false;
                syncState();
            }
            return;
        }

        // An export that fails, for example because no profile is selected, leaves the blank disc
        // in place and is tried again each tick.
        if (isBlankDisc(input)) {
            exportSelectedProfile();
        } else if (canAcceptLibraryUpload(input)) {
            uploadAndConsumeDNA(input);
        }
    }

    private void uploadAndConsumeDNA(ItemStack input) {
        // The profile is rebuilt from the item, so canAcceptLibraryUpload's checks are repeated
        // here rather than assumed.
        CompoundTag incoming = copyProfile(input);
        if (incoming == null || !isSupportedProfile(incoming)) {
            return;
        }

        int incomingQuality = getProfileQuality(incoming);
        if (incomingQuality <= 0) {
            return;
        }

        Dinosaur dinosaur = getProfileDinosaur(incoming);
        ResourceLocation plantId = getProfilePlantId(incoming);
        boolean dinosaurProfile = dinosaur != Dinosaur.EMPTY;
        if (!dinosaurProfile && plantId == null) {
            return;
        }

        int existingIndex = dinosaurProfile ? findProfile(dinosaur) : findProfile(plantId);
        CompoundTag stored;
        if (existingIndex >= 0) {
            CompoundTag existing = dnaLibrary.get(existingIndex);
            // An incomplete stored profile refuses any upload for the same species, so the item
            // stays in the slot.
            if (getProfileQuality(existing) < BASE_DNA_REQUIRED) {
                return;
            }

            // Further dinosaur DNA adds to the running total of a complete profile,
            // unlocking extra variants. A stored plant profile, or a disc exported from a complete
            // profile, adds no more DNA.
            if (!dinosaurProfile || ItemStackNbtUtil.getOrCreateTag(input).getBoolean(EXPORTED_COPY_KEY)) {
                return;
            }
            // Example: a stored total of 100 plus incoming quality 70 gives 170, which unlocks 1 +
            // 70 / 50 = 2 variants. A total of 820 plus 100 is clamped to 850.
            int combinedTotal = Mth.clamp(getProfileTotalDNA(existing) + incomingQuality, 0, MAX_STORED_DNA);
            stored = existing.copy();
            setProfileTotalDNA(stored, combinedTotal);
            dnaLibrary.set(existingIndex, stored);
        } else {
            if (dnaLibrary.size() >= MAX_LIBRARY_PROFILES) {
                return;
            }

            // A first upload starts the running total at the incoming quality.
            stored = incoming.copy();
            // Quality is capped at 100, so a new entry starts with a total of at most 100. The 850
            // bound is a second clamp.
            setProfileTotalDNA(stored, Math.min(incomingQuality, MAX_STORED_DNA));
            dnaLibrary.add(stored);
        }

        driveContainsExport = false;
        // The item is consumed by clearing the library slot.
        items.setStackInSlot(LIBRARY_DISC, ItemStack.EMPTY);
        // The selection is recomputed after sorting, from the species' position in the registry
        // lists, not from its library index.
        sortLibrary();
        if (dinosaurProfile) {
            selectedCreature = getSortedDinosaurs().indexOf(dinosaur);
        } else {
            int plantIndex = getSortedPlants().indexOf(PlantHandler.getPlantById(plantId));
            // Plants come after all dinosaurs. For example, with 20 dinosaurs, the plant at sorted
            // index 3 becomes selection 23.
            selectedCreature = plantIndex < 0 ? -1 : getSortedDinosaurs().size() + plantIndex;
        }
        if (selectedCreature < 0 || selectedCreature >= getSelectionCount()) {
            selectedCreature = 0;
        }
        // The variant is restored from the stored profile's texture variant and clamped to the
        // variants now unlocked.
        selectedVariant = getProfileQuality(stored) < BASE_DNA_REQUIRED
                ? 0
                : Mth.clamp(DinoDNA.getTextureVariant(stored), 0, Math.max(0, getSelectedUnlockedVariantCount() - 1));
        playSound(SoundHandler.MACHINE_MAG_CLICK_1, 0.24F, 1.05F);
        playSound(SoundHandler.MACHINE_LIQUID_SUCK, 0.18F, 1.1F);
        playSound(SoundHandler.MACHINE_BEEP, 0.2F, 1.25F);
        syncState();
    }

    public boolean exportSelectedProfile() {
        if (!isBlankDisc(items.getStackInSlot(LIBRARY_DISC))) {
            return false;
        }
        // An exported disc never carries the running total, only the quality. A complete profile
        // is copied and stays in the library, and its disc is marked as a copy, so it never adds
        // to a stored total. An incomplete one is moved out onto the disc and removed from the
        // library.
        int selectedIndex = findProfileForSelection(selectedCreature);
        // No library entry for the selected creature means there is nothing to export.
        if (selectedIndex < 0 || selectedIndex >= dnaLibrary.size()) {
            return false;
        }

        CompoundTag selected = dnaLibrary.get(selectedIndex);
        int quality = getProfileQuality(selected);
        boolean incomplete = quality < BASE_DNA_REQUIRED;
        // Example: a total of 150 unlocks two variants, so variants 0 and 1 export and variant 2
        // is refused.
        if (!incomplete && !isSelectedVariantUnlocked(selectedVariant)) {
            return false;
        }
        CompoundTag outputTag = selected.copy();
        outputTag.remove(TOTAL_DNA_KEY);
        if (!incomplete && isDinosaurProfile(selected)) {
            DinoDNA.setTextureVariant(outputTag, selectedVariant);
            outputTag.putBoolean(EXPORTED_COPY_KEY, true);
        }
        ItemStack output = new ItemStack(ModItems.STORAGE_DISC.get());
        ItemStackNbtUtil.setTag(output, outputTag);
        StorageDiscItem.applyCustomModelData(output);

        // The flag is set before the disc goes in, so the next tick does not upload this disc
        // straight back into the library.
        driveContainsExport = true;
        items.setStackInSlot(LIBRARY_DISC, output);
        if (incomplete) {
            dnaLibrary.remove(selectedIndex);
            // After removing an incomplete profile, the variant is clamped again for the now-empty
            // selection, which yields variant 0.
            clampSelection();
        }
        playSound(SoundHandler.MACHINE_SLIDE_METAL, 0.24F, 1.0F);
        playSound(SoundHandler.MACHINE_MAG_CLICK_2, 0.2F, 1.0F);
        playSound(SoundHandler.MACHINE_BEEP, 0.28F, 1.18F);
        syncState();
        return true;
    }

    public void selectCreature(int selection) {
        int selectionCount = getSelectionCount();
        // With no registered creatures there is nothing to select, so the method returns without
        // sound or sync.
        if (selectionCount <= 0) {
            selectedCreature = 0;
            return;
        }
        // Changing the selection cancels a running process. Progress is lost but no inputs have
        // been used up yet.
        if (active) {
            processTime = 0;
            setActive(false);
        }
        // The selection is clamped, not wrapped, so stepping back from 0 or forward from the last
        // entry stays in place.
        selectedCreature = Mth.clamp(selection, 0, selectionCount - 1);
        CompoundTag profile = getSelectedProfileTag();
        int unlockedVariants = getSelectedUnlockedVariantCount();
        selectedVariant = profile == null || unlockedVariants <= 0 ? 0
                : Mth.clamp(DinoDNA.getTextureVariant(profile), 0, unlockedVariants - 1);
        playSound(SoundHandler.MACHINE_BUTTON, 0.18F, 1.0F);
        syncState();
    }

    public void selectPreviousProfile() {
        selectCreature(selectedCreature - 1);
    }

    public void selectNextProfile() {
        selectCreature(selectedCreature + 1);
    }

    /**
     * Changing the variant also cancels a running process, since the vial data would differ.
     */
    public void setSelectedVariant(int variant) {
        if (active) {
            processTime = 0;
            setActive(false);
        }
        int unlockedVariants = getSelectedUnlockedVariantCount();
        selectedVariant = unlockedVariants <= 0 ? 0 : Mth.clamp(variant, 0, unlockedVariants - 1);
        CompoundTag selected = getSelectedProfileTag();
        if (selected != null && isDinosaurProfile(selected)) {
            // The chosen variant is written into the live library profile, so it is remembered
            // when the creature is reselected and when the block is saved.
            DinoDNA.setTextureVariant(selected, selectedVariant);
        }
        // Pitch rises by 0.02 per variant, so variant 15 plays at pitch 1.30.
        playSound(SoundHandler.MACHINE_BUTTON, 0.18F, 1.0F + (selectedVariant * 0.02F));
        syncState();
    }

    public int getLibrarySize() {
        return dnaLibrary.size();
    }

    /**
     * Both getters return the selection index, not a library index.
     */
    public int getSelectedCreatureIndex() {
        return selectedCreature;
    }

    public int getSelectedProfileIndex() {
        return selectedCreature;
    }

    public int getSelectedVariant() {
        return selectedVariant;
    }

    /**
     * Each call rebuilds and re-sorts the list from the registry, case-insensitively by name,
     * after making sure the registry is initialised. Selection indices stay meaningful only while
     * the registered set and names do not change.
     */
    public static List<Dinosaur> getSortedDinosaurs() {
        DinosaurHandler.doDinosInit();
        List<Dinosaur> dinosaurs = new ArrayList<>(Dinosaur.DINOSAUR_IDS.keySet());
        dinosaurs.removeIf(dinosaur -> dinosaur == null || dinosaur == Dinosaur.EMPTY);
        dinosaurs.sort(Comparator.comparing(Dinosaur::getName, String.CASE_INSENSITIVE_ORDER));
        return dinosaurs;
    }

    public static List<Plant> getSortedPlants() {
        PlantHandler.init();
        List<Plant> plants = new ArrayList<>(PlantHandler.getPrehistoricPlantsAndTrees());
        plants.removeIf(plant -> plant == null || plant == PlantHandler.EMPTY);
        plants.sort(Comparator.comparing(Plant::getName, String.CASE_INSENSITIVE_ORDER));
        return plants;
    }

    /**
     * Counts every registered dinosaur and plant, whether or not the library holds a profile for
     * it.
     */
    public static int getSelectionCount() {
        return getSortedDinosaurs().size() + getSortedPlants().size();
    }

    /**
     * A selection index is a plant when it falls in the block right after the dinosaurs.
     */
    public static boolean isPlantSelection(int selectionIndex) {
        int dinosaurCount = getSortedDinosaurs().size();
        return selectionIndex >= dinosaurCount && selectionIndex < dinosaurCount + getSortedPlants().size();
    }

    @Nullable
    public Dinosaur getDinosaurAt(int selectionIndex) {
        List<Dinosaur> dinosaurs = getSortedDinosaurs();
        return selectionIndex < 0 || selectionIndex >= dinosaurs.size() ? null : dinosaurs.get(selectionIndex);
    }

    @Nullable
    public Plant getPlantAt(int selectionIndex) {
        // Subtracting the dinosaur count turns a combined selection index into an index in the
        // plant list.
        int index = selectionIndex - getSortedDinosaurs().size();
        List<Plant> plants = getSortedPlants();
        return index < 0 || index >= plants.size() ? null : plants.get(index);
    }

    @Nullable
    public Dinosaur getSelectedDinosaur() {
        return getDinosaurAt(selectedCreature);
    }

    @Nullable
    public Plant getSelectedPlant() {
        return getPlantAt(selectedCreature);
    }

    public int getCreatureCount() {
        return getSelectionCount();
    }

    /**
     * Any stored profile counts, including an incomplete one below 100 quality.
     */
    public boolean isCreatureUnlocked(int creatureIndex) {
        return findProfileForSelection(creatureIndex) >= 0;
    }

    public int getQualityForCreature(int creatureIndex) {
        int profile = findProfileForSelection(creatureIndex);
        return profile < 0 ? 0 : getProfileQuality(dnaLibrary.get(profile));
    }

    public Component getCreatureDisplayName(int creatureIndex) {
        String name = getSelectionName(creatureIndex);
        // A blank name, such as from an out-of-range index, shows a placeholder. Locale.ROOT keeps
        // uppercasing independent of the server locale.
        return Component.literal(name.isBlank() ? "???????" : name.toUpperCase(Locale.ROOT));
    }

    public Component getSelectedProfileName() {
        return getCreatureDisplayName(selectedCreature);
    }

    public int getSelectedQuality() {
        return getQualityForCreature(selectedCreature);
    }

    public int getTotalDNAForCreature(int creatureIndex) {
        int profile = findProfileForSelection(creatureIndex);
        return profile < 0 ? 0 : getProfileTotalDNA(dnaLibrary.get(profile));
    }

    /**
     * Returns the number of variants that the stored DNA unlocks.
     * One complete profile grants the base variant. Every additional 50 total
     * points unlocks one extra variant, up to sixteen. Plants only have one.
     */
    public int getUnlockedVariantCount(int creatureIndex) {
        int totalDNA = getTotalDNAForCreature(creatureIndex);
        if (totalDNA < BASE_DNA_REQUIRED) {
            return 0;
        }
        if (isPlantSelection(creatureIndex)) {
            return 1;
        }
        // Example: a total of 240 gives 1 + 140 / 50 = 3 variants, and a total of 850 gives 1 +
        // 750 / 50 = 16, which is also the clamp ceiling.
        return Mth.clamp(1 + ((totalDNA - BASE_DNA_REQUIRED) / DNA_PER_EXTRA_VARIANT), 1, MAX_VARIANT_INDEX + 1);
    }

    public int getSelectedUnlockedVariantCount() {
        return getUnlockedVariantCount(selectedCreature);
    }

    public boolean isSelectedVariantUnlocked(int variant) {
        return variant >= 0 && variant < getSelectedUnlockedVariantCount();
    }

    /**
     * Builds the same tag as createVial, but with count 1 and no viability timer, for display
     * only.
     */
    public ItemStack getSelectedVialPreviewStack() {
        CompoundTag profile = getSelectedProfileTag();
        if (profile == null || getProfileQuality(profile) < BASE_DNA_REQUIRED) {
            return ItemStack.EMPTY;
        }

        ItemStack vial = new ItemStack(ModItems.DNA_VIAL.get());
        CompoundTag tag = profile.copy();
        tag.remove(TOTAL_DNA_KEY);
        if (isDinosaurProfile(profile)) {
            DinoDNA.setTextureVariant(tag, selectedVariant);
        } else {
            DinoDNA.clearTextureVariant(tag);
        }
        ItemStackNbtUtil.setTag(vial, tag);
        return vial;
    }

    public boolean isActive() {
        return active;
    }

    public float getProcessProgress(float partialTick) {
        if (!active || processTotal <= 0) {
            return 0.0F;
        }
        // partialTick smooths progress between server syncs. For example, 50 of 200 ticks plus 0.5
        // gives 50.5 / 200 = 0.2525.
        return Mth.clamp((processTime + partialTick) / processTotal, 0.0F, 1.0F);
    }

    public AABB getRenderBoundingBox() {
        // The box covers this block and the one above it, grown by 0.125 on each side.
        return new AABB(worldPosition.getX(), worldPosition.getY(), worldPosition.getZ(),
                worldPosition.getX() + 1.0D, worldPosition.getY() + 2.0D, worldPosition.getZ() + 1.0D).inflate(0.125D);
    }

    private void clampSelection() {
        int size = getSelectionCount();
        // The selection is clamped first because the unlocked variant count below is read for the
        // selected creature.
        selectedCreature = size == 0 ? 0 : Mth.clamp(selectedCreature, 0, size - 1);
        int unlockedVariants = getSelectedUnlockedVariantCount();
        selectedVariant = unlockedVariants <= 0 ? 0 : Mth.clamp(selectedVariant, 0, unlockedVariants - 1);
    }

    private void mergeLoadedProfile(CompoundTag profile) {
        if (!isSupportedProfile(profile)) {
            return;
        }
        // Rewriting the total normalises a loaded profile. A missing total becomes its quality,
        // for example 70 gives 70. An oversized total is cut to 850, and quality is capped at 100.
        setProfileTotalDNA(profile, getProfileTotalDNA(profile));
        int existing = findProfile(profile);
        if (existing < 0) {
            dnaLibrary.add(profile);
        } else if (getProfileTotalDNA(profile) > getProfileTotalDNA(dnaLibrary.get(existing))) {
            dnaLibrary.set(existing, profile);
        }
    }

    private void sortLibrary() {
        // Library order is by profile display name, case-insensitive. Lookups scan the whole list,
        // so order does not affect which profile a selection finds.
        dnaLibrary.sort(Comparator.comparing(DNAProcessorBlockEntity::getProfileName, String.CASE_INSENSITIVE_ORDER));
    }

    private int findProfile(Dinosaur dinosaur) {
        if (dinosaur == null || dinosaur == Dinosaur.EMPTY) {
            return -1;
        }
        for (int i = 0; i < dnaLibrary.size(); i++) {
            // Dinosaurs are compared by reference, matching the instance that getDinosaurByName
            // returns for the stored name.
            if (getProfileDinosaur(dnaLibrary.get(i)) == dinosaur) {
                return i;
            }
        }
        return -1;
    }

    private int findProfile(@Nullable ResourceLocation plantId) {
        if (plantId == null) {
            return -1;
        }
        for (int i = 0; i < dnaLibrary.size(); i++) {
            // Plants are matched by equal resource location.
            if (plantId.equals(getProfilePlantId(dnaLibrary.get(i)))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Looks up whatever species the profile holds, as a dinosaur if it is one and otherwise as a
     * plant. It returns -1 for neither.
     */
    private int findProfile(CompoundTag profile) {
        Dinosaur dinosaur = getProfileDinosaur(profile);
        if (dinosaur != Dinosaur.EMPTY) {
            return findProfile(dinosaur);
        }
        return findProfile(getProfilePlantId(profile));
    }

    /**
     * Maps a combined selection index to a library index, or -1 when the index is out of range or
     * that species has no stored profile.
     */
    private int findProfileForSelection(int selectionIndex) {
        Dinosaur dinosaur = getDinosaurAt(selectionIndex);
        if (dinosaur != null) {
            return findProfile(dinosaur);
        }
        Plant plant = getPlantAt(selectionIndex);
        return plant == null ? -1 : findProfile(plant.getId());
    }

    @Nullable
    private CompoundTag getSelectedProfileTag() {
        int index = findProfileForSelection(selectedCreature);
        return index < 0 ? null : dnaLibrary.get(index);
    }

    private static String getSelectionName(int selectionIndex) {
        List<Dinosaur> dinosaurs = getSortedDinosaurs();
        if (selectionIndex >= 0 && selectionIndex < dinosaurs.size()) {
            return dinosaurs.get(selectionIndex).getName();
        }
        int plantIndex = selectionIndex - dinosaurs.size();
        List<Plant> plants = getSortedPlants();
        // An index outside both lists gives an empty name.
        return plantIndex < 0 || plantIndex >= plants.size() ? "" : plants.get(plantIndex).getName();
    }

    private static String getProfileName(CompoundTag profile) {
        Dinosaur dinosaur = getProfileDinosaur(profile);
        if (dinosaur != Dinosaur.EMPTY) {
            return dinosaur.getName();
        }
        ResourceLocation plantId = getProfilePlantId(profile);
        Plant plant = plantId == null ? PlantHandler.EMPTY : PlantHandler.getPlantById(plantId);
        // An unresolvable plant id sorts under the empty name.
        return plant == null || plant == PlantHandler.EMPTY ? "" : plant.getName();
    }

    private static Dinosaur getProfileDinosaur(CompoundTag profile) {
        if (!isDinosaurProfile(profile)) {
            return Dinosaur.EMPTY;
        }
        // Only called after the DinoDNA layout check, so the name is known not to be blank.
        return Dinosaur.getDinosaurByName(profile.getCompound("DNA").getString("Dinosaur"));
    }

    @Nullable
    private static ResourceLocation getProfilePlantId(CompoundTag profile) {
        if (!isPlantProfile(profile)) {
            return null;
        }
        return ResourceLocation.tryParse(profile.getCompound("DNA").getString("Plant"));
    }

    private static boolean isDinosaurProfile(CompoundTag profile) {
        if (profile == null || !profile.contains("DNA", Tag.TAG_COMPOUND)) {
            return false;
        }
        CompoundTag dna = profile.getCompound("DNA");
        // A dinosaur profile needs a DNA compound with StorageId "DinoDNA" and a non-blank
        // Dinosaur name.
        return "DinoDNA".equals(dna.getString("StorageId")) && !dna.getString("Dinosaur").isBlank();
    }

    private static boolean isPlantProfile(CompoundTag profile) {
        if (profile == null || !profile.contains("DNA", Tag.TAG_COMPOUND)) {
            return false;
        }
        PlantHandler.init();
        CompoundTag dna = profile.getCompound("DNA");
        ResourceLocation plantId = ResourceLocation.tryParse(dna.getString("Plant"));
        // A plant profile also needs its Plant id to parse and to resolve to a registered plant,
        // which is why the plant registry is initialised first.
        return "PlantDNA".equals(dna.getString("StorageId"))
                && plantId != null
                && PlantHandler.getPlantById(plantId) != PlantHandler.EMPTY;
    }

    private static boolean isSupportedProfile(CompoundTag profile) {
        return isDinosaurProfile(profile) || isPlantProfile(profile);
    }

    private static int getProfileQuality(CompoundTag profile) {
        // A missing DNAQuality reads as 0, and anything above 100 counts as 100.
        return Mth.clamp(profile.getCompound("DNA").getInt("DNAQuality"), 0, 100);
    }

    /**
     * Profiles without a stored running total use their quality as the
     * starting total.
     */
    private static int getProfileTotalDNA(CompoundTag profile) {
        int fallback = getProfileQuality(profile);
        // Example: with no TotalDNA, quality 80 gives 80. A stored TotalDNA of 1000 gives 850.
        return Mth.clamp(profile.contains(TOTAL_DNA_KEY, Tag.TAG_INT) ? profile.getInt(TOTAL_DNA_KEY) : fallback, 0, MAX_STORED_DNA);
    }

    private static void setProfileTotalDNA(CompoundTag profile, int totalDNA) {
        int clamped = Mth.clamp(totalDNA, 0, MAX_STORED_DNA);
        profile.putInt(TOTAL_DNA_KEY, clamped);

        CompoundTag dna = profile.getCompound("DNA");
        // The quality stays capped at 100%; any surplus is only kept in the running total.
        dna.putInt("DNAQuality", Math.min(BASE_DNA_REQUIRED, clamped));
        // The DNA compound is put back so the write also lands when the profile had no DNA
        // compound before.
        profile.put("DNA", dna);
    }

    @Nullable
    private static CompoundTag copyProfile(ItemStack source) {
        CompoundTag tag = ItemStackNbtUtil.getTag(source);
        CompoundTag profile = new CompoundTag();
        if (tag != null && tag.contains("DNA", Tag.TAG_COMPOUND)) {
            CompoundTag dna = tag.getCompound("DNA").copy();
            // The item's own species overrides the identity stored in the copied DNA compound.
            if (source.getItem() instanceof DNAItem dnaTube) {
                Dinosaur dinosaur = dnaTube.getDinosaur(source);
                if (dinosaur != null && dinosaur != Dinosaur.EMPTY) {
                    dna.putString("StorageId", "DinoDNA");
                    dna.putString("Dinosaur", dinosaur.getName());
                }
            } else if (source.getItem() instanceof SyringeItem syringe) {
                Dinosaur dinosaur = syringe.getDinosaur(source);
                if (dinosaur != null && dinosaur != Dinosaur.EMPTY) {
                    dna.putString("StorageId", "DinoDNA");
                    dna.putString("Dinosaur", dinosaur.getName());
                }
            } else if (source.getItem() instanceof PlantDNAItem plantTube) {
                Plant plant = plantTube.plant;
                if (plant != null && plant != PlantHandler.EMPTY) {
                    dna.putString("StorageId", "PlantDNA");
                    dna.putString("Plant", plant.getId().toString());
                }
            }
            // Quality and genetics are filled from the item's top-level tag only when the DNA
            // compound lacks them.
            if (!dna.contains("DNAQuality", Tag.TAG_INT) && tag.contains("DNAQuality", Tag.TAG_INT)) {
                dna.putInt("DNAQuality", tag.getInt("DNAQuality"));
            }
            if (!dna.contains("Genetics", Tag.TAG_STRING) && tag.contains("Genetics", Tag.TAG_STRING)) {
                dna.putString("Genetics", tag.getString("Genetics"));
            }
            profile.put("DNA", dna);
            if (isDinosaurProfile(profile)) {
                // Dinosaur profiles keep the item's texture variant, clamped to 0–15. Plant
                // profiles have any variant cleared.
                DinoDNA.setTextureVariant(profile, Mth.clamp(DinoDNA.getTextureVariant(tag), 0, MAX_VARIANT_INDEX));
            } else {
                DinoDNA.clearTextureVariant(profile);
            }
            if (isSupportedProfile(profile) && getProfileQuality(profile) > 0) {
                return profile;
            }
            // A DNA compound that does not give a supported profile with positive quality falls
            // through to building the profile from the item type alone.
            profile = new CompoundTag();
        }

        if (source.getItem() instanceof DNAItem dnaTube) {
            Dinosaur dinosaur = dnaTube.getDinosaur(source);
            if (dinosaur == null || dinosaur == Dinosaur.EMPTY) {
                return null;
            }

            int quality = BASE_DNA_REQUIRED;
            String genetics = "";
            if (tag != null) {
                if (tag.contains("DNAQuality", Tag.TAG_INT)) {
                    // Without a stored quality a DNA tube counts as complete (100). A stored value
                    // is clamped to 1–100, so this path never yields zero quality.
                    quality = Mth.clamp(tag.getInt("DNAQuality"), 1, 100);
                }
                if (tag.contains("Genetics", Tag.TAG_STRING)) {
                    genetics = tag.getString("Genetics");
                }
            }
            new DinoDNA(dinosaur, quality, genetics, 0).writeToNBT(profile);
            return profile;
        }

        if (source.getItem() instanceof SyringeItem syringe) {
            Dinosaur dinosaur = syringe.getDinosaur(source);
            if (dinosaur == null || dinosaur == Dinosaur.EMPTY) {
                return null;
            }
            // A syringe always yields a complete dinosaur profile with empty genetics and variant
            // 0.
            new DinoDNA(dinosaur, BASE_DNA_REQUIRED, "", 0).writeToNBT(profile);
            return profile;
        }

        if (source.getItem() instanceof PlantDNAItem plantTube) {
            Plant plant = plantTube.plant;
            if (plant == null || plant == PlantHandler.EMPTY) {
                return null;
            }

            int quality = BASE_DNA_REQUIRED;
            if (tag != null && tag.contains("DNAQuality", Tag.TAG_INT)) {
                quality = Mth.clamp(tag.getInt("DNAQuality"), 1, 100);
            }
            new PlantDNA(plant.getId(), quality).writeToNBT(profile);
            return profile;
        }
        // Discs and any other items reaching this point have no usable DNA.
        return null;
    }

    private ItemStack createVial(CompoundTag profile, int count) {
        ItemStack vial = new ItemStack(ModItems.DNA_VIAL.get(), count);
        CompoundTag tag = profile.copy();
        // The running total stays with the library and never leaves on a vial.
        tag.remove(TOTAL_DNA_KEY);
        if (isDinosaurProfile(profile)) {
            DinoDNA.setTextureVariant(tag, selectedVariant);
        } else {
            DinoDNA.clearTextureVariant(tag);
        }
        ItemStackNbtUtil.setTag(vial, tag);
        // Viability is started at the current game time, or at 0 when there is no level.
        DNAVialItem.initializeViability(vial, level == null ? 0L : level.getGameTime());
        return vial;
    }

    private boolean canFitOutput(ItemStack output) {
        if (output.isEmpty()) {
            return false;
        }
        ItemStack existing = items.getStackInSlot(VIAL_OUTPUT);
        // The output fits if the waiting stack holds the same DNA and variant (vials from earlier
        // runs differ only in their viability timer) and the sum stays within the stack limit.
        return existing.isEmpty() || existing.is(output.getItem())
                && Objects.equals(ItemStackNbtUtil.getTag(existing).get("DNA"), ItemStackNbtUtil.getTag(output).get("DNA"))
                && DinoDNA.getTextureVariant(ItemStackNbtUtil.getTag(existing)) == DinoDNA.getTextureVariant(ItemStackNbtUtil.getTag(output))
                && existing.getCount() + output.getCount() <= existing.getMaxStackSize();
    }

    private void mergeOutput(ItemStack output) {
        ItemStack existing = items.getStackInSlot(VIAL_OUTPUT);
        if (existing.isEmpty()) {
            items.setStackInSlot(VIAL_OUTPUT, output.copy());
            return;
        }
        // This relies on canFitOutput having passed. The merged stack takes the fresh vials' data,
        // so they lose no viability to the older timer of the vials already waiting.
        items.setStackInSlot(VIAL_OUTPUT, output.copyWithCount(existing.getCount() + output.getCount()));
    }

    /**
     * The mode is read from whichever enzyme item is in its slot, so a non-enzyme item gives
     * neither mode.
     */
    private boolean isNormalMode() {
        return items.getStackInSlot(ENZYME_INPUT).is(ModItems.ENZYME.get());
    }

    private boolean isAdvancedMode() {
        return items.getStackInSlot(ENZYME_INPUT).is(ModItems.ADVANCED_ENZYME.get());
    }

    /**
     * DNA tubes, plant DNA items and syringes qualify when a profile can be built from them. Discs
     * qualify only when filled with a supported profile. Blank discs and other items do not
     * qualify.
     */
    public static boolean isDNAUploadCandidate(ItemStack stack) {
        if (stack.getItem() instanceof DNAItem
                || stack.getItem() instanceof PlantDNAItem
                || stack.getItem() instanceof SyringeItem) {
            return copyProfile(stack) != null;
        }
        if (!isFilledDisc(stack)) {
            return false;
        }
        CompoundTag profile = copyProfile(stack);
        return profile != null && isSupportedProfile(profile);
    }

    public static boolean isCompleteUpload(ItemStack stack) {
        if (!isDNAUploadCandidate(stack)) {
            return false;
        }
        CompoundTag profile = copyProfile(stack);
        // Complete means the derived quality reaches 100.
        return profile != null && getProfileQuality(profile) >= BASE_DNA_REQUIRED;
    }

    public static boolean isVariantContributionCandidate(ItemStack stack) {
        return isDNAUploadCandidate(stack);
    }

    /**
     * Passed to the item handler as its insertion check. It accepts blank discs for export and
     * anything that could be uploaded.
     */
    private boolean canInsertLibraryDrive(ItemStack stack) {
        return isBlankDisc(stack) || isDNAUploadCandidate(stack);
    }

    /**
     * These checks match those in uploadAndConsumeDNA. A plant already in the library never
     * accepts more. A dinosaur accepts more only once complete and while its total is under 850,
     * and never from an exported copy.
     */
    public boolean canAcceptLibraryUpload(ItemStack stack) {
        if (!isDNAUploadCandidate(stack)) {
            return false;
        }
        CompoundTag profile = copyProfile(stack);
        if (profile == null || getProfileQuality(profile) <= 0) {
            return false;
        }

        Dinosaur dinosaur = getProfileDinosaur(profile);
        ResourceLocation plantId = getProfilePlantId(profile);
        // A profile that is neither dinosaur nor plant cannot reach this point, because
        // isDNAUploadCandidate already requires a supported profile.
        int existingIndex = dinosaur != Dinosaur.EMPTY ? findProfile(dinosaur) : findProfile(plantId);
        if (existingIndex < 0) {
            // A new species is accepted only while the library has fewer than 256 profiles.
            return dnaLibrary.size() < MAX_LIBRARY_PROFILES;
        }

        CompoundTag existing = dnaLibrary.get(existingIndex);
        return dinosaur != Dinosaur.EMPTY
                && !ItemStackNbtUtil.getOrCreateTag(stack).getBoolean(EXPORTED_COPY_KEY)
                && getProfileQuality(existing) >= BASE_DNA_REQUIRED
                && getProfileTotalDNA(existing) < MAX_STORED_DNA;
    }

    public static boolean isBlankDisc(ItemStack stack) {
        // A storage disc with no tag, or a tag without a DNA compound, is blank.
        return stack.is(ModItems.STORAGE_DISC.get())
                && (ItemStackNbtUtil.getTag(stack) == null || !ItemStackNbtUtil.getTag(stack).contains("DNA", Tag.TAG_COMPOUND));
    }

    public static boolean isFilledDisc(ItemStack stack) {
        return stack.is(ModItems.STORAGE_DISC.get())
                && ItemStackNbtUtil.getTag(stack) != null
                && ItemStackNbtUtil.getTag(stack).contains("DNA", Tag.TAG_COMPOUND);
    }

    private void setActive(boolean active) {
        // State is synced only on a real change, so repeated calls with the same value are free.
        if (this.active == active) {
            return;
        }
        this.active = active;
        syncState();
    }

    private void playTimedSounds() {
        // Sounds follow a 100-tick cycle, so a 200-tick normal run plays the pattern twice. A
        // 100-tick advanced run plays it once, because tick 100 maps to 0, which has no sound.
        int animationTick = processTime % 100;
        if (animationTick == 3) {
            playSound(SoundHandler.MACHINE_LIQUID_SUCK, 0.18F, 1.0F);
        } else if (animationTick == 8 || animationTick == 25 || animationTick == 40) {
            playSound(SoundHandler.MACHINE_CLICK_QUICK, 0.17F, 1.0F);
        } else if (animationTick == 27 || animationTick == 90) {
            playSound(SoundHandler.MACHINE_LIQUID_FILL, 0.18F, 1.0F);
        } else if (animationTick == 38) {
            playSound(SoundHandler.MACHINE_SPIN_SHORT, 0.22F, 1.0F);
        }
    }

    private void playSound(SoundEvent sound, float volume, float pitch) {
        if (level != null && !level.isClientSide) {
            // A null player makes the sound play for every nearby player, the acting one included.
            level.playSound(null, worldPosition, sound, SoundSource.BLOCKS, volume, pitch);
        }
    }

    private void onItemsChanged() {
        // Taking an exported disc out of the slot frees the drive for the next upload or export.
        if (driveContainsExport && items.getStackInSlot(LIBRARY_DISC).isEmpty()) {
            driveContainsExport = false;
        }
        syncState();
    }

    private void syncState() {
        // Marks the entity for saving, then sends a block update so clients receive the update
        // tag.
        setChanged();
        if (level != null && !level.isClientSide) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A transition length of 0 switches between playing and stopped immediately.
        controllers.add(new AnimationController<>(this, "processor", 0, this::animationController));
    }

    /**
     * Runs on the client and reads the synced active flag. An inactive machine stops the animation
     * and arms the restart for the next run.
     */
    private PlayState animationController(AnimationState<DNAProcessorBlockEntity> state) {
        if (!active) {
            animationWasActive = false;
            return PlayState.STOP;
        }

        if (!animationWasActive) {
            // Restart the animation from its beginning when a new run starts.
            state.getController().forceAnimationReset();
            animationWasActive = true;
        }
        return state.setAndContinue(PROCESS_ANIMATION);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animationCache;
    }
}
