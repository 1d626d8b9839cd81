/*
 * Draws the client screen for a DNA processor menu in one of two layouts, chosen each frame by
 * menu.isUpperInterface(). The upper layout is a creature browser: a filterable, paged list of
 * selections (dinosaurs first, then plants, sharing one index space) feeds a large preview and a
 * scrollable variant column. Clicks there become button ids sent to the server, and the screen
 * then redraws from the menu's synced selection, quality and unlocked-variant count rather than
 * changing the selection locally. The lower layout shows an enzyme slot hint, the selected vial's
 * preview item and a bottom-up progress bar. Dinosaur previews are real entity instances built
 * lazily per species and cached with their probed variant counts until the screen is removed.
 * Locked entries are drawn through a vertex consumer that darkens their vertex colors.
 */
package net.gallavo.jurassicreborn.client.screens;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.gallavo.jurassicreborn.JurassicReborn;
import net.gallavo.jurassicreborn.client.render.entity.animation.EntityAnimation;
import net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNAProcessor.DNAProcessorBlockEntity;
import net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNAProcessor.DNAProcessorMenu;
import net.gallavo.jurassicreborn.common.entities.DinosaurEntity;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.Dinosaur;
import net.gallavo.jurassicreborn.common.entities.IHasVariants;
import net.gallavo.jurassicreborn.common.items.ModItems;
import net.gallavo.jurassicreborn.common.network.DNAProcessorButtonPacket;
import net.gallavo.jurassicreborn.common.network.Network;
import net.gallavo.jurassicreborn.common.plants.Plant;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps only view state of its own: the filter, the species page, the variant scroll and the last
 * selection it saw. Every selection, quality and unlock fact is read back from the menu or the
 * block entity on each frame.
 */
public class DNAProcessorScreen extends AbstractContainerScreen<DNAProcessorMenu> {
    private static final ResourceLocation UPPER_TEXTURE = JurassicReborn.resource("textures/gui/dna_processor_upper.png");
    private static final ResourceLocation LOWER_TEXTURE = JurassicReborn.resource("textures/gui/dna_processor_lower.png");
    /**
     * Blitted over the enzyme slot in the lower layout only while the menu reports no enzyme.
     */
    private static final ResourceLocation ENZYME_OVERLAY_TEXTURE = JurassicReborn.resource("textures/gui/dna_processor_enzyme_overlay.png");

    /**
     * Besides sizing the panel, GUI_WIDTH is the x where the progress sprite sits in the lower
     * texture, and the base of the retrieval prompt's position.
     */
    private static final int GUI_WIDTH = 176;
    private static final int GUI_HEIGHT = 166;

    // Rectangles relative to leftPos/topPos.
    private static final int FILTER_X = -45;
    private static final int FILTER_Y = 5;
    private static final int FILTER_W = 43;
    private static final int FILTER_H = 10;

    /**
     * Three rows of 25 pixels starting at y 5, so the species column spans y 5 to 80.
     * mouseScrolled uses that whole span as its hit box.
     */
    private static final int SPECIES_X = 7;
    private static final int SPECIES_Y = 5;
    private static final int SPECIES_W = 43;
    private static final int SPECIES_ROW_H = 25;
    private static final int SPECIES_ROWS = 3;

    /**
     * Shared by the missing-enzyme overlay and the 16x16 tooltip hit box in the lower layout.
     */
    private static final int ENZYME_SLOT_X = 28;
    private static final int ENZYME_SLOT_Y = 40;

    /**
     * The bottom 18 pixels of this box are kept for the quality and name text. The preview model
     * is given PREVIEW_H - 18 of height.
     */
    private static final int PREVIEW_X = 50;
    private static final int PREVIEW_Y = 5;
    private static final int PREVIEW_W = 79;
    private static final int PREVIEW_H = 75;

    /**
     * Same row height and row count as the species column, so both columns line up.
     */
    private static final int VARIANT_X = 129;
    private static final int VARIANT_Y = 5;
    private static final int VARIANT_W = 39;
    private static final int VARIANT_ROW_H = 25;
    private static final int VARIANT_ROWS = 3;

    /**
     * Used only as a 16x16 tooltip hit box; no drawing happens here.
     */
    private static final int LIBRARY_DISC_X = 107;
    private static final int LIBRARY_DISC_Y = 63;

    // Incomplete-profile notice drawn just right of the panel.
    private static final int RETRIEVAL_PROMPT_X = GUI_WIDTH + 1;
    private static final int RETRIEVAL_PROMPT_Y = 45;
    private static final int RETRIEVAL_PROMPT_W = 69;
    private static final int RETRIEVAL_PROMPT_H = 34;

    /**
     * Position of the vial preview item, which is also the 16x16 hit box for its tooltip.
     */
    private static final int LOWER_DNA_X = 52;
    private static final int LOWER_DNA_Y = 18;
    /**
     * The progress sprite is a 24x24 square read from u 176, v 0 of the lower texture and drawn at
     * 88, 22 on the panel.
     */
    private static final int LOWER_PROGRESS_SOURCE_X = GUI_WIDTH;
    private static final int LOWER_PROGRESS_SOURCE_Y = 0;
    private static final int LOWER_PROGRESS_X = 88;
    private static final int LOWER_PROGRESS_Y = 22;
    private static final int LOWER_PROGRESS_SIZE = 24;

    /**
     * Filter modes, cycled in declaration order by step. Each carries the translation key of its
     * button label.
     */
    private enum SpeciesFilter {
        ALL("gui.dna_processor.filter.all"),
        DINOSAUR("gui.dna_processor.filter.dinosaur"),
        MAMMAL("gui.dna_processor.filter.mammal"),
        AQUATIC("gui.dna_processor.filter.aquatic"),
        PLANT("gui.dna_processor.filter.plant");

        private final String translationKey;

        SpeciesFilter(String translationKey) {
            this.translationKey = translationKey;
        }

        /**
         * floorMod wraps in both directions. From ALL with -1, (0 - 1) mod 5 = 4 gives PLANT; from
         * PLANT with +1, 5 mod 5 = 0 gives ALL.
         */
        private SpeciesFilter step(int direction) {
            SpeciesFilter[] values = values();
            return values[Math.floorMod(ordinal() + direction, values.length)];
        }
    }

    /**
     * One reusable preview entity per species, filled by getPreviewEntity. When the mapping
     * function returns null, HashMap.computeIfAbsent records nothing, so a species with no entity
     * is looked up again on the next call.
     */
    private final Map<Dinosaur, DinosaurEntity> previewEntities = new HashMap<>();
    /**
     * Cached results of discoverVariantCount, so the texture probe runs once per species while the
     * screen is open.
     */
    private final Map<Dinosaur, Integer> variantCounts = new HashMap<>();
    /**
     * Index of the page of three filtered rows shown in the species column. It is clamped against
     * the current filtered size on every upper-layout frame.
     */
    private int speciesPage;
    /**
     * Variant index shown in the top variant row. Rows show variantScroll, +1 and +2.
     */
    private int variantScroll;
    /**
     * Selection last seen from the menu, used to detect changes made by the server. -1 means none
     * has been seen yet.
     */
    private int lastSelectedCreature = -1;
    /**
     * Variant last seen from the menu. A change pulls that variant into view once; scrolling
     * afterwards is left alone.
     */
    private int lastSelectedVariant = -1;
    private SpeciesFilter speciesFilter = SpeciesFilter.ALL;

