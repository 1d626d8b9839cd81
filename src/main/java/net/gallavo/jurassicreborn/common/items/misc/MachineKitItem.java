/*
 * A single-stack kit item that, when used, is broken down into a list of item stacks and spent.
 * Its display name is a translation filled with the machine name. Use is refused unless the main
 * inventory has at least nine empty slots. On the server each refund stack is copied into the
 * inventory, and anything that does not fit is dropped. The kit is then shrunk unless the player
 * is in creative mode.
 */
package net.gallavo.jurassicreborn.common.items.misc;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public class MachineKitItem extends Item
{
    public static final int REQUIRED_EMPTY_SLOTS = 9;

    /**
     * Both suppliers are evaluated on each call, so the name and the refund list are read fresh
     * every time.
     */
    private final Supplier<Component> machineName;
    private final Supplier<List<ItemStack>> refund;

    public MachineKitItem(Properties properties, Supplier<Component> machineName, Supplier<List<ItemStack>> refund)
    {
        super(properties.stacksTo(1));
        this.machineName = machineName;
        this.refund = refund;
    }

    @Override
    public @NotNull Component getName(@NotNull ItemStack stack)
    {
        return Component.translatable("item.jurassicreborn.legacy_machine_kit", this.machineName.get());
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag)
    {
        tooltip.add(Component.translatable("tooltip.jurassicreborn.machine_kit.line_1").withStyle(ChatFormatting.YELLOW));
        tooltip.add(Component.translatable("tooltip.jurassicreborn.machine_kit.line_2").withStyle(ChatFormatting.YELLOW));
        super.appendHoverText(stack, context, tooltip, flag);
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand)
    {
        ItemStack held = player.getItemInHand(hand);
        // The empty-slot check runs on both sides, so the client also returns fail.
        if (countEmptySlots(player.getInventory()) < REQUIRED_EMPTY_SLOTS)
        {
            if (!level.isClientSide)
            {
                player.displayClientMessage(Component.translatable("message.jurassicreborn.machine_kit.inventory_full").withStyle(ChatFormatting.RED), true);
            }
            return InteractionResultHolder.fail(held);
        }

        if (!level.isClientSide)
        {
            for (ItemStack refundStack : this.refund.get())
            {
                // Inventory.add shrinks the stack it is given, so copying keeps the supplier's
                // stacks intact. The copy's leftover is what gets dropped when add returns false.
                ItemStack returned = refundStack.copy();
                if (!player.getInventory().add(returned))
                {
                    player.drop(returned, false);
                }
            }
            if (!player.getAbilities().instabuild)
            {
                held.shrink(1);
            }
        }
        return InteractionResultHolder.sidedSuccess(held, level.isClientSide);
    }

    /**
     * Counts only the main items list, not armour or offhand slots.
     */
    private static int countEmptySlots(Inventory inventory)
    {
        int empty = 0;
        for (ItemStack stack : inventory.items)
        {
            if (stack.isEmpty())
            {
                empty++;
            }
        }
        return empty;
    }
}
