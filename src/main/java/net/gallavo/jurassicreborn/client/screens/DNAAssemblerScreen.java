/*
 * Screen for a two-mode container menu whose mode flag (true for the hybridizer) drives every
 * frame. render and renderBg reapply the slot layout and pick the title and background texture for
 * the current mode. A click on the mode control flips the flag locally and sends the new mode with
 * the block position to the server. Menu fields 0 and 1 feed the progress bar, and fields 3 to 5
 * give the block position.
 */
package net.gallavo.jurassicreborn.client.screens;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.gallavo.jurassicreborn.JurassicReborn;
import net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNAAssembler.DNAAssemblerMenu;
import net.gallavo.jurassicreborn.common.network.Network;

import org.jetbrains.annotations.NotNull;

public class DNAAssemblerScreen extends AbstractContainerScreen<DNAAssemblerMenu> {
    /**
     * One background per mode; both must share the same sprite layout because the same source
     * coordinates are used whichever one is bound.
     */
    private static final ResourceLocation COMBINATOR_TEXTURE = JurassicReborn.resource("textures/gui/dna_assembler.png");
    private static final ResourceLocation HYBRIDIZER_TEXTURE = JurassicReborn.resource("textures/gui/dna_assembler_extended.png");

    private static final int GUI_WIDTH = 176;
    private static final int GUI_HEIGHT = 166;

    /**
     * The main panel is copied from source columns 0 to 174, while the progress and hover sprites
     * sit from column 175 onward in the same texture.
     */
    private static final int MAIN_PANEL_SOURCE_WIDTH = 175;

    private static final int PROGRESS_SOURCE_X = 175;
    private static final int PROGRESS_SOURCE_Y = 0;
    private static final int PROGRESS_X = 82;
    private static final int PROGRESS_Y = 38;
    private static final int PROGRESS_WIDTH = 14;
    private static final int PROGRESS_HEIGHT = 15;

    /**
     * One hover sprite serves both modes; only its drawn size differs, 9 by 9 for the combinator
     * and 9 by 3 for the hybridizer.
     */
    private static final int MODE_HOVER_SOURCE_X = 176;
    private static final int MODE_HOVER_SOURCE_Y = 16;
    private static final int COMBINATOR_BUTTON_X = 134;
    private static final int COMBINATOR_BUTTON_Y = 15;
    private static final int COMBINATOR_BUTTON_WIDTH = 9;
    private static final int COMBINATOR_BUTTON_HEIGHT = 9;
    private static final int HYBRIDIZER_BUTTON_X = 152;
    private static final int HYBRIDIZER_BUTTON_Y = 18;
    private static final int HYBRIDIZER_BUTTON_WIDTH = 9;
    private static final int HYBRIDIZER_BUTTON_HEIGHT = 3;

    /**
     * Click areas are larger than the drawn highlights: the combinator box reaches 2 pixels past
     * its 9 by 9 sprite on every side, the hybridizer box 2 pixels left and right and 3 above and
     * below its 9 by 3 sprite.
     */
    private static final int COMBINATOR_CLICK_X = 132;
    private static final int COMBINATOR_CLICK_Y = 13;
    private static final int COMBINATOR_CLICK_WIDTH = 13;
    private static final int COMBINATOR_CLICK_HEIGHT = 13;
    private static final int HYBRIDIZER_CLICK_X = 150;
    private static final int HYBRIDIZER_CLICK_Y = 15;
    private static final int HYBRIDIZER_CLICK_WIDTH = 13;
    private static final int HYBRIDIZER_CLICK_HEIGHT = 9;

