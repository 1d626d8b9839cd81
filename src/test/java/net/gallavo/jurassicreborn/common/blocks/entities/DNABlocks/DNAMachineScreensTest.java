/*
 * Drives the DNA assembler and processor screens with mouse clicks and packets, and checks that
 * each one changes the block entity on the server. Both tests reuse the HOST and LEVEL that
 * DNAMachinesTest sets up. Each test places a machine, connects a client for its player and opens
 * the menu by using the block. It then clicks at offsets from LEFT and TOP. The block entity is
 * checked at once after each click, but the menu's own copy only after HOST.tick(1). closeScreen
 * runs after every test, so a screen one test leaves open cannot take the next test's clicks.
 */
package net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks;

import static net.gallavo.jurassicreborn.Helpers.place;
import static net.gallavo.jurassicreborn.Helpers.put;
import static net.gallavo.jurassicreborn.Helpers.useOn;
import static net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNAMachinesTest.HOST;
import static net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNAMachinesTest.LEVEL;
import static net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNAMachinesTest.dinoDisc;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.gallavo.jurassicreborn.client.screens.DNAAssemblerScreen;
import net.gallavo.jurassicreborn.client.screens.DNAProcessorScreen;
import net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNAAssembler.DNAAssemblerBlockEntity;
import net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNAProcessor.DNAProcessorBlockEntity;
import net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNAProcessor.DNAProcessorMenu;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.DinosaurHandler;
import net.gallavo.jurassicreborn.common.items.ModItems;
import net.gallavo.jurassicreborn.common.network.DNAProcessorButtonPacket;
import net.gallavo.jurassicreborn.common.network.Network;

class DNAMachineScreensTest {
    /** Both screens are 176 x 166, centred in the client's window. */
    static final int LEFT = (Minecraft.GUI_WIDTH - 176) / 2;
    static final int TOP = (Minecraft.GUI_HEIGHT - 166) / 2;

    @AfterEach
    void closeScreen() {
        // Clearing the client screen means the next test's assertInstanceOf sees only the screen
        // opened by its own use of a block.
        Minecraft.getInstance().setScreen(null);
    }

    @Test
    void assemblerScreenSwitchesTheMachineToHybridizer() {
        // Each test in these classes puts its machine at its own x coordinate in the shared LEVEL.
        BlockPos pos = new BlockPos(5040, 64, 0);
        ServerPlayer player = HOST.newPlayer("assembler5", 5040.5, 64, 2.5);
        // With a client connected, using the block also opens a screen, which the test then reads
        // from Minecraft.getInstance().screen.
        HOST.connectClient(player);
        place(player, ModItems.DNA_ASSEMBLER.get(), pos);
        DNAAssemblerBlockEntity assembler = (DNAAssemblerBlockEntity) LEVEL.getBlockEntity(pos);
        useOn(player, ItemStack.EMPTY, pos);
        DNAAssemblerScreen screen = assertInstanceOf(DNAAssemblerScreen.class, Minecraft.getInstance().screen);
        // Slot 2 is inactive before the click, so the machine starts outside hybridizer mode and
        // the click must switch it on.
        assertFalse(screen.getMenu().getSlot(2).isActive());

        // The combinator's mode control is the 13 x 13 area at (132, 13).
        assertTrue(screen.mouseClicked(LEFT + 138, TOP + 19, 0));
        // The block entity has changed before any tick, so the click took effect on the server
        // side at once.
        assertTrue(assembler.isHybridizer());
        // The menu's mode and slot 2 are checked only after one tick has passed.
        HOST.tick(1);
        assertTrue(screen.getMenu().getMode());
        assertTrue(screen.getMenu().getSlot(2).isActive());
        player.closeContainer();
    }

    @Test
    void processorScreenClicksSelectCreaturesOnTheServer() {
        BlockPos pos = new BlockPos(5050, 64, 0);
        ServerPlayer player = HOST.newPlayer("screen5", 5050.5, 64, 2.5);
        HOST.connectClient(player);
        place(player, ModItems.DNA_PROCESSOR.get(), pos);
        DNAProcessorBlockEntity processor = (DNAProcessorBlockEntity) LEVEL.getBlockEntity(pos);
        // Using the block above the placed position opens the processor's upper half, whose slot 0
        // takes discs.
        useOn(player, ItemStack.EMPTY, pos.above());
        DNAProcessorMenu menu = (DNAProcessorMenu) player.containerMenu;
        // Two complete Allosaurus uploads add up to 200, which unlocks three variants.
        for (int i = 0; i < 2; i++) {
            put(menu, player, 0, dinoDisc(DinosaurHandler.ALLOSAURUS, 100));
            HOST.tick(1);
        }
        int allosaurus = DNAProcessorBlockEntity.getSortedDinosaurs().indexOf(DinosaurHandler.ALLOSAURUS);
        assertEquals(allosaurus, processor.getSelectedCreatureIndex());
        // After the two uploads the processor has selected Allosaurus without any click, and three
        // of its variants are unlocked.
        assertEquals(3, processor.getSelectedUnlockedVariantCount());

        DNAProcessorScreen screen = assertInstanceOf(DNAProcessorScreen.class, Minecraft.getInstance().screen);
        // One frame is drawn before the first click, with the mouse at the panel origin.
        screen.render(new GuiGraphics(), 0, 0, 0.0F);
        // Species rows are 25 px tall from (7, 5), three to a page; the next row down is selected.
        int row = allosaurus % 3 + 1;
        assertTrue(screen.mouseClicked(LEFT + 20, TOP + 5 + row * 25 + 10, 0));
        // The row click moves the server's selection to the next species in the sorted list, with
        // no tick needed.
        assertEquals(allosaurus + 1, processor.getSelectedCreatureIndex());
        // Two left clicks on the filter chip step to MAMMAL, which selects its first entry.
        assertTrue(screen.mouseClicked(LEFT - 30, TOP + 8, 0));
        assertEquals(allosaurus + 1, processor.getSelectedCreatureIndex());
        assertTrue(screen.mouseClicked(LEFT - 30, TOP + 8, 0));
        assertEquals(DNAProcessorBlockEntity.getSortedDinosaurs().indexOf(DinosaurHandler.ARSINOITHERIUM), processor.getSelectedCreatureIndex());

        // Variants go through the same packet; a press for a closed menu is ignored.
        Network.sendToServer(new DNAProcessorButtonPacket(menu.containerId, DNAProcessorMenu.creatureButtonId(allosaurus)));
        // Both packets carry the open menu's containerId. The first puts Allosaurus back, so
        // variant 2 is chosen for it and is set before any tick.
        Network.sendToServer(new DNAProcessorButtonPacket(menu.containerId, DNAProcessorMenu.variantButtonId(2)));
        assertEquals(2, processor.getSelectedVariant());
        // A containerId one higher matches no open menu, so the selected variant stays 2.
        Network.sendToServer(new DNAProcessorButtonPacket(menu.containerId + 1, DNAProcessorMenu.variantButtonId(1)));
        assertEquals(2, processor.getSelectedVariant());
        // After one tick the screen's menu reports variant 2 and is still bound to the same
        // processor.
        HOST.tick(1);
        assertSame(processor, menu.getProcessor());
        assertEquals(2, ((DNAProcessorMenu) screen.getMenu()).getSelectedVariant());
        player.closeContainer();
    }
}
