/*
 * Builds a chest screen sized to the menu's row count and stitches vanilla's chest texture from
 * two pieces: the header with the dinosaur's rows, then the player inventory section.
 */
package net.gallavo.jurassicreborn.client.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.DinosaurInventoryMenu;

/**
 * A chest-like screen: the dinosaur's rows of slots over the player's inventory.
 */
public class DinosaurInventoryScreen extends AbstractContainerScreen<DinosaurInventoryMenu> {
    private static final ResourceLocation TEXTURE = ResourceLocation.withDefaultNamespace("textures/gui/container/generic_54.png");

    public DinosaurInventoryScreen(DinosaurInventoryMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // The menu puts the player's slots one pixel lower than a chest does.
        this.imageHeight = 115 + menu.getContainerRows() * 18;
        // For example, 3 rows give an imageHeight of 169 and put the inventory label at 75.
        this.inventoryLabelY = imageHeight - 94;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // The height is 17 pixels of header plus 18 per row. The second blit starts one pixel
        // below this and copies the 96-pixel inventory section from v = 126, so with 3 rows it
        // covers 72 to 167 of the 169-pixel image.
        int rowsHeight = menu.getContainerRows() * 18 + 17;
        graphics.blit(TEXTURE, leftPos, topPos, 0, 0, imageWidth, rowsHeight);
        graphics.blit(TEXTURE, leftPos, topPos + rowsHeight + 1, 0, 126, imageWidth, 96);
    }
}
