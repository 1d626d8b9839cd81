/*
 * Places its given block as a plain block item would; this subclass adds nothing of its own.
 */
package net.gallavo.jurassicreborn.common.items;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;

public class IncubatorEnvironmentItem extends BlockItem {

    public IncubatorEnvironmentItem(Block pBlock, Properties pProperties) {
        super(pBlock, pProperties);
    }
}
