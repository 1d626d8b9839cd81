/*
 * Shows the DNA storage menu on the shared machine screen with its dna_storage texture, and draws
 * only the player inventory label.
 */
package net.gallavo.jurassicreborn.client.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNAStorage.DNAStorageMenu;

public class DNAStorageScreen extends MachineContainerScreen<DNAStorageMenu> {
    public DNAStorageScreen(DNAStorageMenu menu, Inventory inventory, Component title) {
        // A height of 166 puts the inventory label at 166 - 94 = 72.
        super(menu, inventory, title, "dna_storage", 166);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // The vial grid starts at the top edge, where a title would sit.
        graphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0x404040, false);
    }
}
