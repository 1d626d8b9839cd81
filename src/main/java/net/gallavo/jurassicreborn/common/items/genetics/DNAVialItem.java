/*
 * Tracks how long a DNA vial stays usable, keeping its timer in the stack's NBT, and turns the
 * vial into a corrupted one when the time runs out. The timer has two states: running, which holds
 * an absolute expiry game time, and stored, which holds a frozen count of remaining ticks.
 * pauseViability moves a vial from running to stored, and resumeViability moves it back. On the
 * server, inventory and dropped-item ticks call ensureViable, which starts the clock the first
 * time it sees a vial and corrupts the vial at zero. Corruption strips the DNA data but keeps the
 * species name for the item name and tooltip.
 */
package net.gallavo.jurassicreborn.common.items.genetics;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.Dinosaur;
import net.gallavo.jurassicreborn.common.genetics.DinoDNA;
import net.gallavo.jurassicreborn.common.genetics.PlantDNA;
import net.gallavo.jurassicreborn.common.plants.Plant;
import net.gallavo.jurassicreborn.common.plants.PlantHandler;
import net.gallavo.jurassicreborn.common.util.ItemStackNbtUtil;

public class DNAVialItem extends DNAContainerItem {
    /**
     * A fresh vial's lifetime in ticks; formatTicks shows 6,000 as "5:00".
     */
    public static final int VIABILITY_TICKS = 6_000;
    /**
     * Holds the absolute game time at which a running vial expires. pauseViability swaps it for
     * REMAINING_KEY, resumeViability swaps it back, and corrupt removes both.
     */
    private static final String EXPIRY_KEY = "VialViabilityExpiry";
    private static final String REMAINING_KEY = "VialViabilityRemaining";
    private static final String STORED_KEY = "VialStoredSafely";
    private static final String CORRUPTED_KEY = "VialCorrupted";
    /**
     * Set once per stack so the storage warning reaches a player only the first time the vial
     * ticks in their inventory.
     */
    private static final String WARNING_SHOWN_KEY = "VialStorageWarningShown";
    /**
     * Keeps the species name after corrupt removes the DNA compound, so getSpeciesName can still
     * find it.
     */
    private static final String CORRUPTED_SPECIES_KEY = "CorruptedSpecies";

    public DNAVialItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * Starts the clock only when neither timer key exists, so repeated calls do nothing; at game
     * time 1,000 the expiry becomes 7,000.
     */
    public static void initializeViability(ItemStack stack, long gameTime) {
        if (!(stack.getItem() instanceof DNAVialItem) || isCorrupted(stack)) {
            return;
        }

        CompoundTag tag = ItemStackNbtUtil.getOrCreateTag(stack);

        if (!tag.contains(EXPIRY_KEY) && !tag.contains(REMAINING_KEY)) {
            tag.putLong(EXPIRY_KEY, gameTime + VIABILITY_TICKS);
            tag.putBoolean(STORED_KEY, false);
            ItemStackNbtUtil.setTag(stack, tag);
        }
    }

    /**
     * Initialises first, so a vial that has never ticked still gets an expiry to convert. With
     * expiry 7,000 and now 4,000, it stores 3,000 remaining; an expired vial is corrupted instead
     * of stored.
     */
    public static void pauseViability(ItemStack stack, long gameTime) {
        if (!(stack.getItem() instanceof DNAVialItem) || isCorrupted(stack)) {
            return;
        }

        initializeViability(stack, gameTime);
        CompoundTag tag = ItemStackNbtUtil.getOrCreateTag(stack);

        if (tag.getBoolean(STORED_KEY)) {
            return;
        }

        long remaining = Math.max(0L, tag.getLong(EXPIRY_KEY) - gameTime);
        if (remaining <= 0L) {
            corrupt(stack);
            return;
        }

        tag.putLong(REMAINING_KEY, remaining);
        tag.remove(EXPIRY_KEY);
        tag.putBoolean(STORED_KEY, true);
        ItemStackNbtUtil.setTag(stack, tag);
    }

    /**
     * A vial that is not stored just gets its clock started. A stored vial without a remaining
     * count falls back to the full 6,000. A remaining count of 3,000 at time 10,000 gives an
     * expiry of 13,000.
     */
    public static void resumeViability(ItemStack stack, long gameTime) {
        if (!(stack.getItem() instanceof DNAVialItem) || isCorrupted(stack)) {
            return;
        }

        CompoundTag tag = ItemStackNbtUtil.getOrCreateTag(stack);

        if (!tag.getBoolean(STORED_KEY)) {
            initializeViability(stack, gameTime);
            return;
        }

        long remaining = tag.contains(REMAINING_KEY) ? tag.getLong(REMAINING_KEY) : VIABILITY_TICKS;
        tag.remove(REMAINING_KEY);
        tag.putBoolean(STORED_KEY, false);
        tag.putLong(EXPIRY_KEY, gameTime + Math.max(0L, remaining));
        ItemStackNbtUtil.setTag(stack, tag);

        // A stored count of zero or less sets the expiry to now and corrupts the vial at once.
        if (remaining <= 0L) {
            corrupt(stack);
        }
    }

