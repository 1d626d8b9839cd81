// Stand-in for JEI's IIngredientType: the kind of an ingredient (here only item stacks).
package mezz.jei.api.ingredients;

public interface IIngredientType<T> {
}