    /**
     * Setting the image size here lets AbstractContainerScreen centre leftPos and topPos on a
     * 176x166 panel.
     */
    public DNAProcessorScreen(DNAProcessorMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = GUI_WIDTH;
        this.imageHeight = GUI_HEIGHT;
    }

    @Override
    protected void init() {
        super.init();
        this.titleLabelY = -1000;
        this.inventoryLabelX = 8;
        this.inventoryLabelY = 73;
        // Resets to ALL on every init, including re-inits after a resize. Under ALL the filtered
        // position equals the raw index, which the page arithmetic below depends on.
        this.speciesFilter = SpeciesFilter.ALL;
        // Opens on the page holding the selection. Index 7 gives page 2, which shows indices 6 to
        // 8. A negative index cannot produce a negative page because of the max.
        this.speciesPage = Math.max(0, menu.getSelectedCreatureIndex() / SPECIES_ROWS);
        // Puts the selected variant in the middle row. Variant 2 gives scroll 1, showing variants
        // 1, 2 and 3; variant 0 stays at 0.
        this.variantScroll = Math.max(0, menu.getSelectedVariant() - 1);
        // Recorded here so the first frame does not see a change and reset variantScroll again.
        this.lastSelectedCreature = menu.getSelectedCreatureIndex();
    }

    @Override
    public void render(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // super.render calls renderBg and draws slots and items. The custom tooltips come after it
        // so they sit above everything else on the panel.
        this.renderBackground(graphics, mouseX, mouseY, partialTick);
        super.render(graphics, mouseX, mouseY, partialTick);
        if (menu.isUpperInterface()) {
            renderUpperTooltips(graphics, mouseX, mouseY);
        } else {
            renderLowerTooltips(graphics, mouseX, mouseY);
        }
        // Vanilla slot tooltips are drawn last, after the custom hover tooltips.
        this.renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(@NotNull GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Both layouts use the same 176x166 region of their own texture.
        ResourceLocation texture = menu.isUpperInterface() ? UPPER_TEXTURE : LOWER_TEXTURE;
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, texture);
        graphics.blit(texture, this.leftPos, this.topPos, 0, 0, GUI_WIDTH, GUI_HEIGHT);

        if (menu.isUpperInterface()) {
            renderUpperInterface(graphics, mouseX, mouseY);
        } else {
            renderLowerInterface(graphics, texture);
        }
    }

    /**
     * The empty body keeps the default title and inventory labels from being drawn.
     */
    @Override
    protected void renderLabels(@NotNull GuiGraphics graphics, int mouseX, int mouseY) {
    }