    public static boolean isStoredSafely(ItemStack stack) {
        return stack.getItem() instanceof DNAVialItem
                && ItemStackNbtUtil.hasTag(stack)
                && ItemStackNbtUtil.getTag(stack).getBoolean(STORED_KEY);
    }

    public static boolean isCorrupted(ItemStack stack) {
        return stack.getItem() instanceof DNAVialItem
                && ItemStackNbtUtil.hasTag(stack)
                && ItemStackNbtUtil.getTag(stack).getBoolean(CORRUPTED_KEY);
    }

    /**
     * Returns 0 for corrupted vials and non-vials, the frozen count for stored vials, 6,000 for a
     * running vial with no expiry yet, and otherwise the expiry minus now, floored at zero.
     */
    public static long getRemainingTicks(ItemStack stack, long gameTime) {
        if (!(stack.getItem() instanceof DNAVialItem) || isCorrupted(stack)) {
            return 0L;
        }

        CompoundTag tag = ItemStackNbtUtil.getOrCreateTag(stack);
        if (tag.getBoolean(STORED_KEY)) {
            return tag.contains(REMAINING_KEY) ? Math.max(0L, tag.getLong(REMAINING_KEY)) : VIABILITY_TICKS;
        }

        if (!tag.contains(EXPIRY_KEY)) {
            return VIABILITY_TICKS;
        }

        return Math.max(0L, tag.getLong(EXPIRY_KEY) - gameTime);
    }

    /**
     * Does nothing if the vial is already corrupted, so the saved species is never overwritten by
     * an empty name.
     */
    public static void corrupt(ItemStack stack) {
        if (!(stack.getItem() instanceof DNAVialItem) || isCorrupted(stack)) {
            return;
        }

        CompoundTag tag = ItemStackNbtUtil.getOrCreateTag(stack);

        // The name must be read before the DNA compound is removed below, because getSpeciesName
        // reads from it.
        String species = getSpeciesName(stack);
        if (!species.isBlank()) {
            tag.putString(CORRUPTED_SPECIES_KEY, species);
            ItemStackNbtUtil.setTag(stack, tag);
        }

        tag.remove("DNA");
        tag.remove("Genetics");
        tag.remove("TextureVariant");
        tag.remove(EXPIRY_KEY);
        tag.remove(REMAINING_KEY);
        tag.putBoolean(STORED_KEY, false);
        tag.putBoolean(CORRUPTED_KEY, true);
        ItemStackNbtUtil.setTag(stack, tag);
    }

    /**
     * Returns whether the vial is still usable. A stored vial is never checked against the clock;
     * any other vial has its clock started and is corrupted once no ticks remain.
     */
    public static boolean ensureViable(ItemStack stack, long gameTime) {
        if (!(stack.getItem() instanceof DNAVialItem) || isCorrupted(stack)) {
            return false;
        }

        if (isStoredSafely(stack)) {
            return true;
        }

        initializeViability(stack, gameTime);

        if (getRemainingTicks(stack, gameTime) <= 0L) {
            corrupt(stack);
            return false;
        }

        return true;
    }

