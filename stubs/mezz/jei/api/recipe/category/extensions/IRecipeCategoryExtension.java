// Stand-in for JEI's IRecipeCategoryExtension: a recipe object that describes itself (its methods all have defaults).
package mezz.jei.api.recipe.category.extensions;

public interface IRecipeCategoryExtension<T> {
}
