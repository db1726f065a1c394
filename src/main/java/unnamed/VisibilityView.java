/*
 * Abstract BaseView whose subclasses must supply hide and show.
 */
package unnamed;

public abstract class VisibilityView extends BaseView
{
    public abstract void hide();

    public abstract void show();
}
