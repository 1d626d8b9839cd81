/*
 * Draws the DNA sequencer menu on vanilla's dispenser background, then the archived-machine
 * notice, which is given the full screen width, and last the hovered tooltip.
 */
package net.gallavo.jurassicreborn.client.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNASequencer.DNASequencerMenu;

/**
 * The archived sequencer's 3x3 grid, on the vanilla dispenser panel that has the same layout, under
 * the archived-machine notice.
 */
public class DNASequencerScreen extends AbstractContainerScreen<DNASequencerMenu> {
    private static final ResourceLocation TEXTURE = ResourceLocation.withDefaultNamespace("textures/gui/container/dispenser.png");

    public DNASequencerScreen(DNASequencerMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Background, slots and labels come first, so the notice and the tooltip draw on top of
        // them.
        super.render(graphics, mouseX, mouseY, partialTick);
        ArchivedMachineNotice.render(graphics, width);
        renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // imageWidth and imageHeight keep their defaults of 176 by 166, so that area is copied
        // from the texture's top-left corner.
        graphics.blit(TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight);
    }
}
