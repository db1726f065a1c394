package unnamed;

/**
 * The pitch map's pictures and fonts: the score board picture, where its label goes, and the
 * fonts of the ball legend, the statistics and the challenge text.
 */
public class Level {
    public static ImageSprite scoreboard = new ImageSprite();
    public static int scoreX = 10;
    public static byte fontBall = 4;
    public static byte fontStat = 4;
    public static byte textImage = 4;

    /**
     * Loads the score board picture from id 30723, the id after the three menu pictures.
     */
    public static void load() {
        scoreboard.loadImage(30723, null);
    }
}
