/*
 * Defines the fossil cleaner's data-driven recipe and registers its recipe type and serializer
 * with the mod's deferred registers. Recipes are loaded from JSON through Serializer.CODEC and
 * sent to clients through STREAM_CODEC. Each holds one ingredient and one result stack. A machine
 * matches a recipe by wrapping its slots in FluidAndItemRecipeWrapper, where only slot 0 is
 * tested. isCleaningInput asks the level's recipe manager about every loaded cleaning recipe, so a
 * slot can accept exactly the stacks that some recipe takes.
 */
package net.gallavo.jurassicreborn.common.recipes.cleaner;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.gallavo.jurassicreborn.JurassicReborn;
import net.gallavo.jurassicreborn.common.recipes.FluidAndItemRecipeWrapper;

import org.jetbrains.annotations.Nullable;

/**
 * A data recipe of the fossil cleaner: the item in its slot 0 is cleaned into the result.
 */
public record CleaningRecipe(Ingredient ingredient, ItemStack result) implements Recipe<FluidAndItemRecipeWrapper> {
    /**
     * The type and serializer registers both use the mod id, so their entries get ids such as
     * jurassicreborn:cleaning.
     */
    public static final DeferredRegister<RecipeType<?>> RECIPE_TYPES = DeferredRegister.create(Registries.RECIPE_TYPE, JurassicReborn.MODID);
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS = DeferredRegister.create(Registries.RECIPE_SERIALIZER, JurassicReborn.MODID);

    /**
     * The type object is built once, when the class loads. getType and the registry entry added in
     * the static block then refer to this same instance.
     */
    public static final RecipeType<CleaningRecipe> CLEANING = RecipeType.simple(JurassicReborn.resource("cleaning"));
    /**
     * The holder is bound when the register fires. SERIALIZER.get() in getSerializer only works
     * after that.
     */
    public static final DeferredHolder<RecipeSerializer<?>, Serializer> SERIALIZER = RECIPE_SERIALIZERS.register("cleaning", Serializer::new);

    static {
        // The supplier returns the existing CLEANING instance rather than building a new one, so a
        // recipe's getType equals what the registry holds.
        RECIPE_TYPES.register("cleaning", () -> CLEANING);
    }

    /**
     * Whether some cleaning recipe of the level takes this stack, so the cleaner's input slot lets
     * it in. A client reads the recipes the server sent it.
     */
    public static boolean isCleaningInput(@Nullable Level level, ItemStack stack) {
        // A null level gives false, so nothing is accepted before the block has a level. Otherwise
        // the check is a linear scan over all cleaning recipes, and it stops at the first
        // ingredient that accepts the stack.
        return level != null && level.getRecipeManager().getAllRecipesFor(CLEANING).stream()
                .anyMatch(holder -> holder.value().ingredient().test(stack));
    }

    @Override
    public boolean matches(FluidAndItemRecipeWrapper input, Level level) {
        // Only slot 0 is tested. Other slots, and the tank the wrapper holds, do not affect
        // matching.
        return ingredient.test(input.getItem(0));
    }

    @Override
    public ItemStack assemble(FluidAndItemRecipeWrapper input, HolderLookup.Provider registries) {
        // A copy is returned, so the caller can grow or insert it without altering the result
        // stored in the recipe.
        return result.copy();
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // This recipe is not laid out on a grid, so every size fits.
        return true;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        // This is the stored stack itself, not a copy. Callers that change it would change the
        // recipe's result.
        return result;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return CLEANING;
    }

    /**
     * Reads {"ingredient": ..., "result": ...}, and sends the ingredient then the result to clients.
     */
    public static class Serializer implements RecipeSerializer<CleaningRecipe> {
        /**
         * CODEC_NONEMPTY rejects an empty ingredient when the JSON is read. The two fields feed
         * the record constructor in declaration order.
         */
        private static final MapCodec<CleaningRecipe> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                Ingredient.CODEC_NONEMPTY.fieldOf("ingredient").forGetter(CleaningRecipe::ingredient),
                ItemStack.CODEC.fieldOf("result").forGetter(CleaningRecipe::result)
        ).apply(instance, CleaningRecipe::new));
        /**
         * Clients decode with the same codec, writing the ingredient first and then the result, so
         * both sides must keep this order.
         */
        private static final StreamCodec<RegistryFriendlyByteBuf, CleaningRecipe> STREAM_CODEC = StreamCodec.composite(
                Ingredient.CONTENTS_STREAM_CODEC, CleaningRecipe::ingredient,
                ItemStack.STREAM_CODEC, CleaningRecipe::result,
                CleaningRecipe::new);

        @Override
        public MapCodec<CleaningRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, CleaningRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
