package net.gallavo.jurassicreborn.common.items.Fossils;

import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.gallavo.jurassicreborn.common.blocks.fossil.FossilBlock;
import net.gallavo.jurassicreborn.common.genetics.DinoDNA;
import net.gallavo.jurassicreborn.common.genetics.GeneticsHelper;
import net.gallavo.jurassicreborn.common.items.ModItems;
import net.gallavo.jurassicreborn.common.items.genetics.StorageDiscItem;
import net.gallavo.jurassicreborn.common.util.ItemStackNbtUtil;
import net.gallavo.jurassicreborn.common.util.api.SequencableItem;

/**
 * The item of an animal fossil, which the DNA digitizer sequences into a disc of its creature's
 * DNA.
 */
public class FaunaFossilBlockItem extends FossilBlockItem implements SequencableItem {

    public FaunaFossilBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public boolean isSequencable(ItemStack stack) {
        return getBlock() instanceof FossilBlock;
    }

    /**
     * Like amber, a fossil holds 50 to 99 percent of its creature's DNA, with random genetics.
     */
    @Override
    public ItemStack getSequenceOutput(ItemStack stack, RandomSource random) {
        return disc(50 + random.nextInt(50), GeneticsHelper.randomGenetics(random));
    }

    /**
     * Every run gives a disc; JEI shows it at 50, the least quality.
     */
    @Override
    public List<Pair<Float, ItemStack>> getChancedOutputs(ItemStack stack) {
        return List.of(Pair.of(1.0F, disc(50, "")));
    }

    private ItemStack disc(int quality, String genetics) {
        ItemStack disc = new ItemStack(ModItems.STORAGE_DISC.get());
        ItemStackNbtUtil.updateTag(disc, tag -> new DinoDNA(((FossilBlock) getBlock()).getDinosaur(), quality, genetics).writeToNBT(tag));
        StorageDiscItem.applyCustomModelData(disc);
        return disc;
    }
}
