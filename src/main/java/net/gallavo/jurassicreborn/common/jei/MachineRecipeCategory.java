package net.gallavo.jurassicreborn.common.jei;

import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.gallavo.jurassicreborn.JurassicReborn;

/**
 * A machine's category, shaped as the digitizer's and processor's: the title follows the machine's
 * name, the icon is the machine, and the background is the top-left part of its GUI texture, so
 * recipe slots sit where the machine's menu has them.
 */
public abstract class MachineRecipeCategory<T> implements IRecipeCategory<T> {
    private final RecipeType<T> type;
    private final Block machine;
    private final IDrawable background;
    private final IDrawable icon;

    protected MachineRecipeCategory(IGuiHelper gui, RecipeType<T> type, Block machine, String texture, int height) {
        this.type = type;
        this.machine = machine;
        this.background = gui.createDrawable(JurassicReborn.resource("textures/gui/" + texture + ".png"), 0, 0, 176, height);
        this.icon = gui.createDrawableItemStack(new ItemStack(machine));
    }

    @Override
    public RecipeType<T> getRecipeType() {
        return type;
    }

    @Override
    public Component getTitle() {
        return machine.getName();
    }

    @Override
    public IDrawable getBackground() {
        return background;
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }
}