    /**
     * Kept so a mode switch can name the player's current dimension in its packet.
     */
    private final Inventory playerInventory;
    /**
     * Mode-dependent title set on each render; null before the first frame, when renderLabels
     * falls back to the screen title.
     */
    private Component assemblerTitle;

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(this.font, this.assemblerTitle == null ? this.title : this.assemblerTitle, this.titleLabelX, this.titleLabelY, 4210752, false);
        graphics.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, 4210752, false);
    }

    public DNAAssemblerScreen(DNAAssemblerMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.playerInventory = inventory;
        // Set before init so the base class centres the panel with these sizes when it computes
        // leftPos and topPos.
        this.imageWidth = GUI_WIDTH;
        this.imageHeight = GUI_HEIGHT;
    }

    @Override
    protected void init() {
        super.init();
        // Lifts the title 3 pixels above the position the base class gave it.
        this.titleLabelY -= 3;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The control tested is the one drawn for the current mode, so its position changes with
        // the mode.
        boolean hybridizer = this.menu.getMode();
        if (button == 0 && isOverModeControl(mouseX, mouseY, hybridizer)) {
            boolean newMode = !hybridizer;
            // Passes the same argument render uses for the new mode, so the slot layout switches
            // on this click rather than on the next frame.
            this.menu.updateSlots(!newMode);
            this.menu.setMode(newMode);
            // Fields 3-5 carry the block position of the assembler
            BlockPos pos = new BlockPos(this.menu.getField(3), this.menu.getField(4), this.menu.getField(5));
            // The local flag is already flipped, so the screen shows the new mode at once;
            // returning true keeps the click from reaching the slots.
            Network.switchHybridizerCombinerMode(newMode, pos, this.playerInventory.player.level().dimension());
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public void render(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        boolean hybridizer = this.menu.getMode();
        // Reapplied every frame, so the slot layout always matches the flag read here.
        this.menu.updateSlots(!hybridizer);
        this.assemblerTitle = Component.translatable(hybridizer ? "container.dna_assembler.hybridizer" : "container.dna_assembler.combinator");
        // Background first, then super.render, which calls renderBg, the slots and renderLabels;
        // tooltips last so they sit on top.
        this.renderBackground(graphics, mouseX, mouseY, partialTick);
        super.render(graphics, mouseX, mouseY, partialTick);
        this.renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(@NotNull GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        boolean hybridizer = this.menu.getMode();
        this.menu.updateSlots(!hybridizer);
        ResourceLocation texture = hybridizer ? HYBRIDIZER_TEXTURE : COMBINATOR_TEXTURE;
        RenderSystem.setShaderTexture(0, texture);
        graphics.blit(texture, this.leftPos, this.topPos, 0, 0, MAIN_PANEL_SOURCE_WIDTH, GUI_HEIGHT);
        // Drawn after the panel so both overlays cover it.
        drawProgressDisplay(graphics, texture);
        drawModeHover(graphics, texture, mouseX, mouseY, hybridizer);
    }

    private void drawProgressDisplay(GuiGraphics graphics, ResourceLocation texture) {
        // A pixel height from 0 to 15.
        int progress = getProgress(PROGRESS_HEIGHT);
        if (progress <= 0) {
            return;
        }

        // The bar fills from the bottom upwards
        int sourceY = PROGRESS_SOURCE_Y + PROGRESS_HEIGHT - progress;
        // For progress 7, source rows 8 to 14 are copied to panel rows 46 to 52, so the bar grows
        // upward from row 52.
        int destinationY = PROGRESS_Y + PROGRESS_HEIGHT - progress;
        graphics.blit(texture, this.leftPos + PROGRESS_X, this.topPos + destinationY, PROGRESS_SOURCE_X, sourceY, PROGRESS_WIDTH, progress);
    }

    private void drawModeHover(GuiGraphics graphics, ResourceLocation texture, int mouseX, int mouseY, boolean hybridizer) {
        // The highlight shows only while the cursor is inside the larger click area, so it marks
        // exactly where a click would switch modes.
        if (!isOverModeControl(mouseX, mouseY, hybridizer)) {
            return;
        }

        int destinationX = hybridizer ? HYBRIDIZER_BUTTON_X : COMBINATOR_BUTTON_X;
        int destinationY = hybridizer ? HYBRIDIZER_BUTTON_Y : COMBINATOR_BUTTON_Y;
        int width = hybridizer ? HYBRIDIZER_BUTTON_WIDTH : COMBINATOR_BUTTON_WIDTH;
        int height = hybridizer ? HYBRIDIZER_BUTTON_HEIGHT : COMBINATOR_BUTTON_HEIGHT;
        graphics.blit(texture, this.leftPos + destinationX, this.topPos + destinationY, MODE_HOVER_SOURCE_X, MODE_HOVER_SOURCE_Y, width, height);
    }

    private boolean isOverModeControl(double mouseX, double mouseY, boolean hybridizer) {
        int x = hybridizer ? HYBRIDIZER_CLICK_X : COMBINATOR_CLICK_X;
        int y = hybridizer ? HYBRIDIZER_CLICK_Y : COMBINATOR_CLICK_Y;
        int width = hybridizer ? HYBRIDIZER_CLICK_WIDTH : COMBINATOR_CLICK_WIDTH;
        int height = hybridizer ? HYBRIDIZER_CLICK_HEIGHT : COMBINATOR_CLICK_HEIGHT;
        // Half-open bounds, so a cursor at x + width is outside; mouse coordinates are
        // screen-absolute, hence the leftPos and topPos offsets.
        return mouseX >= this.leftPos + x && mouseX < this.leftPos + x + width
                && mouseY >= this.topPos + y && mouseY < this.topPos + y + height;
    }

    private int getProgress(int scale) {
        int current = this.menu.getField(0);
        int total = this.menu.getField(1);
        // Scales current/total to pixels with truncation: scale 15, current 30 and total 60 gives
        // 7. A current above total is clamped to 15, and a zero total or current returns 0 without
        // dividing.
        return total > 0 && current > 0 ? Math.min(scale, current * scale / total) : 0;
    }
}