    /**
     * Resolution order: decoded DinoDNA, then PlantDNA when the DNA compound's StorageId is
     * "PlantDNA" with a non-blank Plant, then raw strings DNA.Dinosaur, DNA.Species, DNA.Dino,
     * top-level Dinosaur, Species and CorruptedSpecies. Returns "" for a stack with no tag.
     */
    public static String getSpeciesName(ItemStack stack) {
        CompoundTag tag = ItemStackNbtUtil.getTag(stack);
        if (tag == null) {
            return "";
        }

        DinoDNA dinoDNA = DinoDNA.fromStack(stack);
        if (dinoDNA != null && dinoDNA.getDinosaur() != Dinosaur.EMPTY) {
            return dinoDNA.getDinosaur().getName().trim().toUpperCase(Locale.ROOT);
        }

        CompoundTag dnaTag = tag.contains("DNA") ? tag.getCompound("DNA") : null;
        if (dnaTag != null
                && "PlantDNA".equals(dnaTag.getString("StorageId"))
                && !dnaTag.getString("Plant").isBlank()) {
            PlantDNA plantDNA = PlantDNA.fromStack(stack);
            if (plantDNA != null) {
                PlantHandler.init();
                Plant plant = PlantHandler.getPlantById(plantDNA.getPlant());
                if (plant != null && plant != PlantHandler.EMPTY) {
                    return plant.getName().trim().toUpperCase(Locale.ROOT);
                }
            }
        }

        String rawName = "";
        if (tag.contains("DNA")) {
            CompoundTag dna = tag.getCompound("DNA");
            rawName = dna.getString("Dinosaur");
            if (rawName.isBlank()) {
                rawName = dna.getString("Species");
            }
            if (rawName.isBlank()) {
                rawName = dna.getString("Dino");
            }
        }

        if (rawName.isBlank()) {
            rawName = tag.getString("Dinosaur");
        }
        if (rawName.isBlank()) {
            rawName = tag.getString("Species");
        }
        if (rawName.isBlank()) {
            rawName = tag.getString(CORRUPTED_SPECIES_KEY);
        }
        // Generic vial names are treated as no species at all.
        if (rawName.equalsIgnoreCase("DNA") || rawName.equalsIgnoreCase("DinoDNA") || rawName.equalsIgnoreCase("DNA Vial")) {
            rawName = "";
        }
        if (rawName.isBlank()) {
            return "";
        }

        // Drops a namespace prefix, so "mod:tyrannosaurus_rex" becomes "TYRANNOSAURUS REX" unless
        // a registered dinosaur supplies its own spelling. A trailing colon, as in "abc:", leaves
        // the string unchanged.
        int namespaceSeparator = rawName.indexOf(':');
        if (namespaceSeparator >= 0 && namespaceSeparator + 1 < rawName.length()) {
            rawName = rawName.substring(namespaceSeparator + 1);
        }

        String normalized = rawName.replace('_', ' ').trim();
        Dinosaur dinosaur = Dinosaur.getDinosaurByName(normalized);
        if (dinosaur != Dinosaur.EMPTY) {
            normalized = dinosaur.getName();
        }
        return normalized.toUpperCase(Locale.ROOT);
    }

    /**
     * Works on the server only. Stored and corrupted vials are left alone; otherwise the clock
     * starts, the first player holding the vial is warned, and an expired vial is corrupted.
     */
    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        super.inventoryTick(stack, level, entity, slotId, isSelected);

        if (level.isClientSide || isStoredSafely(stack) || isCorrupted(stack)) {
            return;
        }

        initializeViability(stack, level.getGameTime());
        CompoundTag tag = ItemStackNbtUtil.getOrCreateTag(stack);
        if (entity instanceof Player player && !tag.getBoolean(WARNING_SHOWN_KEY)) {
            player.displayClientMessage(Component.translatable("message.jurassicreborn.vial_storage_warning")
                            .withStyle(ChatFormatting.GOLD),
                    false);
            tag.putBoolean(WARNING_SHOWN_KEY, true);
            ItemStackNbtUtil.setTag(stack, tag);
        }

        ensureViable(stack, level.getGameTime());
    }

    /**
     * Keeps the clock running for vials lying on the ground. Returning false leaves the normal
     * dropped-item update in place.
     */
    @Override
    public boolean onEntityItemUpdate(ItemStack stack, ItemEntity entity) {
        Level level = entity.level();
        if (!level.isClientSide && !isStoredSafely(stack)) {
            ensureViable(stack, level.getGameTime());
        }
        return false;
    }

    @Override
    public Component getName(ItemStack stack) {
        if (isCorrupted(stack)) {
            return Component.translatable("item.jurassicreborn.corrupted_dna_vial");
        }
        return super.getName(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        if (isCorrupted(stack)) {
            tooltip.add(Component.translatable("tooltip.jurassicreborn.vial_corrupted")
                    .withStyle(ChatFormatting.DARK_RED));
            String species = getSpeciesName(stack);
            if (!species.isBlank()) {
                tooltip.add(Component.literal(species).withStyle(ChatFormatting.GRAY));
            }
            return;
        }

        super.appendHoverText(stack, context, tooltip, flag);

        // Without a level there is no game time, so the countdown shows the full 6,000 ticks.
        long now = context.level() == null ? 0L : context.level().getGameTime();
        if (isStoredSafely(stack)) {
            tooltip.add(Component.translatable("tooltip.jurassicreborn.vial_stored").withStyle(ChatFormatting.GREEN));
        } else {
            long remaining = context.level() == null ? VIABILITY_TICKS : getRemainingTicks(stack, now);
            tooltip.add(Component.translatable("tooltip.jurassicreborn.vial_viability", formatTicks(remaining))
                    .withStyle(remaining <= 1_200L ? ChatFormatting.RED : ChatFormatting.YELLOW));
            tooltip.add(Component.translatable("tooltip.jurassicreborn.vial_storage_required")
                    .withStyle(ChatFormatting.GOLD));
        }
    }

    /**
     * Rounds up to whole seconds, so 1,201 ticks gives 61 seconds and "1:01", and 0 gives "0:00".
     */
    private static String formatTicks(long ticks) {
        long seconds = Math.max(0L, (ticks + 19L) / 20L);
        return String.format(Locale.ROOT, "%d:%02d", seconds / 60L, seconds % 60L);
    }
}
