/*
 * Used on a living dinosaur, this records the player's UUID as a tracker and registers the
 * dinosaur with the DinoPedia app. One implant is spent only on a new install by a non-creative
 * player. Registration is tried even when the implant was already there. The message colour shows
 * whether the install and the registration succeeded.
 */
package net.gallavo.jurassicreborn.common.items.misc;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.gallavo.jurassicreborn.common.entities.DinosaurEntity;
import net.gallavo.jurassicreborn.common.paleopad.AppHandler;
import net.gallavo.jurassicreborn.common.paleopad.DinoPediaApp;

public class TrackingImplantItem extends Item
{
    public TrackingImplantItem()
    {
        super(new Properties().stacksTo(16));
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand)
    {
        // Non-dinosaurs and carcasses pass, leaving the interaction to other handlers.
        if (!(target instanceof DinosaurEntity dinosaur) || dinosaur.isCarcass())
        {
            return InteractionResult.PASS;
        }

        if (!player.level().isClientSide && player instanceof ServerPlayer serverPlayer)
        {
            // Trackers are keyed by player UUID, so each player installs their own implant on the
            // same dinosaur.
            boolean alreadyInstalled = dinosaur.getTrackers().contains(player.getUUID());
            if (!alreadyInstalled)
            {
                dinosaur.addTracker(player.getUUID());
                if (!player.getAbilities().instabuild)
                {
                    stack.shrink(1);
                }
            }

            // A false result is reported to the player as DinoPedia being full.
            boolean registered = ((DinoPediaApp) AppHandler.INSTANCE.dinoPedia).register(serverPlayer, dinosaur);
            if (alreadyInstalled)
            {
                player.displayClientMessage(Component.literal(registered
                    ? "This dinosaur already has your tracking implant and is registered in DinoPedia."
                    : "This dinosaur already has your tracking implant, but DinoPedia is full.")
                    .withStyle(registered ? ChatFormatting.YELLOW : ChatFormatting.RED), true);
            }
            else
            {
                player.displayClientMessage(Component.literal(registered
                    ? "Tracking implant installed. Dinosaur added to DinoPedia."
                    : "Tracking implant installed, but DinoPedia has reached its 256-dinosaur safety limit.")
                    .withStyle(registered ? ChatFormatting.GREEN : ChatFormatting.RED), true);
            }
        }
        // Returns SUCCESS on the client and CONSUME on the server, even when nothing new was
        // installed.
        return InteractionResult.sidedSuccess(player.level().isClientSide);
    }
}
