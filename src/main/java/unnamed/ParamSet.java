/*
 * Holds one set of text layout and colour settings for a TextRenderer, with copyFrom duplicating
 * another set into this one.
 */
package unnamed;

public class ParamSet
{
    public int letterSpacing;
    public int tabSpaces;
    public int lineSpacing;
    public int boxPadding;
    public int textColour;
    public int backColour;
    public int areaColour;
    public int fontIndex;

    public Rectangle area;
    final TextRenderer owner;

    public ParamSet(TextRenderer owner)
    {
        this.owner = owner;
        area = new Rectangle();
    }

    void copyFrom(ParamSet params)
    {
        letterSpacing = params.letterSpacing;
        tabSpaces = params.tabSpaces;
        lineSpacing = params.lineSpacing;
        boxPadding = params.boxPadding;
        textColour = params.textColour;
        backColour = params.backColour;
        areaColour = params.areaColour;
        // A font index outside 0 to 10 falls back to 4, so this copy only ever holds a valid font index.
        if ((params.fontIndex < 0) || (params.fontIndex >= FontManager.SLOT_COUNT))
            fontIndex = 4;
        else
            fontIndex = params.fontIndex;
        // The area field is never reassigned, so this object keeps its own Rectangle and only its
        // contents come from params.
        area.copyFrom(params.area);
    }
}
