// Stand-in for Minecraft's HangingSignItem: a sign item that places a hanging sign, whose placer may edit it.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class HangingSignItem extends SignItem {
    public HangingSignItem(Block hangingSignBlock, Block wallHangingSignBlock, Properties properties) {
        super(properties, hangingSignBlock, wallHangingSignBlock);
    }
}
