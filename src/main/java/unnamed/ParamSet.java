package unnamed;

public class ParamSet
{
    public int level1;
    public int level2;
    public int level3;
    public int level4;
    public int level5;
    public int level6;
    public int level7;
    public int mode;

    public Rectangle settings;
    final TextRenderer owner;

    public ParamSet(TextRenderer owner)
    {
        this.owner = owner;
        settings = new Rectangle();
    }

    void copyFrom(ParamSet params)
    {
        level1 = params.level1;
        level2 = params.level2;
        level3 = params.level3;
        level4 = params.level4;
        level5 = params.level5;
        level6 = params.level6;
        level7 = params.level7;
        // A mode outside 0 to 10 falls back to 4, so this copy only ever holds a valid mode.
        if ((params.mode < 0) || (params.mode >= 11))
            mode = 4;
        else
            mode = params.mode;
        settings.copyFrom(params.settings);
    }
}
