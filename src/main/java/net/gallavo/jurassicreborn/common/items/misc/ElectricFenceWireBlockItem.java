/*
 * A wire block item that, when used on a fence pole, plans and installs a whole wiring run instead
 * of placing a single block. On any other block it acts as a normal block item. On the server it
 * asks ElectricFenceWiring for the nearest install plan toward a preferred direction and checks
 * the player's wire count (creative counts as unlimited). It then installs the plan and only
 * afterwards removes the needed wire from the inventory. Each failure becomes an action-bar
 * message, and every server-side pole outcome returns CONSUME.
 */
package net.gallavo.jurassicreborn.common.items.misc;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.gallavo.jurassicreborn.common.blocks.entities.fence.ElectricFencePoleBlock;
import net.gallavo.jurassicreborn.common.blocks.entities.fence.ElectricFenceWireBlock;
import net.gallavo.jurassicreborn.common.blocks.entities.fence.ElectricFenceWiring;

public class ElectricFenceWireBlockItem extends BlockItem
{
    /**
     * Kept with its concrete wire type so the fence type can be compared with the pole's and
     * passed to the planner.
     */
    private final ElectricFenceWireBlock wireBlock;

    public ElectricFenceWireBlockItem(ElectricFenceWireBlock block, Properties properties)
    {
        super(block, properties);
        this.wireBlock = block;
    }

    @Override
    public InteractionResult useOn(UseOnContext context)
    {
        Level level = context.getLevel();
        BlockPos clickedPos = context.getClickedPos();
        BlockState clickedState = level.getBlockState(clickedPos);
        if (clickedState.getBlock() instanceof ElectricFencePoleBlock poleBlock)
        {
            Player player = context.getPlayer();
            if (player == null)
            {
                return InteractionResult.PASS;
            }
            // A pole of another fence type is rejected with a message, but still counts as a
            // handled click.
            if (poleBlock.getType() != this.wireBlock.getType())
            {
                if (!level.isClientSide)
                {
                    player.displayClientMessage(Component.translatable("message.jurassicreborn.fence.wrong_wire"), true);
                }
                return InteractionResult.sidedSuccess(level.isClientSide);
            }
            // Planning and installing happen only on the server; the client just reports success.
            if (level.isClientSide)
            {
                return InteractionResult.SUCCESS;
            }
            // A side face gives the preferred direction directly. A top or bottom click falls back
            // to the direction the player is facing.
            Direction preferred = context.getClickedFace().getAxis().isHorizontal()
                ? context.getClickedFace()
                : player.getDirection();
            ElectricFenceWiring.InstallPlan plan = ElectricFenceWiring.findNearestInstallPlan(level, clickedPos, this.wireBlock.getType(), preferred);
            if (plan.status() != ElectricFenceWiring.InstallStatus.SUCCESS)
            {
                showFailure(player, plan);
                return InteractionResult.CONSUME;
            }
            int required = plan.requiredWireCount();
            // Creative players get Integer.MAX_VALUE, so the count check below can never stop
            // them.
            int available = player.getAbilities().instabuild ? Integer.MAX_VALUE : player.getInventory().countItem(this);
            if (available < required)
            {
                // The message gets the required count first and the available count second.
                player.displayClientMessage(Component.translatable("message.jurassicreborn.fence.not_enough_wire", required, available), true);
                return InteractionResult.CONSUME;
            }
            // Install can still fail after a successful plan. Because wire is removed only after
            // this check, a failed install costs nothing.
            if (!ElectricFenceWiring.install(level, plan, this.wireBlock))
            {
                player.displayClientMessage(Component.translatable("message.jurassicreborn.fence.path_blocked"), true);
                return InteractionResult.CONSUME;
            }
            // A plan needing zero wires skips the inventory pass entirely.
            if (!player.getAbilities().instabuild && required > 0)
            {
                consumeWire(player.getInventory(), required);
            }
            player.displayClientMessage(Component.translatable("message.jurassicreborn.fence.wiring_installed", required), true);
            return InteractionResult.CONSUME;
        }
        return super.useOn(context);
    }

    /**
     * Maps each failure status to its message. SUCCESS and any other status fall to the empty
     * default and show nothing.
     */
    private void showFailure(Player player, ElectricFenceWiring.InstallPlan plan)
    {
        switch (plan.status())
        {
            case NO_SUPPORTING_BASE -> player.displayClientMessage(Component.translatable("message.jurassicreborn.fence.no_supporting_base"), true);
            case NO_CONNECTED_POLE -> player.displayClientMessage(Component.translatable("message.jurassicreborn.fence.no_connected_pole"), true);
            case HEIGHT_MISMATCH -> player.displayClientMessage(Component.translatable("message.jurassicreborn.fence.height_mismatch"), true);
            case ALREADY_WIRED -> player.displayClientMessage(Component.translatable("message.jurassicreborn.fence.already_wired"), true);
            case BLOCKED ->
            {
                // BLOCKED names the obstructing coordinates when the plan has them, and otherwise
                // gives the generic message.
                BlockPos blocked = plan.blockedPos();
                if (blocked == null)
                {
                    player.displayClientMessage(Component.translatable("message.jurassicreborn.fence.path_blocked"), true);
                }
                else
                {
                    player.displayClientMessage(Component.translatable("message.jurassicreborn.fence.path_blocked_at", blocked.getX(), blocked.getY(), blocked.getZ()), true);
                }
            }
            default ->
            {
            }
        }
    }

    /**
     * Takes wire from slots in index order until the amount is removed, stopping early once it
     * reaches zero. If the inventory holds less, it removes all it finds. The caller's count check
     * normally rules that out.
     */
    private void consumeWire(Inventory inventory, int amount)
    {
        int remaining = amount;
        for (int slot = 0; slot < inventory.getContainerSize() && remaining > 0; slot++)
        {
            ItemStack stack = inventory.getItem(slot);
            if (stack.is(this))
            {
                int taken = Math.min(remaining, stack.getCount());
                stack.shrink(taken);
                remaining -= taken;
            }
        }
        // Marks the inventory changed once, after all slots are edited.
        inventory.setChanged();
    }
}
