package unnamed;

import java.util.Random;

/**
 * The game's global engine object: screen, drawing and text objects, settings and the state the
 * screens share. GameCanvas creates it when the game starts and calls setup() from the loading
 * thread.
 */
public class Game2 {
	private static final Random rng = new Random();

	public static int loadingTick;
	public static int screenWidth, screenHeight;
	/** The canvas of the frame being painted. */
	public static CanvasGraphics canvas;
	/** The painter the screens draw with; it draws on canvas. */
	public static GraphicsPainter graphics;
	public static TextRenderer font;
	public static FrameTimer timer;
	public static ScreenLayout layout;
	public static SettingsManager settings;

	public static String[] texts;
	public static String[] extraTexts;
	public static int textIndex;

	public static int gameMode = -1;
	public static int subMode;
	public static int lastLevel = -1, lastStage = -1;
	public static boolean flagSaved;
	public static int configFlag;
	public static int configLevel = -1;
	public static int startState;
	public static int initialState, alternateState;
	public static int selectedOption;
	public static boolean leftSoftKeyDown, rightSoftKeyDown;
	public static int menuIndex, menuSubIndex;
	/** The user's team; the series schedule (TrackState) finds its opponents from it. */
	public static int teamHuman;
	// Issue 5: the match set-up the main menu makes
	/** The other team; -1 lets the match pick it. */
	public static int teamCpu = -1;
	/** Overs per innings. */
	public static int budget = 5;
	public static int battingTeam = -1;
	/** The user's batting order, kept in a saved match. */
	public static int[] slots = new int[16];
	public static int homeTeam, awayTeam;
	public static int strikerIndex, nonStrikerIndex, bowlerIndex, keeperIndex, fielderIndex, captainIndex;
	public static int pitchX, pitchY;
	public static int roundLimit, oversPlayed, ballsPlayed, extrasCount;

	// Issue 6: the play screen's engine state
	public static int bowlingTeam = -1;
	/** The coin face of the toss: 0 heads, otherwise tails. */
	public static int coinFace;
	public static FontData cardSet;
	public static TrackState career;
	public static FontManager fontTable;
	public static String[] textPages;
	public static ImageSprite iconA, iconB;
	public static boolean menuBusy, pendingReset, altZone, autoPlay, suspended;
	public static int optionA, optionB, optionC, optionD;
	public static int resetA, resetB, startBudget, spent, menuMode;
	public ImageSprite zoneImage, zoneImageAlt;

	public String appName, appVendor, appVersion;
	public CsvTable resources;
	public SoundManager sound;

	/**
	 * Creates what the screens draw and read with, sized to the screen GameCanvas measured.
	 */
	public void setup() {
		screenWidth = GameCanvas.screenWidth;
		screenHeight = GameCanvas.screenHeight;
		timer = new FrameTimer();
		graphics = new GraphicsPainter(screenWidth, screenHeight);
		layout = new ScreenLayout(screenWidth, screenHeight);
		resources = new CsvTable();
		FontManager.loadFonts();
		Rect2 screenRect = new Rect2();
		screenRect.set(0, 0, screenWidth, screenHeight);
		font = new TextRenderer(screenRect);
		sound = new SoundManager();
	}

	// Issue 6: what the play screen calls on the engine
	public static void setFont(TextRenderer r, int fontIdx) {
		r.style.mode = fontIdx;
	}

	public static void setFont(TextRenderer r, int fontIdx, int colour) {
		r.style.mode = fontIdx;
		r.style.level5 = colour;
	}

	/** As setFont; what the last value sets is not known, so it is left unused. */
	public static void setFontStyleAligned(TextRenderer r, int fontIdx, int colour, byte align) {
		setFont(r, fontIdx, colour);
	}

	public static void setFontFaceSet(TextRenderer r, FontManager fonts) {
		r.fonts = fonts;
	}

	public static void resetFont(TextRenderer r) {
		r.setStyle((ParamSet) null);
	}


