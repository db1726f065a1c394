package unnamed;

/**
 * The play screen's menu pictures (the batter card panel, a menu button, the menu icon) and the
 * font values its menus measure text with. Game loads them when it is built.
 */
public class Images {
    public static ImageSprite panelImage = new ImageSprite();
    public static ImageSprite buttonImage = new ImageSprite();
    public static ImageSprite iconImage = new ImageSprite();
    /** The font the menu texts are measured in. */
    public static byte menuFont = 4;
    /** The text colour of the toss page (-1 leaves the default). */
    public static int tossTextColour = -1;

    /**
     * Loads the three menu pictures from resource ids 30720, 30721 and 30722. The sprites already
     * exist from class load; this only fills them.
     */
    public static void load() {
        panelImage.loadImage(30720, null);
        buttonImage.loadImage(30721, null);
        iconImage.loadImage(30722, null);
    }
}
