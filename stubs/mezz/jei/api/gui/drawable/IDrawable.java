// Stand-in for JEI's IDrawable: something JEI draws; nothing is drawn here, only the size is kept.
package mezz.jei.api.gui.drawable;

public interface IDrawable {
    int getWidth();

    int getHeight();
}
