package net.gallavo.jurassicreborn.common.jei.cultivate;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.extensions.IRecipeCategoryExtension;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.gallavo.jurassicreborn.common.genetics.DinoDNA;
import net.gallavo.jurassicreborn.common.items.ModItems;
import net.gallavo.jurassicreborn.common.util.ItemStackNbtUtil;

/**
 * A cultivator page: a live-born species has no egg for the egg processor, so its DNA vial goes
 * into the cultivator and the hatched dinosaur comes out.
 */
public class CultivatorRecipeExtension implements IRecipeCategoryExtension {
    private final ItemStack vial;
    private final ItemStack output;

    /**
     * The vial carries the species' DNA as the egg processor's vial does, with TextureVariant 0.
     */
    public CultivatorRecipeExtension(CultivateInput input) {
        this.vial = new ItemStack(ModItems.DNA_VIAL.get());
        CompoundTag tag = new CompoundTag();
        new DinoDNA(input.dino, 100, "").writeToNBT(tag);
        tag.putInt("TextureVariant", 0);
        ItemStackNbtUtil.setTag(this.vial, tag);
        this.output = new ItemStack(ModItems.hatchedDinoEggs.get(input.dino).get());
    }

    public void setRecipe(IRecipeLayoutBuilder builder, IFocusGroup focuses) {
        builder.addSlot(RecipeIngredientRole.INPUT, 26, 35).addItemStack(vial);
        builder.addSlot(RecipeIngredientRole.OUTPUT, 80, 35).addItemStack(output);
    }
}
