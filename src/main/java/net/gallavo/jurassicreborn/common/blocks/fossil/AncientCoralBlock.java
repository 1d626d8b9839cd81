/*
 * Coral plant block that hands its dead form and properties straight to vanilla coral plant
 * behaviour.
 */
package net.gallavo.jurassicreborn.common.blocks.fossil;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CoralPlantBlock;

public class AncientCoralBlock extends CoralPlantBlock {

    public AncientCoralBlock(Block pDeadBlock, Properties pProperties) {
        super(pDeadBlock, pProperties);
    }

}