    /**
     * Draws the filter button, the three species rows, the large preview, the variant column and
     * the retrieval prompt, in that order. It also resyncs paging when the menu's selection has
     * changed since the last frame.
     */
    private void renderUpperInterface(GuiGraphics graphics, int mouseX, int mouseY) {
        DNAProcessorBlockEntity processor = menu.getProcessor();
        List<Integer> filteredSelections = getFilteredSelectionIndices();
        int selectedCreature = menu.getSelectedCreatureIndex();
        // The selection changed, for example after the server applied a click. The screen jumps to
        // the page holding it if it passes the current filter, and otherwise keeps the current
        // page.
        if (selectedCreature != lastSelectedCreature) {
            int selectedPosition = filteredSelections.indexOf(selectedCreature);
            if (selectedPosition >= 0) {
                speciesPage = selectedPosition / SPECIES_ROWS;
            }
            variantScroll = Math.max(0, menu.getSelectedVariant() - 1);
            lastSelectedCreature = selectedCreature;
        }
        // Ceiling division. Seven entries give (7 + 2) / 3 = 3 pages. Zero entries give 0, which
        // the max lifts to 1 so the clamp range below stays valid.
        int pageCount = Math.max(1, (filteredSelections.size() + SPECIES_ROWS - 1) / SPECIES_ROWS);
        // Needed after a filter change or a shrinking list leaves the page past the end.
        speciesPage = Mth.clamp(speciesPage, 0, pageCount - 1);

        boolean filterHovered = isInside(mouseX, mouseY, FILTER_X, FILTER_Y, FILTER_W, FILTER_H);
        graphics.fill(leftPos + FILTER_X, topPos + FILTER_Y, leftPos + FILTER_X + FILTER_W, topPos + FILTER_Y + FILTER_H, filterHovered ? 0xB04B4B4B : 0xA0252525);
        drawFittedCenteredString(graphics, Component.translatable(speciesFilter.translationKey).getString().toUpperCase(Locale.ROOT), leftPos + FILTER_X + FILTER_W / 2, topPos + FILTER_Y + 1, FILTER_W - 4, 0xF17D23);

        for (int row = 0; row < SPECIES_ROWS; row++) {
            // Converts a row into a position in the filtered list, then into a raw selection
            // index. Rows past the end get -1 and draw only their background.
            int filteredIndex = speciesPage * SPECIES_ROWS + row;
            int y = SPECIES_Y + row * SPECIES_ROW_H;
            boolean hovered = isInside(mouseX, mouseY, SPECIES_X, y, SPECIES_W, SPECIES_ROW_H);
            int selectionIndex = filteredIndex < filteredSelections.size() ? filteredSelections.get(filteredIndex) : -1;
            boolean selected = selectionIndex == menu.getSelectedCreatureIndex();
            int fill = selected ? 0x66386D2A : hovered ? 0x403F3F3F : 0x12000000;
            graphics.fill(leftPos + SPECIES_X + 1, topPos + y + 1, leftPos + SPECIES_X + SPECIES_W - 1, topPos + y + SPECIES_ROW_H - 1, fill);
            if (selectionIndex >= 0) {
                Dinosaur dinosaur = getDinosaurAt(selectionIndex);
                Plant plant = getPlantAt(selectionIndex);
                // Only the selected row has a synced quality from the menu. A positive value there
                // counts as unlocked, and it replaces the block entity's figure when higher. For
                // example, a block entity value of 40 and a menu value of 65 show 65%. A null
                // processor still shows the selected row this way.
                int syncedSelectedQuality = selected ? menu.getSelectedQuality() : 0;
                boolean unlocked = (processor != null && processor.isCreatureUnlocked(selectionIndex)) || syncedSelectedQuality > 0;
                int quality = processor == null ? 0 : processor.getQualityForCreature(selectionIndex);
                if (selected && syncedSelectedQuality > quality) quality = syncedSelectedQuality;
                if (dinosaur != null) {
                    // Five pixels less than the row height keeps the model above most of the
                    // 9-pixel label strip.
                    renderDinosaur(graphics, dinosaur, 0, leftPos + SPECIES_X + 1, topPos + y + 1, SPECIES_W - 2, SPECIES_ROW_H - 5, 15.0F, !unlocked);
                } else if (plant != null) {
                    renderPlantItem(graphics, plant, leftPos + SPECIES_X + 1, topPos + y + 1, SPECIES_W - 2, SPECIES_ROW_H - 5, !unlocked);
                }
                String label = unlocked ? getSelectionName(selectionIndex).toUpperCase(Locale.ROOT) : "???????";
                // The label strip spans the bottom 9 pixels of each 25-pixel row, from y + 16 to y
                // + 24.
                int labelTop = y + SPECIES_ROW_H - 9;
                graphics.fill(leftPos + SPECIES_X + 1, topPos + labelTop, leftPos + SPECIES_X + SPECIES_W - 1, topPos + y + SPECIES_ROW_H - 1, 0xD0151515);
                drawFittedCenteredString(graphics, label, leftPos + SPECIES_X + SPECIES_W / 2, topPos + labelTop + 1, SPECIES_W - 5, selected ? 0xF17D23 : 0xE0E0E0);
                if (unlocked) {
                    // Quality sits in the row's top-left corner. Values of 100 and above switch to
                    // the second colour.
                    graphics.drawString(font, quality + "%", leftPos + SPECIES_X + 2, topPos + y + 2, quality >= 100 ? 0x55FF55 : 0xFFB347, true);
                }
            }
        }

        // The large preview follows the synced selection even when the current filter hides that
        // entry from the list.
        Dinosaur selectedDinosaur = getDinosaurAt(selectedCreature);
        Plant selectedPlant = getPlantAt(selectedCreature);
        boolean selectedUnlocked = menu.getSelectedQuality() > 0 || (processor != null && processor.isCreatureUnlocked(selectedCreature));
        if (selectedDinosaur != null) {
            renderDinosaur(graphics, selectedDinosaur, menu.getSelectedVariant(), leftPos + PREVIEW_X + 1, topPos + PREVIEW_Y + 1, PREVIEW_W - 2, PREVIEW_H - 18, 43.0F, !selectedUnlocked);
        } else if (selectedPlant != null) {
            renderPlantItem(graphics, selectedPlant, leftPos + PREVIEW_X + 1, topPos + PREVIEW_Y + 1, PREVIEW_W - 2, PREVIEW_H - 18, !selectedUnlocked);
        }
        if (selectedDinosaur != null || selectedPlant != null) {
            String name = selectedUnlocked ? getSelectionName(selectedCreature).toUpperCase(Locale.ROOT) : "???????";
            int infoX = leftPos + PREVIEW_X + 4;
            // The quality line sits 16 pixels and the name 8 pixels above the box bottom. Their
            // scales are capped at 0.55 and 0.65 and shrink further for long text.
            if (selectedUnlocked) drawScaledLeftString(graphics, menu.getSelectedQuality() + "%", infoX, topPos + PREVIEW_Y + PREVIEW_H - 16, PREVIEW_W - 8, 0.55F, menu.getSelectedQuality() >= 100 ? 0x55FF55 : 0xFFB347);
            drawScaledLeftString(graphics, name, infoX, topPos + PREVIEW_Y + PREVIEW_H - 8, PREVIEW_W - 8, 0.65F, selectedUnlocked ? 0xF17D23 : 0x909090);
        }

        renderVariants(graphics, mouseX, mouseY, selectedDinosaur, selectedPlant, selectedUnlocked);

        // Drawn last because it lies outside the panel, to the right.
        renderIncompleteRetrievalPrompt(graphics);
    }

    /**
     * Draws a filled box with a one-pixel border from four thin fills, holding three fitted lines.
     * The last line includes the synced quality.
     */
    private void renderIncompleteRetrievalPrompt(GuiGraphics graphics) {
        if (!hasSelectedIncompleteProfile()) return;
        int x = leftPos + RETRIEVAL_PROMPT_X;
        int y = topPos + RETRIEVAL_PROMPT_Y;
        int right = x + RETRIEVAL_PROMPT_W;
        int bottom = y + RETRIEVAL_PROMPT_H;
        graphics.fill(x, y, right, bottom, 0xD01B1B1B);
        graphics.fill(x, y, right, y + 1, 0xFFF17D23);
        graphics.fill(x, bottom - 1, right, bottom, 0xFFF17D23);
        graphics.fill(x, y, x + 1, bottom, 0xFFF17D23);
        graphics.fill(right - 1, y, right, bottom, 0xFFF17D23);
        drawFittedCenteredString(graphics, Component.translatable("gui.dna_processor.incomplete_notice").getString().toUpperCase(Locale.ROOT), x + RETRIEVAL_PROMPT_W / 2, y + 3, RETRIEVAL_PROMPT_W - 6, 0xFFB347);
        drawFittedCenteredString(graphics, Component.translatable("gui.dna_processor.insert_empty_disc").getString().toUpperCase(Locale.ROOT), x + RETRIEVAL_PROMPT_W / 2, y + 13, RETRIEVAL_PROMPT_W - 6, 0xFFFFFF);
        drawFittedCenteredString(graphics, Component.translatable("gui.dna_processor.retrieve_quality", menu.getSelectedQuality()).getString().toUpperCase(Locale.ROOT), x + RETRIEVAL_PROMPT_W / 2, y + 23, RETRIEVAL_PROMPT_W - 6, 0xF17D23);
    }

    /**
     * Quality 0 means locked and 100 or more means complete, so only values from 1 to 99 with a
     * real selection count as incomplete.
     */
    private boolean hasSelectedIncompleteProfile() {
        int quality = menu.getSelectedQuality();
        return menu.getSelectedCreatureIndex() >= 0 && quality > 0 && quality < 100;
    }

