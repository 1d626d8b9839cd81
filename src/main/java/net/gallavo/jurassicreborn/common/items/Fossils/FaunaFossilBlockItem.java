package net.gallavo.jurassicreborn.common.items.Fossils;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Adds nothing over FossilBlockItem; only the type itself differs.
 */
public class FaunaFossilBlockItem extends FossilBlockItem {

    public FaunaFossilBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }
}
