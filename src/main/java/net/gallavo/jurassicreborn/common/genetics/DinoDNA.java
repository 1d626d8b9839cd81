/*
 * Holds one dinosaur DNA sample and moves it to and from an item's tag. writeToNBT builds the
 * nested DNA compound and writes the top-level TextureVariant only when the variant is zero or
 * more. fromStack reverses this: it returns null when there is no DNA compound or when its
 * StorageId is not this class's, and it reads -1 when no int TextureVariant is present. The static
 * variant helpers let other code read, set or remove the variant on a tag without building a
 * DinoDNA.
 */
package net.gallavo.jurassicreborn.common.genetics;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.Dinosaur;
import net.gallavo.jurassicreborn.common.util.ItemStackNbtUtil;

/**
 * Dinosaur DNA, written as {DNA:{StorageId:"DinoDNA", Dinosaur, DNAQuality, Genetics}} with an
 * optional top-level TextureVariant.
 */
public class DinoDNA extends DNA {
    /**
     * fromStack compares the stored StorageId with this value, which is how dinosaur DNA is told
     * apart from PlantDNA's "PlantDNA" under the same DNA key.
     */
    public static final String STORAGE_ID = "DinoDNA";
    private static final String TEXTURE_VARIANT_KEY = "TextureVariant";

    private final Dinosaur dinosaur;
    private final String genetics;
    /**
     * Negative when no variant is written.
     */
    private final int textureVariant;

    public DinoDNA(Dinosaur dinosaur, int quality, String genetics) {
        this(dinosaur, quality, genetics, -1);
    }

    public DinoDNA(Dinosaur dinosaur, int quality, String genetics, int textureVariant) {
        super(dinosaur.getName(), quality);
        this.dinosaur = dinosaur;
        this.genetics = genetics;
        this.textureVariant = textureVariant;
    }

    @Nullable
    public static DinoDNA fromStack(ItemStack stack) {
        CompoundTag tag = ItemStackNbtUtil.getTag(stack);
        if (tag == null || !tag.contains("DNA", Tag.TAG_COMPOUND)) {
            return null;
        }
        CompoundTag dna = tag.getCompound("DNA");
        if (!STORAGE_ID.equals(dna.getString("StorageId"))) {
            return null;
        }
        // TextureVariant is read from the outer tag, not from the DNA compound, because writeToNBT
        // writes it there.
        return new DinoDNA(Dinosaur.getDinosaurByName(dna.getString("Dinosaur")), dna.getInt("DNAQuality"),
                dna.getString("Genetics"), tag.contains(TEXTURE_VARIANT_KEY, Tag.TAG_INT) ? tag.getInt(TEXTURE_VARIANT_KEY) : -1);
    }

    /**
     * getInt gives 0 for a missing key, so a tag without a variant reads as 0 here, while
     * fromStack reads the same tag as -1.
     */
    public static int getTextureVariant(CompoundTag tag) {
        return tag == null ? 0 : tag.getInt(TEXTURE_VARIANT_KEY);
    }

    public static void setTextureVariant(CompoundTag tag, int variant) {
        tag.putInt(TEXTURE_VARIANT_KEY, variant);
    }

    public static void clearTextureVariant(CompoundTag tag) {
        tag.remove(TEXTURE_VARIANT_KEY);
    }

    public Dinosaur getDinosaur() {
        return dinosaur;
    }

    @Override
    public void writeToNBT(CompoundTag compound) {
        CompoundTag dna = new CompoundTag();
        dna.putString("StorageId", STORAGE_ID);
        dna.putString("Dinosaur", dinosaur.getName());
        dna.putInt("DNAQuality", quality);
        dna.putString("Genetics", genetics);
        compound.put("DNA", dna);
        // The three-argument constructor's -1 writes no key, so fromStack then reads -1 again and
        // the sample round-trips unchanged.
        if (textureVariant >= 0) {
            setTextureVariant(compound, textureVariant);
        }
    }

    @Override
    public void addInformation(ItemStack stack, List<Component> tooltip) {
        tooltip.add(Component.literal(dinosaur.getName()).withStyle(ChatFormatting.AQUA));
        tooltip.add(Component.translatable("tooltip.jurassicreborn.dna_quality", quality).withStyle(ChatFormatting.GRAY));
        // Empty genetics, as in the DNA that DinosaurMeatItem builds, adds no third tooltip line.
        if (!genetics.isEmpty()) {
            tooltip.add(Component.literal(genetics).withStyle(ChatFormatting.GRAY));
        }
    }
}
