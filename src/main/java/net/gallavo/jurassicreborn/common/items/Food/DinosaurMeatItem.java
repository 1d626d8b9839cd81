package net.gallavo.jurassicreborn.common.items.Food;

import net.minecraft.world.item.Item;

/**
 * Meat of a dinosaur. The DNA it carries sits in the stack's tag, which the digitizer copies onto
 * a disc.
 */
public class DinosaurMeatItem extends Item {

    public DinosaurMeatItem(Properties properties) {
        super(properties);
    }
}
