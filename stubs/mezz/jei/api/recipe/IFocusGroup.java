// Stand-in for JEI's IFocusGroup: the ingredients the user is looking up (none are tracked here).
package mezz.jei.api.recipe;

public interface IFocusGroup {
}
