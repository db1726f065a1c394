package unnamed;

/**
 * Positions and sizes on the screen, worked out from the screen size.
 */
public class ScreenLayout {
	/** The soft key touch areas in the bottom corners. */
	public int buttonWidth, buttonHeight;
	// Issue 6: the play screen's menus and pitch map
	/** Top of the menu pages; where the menu text starts; the gap the intro page is moved by. */
	public int menuTop, menuX, menuY, textOffset, scrollGap;
	/** Pitch map: header top, source row of the field picture, pitch height and line. */
	public int headerY, lineWidth, panelHeight, lineY;

	public ScreenLayout(int width, int height) {
		buttonWidth = width / 6;
		buttonHeight = height / 8;
		// Issue 6: the play screen's menus and pitch map
		menuTop = height / 8;
		menuX = 10;
		menuY = menuTop;
		textOffset = buttonHeight >> 1;
		scrollGap = width / 20;
		headerY = height / 16;
		panelHeight = height / 2;
		lineY = height / 4;
	}
}
