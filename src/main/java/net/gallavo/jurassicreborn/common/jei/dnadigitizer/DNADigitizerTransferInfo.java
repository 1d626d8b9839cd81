/*
 * Tells JEI how to move a digitizer page's ingredients into an open digitizer menu. The page's
 * input decides which input slot receives it, the disc always goes to the disc slot, and
 * ingredients are drawn from the player slots that follow the machine's own.
 */
package net.gallavo.jurassicreborn.common.jei.dnadigitizer;

import java.util.List;
import java.util.Optional;

import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.transfer.IRecipeTransferInfo;

import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNADigitizer.DNADigitizerBlockEntity;
import net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNADigitizer.DNADigitizerMenu;
import net.gallavo.jurassicreborn.common.blocks.entities.ModMenuTypes;

/**
 * The digitizer's recipe slots are not one run: the source goes to the first extraction slot (0)
 * or the first sequencing slot (3), and the disc to slot 6. The player inventory follows at 13.
 */
public class DNADigitizerTransferInfo implements IRecipeTransferInfo<DNADigitizerMenu, DNADigitizerRecipeExtension> {
    @Override
    public Class<? extends DNADigitizerMenu> getContainerClass() {
        return DNADigitizerMenu.class;
    }

    @Override
    public Optional<MenuType<DNADigitizerMenu>> getMenuType() {
        return Optional.of(ModMenuTypes.DNA_DIGITIZER.get());
    }

    @Override
    public RecipeType<DNADigitizerRecipeExtension> getRecipeType() {
        return DNADigitizerCategory.TYPE;
    }

    @Override
    public boolean canHandle(DNADigitizerMenu menu, DNADigitizerRecipeExtension recipe) {
        // Every page is accepted for any open digitizer menu, and nothing about the menu's state
        // is checked.
        return true;
    }

    @Override
    public List<Slot> getRecipeSlots(DNADigitizerMenu menu, DNADigitizerRecipeExtension recipe) {
        // The block entity's isExtractionInput test picks the first slot of the extraction run;
        // any other input goes to the first slot of the sequencing run.
        int source = DNADigitizerBlockEntity.isExtractionInput(recipe.getInput())
                ? DNADigitizerBlockEntity.EXTRACTION_INPUT_START : DNADigitizerBlockEntity.SEQUENCING_INPUT_START;
        // Only the first slot of each run is offered, so a transferred source fills one slot.
        return List.of(menu.getSlot(source), menu.getSlot(DNADigitizerBlockEntity.DISC_INPUT));
    }

    @Override
    public List<Slot> getInventorySlots(DNADigitizerMenu menu, DNADigitizerRecipeExtension recipe) {
        // subList excludes its end index, so exactly 36 slots are taken, the player inventory
        // placed directly after the machine's SLOTS slots.
        return menu.slots.subList(DNADigitizerBlockEntity.SLOTS, DNADigitizerBlockEntity.SLOTS + 36);
    }
}
