/*
 * Connects a handheld pad to the PaleoPad apps. A plain use opens the pad screen on the client,
 * while the server sends the player's stored DinoPedia and security camera data to that client.
 * Using it on a security camera block registers that camera with the camera app, and using it on a
 * dinosaur registers the dinosaur with the DinoPedia; both registrations run on the server only.
 */
package net.gallavo.jurassicreborn.common.items.misc;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.gallavo.jurassicreborn.client.JurassicClient;
import net.gallavo.jurassicreborn.common.blocks.entities.securitycamera.SecurityCameraBlockEntity;
import net.gallavo.jurassicreborn.common.entities.DinosaurEntity;
import net.gallavo.jurassicreborn.common.paleopad.AppHandler;
import net.gallavo.jurassicreborn.common.paleopad.DinoPediaApp;
import net.gallavo.jurassicreborn.common.paleopad.DinoPediaServerHelper;
import net.gallavo.jurassicreborn.common.paleopad.SecurityCameraApp;
import net.gallavo.jurassicreborn.common.paleopad.SecurityCameraServerHelper;

/**
 * Used, it opens the PaleoPad. Used on a security camera it registers the camera, and on a dinosaur
 * carrying the player's tracking implant it registers the dinosaur; both then open their app.
 */
public class PaleoPadItem extends Item {
    public PaleoPadItem() {
        super(new Properties().stacksTo(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // The same use runs on both sides, and each side does its own half.
        if (level.isClientSide) {
            openPad();
        } else if (player instanceof ServerPlayer serverPlayer) {
            // The client's copy of the stored apps is brought up to date for the pad
            DinoPediaServerHelper.syncFromPlayerData(serverPlayer);
            SecurityCameraServerHelper.syncFromPlayerData(serverPlayer);
        }
        // sidedSuccess gives SUCCESS on the client and CONSUME on the server.
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // Any block without a security camera block entity passes, so other use handling can go
        // on.
        if (!(context.getLevel().getBlockEntity(context.getClickedPos()) instanceof SecurityCameraBlockEntity camera)) {
            return InteractionResult.PASS;
        }
        // The client skips registration but still returns success below.
        if (context.getPlayer() instanceof ServerPlayer player) {
            ((SecurityCameraApp) AppHandler.INSTANCE.securityCameras).register(player, camera, true);
        }
        return InteractionResult.sidedSuccess(context.getLevel().isClientSide);
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        // Targets that are not dinosaurs pass, so the normal entity interaction goes ahead.
        if (!(target instanceof DinosaurEntity dinosaur)) {
            return InteractionResult.PASS;
        }
        if (player instanceof ServerPlayer serverPlayer) {
            ((DinoPediaApp) AppHandler.INSTANCE.dinoPedia).register(serverPlayer, dinosaur);
        }
        return InteractionResult.sidedSuccess(player.level().isClientSide);
    }

    /**
     * Kept in its own client-only method so that the client screen class is reached only from the
     * client branch of use.
     */
    @OnlyIn(Dist.CLIENT)
    private static void openPad() {
        JurassicClient.openPaleoPad(null);
    }
}