    /**
     * The row count is the probed variant count for a dinosaur, 1 for a plant and 0 for nothing. A
     * locked selection gets an unlocked count of 0, so every row is blacked out.
     */
    private void renderVariants(GuiGraphics graphics, int mouseX, int mouseY, @Nullable Dinosaur dinosaur, @Nullable Plant plant, boolean unlocked) {
        int count = dinosaur == null ? (plant == null ? 0 : 1) : getVariantCount(dinosaur);
        int unlockedCount = unlocked ? menu.getUnlockedVariantCount() : 0;
        // Five variants give a max scroll of 2, so the top row can reach variant 2 and the rows
        // show 2, 3 and 4.
        int maxScroll = Math.max(0, count - VARIANT_ROWS);
        // Clamped before the pull-in below, so a list that shrank since the last frame cannot
        // leave empty rows at the top.
        variantScroll = Mth.clamp(variantScroll, 0, maxScroll);
        // A newly selected variant is pulled into view; a wheel scroll then stays until the
        // selection changes. Example: selected variant 4 with scroll 0 gives scroll 4 - 3 + 1 = 2,
        // so rows show variants 2, 3 and 4.
        if (menu.getSelectedVariant() != lastSelectedVariant) {
            lastSelectedVariant = menu.getSelectedVariant();
            if (menu.getSelectedVariant() < variantScroll) variantScroll = menu.getSelectedVariant();
            else if (menu.getSelectedVariant() >= variantScroll + VARIANT_ROWS) variantScroll = Math.max(0, menu.getSelectedVariant() - VARIANT_ROWS + 1);
        }

        for (int row = 0; row < VARIANT_ROWS; row++) {
            int variant = variantScroll + row;
            int y = VARIANT_Y + row * VARIANT_ROW_H;
            boolean hovered = isInside(mouseX, mouseY, VARIANT_X, y, VARIANT_W, VARIANT_ROW_H);
            boolean selected = variant == menu.getSelectedVariant();
            int fill = selected ? 0x66386D2A : hovered ? 0x403F3F3F : 0x12000000;
            graphics.fill(leftPos + VARIANT_X + 1, topPos + y + 1, leftPos + VARIANT_X + VARIANT_W - 1, topPos + y + VARIANT_ROW_H - 1, fill);
            // Rows past the variant count draw only their background and number-less box.
            if (variant < count) {
                // Variants are unlocked in index order. Every index below the synced unlocked
                // count is shown normally and the rest are blacked out.
                boolean variantUnlocked = variant < unlockedCount;
                if (dinosaur != null) {
                    renderDinosaur(graphics, dinosaur, variant, leftPos + VARIANT_X + 1, topPos + y + 1, VARIANT_W - 2, VARIANT_ROW_H - 2, 17.0F, !variantUnlocked);
                } else if (plant != null) {
                    renderPlantItem(graphics, plant, leftPos + VARIANT_X + 1, topPos + y + 1, VARIANT_W - 2, VARIANT_ROW_H - 2, !variantUnlocked);
                }
                // Variant numbers are shown 1-based.
                graphics.drawString(font, Integer.toString(variant + 1), leftPos + VARIANT_X + 3, topPos + y + 3, selected ? 0xF17D23 : 0xB0B0B0, false);
            }
        }
    }

    private void renderLowerInterface(GuiGraphics graphics, ResourceLocation texture) {
        if (!menu.hasEnzyme()) {
            // Uses the blit overload that takes the texture's full size, so the 16x16 overlay is
            // drawn whole.
            graphics.blit(ENZYME_OVERLAY_TEXTURE, leftPos + ENZYME_SLOT_X, topPos + ENZYME_SLOT_Y, 0.0F, 0.0F, 16, 16, 16, 16);
        }

        DNAProcessorBlockEntity processor = menu.getProcessor();
        if (processor != null) {
            // Drawn only when the block entity is available on the client and its preview stack is
            // not empty.
            ItemStack preview = processor.getSelectedVialPreviewStack();
            if (!preview.isEmpty()) {
                graphics.renderItem(preview, leftPos + LOWER_DNA_X, topPos + LOWER_DNA_Y);
            }
        }

        renderLowerProgress(graphics, texture);
    }

    /**
     * The bar fills from the bottom up. With time 30 of 120, 30 * 24 / 120 = 6. The source rows 18
     * to 23 are drawn at destination y 40 to 45, since 22 + 24 - 6 = 40. Multiplying before
     * dividing keeps integer precision.
     */
    private void renderLowerProgress(GuiGraphics graphics, ResourceLocation texture) {
        if (!menu.isActive()) return;
        int progress = Mth.clamp(menu.getProcessTime() * LOWER_PROGRESS_SIZE / menu.getProcessTotal(), 0, LOWER_PROGRESS_SIZE);
        // Zero progress draws nothing rather than blitting a strip of height zero.
        if (progress <= 0) return;
        int sourceY = LOWER_PROGRESS_SOURCE_Y + LOWER_PROGRESS_SIZE - progress;
        int destinationY = LOWER_PROGRESS_Y + LOWER_PROGRESS_SIZE - progress;
        graphics.blit(texture, leftPos + LOWER_PROGRESS_X, topPos + destinationY, LOWER_PROGRESS_SOURCE_X, sourceY, LOWER_PROGRESS_SIZE, progress);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (menu.isUpperInterface()) {
            // A left click steps the filter forward and a right click steps it back.
            if ((button == 0 || button == 1) && isInside(mouseX, mouseY, FILTER_X, FILTER_Y, FILTER_W, FILTER_H)) {
                cycleSpeciesFilter(button == 0 ? 1 : -1);
                return true;
            }
            if (button == 0) {
                List<Integer> filteredSelections = getFilteredSelectionIndices();
                for (int row = 0; row < SPECIES_ROWS; row++) {
                    int y = SPECIES_Y + row * SPECIES_ROW_H;
                    int filteredIndex = speciesPage * SPECIES_ROWS + row;
                    if (filteredIndex < filteredSelections.size() && isInside(mouseX, mouseY, SPECIES_X, y, SPECIES_W, SPECIES_ROW_H)) {
                        // Only the local scroll is reset here. The new selection appears once the
                        // server updates the menu, which renderUpperInterface then detects.
                        variantScroll = 0;
                        // The click counts as handled only when a packet was actually sent.
                        return sendButton(DNAProcessorMenu.creatureButtonId(filteredSelections.get(filteredIndex)));
                    }
                }
                int selectedIndex = menu.getSelectedCreatureIndex();
                Dinosaur selectedDinosaur = getDinosaurAt(selectedIndex);
                Plant selectedPlant = getPlantAt(selectedIndex);
                int variantCount = selectedDinosaur != null ? getVariantCount(selectedDinosaur) : selectedPlant != null ? 1 : 0;
                for (int row = 0; row < VARIANT_ROWS; row++) {
                    int y = VARIANT_Y + row * VARIANT_ROW_H;
                    int variant = variantScroll + row;
                    // Locked variants and empty rows are not clickable, so those clicks fall
                    // through to the default handling.
                    if (variant < variantCount && variant < menu.getUnlockedVariantCount()
                        && isInside(mouseX, mouseY, VARIANT_X, y, VARIANT_W, VARIANT_ROW_H)) {
                        return sendButton(DNAProcessorMenu.variantButtonId(variant));
                    }
                }
            }
        }
        // All other clicks, including every click in the lower layout, go to the normal slot
        // handling.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontal, double delta) {
        if (menu.isUpperInterface()) {
            // Scrolling down (negative delta) moves one page forward and scrolling up moves one
            // page back, clamped to the valid page range.
            if (isInside(mouseX, mouseY, SPECIES_X, SPECIES_Y, SPECIES_W, SPECIES_ROW_H * SPECIES_ROWS)) {
                int total = getFilteredSelectionIndices().size();
                int pages = Math.max(1, (total + SPECIES_ROWS - 1) / SPECIES_ROWS);
                speciesPage = Mth.clamp(speciesPage + (delta < 0 ? 1 : -1), 0, pages - 1);
                return true;
            }
            if (isInside(mouseX, mouseY, VARIANT_X, VARIANT_Y, VARIANT_W, VARIANT_ROW_H * VARIANT_ROWS)) {
                Dinosaur selectedDinosaur = getDinosaurAt(menu.getSelectedCreatureIndex());
                Plant selectedPlant = getPlantAt(menu.getSelectedCreatureIndex());
                int count = selectedDinosaur != null ? getVariantCount(selectedDinosaur) : selectedPlant != null ? 1 : 0;
                // Moves one row at a time, with the same maximum as renderVariants so the two
                // never disagree.
                variantScroll = Mth.clamp(variantScroll + (delta < 0 ? 1 : -1), 0, Math.max(0, count - VARIANT_ROWS));
                return true;
            }
        }
        return super.mouseScrolled(mouseX, mouseY, horizontal, delta);
    }

