/*
 * Reads DNA back out of an item stack's tag. Dinosaur DNA is tried first and drives both the
 * species lookup and the tooltip. Only a stack without it falls through to plant DNA, whose
 * tooltip lines come from loading the whole tag into a fresh plant storage type.
 */
package net.gallavo.jurassicreborn.common.items.genetics;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.Dinosaur;
import net.gallavo.jurassicreborn.common.genetics.DinoDNA;
import net.gallavo.jurassicreborn.common.genetics.PlantDNA;
import net.gallavo.jurassicreborn.common.genetics.PlantDNAStorageType;
import net.gallavo.jurassicreborn.common.genetics.StorageType;
import net.gallavo.jurassicreborn.common.util.ItemStackNbtUtil;

/**
 * An item that carries dinosaur or plant DNA in its tag and shows it in its tooltip.
 */
public class DNAContainerItem extends Item {
    public DNAContainerItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * Returns Dinosaur.EMPTY rather than null when the tag holds no dinosaur DNA, so callers
     * always get a species value back.
     */
    public Dinosaur getDinosaur(ItemStack stack) {
        DinoDNA dna = DinoDNA.fromStack(stack);
        return dna == null ? Dinosaur.EMPTY : dna.getDinosaur();
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // The base lines come first and the DNA lines are appended after them.
        super.appendHoverText(stack, context, tooltip, flag);
        DinoDNA dinoDNA = DinoDNA.fromStack(stack);
        if (dinoDNA != null) {
            dinoDNA.addInformation(stack, tooltip);
        } else if (PlantDNA.fromStack(stack) != null) {
            // Plant DNA is read through its storage type, keyed by the tag's "PlantDNA" StorageId.
            StorageType storage = new PlantDNAStorageType();
            storage.load(ItemStackNbtUtil.getTag(stack));
            storage.addInformation(stack, tooltip);
        }
    }
}
