/*
 * Provides one generic container screen for machines. The constructor turns a texture name and a
 * height into the layout, and of() wraps that as a MenuScreens constructor. When drawing, the base
 * class calls renderBg for the texture and then draws slots and labels, and render adds the
 * tooltip last.
 */
package net.gallavo.jurassicreborn.client.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.gallavo.jurassicreborn.JurassicReborn;

/**
 * A plain machine screen: the machine's texture behind the menu's slots. The player inventory
 * starts 82 pixels above the bottom, and its label 12 pixels above that.
 */
public class MachineContainerScreen<T extends AbstractContainerMenu> extends AbstractContainerScreen<T> {
    private final ResourceLocation texture;

    public MachineContainerScreen(T menu, Inventory inventory, Component title, String texture, int imageHeight) {
        super(menu, inventory, title);
        // A name such as "dna_storage" becomes textures/gui/dna_storage.png, which is passed to
        // JurassicReborn.resource.
        this.texture = JurassicReborn.resource("textures/gui/" + texture + ".png");
        // This is set in the constructor, before init centres the screen, so topPos is computed
        // from this height.
        this.imageHeight = imageHeight;
        this.inventoryLabelY = imageHeight - 94;
    }

    /**
     * The width stays at the default 176; only the texture and the height vary per machine.
     */
    public static <T extends AbstractContainerMenu> MenuScreens.ScreenConstructor<T, MachineContainerScreen<T>> of(String texture, int imageHeight) {
        return (menu, inventory, title) -> new MachineContainerScreen<>(menu, inventory, title, texture, imageHeight);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // This form of blit assumes a 256 by 256 texture sheet.
        graphics.blit(texture, leftPos, topPos, 0, 0, imageWidth, imageHeight);
    }
}