	/** The bottom band the ticker and the soft keys take. */
	public static int getFooterHeight() {
		return layout.buttonHeight;
	}

	public static void fillBytes(byte[] b) {
		java.util.Arrays.fill(b, (byte) 0);
	}

	/** 1: pages answered by a tap anywhere; 2: pages answered by the soft keys. */
	public static void setMenuMode(int mode) {
		menuMode = mode;
		ScreenManager.inputMode = mode;
	}

	public static void resetCanvas() {
		graphics.fillScreen(-16777216);
	}

	public void copyBytes(byte[] dst, byte[] src, int off) {
		System.arraycopy(src, 0, dst, off, src.length);
	}

	/**
	 * The team slot (0 the user's, 1 the other) of the bowling side (role 1) or the batting side
	 * (role 2) while the match state is state (0 the user bats, 1 the user bowls); -1 otherwise.
	 */
	public int getTeamIndex(int role, int state) {
		if (role == 1) {
			return state == 1 ? 0 : 1;
		}
		return role == 2 ? (state == 1 ? 1 : 0) : -1;
	}

	/** A number in [0, n). */
	public static int random(int n) {
		return rng.nextInt(n);
	}

	/** A number between a and b, both included, in either order. */
	public static int randomRange(int a, int b) {
		if (a > b) {
			int t = a;
			a = b;
			b = t;
		}
		return a + rng.nextInt(b - a + 1);
	}

	public static void setState(int state, int alternate) {
		initialState = state;
		alternateState = alternate;
	}

	/**
	 * Issue 5: the settings just loaded are the ones in force; the sound choice follows them.
	 */
	public static void applySettings() {
		selectedOption = SoundManager.soundEnabled ? 23 : 24;
	}

	public int getTextCount(int resId) {
		return BaseLoader.getTextCount(resId);
	}

	public void loadTexts(int resId, String[] out) {
		BaseLoader.loadTexts(resId, out);
	}

	public void loadMenuAssets() {
	}

	/**
	 * Issue 5: the team ratings of MenuScreen.samples, from the three skill scores (0-100) each
	 * team's row of the team table gives.
	 */
	public void loadMenuData() {

	}

	public static void selectFontStyle(TextRenderer r, int fontIdx) {
		r.style.mode = fontIdx;
	}

	public static void setFontColor(TextRenderer r, int colour) {
		r.style.level5 = colour;
	}

	/**
	 * Draws soft key icon left in the bottom-left corner and right in the bottom-right corner;
	 * -1 draws nothing.
	 */
	public static void drawSoftKeys(int left, int right, boolean pressed, GraphicsPainter p) {
		// Issue 5: no icon art exists; each icon is a solid box of its own colour with its word.
		drawSoftKey(left, 0, leftSoftKeyDown, p);
		drawSoftKey(right, screenWidth - layout.buttonWidth, rightSoftKeyDown, p);
	}

	// Issue 5: the soft key placeholders
	static final String[] softKeyWords = {"Select", "Menu", "OK", "Yes", "No", "Next", "Back", "Pause"};
	static final int[] softKeyColours = {-16744448, -8355712, -16733696, -16733696, -4194304, -16744320, -4194304, -12566464};

	static void drawSoftKey(int icon, int x, boolean down, GraphicsPainter p) {
		if (icon < 0 || icon >= softKeyWords.length) {
			return;
		}
		int y = screenHeight - layout.buttonHeight;
		p.drawRect(x, y, layout.buttonWidth, layout.buttonHeight, down ? -1 : softKeyColours[icon], true);
		Rect2 area = new Rect2();
		area.set(x, y, layout.buttonWidth, layout.buttonHeight);
		ParamSet saved = new ParamSet(font);
		font.applyStyleTo(saved);
		font.style.settings.copyFrom(area);
		font.style.level5 = down ? -16777216 : -1;
		font.drawText(p, 0, 0, softKeyWords[icon].getBytes(), 0, 34);
		font.setStyle(saved);
	}
}