    /**
     * Steps the filter. If the current selection passes the new filter, the page jumps to it.
     * Otherwise the first filtered entry is selected on the server so the preview matches the
     * list. An empty filtered list leaves the selection as it is and shows page 0.
     */
    private void cycleSpeciesFilter(int direction) {
        speciesFilter = speciesFilter.step(direction);
        List<Integer> filteredSelections = getFilteredSelectionIndices();
        int selectedPosition = filteredSelections.indexOf(menu.getSelectedCreatureIndex());
        if (selectedPosition >= 0) {
            speciesPage = selectedPosition / SPECIES_ROWS;
        } else {
            speciesPage = 0;
            if (!filteredSelections.isEmpty()) {
                variantScroll = 0;
                sendButton(DNAProcessorMenu.creatureButtonId(filteredSelections.get(0)));
            }
        }
    }

    /**
     * Rebuilt on every call, which means every upper-layout frame and click. Indices below the
     * dinosaur count resolve to dinosaurs and later ones to plants, so each index matches at most
     * one of the two.
     */
    private List<Integer> getFilteredSelectionIndices() {
        List<Integer> result = new ArrayList<>();
        for (int index = 0; index < DNAProcessorBlockEntity.getSelectionCount(); index++) {
            Dinosaur dinosaur = getDinosaurAt(index);
            Plant plant = getPlantAt(index);
            boolean include = switch (speciesFilter) {
                case ALL -> true;
                // DINOSAUR excludes mammals and marine creatures. A creature flagged as both
                // mammal and marine appears under both MAMMAL and AQUATIC.
                case DINOSAUR -> dinosaur != null && !dinosaur.isMammal() && !dinosaur.isMarineCreature();
                case MAMMAL -> dinosaur != null && dinosaur.isMammal();
                case AQUATIC -> dinosaur != null && dinosaur.isMarineCreature();
                case PLANT -> plant != null;
            };
            if (include) result.add(index);
        }
        return result;
    }

    /**
     * Sends only when the client has a game mode set. The menu's containerId ties the button id to
     * the open container on the server.
     */
    private boolean sendButton(int id) {
        if (Minecraft.getInstance().gameMode == null) return false;
        Network.sendToServer(new DNAProcessorButtonPacket(menu.containerId, id));
        return true;
    }

    /**
     * Checks hit areas in priority order: the retrieval prompt (only while it is shown), the
     * filter button, the disc slot, then the variant rows. At most one of these tooltips is drawn
     * per frame.
     */
    private void renderUpperTooltips(GuiGraphics graphics, int mouseX, int mouseY) {
        if (hasSelectedIncompleteProfile()
            && isInside(mouseX, mouseY, RETRIEVAL_PROMPT_X, RETRIEVAL_PROMPT_Y, RETRIEVAL_PROMPT_W, RETRIEVAL_PROMPT_H)) {
            renderIncompleteRetrievalTooltip(graphics, mouseX, mouseY);
        } else if (isInside(mouseX, mouseY, FILTER_X, FILTER_Y, FILTER_W, FILTER_H)) {
            graphics.renderTooltip(font, List.of(Component.translatable("gui.dna_processor.filter.tooltip"), Component.translatable("gui.dna_processor.filter.controls").withStyle(ChatFormatting.GRAY)), Optional.empty(), mouseX, mouseY);
        } else if (isInside(mouseX, mouseY, LIBRARY_DISC_X, LIBRARY_DISC_Y, 16, 16)) {
            // While the selected profile is incomplete, hovering the disc slot explains retrieval
            // instead of the general slot help.
            if (hasSelectedIncompleteProfile()) {
                renderIncompleteRetrievalTooltip(graphics, mouseX, mouseY);
            } else {
                graphics.renderTooltip(font, List.of(Component.translatable("gui.dna_processor.disc_slot"), Component.translatable("gui.dna_processor.disc_slot_help").withStyle(ChatFormatting.GRAY)), Optional.empty(), mouseX, mouseY);
            }
        } else {
            int selectedIndex = menu.getSelectedCreatureIndex();
            Dinosaur selectedDinosaur = getDinosaurAt(selectedIndex);
            Plant selectedPlant = getPlantAt(selectedIndex);
            int variantCount = selectedDinosaur != null ? getVariantCount(selectedDinosaur) : selectedPlant != null ? 1 : 0;
            for (int row = 0; row < VARIANT_ROWS; row++) {
                int y = VARIANT_Y + row * VARIANT_ROW_H;
                int variant = variantScroll + row;
                if (variant < variantCount && isInside(mouseX, mouseY, VARIANT_X, y, VARIANT_W, VARIANT_ROW_H)) {
                    int unlocked = menu.getUnlockedVariantCount();
                    if (selectedDinosaur != null && variant >= unlocked) {
                        // Each later variant needs 50% more total DNA. Index 2, labelled "Variant
                        // 3", needs 100 + 2 * 50 = 200%.
                        int requiredTotal = 100 + variant * 50;
                        graphics.renderTooltip(font, List.of(Component.literal("Variant " + (variant + 1)).withStyle(ChatFormatting.GRAY), Component.literal(requiredTotal + "% total DNA required").withStyle(ChatFormatting.GOLD)), Optional.empty(), mouseX, mouseY);
                    } else if (selectedPlant != null && variant >= unlocked) {
                        graphics.renderTooltip(font, Component.literal("Upload a complete 100% DNA profile").withStyle(ChatFormatting.GOLD), mouseX, mouseY);
                    }
                    // Returns at the hovered row even when it is unlocked and no tooltip was
                    // drawn.
                    return;
                }
            }
        }
    }

