/*
 * Follows one hadrosaurus through the DinoPedia app: fitting a tracking implant, reading it again
 * with the PaleoPad, refreshing from the open screen, its death and unloading, a second player's
 * implant, and the tracking player's own death and respawn. The server player is connected to a
 * client, so interactions open screens on Minecraft.getInstance(). The app held by
 * AppHandler.INSTANCE is read after each step. Each step builds on the state the previous ones
 * left, so the order cannot change.
 */
package net.gallavo.jurassicreborn.common.paleopad;

import static net.gallavo.jurassicreborn.Helpers.spawn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.StandInLoader;
import net.gallavo.jurassicreborn.client.screens.PaleoPadScreen;
import net.gallavo.jurassicreborn.common.entities.DinosaurEntity;
import net.gallavo.jurassicreborn.common.entities.ModEntityTypes;
import net.gallavo.jurassicreborn.common.items.ModItems;

class DinoPediaTest {
    @Test
    void dinoPediaTracksAFittedDinosaurPerPlayerThroughTheDinosaursAndThePlayersDeath() {
        StandInLoader host = StandInLoader.get();
        ServerLevel level = host.level();
        Minecraft mc = Minecraft.getInstance();
        ServerPlayer player = host.newPlayer("dino_tracker", 9300.5, 64, 0.5);
        host.connectClient(player);
        DinosaurEntity dinosaur = spawn(ModEntityTypes.HADROSAURUS.get().create(level), 9302.5, 64, 0.5);
        // The cast assumes the registered DinoPedia app is a DinoPediaApp.
        DinoPediaApp dinoPedia = (DinoPediaApp) AppHandler.INSTANCE.dinoPedia;

        // Without the player's implant the PaleoPad registers nothing
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PALEO_PAD.get()));
        // Using the pad on an untracked dinosaur registers nothing, and refresh confirms the list
        // is still empty.
        player.interactOn(dinosaur, InteractionHand.MAIN_HAND);
        dinoPedia.refresh(player);
        assertTrue(dinoPedia.getDinosaurs().isEmpty());

        // The implant registers it and opens the PaleoPad on the DinoPedia
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.TRACKING_IMPLANT.get()));
        player.interactOn(dinosaur, InteractionHand.MAIN_HAND);
        assertInstanceOf(PaleoPadScreen.class, mc.screen);
        List<DinoPediaApp.TrackedDinosaur> tracked = dinoPedia.getDinosaurs();
        assertEquals(1, tracked.size());
        assertEquals(dinosaur.getUUID(), tracked.get(0).uuid);
        // The first reading records full health.
        assertEquals(dinosaur.getMaxHealth(), tracked.get(0).health);

        // The PaleoPad on the fitted dinosaur takes a new reading and opens the pad again
        dinosaur.setHealth(dinosaur.getMaxHealth() / 2);
        // The screen is cleared first, so the check below proves the pad opened again rather than
        // staying open.
        mc.setScreen(null);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PALEO_PAD.get()));
        player.interactOn(dinosaur, InteractionHand.MAIN_HAND);
        Screen pad = assertInstanceOf(PaleoPadScreen.class, mc.screen);
        assertEquals(dinosaur.getMaxHealth() / 2, dinoPedia.getDinosaurs().get(0).health);
        // Draws the pad with the mouse near its middle; nothing is checked on the drawing.
        pad.render(new GuiGraphics(), pad.width / 2 - 100, 90, 0);

        // Refresh reads it again while it is loaded, and keeps the last reading once it is gone
        dinosaur.setHealth(3);
        // Clicks the refresh button at (width/2 - 115 + 190, 65 + 5); for example, width 400 gives
        // (275, 70).
        pad.mouseClicked(pad.width / 2 - 115 + 190, 65 + 5, 0);
        assertEquals(3, dinoPedia.getDinosaurs().get(0).health);
        assertTrue(dinoPedia.getDinosaurs().get(0).loaded);

        // Its death reaches the online tracker's DinoPedia
        dinosaur.hurt(new DamageSource("fall", null, null), 100);
        DinoPediaApp.TrackedDinosaur dead = dinoPedia.getDinosaurs().get(0);
        assertTrue(dead.carcass);
        assertEquals(0, dead.health);
        assertEquals("fall", dead.deathCause);
        // A tick passes between discarding and refreshing. The refresh then marks the entry
        // unloaded, while carcass stays set.
        dinosaur.discard();
        host.tick(1);
        pad.mouseClicked(pad.width / 2 - 115 + 190, 65 + 5, 0);
        assertFalse(dinoPedia.getDinosaurs().get(0).loaded);
        assertTrue(dinoPedia.getDinosaurs().get(0).carcass);

        // Another player on the same host fits an implant; the host's pad still lists the host's own dinosaur
        ServerPlayer other = host.newPlayer("dino_tracker_2", 9304.5, 64, 0.5);
        DinosaurEntity theirs = spawn(ModEntityTypes.HADROSAURUS.get().create(level), 9306.5, 64, 0.5);
        other.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.TRACKING_IMPLANT.get()));
        other.interactOn(theirs, InteractionHand.MAIN_HAND);
        // AppHandler.CLIENT's app still lists only the first dinosaur's uuid, even after the other
        // player tracked theirs.
        List<DinoPediaApp.TrackedDinosaur> shown = ((DinoPediaApp) AppHandler.CLIENT.dinoPedia).getDinosaurs();
        assertEquals(List.of(dinosaur.getUUID()), shown.stream().map(entry -> entry.uuid).toList());

        // The host's list survives the host's death
        player.hurt(new DamageSource("fall", null, null), 1000);
        // 1000 damage kills the player, and respawn returns a new ServerPlayer; refresh with that
        // new player must still find the list.
        ServerPlayer respawned = host.server().getPlayerList().respawn(player, false, Entity.RemovalReason.KILLED);
        dinoPedia.refresh(respawned);
        assertEquals(dinosaur.getUUID(), dinoPedia.getDinosaurs().get(0).uuid);
    }
}
