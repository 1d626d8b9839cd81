/*
 * Shows a container with two fluid chambers and a progress droplet. renderBg draws the panel, then
 * scales each tank amount and the progress reported by the menu into bars that grow upward, cut
 * from the same texture. render adds a tooltip with the exact amount when the cursor is over
 * either chamber.
 */
package net.gallavo.jurassicreborn.client.screens;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.gallavo.jurassicreborn.JurassicReborn;
import net.gallavo.jurassicreborn.common.blocks.entities.fossilcleaner.FossilCleanerBlockEntity;
import net.gallavo.jurassicreborn.common.blocks.entities.fossilcleaner.FossilCleanerMenu;

public class FossilCleanerScreen extends AbstractContainerScreen<FossilCleanerMenu> {
    private static final ResourceLocation TEXTURE = JurassicReborn.resource("textures/gui/fossil_cleaner.png");

    /**
     * The droplet sprite occupies atlas column 176, rows 0 to 14; the fluid sprite lies below it
     * in rows 17 to 24 and is shared by both chambers.
     */
    private static final int ATLAS_X = 176;
    private static final int DROPLET_Y = 0;
    private static final int DROPLET_WIDTH = 11;
    private static final int DROPLET_HEIGHT = 15;

    private static final int FLUID_X = 176;
    private static final int FLUID_Y = 17;
    private static final int FLUID_WIDTH = 11;
    private static final int FLUID_HEIGHT = 8;

    /**
     * Panel-relative chamber positions; both chambers share CHAMBER_Y and the fluid sprite size,
     * and the tooltip hit boxes use the same rectangles.
     */
    private static final int LEFT_WATER_CHAMBER_X = 57;
    private static final int RIGHT_ACID_CHAMBER_X = 69;
    private static final int CHAMBER_Y = 47;

    public FossilCleanerScreen(FossilCleanerMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = 176;
        this.imageHeight = 166;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.renderBackground(graphics, mouseX, mouseY, partialTick);
        super.render(graphics, mouseX, mouseY, partialTick);
        this.renderTooltip(graphics, mouseX, mouseY);

        // Checked after the item tooltip; isHovering takes panel-relative coordinates. The else-if
        // means at most one chamber label shows at a time.
        if (this.isHovering(LEFT_WATER_CHAMBER_X, CHAMBER_Y, FLUID_WIDTH, FLUID_HEIGHT, mouseX, mouseY)) {
            graphics.renderTooltip(this.font, Component.translatable("gui.jurassicreborn.fossil_cleaner.water")
                    .append(Component.literal(": " + this.menu.getWaterAmount() + " / 2000 mB")), mouseX, mouseY);
        } else if (this.isHovering(RIGHT_ACID_CHAMBER_X, CHAMBER_Y, FLUID_WIDTH, FLUID_HEIGHT, mouseX, mouseY)) {
            graphics.renderTooltip(this.font, Component.translatable("gui.jurassicreborn.fossil_cleaner.acetic_acid")
                    .append(Component.literal(": " + this.menu.getAceticAcidAmount() + " / 2000 mB")), mouseX, mouseY);
        }
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        graphics.blit(TEXTURE, this.leftPos, this.topPos, 0, 0, this.imageWidth, this.imageHeight);

        // Scales the amount to 0 to 8 pixels with truncation: half the tank capacity gives 4,
        // anything below an eighth of capacity draws nothing, and overfill is capped at 8.
        int waterHeight = Math.min(FLUID_HEIGHT, this.menu.getWaterAmount() * FLUID_HEIGHT / FossilCleanerBlockEntity.TANK_CAPACITY);
        if (waterHeight > 0) {
            renderFluidChamber(graphics, LEFT_WATER_CHAMBER_X, FLUID_X, waterHeight);
        }
        // Same scaling for the acid tank, drawn with the same fluid sprite.
        int acidHeight = Math.min(FLUID_HEIGHT, this.menu.getAceticAcidAmount() * FLUID_HEIGHT / FossilCleanerBlockEntity.TANK_CAPACITY);
        if (acidHeight > 0) {
            renderFluidChamber(graphics, RIGHT_ACID_CHAMBER_X, FLUID_X, acidHeight);
        }

        // Height is progress * 15 / processTime, capped at 15; progress 10 of 40 gives 3.
        int progressHeight = Math.min(DROPLET_HEIGHT, this.menu.getProgress() * DROPLET_HEIGHT / this.menu.getProcessTime());
        if (progressHeight > 0) {
            // Drawn at panel offset 90, 26, growing upward by copying the lowest progressHeight
            // rows of the droplet sprite.
            graphics.blit(TEXTURE, this.leftPos + 90, this.topPos + 26 + DROPLET_HEIGHT - progressHeight, ATLAS_X, DROPLET_Y + DROPLET_HEIGHT - progressHeight, DROPLET_WIDTH, progressHeight);
        }
    }

    // Draws the fluid level bottom-aligned inside the chamber
    private void renderFluidChamber(GuiGraphics graphics, int chamberX, int atlasX, int fluidHeight) {
        // A fluidHeight of 3 places the strip at panel row 52 and copies sprite rows 22 to 24.
        graphics.blit(TEXTURE, this.leftPos + chamberX, this.topPos + CHAMBER_Y + FLUID_HEIGHT - fluidHeight,
                atlasX, FLUID_Y + FLUID_HEIGHT - fluidHeight, FLUID_WIDTH, fluidHeight);
    }
}
