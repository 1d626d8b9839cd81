/*
 * A BlockItem subclass that adds no behaviour; it passes the block and properties through
 * unchanged.
 */
package net.gallavo.jurassicreborn.common.items.Fossils;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;

/**
 * The item of a fossil block.
 */
public class FossilBlockItem extends BlockItem {

    public FossilBlockItem(Block block, Properties properties) {
        super(block, properties);
    }
}
