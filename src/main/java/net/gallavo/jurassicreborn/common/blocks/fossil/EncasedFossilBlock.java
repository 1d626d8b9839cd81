/*
 * A block for one creature's encased fossil. The creature is fixed at construction and answers
 * both getDinosaur and the cleaning result. Every stack counts as cleanable. Cleaning ignores the
 * stack and the random source and always yields a single bone item, looked up in the BONES map for
 * that creature.
 */
package net.gallavo.jurassicreborn.common.blocks.fossil;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.Dinosaur;
import net.gallavo.jurassicreborn.common.items.ModItems;
import net.gallavo.jurassicreborn.common.util.api.CleanableItem;

/**
 * One creature's fossil, already encased, which the fossil cleaner cleans into that creature's
 * bone.
 */
public class EncasedFossilBlock extends Block implements EncasedFossil, CleanableItem {
    private final Dinosaur dinosaur;

    public EncasedFossilBlock(Dinosaur dinosaur, Properties properties) {
        super(properties);
        this.dinosaur = dinosaur;
    }

    @Override
    public Dinosaur getDinosaur() {
        return dinosaur;
    }

    @Override
    public boolean isCleanable(ItemStack stack) {
        return true;
    }

    @Override
    public ItemStack getCleanedItem(ItemStack stack, RandomSource random) {
        return new ItemStack(ModItems.BONES.get(dinosaur).get());
    }
}
