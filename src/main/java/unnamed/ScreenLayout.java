package unnamed;

/**
 * Positions and sizes on the screen, worked out from the screen size.
 */
public class ScreenLayout {
	/** The soft key touch areas in the bottom corners. */
	public int buttonWidth, buttonHeight;
	// The play screen's menus and pitch map
	/** Top of the menu pages; where the menu text starts; the gap the intro page is moved by. */
	public int menuTop, menuX, menuY, textOffset, scrollGap;
	/** Pitch map: header top, source row of the field picture, pitch height and line. */
	public int headerY, lineWidth, panelHeight, lineY;
	// The match. Batting view (seen from behind the bowler): the striker's stumps (A) high
	// on the screen, the bowler's (B) low; the batsman's top; the two run-up starts and the release
	// point inside the bowler's frame; the background's width and top.
	public int offsetAX, offsetAY, offsetBX, offsetBY, creaseY;
	public int runUp0X, runUp0Y, runUp1X, runUp1Y, release0X, release0Y, release1X, release1Y;
	public int fieldWidth, fieldTop;
	/** Field view: where it starts scrolled; the stumps at both ends and the out flag in fieldImage. */
	public int scrollX, scrollY;
	public int signalX, signalY, signalWidth, umpireX, umpireY, umpireFlipX, umpireFlipY, flagWidth, flagHeight;
	/** Shot power to batting-view pixels (prepareField scales them to the field view); the mini map's size in percent. */
	public float powerScale;
	public int mapScale;

	public ScreenLayout(int width, int height) {
		buttonWidth = width / 6;
		buttonHeight = height / 8;
		// The play screen's menus and pitch map
		menuTop = height / 8;
		menuX = 10;
		menuY = menuTop;
		textOffset = buttonHeight >> 1;
		scrollGap = width / 20;
		headerY = height / 16;
		panelHeight = height / 2;
		lineY = height / 4;
		// The match
		offsetAX = offsetBX = (width >> 1) - 6;
		offsetAY = height / 5;
		offsetBY = height * 3 / 4;
		creaseY = offsetAY;
		runUp0X = (width >> 1) + 30;
		runUp1X = (width >> 1) - 60;
		runUp0Y = runUp1Y = height - 70;
		release0X = 20;
		release1X = 10;
		release0Y = release1Y = 4;
		fieldWidth = width;
		fieldTop = 0;
		// The field view's ground runs 0-700 by 0-500; the pitch lies between x 300 and 400 at y 267.
		scrollX = 350 - (width >> 1);
		scrollY = 267 - (height >> 1);
		signalX = 398;
		signalY = 255;
		umpireX = 292;
		umpireFlipX = 300;
		umpireY = umpireFlipY = 255;
		signalWidth = 4;
		flagWidth = flagHeight = 8;
		powerScale = 0.13f; // carry = power x 0.13 batting px x 0.357 (prepareField) field px: 1800-2300 clears the short side (~85-130 px), 3000-3420 (130-160) lands inside the long side (171-203), where a fielder can catch it; a 15-degree drive (speed 700 x 0.13) carries ~150 of its 133-215
		// Integer division: a width of 240 gives 10, not 10.8.
		mapScale = width * 100 / 2220;
	}
}
