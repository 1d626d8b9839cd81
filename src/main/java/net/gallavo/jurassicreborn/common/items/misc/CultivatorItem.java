/*
 * Block item for a cultivator that carries a dye colour and an archived flag. On placement the
 * colour is written into the block state's COLOR property. Archived items add three red tooltip
 * lines before the default tooltip.
 */
package net.gallavo.jurassicreborn.common.items.misc;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemNameBlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.gallavo.jurassicreborn.common.blocks.entities.cultivator.CultivatorBlock;

public class CultivatorItem extends ItemNameBlockItem
{
    /**
     * Set per item instance and stamped onto every block this item places, overriding whatever
     * colour the default state had.
     */
    private final DyeColor color;
    /**
     * Used only for the tooltip; it does not change placement.
     */
    private final boolean archived;

    public CultivatorItem(Properties properties, DyeColor color, Block block, boolean archived)
    {
        super(block, properties);
        this.color = color;
        this.archived = archived;
    }

    @Override
    protected boolean placeBlock(BlockPlaceContext context, BlockState state)
    {
        // Flag 11 combines neighbour update, client sync and immediate re-render (1 + 2 + 8). The
        // result tells the caller whether the block was actually placed.
        return context.getLevel().setBlock(context.getClickedPos(), state.setValue(CultivatorBlock.COLOR, this.color), 11);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag)
    {
        // The archived lines come first so they sit above any lines the superclass adds.
        if (this.archived)
        {
            tooltip.add(Component.translatable("tooltip.jurassicreborn.archived_machine.line_1").withStyle(ChatFormatting.RED));
            tooltip.add(Component.translatable("tooltip.jurassicreborn.archived_machine.line_2").withStyle(ChatFormatting.RED));
            tooltip.add(Component.translatable("tooltip.jurassicreborn.archived_machine.line_3").withStyle(ChatFormatting.RED));
        }
        super.appendHoverText(stack, context, tooltip, flag);
    }
}
