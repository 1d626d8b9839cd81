/*
 * Holds one plant DNA sample, keyed by the plant's resource id, and stores it in an item's tag
 * under a DNA compound. fromStack first checks that the compound exists and carries this class's
 * StorageId, then hands the tag to readFromNBT, which parses the id and quality. writeToNBT writes
 * the same keys back. The tooltip shows the registered plant's name, or the raw id when the lookup
 * returns EMPTY.
 */
package net.gallavo.jurassicreborn.common.genetics;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.gallavo.jurassicreborn.common.plants.Plant;
import net.gallavo.jurassicreborn.common.plants.PlantHandler;
import net.gallavo.jurassicreborn.common.util.ItemStackNbtUtil;

/**
 * Plant DNA, written as {DNA:{StorageId:"PlantDNA", Plant:<id>, DNAQuality}}.
 */
public class PlantDNA extends DNA {
    public static final String STORAGE_ID = "PlantDNA";

    private final ResourceLocation plant;

    public PlantDNA(ResourceLocation plant, int quality) {
        super(plant.toString(), quality);
        this.plant = plant;
    }

    /**
     * Reads what writeToNBT wrote; an unreadable id falls back to EMPTY's.
     */
    public static PlantDNA readFromNBT(CompoundTag compound) {
        // No StorageId check is made here; that check happens only in fromStack. A missing DNA
        // compound comes back as an empty one, which gives quality 0.
        CompoundTag dna = compound.getCompound("DNA");
        // tryParse returns null instead of throwing when the string is not a valid id, which
        // triggers the EMPTY fallback below.
        ResourceLocation id = ResourceLocation.tryParse(dna.getString("Plant"));
        // The quality is passed through without clamping.
        return new PlantDNA(id == null ? PlantHandler.EMPTY.getId() : id, dna.getInt("DNAQuality"));
    }

    @Nullable
    public static PlantDNA fromStack(ItemStack stack) {
        CompoundTag tag = ItemStackNbtUtil.getTag(stack);
        if (tag == null || !tag.contains("DNA", Tag.TAG_COMPOUND)
                || !STORAGE_ID.equals(tag.getCompound("DNA").getString("StorageId"))) {
            return null;
        }
        return readFromNBT(tag);
    }

    public ResourceLocation getPlant() {
        return plant;
    }

    @Override
    public void writeToNBT(CompoundTag compound) {
        CompoundTag dna = new CompoundTag();
        dna.putString("StorageId", STORAGE_ID);
        dna.putString("Plant", plant.toString());
        dna.putInt("DNAQuality", quality);
        compound.put("DNA", dna);
    }

    @Override
    public void addInformation(ItemStack stack, List<Component> tooltip) {
        Plant known = PlantHandler.getPlantById(plant);
        // The check is by identity against EMPTY, so an id that names no known plant still shows
        // as its raw text instead of EMPTY's name.
        tooltip.add(Component.literal(known == PlantHandler.EMPTY ? plant.toString() : known.getName()).withStyle(ChatFormatting.GREEN));
        tooltip.add(Component.translatable("tooltip.jurassicreborn.dna_quality", quality).withStyle(ChatFormatting.GRAY));
    }
}