    /**
     * Three lines. The last one is filled with the synced quality.
     */
    private void renderIncompleteRetrievalTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.renderTooltip(font, List.of(
            Component.translatable("gui.dna_processor.incomplete_profile").withStyle(ChatFormatting.GOLD),
            Component.translatable("gui.dna_processor.incomplete_retrieval_help"),
            Component.translatable("gui.dna_processor.incomplete_retrieval_quality", menu.getSelectedQuality()).withStyle(ChatFormatting.GRAY)
        ), Optional.empty(), mouseX, mouseY);
    }

    private void renderLowerTooltips(GuiGraphics graphics, int mouseX, int mouseY) {
        if (isInside(mouseX, mouseY, LOWER_DNA_X, LOWER_DNA_Y, 16, 16)) {
            DNAProcessorBlockEntity processor = menu.getProcessor();
            // The vial tooltip appears only when the selected index lies below the block entity's
            // creature count. Quality 0 shows the placeholder name instead of the profile name.
            if (processor != null && menu.getSelectedCreatureIndex() < processor.getCreatureCount()) {
                boolean unlocked = menu.getSelectedQuality() > 0;
                Component name = unlocked ? processor.getSelectedProfileName() : Component.literal("???????");
                Component quality = Component.literal(menu.getSelectedQuality() + "%")
                    .withStyle(menu.getSelectedQuality() >= 100 ? ChatFormatting.GREEN : ChatFormatting.GOLD);
                graphics.renderTooltip(font, List.of(name, quality), Optional.empty(), mouseX, mouseY);
            }
        } else if (isInside(mouseX, mouseY, ENZYME_SLOT_X, ENZYME_SLOT_Y, 16, 16)) {
            graphics.renderTooltip(font, List.of(
                Component.translatable("gui.dna_processor.enzyme_slot"),
                Component.translatable("gui.dna_processor.normal_enzyme_help").withStyle(ChatFormatting.GREEN),
                Component.translatable("gui.dna_processor.advanced_enzyme_help").withStyle(ChatFormatting.AQUA)
            ), Optional.empty(), mouseX, mouseY);
        }
    }

    /**
     * Indices from 0 up to the dinosaur count map into the sorted dinosaur list. Negative or
     * larger indices give null.
     */
    @Nullable
    private Dinosaur getDinosaurAt(int index) {
        List<Dinosaur> dinosaurs = DNAProcessorBlockEntity.getSortedDinosaurs();
        return index >= 0 && index < dinosaurs.size() ? dinosaurs.get(index) : null;
    }

    /**
     * Plants follow the dinosaurs in the same index space. With 40 dinosaurs, index 42 is plant 2.
     * A negative plantIndex means the index belongs to a dinosaur.
     */
    @Nullable
    private Plant getPlantAt(int index) {
        List<Dinosaur> dinosaurs = DNAProcessorBlockEntity.getSortedDinosaurs();
        int plantIndex = index - dinosaurs.size();
        List<Plant> plants = DNAProcessorBlockEntity.getSortedPlants();
        return plantIndex >= 0 && plantIndex < plants.size() ? plants.get(plantIndex) : null;
    }

    /**
     * Returns an empty string when the index resolves to neither a dinosaur nor a plant.
     */
    private String getSelectionName(int index) {
        Dinosaur dinosaur = getDinosaurAt(index);
        if (dinosaur != null) return dinosaur.getName();
        Plant plant = getPlantAt(index);
        return plant == null ? "" : plant.getName();
    }

    /**
     * A locked plant is shown as the callus item. Scale is the box's shorter side over 16, clamped
     * to 0.75 to 2.75. A 37x20 box gives 20 / 16 = 1.25, so the 16-pixel item is drawn 20 pixels
     * wide and centred, clipped by the scissor. The z of 120 lifts it above the panel.
     */
    private void renderPlantItem(GuiGraphics graphics, Plant plant, int x, int y, int width, int height, boolean locked) {
        ItemStack stack = locked ? new ItemStack(ModItems.PLANT_CALLUS.get()) : new ItemStack(plant.getBlock().asItem());
        PoseStack poseStack = graphics.pose();
        // The return comes before pushPose and enableScissor, so leaving early leaves the pose and
        // scissor stacks balanced.
        if (stack.isEmpty()) return;
        float available = Math.max(1.0F, Math.min(width, height));
        float scale = Mth.clamp(available / 16.0F, 0.75F, 2.75F);
        graphics.enableScissor(x, y, x + width, y + height);
        poseStack.pushPose();
        poseStack.translate(x + width / 2.0F - 8.0F * scale, y + height / 2.0F - 8.0F * scale, 120.0F);
        poseStack.scale(scale, scale, 1.0F);
        graphics.renderItem(stack, 0, 0);
        poseStack.popPose();
        graphics.disableScissor();
        graphics.flush();
        RenderSystem.clear(256, Minecraft.ON_OSX);
        RenderSystem.enableDepthTest();
    }

    /**
     * The first call for a species runs the texture probe; later calls read the cached result.
     */
    private int getVariantCount(Dinosaur dinosaur) {
        return variantCounts.computeIfAbsent(dinosaur, this::discoverVariantCount);
    }

    /**
     * Probes variants 0 to 15 on the shared preview entity, asking its renderer for each texture.
     * Counting stops at the first texture missing from the resource manager or equal to an earlier
     * one. If variants 0 to 2 have distinct textures and variant 3 reuses variant 0's, the result
     * is 3. Entities without variants, or a missing level or entity, give 1.
     */
    private int discoverVariantCount(Dinosaur dinosaur) {
        DinosaurEntity entity = getPreviewEntity(dinosaur);
        Minecraft minecraft = Minecraft.getInstance();
        if (entity == null || minecraft.level == null || !(entity instanceof IHasVariants)) return 1;
        EntityRenderer<? super DinosaurEntity> renderer = minecraft.getEntityRenderDispatcher().getRenderer(entity);
        int original = entity.getVariant();
        int count = 0;
        Set<ResourceLocation> discoveredTextures = new HashSet<>();
        try {
            for (int variant = 0; variant < 16; variant++) {
                entity.setVariant(variant);
                ResourceLocation texture = renderer.getTextureLocation(entity);
                if (minecraft.getResourceManager().getResource(texture).isPresent() && discoveredTextures.add(texture)) {
                    count++;
                } else {
                    break;
                }
            }
        } finally {
            entity.setVariant(original);
        }
        // Never below 1, so even a species whose first texture is missing gets one row.
        return Math.max(1, count);
    }

    /**
     * One cached entity serves every row of a species, so its variant, swim pose, animation and
     * tick count are reset on each call before drawing.
     */
    private void renderDinosaur(GuiGraphics graphics, Dinosaur dinosaur, int variant, int x, int y, int width, int height, float targetPixels, boolean blackedOut) {
        DinosaurEntity entity = getPreviewEntity(dinosaur);
        Minecraft minecraft = Minecraft.getInstance();
        if (entity == null || minecraft.level == null) return;
        // A negative variant is drawn as variant 0.
        entity.setVariant(Math.max(0, variant));
        boolean aquaticPreview = dinosaur.isMarineCreature();
        entity.setDisplaySwimmingPose(aquaticPreview);
        entity.setAnimation(EntityAnimation.IDLE.get());
        entity.setAnimationTick(0);
        // Fixed tick count so every preview starts from the same pose.
        entity.tickCount = aquaticPreview ? 10 : 0;

        EntityRenderDispatcher dispatcher = minecraft.getEntityRenderDispatcher();
        EntityRenderer<? super DinosaurEntity> renderer = dispatcher.getRenderer(entity);
        // The 0.25 floor keeps the fit divisions below from producing huge scales for tiny or zero
        // sizes.
        float adultWidth = Math.max(0.25F, dinosaur.getAdultSizeX());
        float adultHeight = Math.max(0.25F, dinosaur.getAdultSizeY());
        String previewName = dinosaur.getName().toLowerCase(Locale.ROOT);
        // Some species render much longer than their adult size; a per-species
        // multiplier keeps the silhouette inside the preview frame.
        float visualLength = adultWidth * getVisualLengthMultiplier(previewName);
        // Example: a width of 77 with visual length 2 * 2.25 = 4.5 gives 77 * 0.82 / 4.5 ≈ 14.0. A
        // height of 57 with adult height 2 gives 57 * 0.78 / 2 ≈ 22.2. With a target of 43 the
        // smaller value, 14.0, wins and becomes ≈ 12.3 after the 0.88 factor.
        float fitWidth = width * 0.82F / Math.max(0.25F, visualLength);
        float fitHeight = height * 0.78F / adultHeight;
        float scale = Math.min(Math.min(fitWidth, fitHeight), targetPixels);
        float speciesScale = getPreviewScaleMultiplier(previewName);
        scale *= 0.88F * speciesScale;
        // The upper bound grows with the species multiplier when that multiplier exceeds 1, so
        // enlarged species may pass targetPixels while shrunken ones stay capped at it.
        scale = Mth.clamp(scale, 0.005F, targetPixels * Math.max(1.0F, speciesScale));
        // Pending GUI draws are flushed before the depth and scissor changes below.
        graphics.flush();
        RenderSystem.enableDepthTest();
        graphics.enableScissor(x, y, x + width, y + height);
        PoseStack poseStack = graphics.pose();
        poseStack.pushPose();
        // Aquatic previews are raised by 10% of the box height, kept between 2 and 6 pixels.
        float aquaticYOffset = aquaticPreview ? -Mth.clamp(height * 0.10F, 2.0F, 6.0F) : 0.0F;
        // Anchors the model at the bottom centre of the box at z 150, above the GUI layers drawn
        // so far.
        poseStack.translate(x + width / 2.0F, y + height - 1.0F + aquaticYOffset, 150.0F);
        // The mirrored x scale and the 180-degree Z turn flip the model into the GUI's y-down
        // space. The Y and X turns then give an angled three-quarter view tilted slightly.
        poseStack.scale(-scale, scale, scale);
        poseStack.mulPose(Axis.ZP.rotationDegrees(180.0F));
        poseStack.mulPose(Axis.YP.rotationDegrees(-135.0F));
        poseStack.mulPose(Axis.XP.rotationDegrees(-10.0F));
        MultiBufferSource.BufferSource normalBuffer = minecraft.renderBuffers().bufferSource();
        MultiBufferSource renderBuffer = normalBuffer;
        // When blacked out, every buffer request goes either to the lines layer or to a
        // translucent entity layer using the entity's texture. Each is wrapped so vertex colours
        // are scaled to 2%, leaving a near-black silhouette with full alpha.
        if (blackedOut) {
            ResourceLocation texture = renderer.getTextureLocation(entity);
            renderBuffer = renderType -> renderType == RenderType.lines()
                ? new TintingVertexConsumer(normalBuffer.getBuffer(RenderType.lines()), 0.02F, 0.02F, 0.02F, 1.0F)
                : new TintingVertexConsumer(normalBuffer.getBuffer(RenderType.entityTranslucent(texture)), 0.02F, 0.02F, 0.02F, 1.0F);
        }
        // Shadows are off only for this draw and switched back on afterwards, because the
        // dispatcher is the client-wide one.
        dispatcher.setRenderShadow(false);
        MultiBufferSource finalRenderBuffer = renderBuffer;
        // Full packed light (15, 15) keeps the preview's brightness independent of the world's
        // lighting.
        RenderSystem.runAsFancy(() -> dispatcher.render(entity, 0.0, 0.0, 0.0, 0.0F, 1.0F, poseStack, finalRenderBuffer, LightTexture.pack(15, 15)));
        dispatcher.setRenderShadow(true);
        // Ends the batch while the scissor and pose are still set, so the geometry is clipped to
        // this box.
        normalBuffer.endBatch();
        poseStack.popPose();
        graphics.disableScissor();
        RenderSystem.clear(256, Minecraft.ON_OSX);
        RenderSystem.enableDepthTest();
    }

    /**
     * Substring checks on the lowercased name, where the first match wins and anything unmatched
     * gets 1.0. Values below 1 shrink a species and values above 1 enlarge it, for example 2.0 for
     * compsognathus.
     */
    private static float getPreviewScaleMultiplier(String previewName) {
        if (previewName.contains("achillobator")) return 0.7F;
        if (previewName.contains("apatosaurus")) return 2.3F;
        if (previewName.contains("brachiosaurus")) return 1.4F;
        if (previewName.contains("calymene")) return 8.0F;
        if (previewName.contains("camarasaurus")) return 2.0F;
        if (previewName.contains("cearadactylus")) return 0.8F;
        if (previewName.contains("coelurus")) return 0.5F;
        if (previewName.contains("compsognathus")) return 2.0F;
        if (previewName.contains("orthoceras")) return 2.0F;
        if (previewName.contains("alligator_gar")) return 0.8F;
        if (previewName.contains("baryonyx")) return 0.8F;
        if (previewName.contains("dilophosaurus")) return 0.3F;
        if (previewName.contains("nigersaurus")) return 2.0F;
        if (previewName.contains("ornithomimus")) return 0.7F;
        if (previewName.contains("postosuchus")) return 0.8F;
        if (previewName.contains("metriacanthosaurus")) return 0.8F;
        return 1.0F;
    }
    /**
     * Estimated drawn length in adult-width units, checked group by group with the first match
     * winning and 2.25 as the default. The sauropod group gives 4.8, large marine species 4.2,
     * large land species 3.15, and the cephalopod and pterosaur groups 3.5.
     */
    private static float getVisualLengthMultiplier(String previewName) {
        if (previewName.contains("ankylodocus") || previewName.contains("apatosaurus")
            || previewName.contains("brachiosaurus") || previewName.contains("camarasaurus")
            || previewName.contains("diplodocus") || previewName.contains("dreadnoughtus")
            || previewName.contains("mamenchisaurus") || previewName.contains("nigersaurus")
            || previewName.contains("patagotitan")) return 4.8F;
        if (previewName.contains("dunkleosteus") || previewName.contains("livyatan")
            || previewName.contains("mawsonia") || previewName.contains("megalodon")
            || previewName.contains("mosasaurus") || previewName.contains("tylosaurus")) return 4.2F;
        if (previewName.contains("allosaurus") || previewName.contains("ankylosaurus")
            || previewName.contains("baryonyx") || previewName.contains("carcharodontosaurus")
            || previewName.contains("carnotaurus") || previewName.contains("ceratosaurus")
            || previewName.contains("corythosaurus") || previewName.contains("deinosuchus")
            || previewName.contains("deinotherium") || previewName.contains("edmontosaurus")
            || previewName.contains("giganotosaurus") || previewName.contains("indominus")
            || previewName.contains("indoraptor") || previewName.contains("lambeosaurus")
            || previewName.contains("maiasaura") || previewName.contains("majungasaurus")
            || previewName.contains("mammoth") || previewName.contains("paraceratherium")
            || previewName.contains("parasaurolophus") || previewName.contains("raphusrex")
            || previewName.contains("rugops") || previewName.contains("sinoceratops")
            || previewName.contains("spinoraptor") || previewName.contains("spinosaurus")
            || previewName.contains("stegosaurus") || previewName.contains("suchomimus")
            || previewName.contains("therizinosaurus") || previewName.contains("triceratops")
            || previewName.contains("tyrannosaurus")) return 3.15F;
        if (previewName.contains("cameroceras") || previewName.contains("parapuzosia")
            || previewName.contains("pleuroceras") || previewName.contains("quetzal")
            || previewName.contains("tropeognathus")) return 3.5F;
        if (previewName.contains("pteranodon") || previewName.contains("moganopterus")) return 3.5F;
        return 2.25F;
    }

    /**
     * Builds the entity from the type registered for the species' dinosaur class, at maximum age,
     * in display mode, idle and without AI. The shown code only creates it against the level and
     * never adds it there.
     */
    @Nullable
    private DinosaurEntity getPreviewEntity(Dinosaur dinosaur) {
        Minecraft minecraft = Minecraft.getInstance();
        // Without a level nothing is created or cached.
        if (minecraft.level == null) return null;
        return previewEntities.computeIfAbsent(dinosaur, key -> {
            DeferredHolder<EntityType<?>, ? extends EntityType<? extends DinosaurEntity>> registration = DinosaurEntity.CLASS_TYPE_LIST.get(key.getDinosaurClass());
            if (registration == null) return null;
            DinosaurEntity entity = registration.get().create(minecraft.level);
            if (entity != null) {
                entity.setAge(key.getMaximumAge());
                entity.setupDisplay(true);
                entity.setAnimation(EntityAnimation.IDLE.get());
                entity.setNoAi(true);
            }
            return entity;
        });
    }

    /**
     * Clears both caches so the entities and probed counts are rebuilt the next time the screen
     * opens.
     */
    @Override
    public void removed() {
        previewEntities.clear();
        variantCounts.clear();
        super.removed();
    }

    /**
     * Offsets are relative to the panel. The rectangle is half-open, so x runs from leftPos + x up
     * to, but not including, leftPos + x + width.
     */
    private boolean isInside(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= leftPos + x && mouseX < leftPos + x + width && mouseY >= topPos + y && mouseY < topPos + y + height;
    }

    /**
     * Only ever shrinks text, never enlarges it. An 86-pixel label in 39 pixels scales to about
     * 0.45, with 0.25 as the floor. Scaling happens around the translated origin, so the text
     * stays centred on centerX.
     */
    private void drawFittedCenteredString(GuiGraphics graphics, String text, int centerX, int y, int maxWidth, int color) {
        int textWidth = Math.max(1, font.width(text));
        float scale = Math.min(1.0F, (float) maxWidth / (float) textWidth);
        scale = Math.max(0.25F, scale);
        PoseStack poseStack = graphics.pose();
        poseStack.pushPose();
        poseStack.translate(centerX, y, 0.0F);
        poseStack.scale(scale, scale, 1.0F);
        graphics.drawCenteredString(font, text, 0, 0, color);
        poseStack.popPose();
    }

    /**
     * Same fitting as drawFittedCenteredString, but capped at maximumScale instead of 1 and
     * anchored at the left edge.
     */
    private void drawScaledLeftString(GuiGraphics graphics, String text, int x, int y, int maxWidth, float maximumScale, int color) {
        int textWidth = Math.max(1, font.width(text));
        float scale = Math.min(maximumScale, (float) maxWidth / (float) textWidth);
        scale = Math.max(0.25F, scale);
        PoseStack poseStack = graphics.pose();
        poseStack.pushPose();
        poseStack.translate(x, y, 0.0F);
        poseStack.scale(scale, scale, 1.0F);
        graphics.drawString(font, text, 0, 0, color, false);
        poseStack.popPose();
    }

    /**
     * Text wider than width is cut to width - 9 pixels of its start, then "..." is appended. At
     * least one pixel is always requested.
     */
    private String trim(String text, int width) {
        return font.width(text) <= width ? text : font.plainSubstrByWidth(text, Math.max(1, width - 9)) + "...";
    }

    /**
     * Scales the colours passed to setColor by fixed factors, capped at 255, and passes every
     * other vertex attribute through unchanged. Returning this rather than the delegate keeps
     * chained calls going through the wrapper.
     */
    private static final class TintingVertexConsumer implements VertexConsumer {
        private final VertexConsumer delegate;
        private final float red;
        private final float green;
        private final float blue;
        private final float alpha;

        private TintingVertexConsumer(VertexConsumer delegate, float red, float green, float blue, float alpha) {
            this.delegate = delegate;
            this.red = red;
            this.green = green;
            this.blue = blue;
            this.alpha = alpha;
        }

        @Override
        public VertexConsumer setColor(int r, int g, int b, int a) {
            // With factor 0.02, a channel of 255 becomes round(5.1) = 5. An alpha factor of 1.0
            // leaves alpha unchanged.
            delegate.setColor(Math.min(255, Math.round((float) r * red)), Math.min(255, Math.round((float) g * green)), Math.min(255, Math.round((float) b * blue)), Math.min(255, Math.round((float) a * alpha)));
            return this;
        }
        @Override public VertexConsumer addVertex(float x, float y, float z) { delegate.addVertex(x, y, z); return this; }
        @Override public VertexConsumer setUv(float u, float v) { delegate.setUv(u, v); return this; }
        @Override public VertexConsumer setUv1(int u, int v) { delegate.setUv1(u, v); return this; }
        @Override public VertexConsumer setUv2(int u, int v) { delegate.setUv2(u, v); return this; }
        @Override public VertexConsumer setNormal(float x, float y, float z) { delegate.setNormal(x, y, z); return this; }
    }
}
