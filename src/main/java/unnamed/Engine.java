package unnamed;

import java.util.Random;

/**
 * The game's global engine object: screen, drawing and text objects, settings and the state the
 * screens share. GameCanvas creates it when the game starts and calls setup() from the loading
 * thread.
 */
public class Engine {
	/**
	 * One shared generator serves random and randomRange.
	 */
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
	// The match set-up the main menu makes
	/** The other team; -1 lets the match pick it. */
	public static int teamCpu = -1;
	/** Overs per innings. */
	public static int overLimit = 5;
	/**
	 * -1 until the toss picks the batting side.
	 */
	public static int battingTeam = -1;
	/** The user's batting order, kept in a saved match. */
	public static int[] slots = new int[16];
	public static int homeTeam, awayTeam;
	public static int strikerIndex, nonStrikerIndex, bowlerIndex, keeperIndex, fielderIndex, captainIndex;
	public static int pitchX, pitchY;
	public static int roundLimit, oversPlayed, ballsPlayed, extrasCount;

	// The match
	/** The scorer's phase while a ball is live (LayoutSelector keeps the field then). */
	public static final int PHASE_PLAY = 1;
	/** The fielding layout applied last. */
	public static int currentLayout;
	/** 2 draws the ball's dot red. */
	public static int colorMode;
	/** The runs a chase (or a challenge) must reach, 0 for none; the kits of the two sides. */
	public static int targetScore, batKit, bowlKit;
	/** The font index the batsman's name is drawn with. */
	public static int fontColor = 4;

	// The play screen's engine state
	public static int bowlingTeam = -1;
	/** The coin face of the toss: 0 heads, otherwise tails. */
	public static int coinFace;
	public static FontData cardSet;
	public static TextTicker ticker;
	public static TrackState career;
	public static ScoreScreen scoreboard;
	/** The play screen's text view; the menu pages draw its text. */
	public static ScrollingTextView fontHolder;
	public static FontManager fontTable;
	public static String[] textPages;
	public static ImageSprite iconA, iconB;
	public static boolean menuBusy, pendingReset, altZone, autoPlay, suspended;
	public static int optionA, optionB, optionC, optionD;
	public static int resetA, resetB, startOverLimit, spent, menuMode;
	public ImageSprite zoneImage, zoneImageAlt;

	public String appName, appVendor, appVersion;
	public CsvTable resources;
	public SoundManager sound;

	/**
	 * Creates what the screens draw and read with, sized to the screen GameCanvas measured.
	 */
	public void setup() {
		// GameCanvas must have measured the screen before this, because everything below is sized
		// from these two values.
		screenWidth = GameCanvas.screenWidth;
		screenHeight = GameCanvas.screenHeight;
		timer = new FrameTimer();
		graphics = new GraphicsPainter(screenWidth, screenHeight);
		layout = new ScreenLayout(screenWidth, screenHeight);
		resources = new CsvTable();
		// The fonts are loaded before the TextRenderer that draws with them is made.
		FontManager.loadFonts();
		Rectangle screenRect = new Rectangle();
		screenRect.set(0, 0, screenWidth, screenHeight);
		font = new TextRenderer(screenRect);
		sound = new SoundManager();
	}

	// What the play screen calls on the engine
	public static void setFont(TextRenderer r, int fontIdx) {
		r.style.fontIndex = fontIdx;
	}

	public static void setFont(TextRenderer r, int fontIdx, int colour) {
		r.style.fontIndex = fontIdx;
		r.style.textColour = colour;
	}

	/** As setFont; what the last value sets is not known, so it is left unused. */
	public static void setFontStyleAligned(TextRenderer r, int fontIdx, int colour, byte align) {
		setFont(r, fontIdx, colour);
	}

	/** The spacing between letters. */
	public static void setFontSpacing(TextRenderer r, int spacing) {
		r.style.letterSpacing = spacing;
	}

	/** The area the renderer draws in. */
	public static void setArea(TextRenderer r, Rectangle area) {
		r.style.area.copyFrom(area);
	}

	public static void setFontFaceSet(TextRenderer r, FontManager fonts) {
		r.fonts = fonts;
	}

	public static void resetFont(TextRenderer r) {
		r.setStyle((ParamSet) null);
	}

	public static void resetFontHolder(ScrollingTextView v) {
		v.setStyle((TextStyle) null);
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
		// ScreenManager reads the same mode, so the two are always set together.
		ScreenManager.inputMode = mode;
	}

	public static void resetCanvas() {
		graphics.fillScreen(-16777216);
	}

	public void copyBytes(byte[] dst, byte[] src, int off) {
		// All of src goes into dst at off, so dst needs off + src.length bytes.
		System.arraycopy(src, 0, dst, off, src.length);
	}

	/**
	 * The team slot (0 the user's, 1 the other) of the bowling side (role 1) or the batting side
	 * (role 2) while the match state is state (0 the user bats, 1 the user bowls); -1 otherwise.
	 */
	public int getTeamIndex(int role, int state) {
		if (role == 1) {
			// With role 1 and state 1 the user bowls, so the bowling side is slot 0. With role 2
			// and state 1 the batting side is slot 1.
			return state == 1 ? 0 : 1;
		}
		return role == 2 ? (state == 1 ? 1 : 0) : -1;
	}

	/** A number in [0, n). */
	public static int random(int n) {
		// n must be positive; Random.nextInt throws otherwise.
		return rng.nextInt(n);
	}

	// The match
	/** As randomRange: a number between a and b, both included. */
	public static int random(int a, int b) {
		return randomRange(a, b);
	}

	/** Whether two rectangles overlap; touching edges count. */
	public static boolean intersects(Rectangle a, Rectangle b) {
		return CricketMatch.overlaps(a.x, a.y, a.width, a.height, b.x, b.y, b.width, b.height);
	}

	/** A number between a and b, both included, in either order. */
	public static int randomRange(int a, int b) {
		if (a > b) {
			int t = a;
			a = b;
			b = t;
		}
		// randomRange(5, 2) swaps to 2..5 and gives 2 + nextInt(4).
		return a + rng.nextInt(b - a + 1);
	}

	public static void setState(int state, int alternate) {
		initialState = state;
		alternateState = alternate;
	}

	/**
	 * The answer just given at the sound prompt (23 on, 24 off) stays in force over the sound
	 * flag that the settings just loaded.
	 */
	public static void applySettings() {
		// This must run after the settings load, or the loaded sound flag wins.
		SoundManager.soundEnabled = selectedOption == 23;
	}

	public int getTextCount(int resId) {
		return BaseLoader.getTextCount(resId);
	}

	public void loadTexts(int resId, String[] out) {
		BaseLoader.loadTexts(resId, out);
	}

	// The challenge's score table; every row is read, the caller picks its row.
	public int[][] loadTable(int resId, int cols, int row) {
		return BaseLoader.loadTable(resId, cols);
	}

	public void loadMenuAssets() {
	}

	/**
	 * The team ratings of MenuScreen.samples, from the three skill scores (0-100) each
	 * team's row of the team table gives.
	 */
	public void loadMenuData() {
		FontData table = new FontData(this);
		// With no team table cells, samples is empty and the loop does nothing.
		MenuScreen.samples = new int[resources.cells == null ? 0 : resources.cells.length][];
		for (int team = 0; team < MenuScreen.samples.length; team++) {
			table.loadSlot(0, team);
			Slot slot = table.slots[0];
			// Integer division gives 0 to 10 per skill, so 87 gives 8. The cap matters only for
			// scores of 110 or more.
			MenuScreen.samples[team] = new int[] {Math.min(10, slot.battingRating / 10), Math.min(10, slot.bowlingRating / 10), Math.min(10, slot.fieldingRating / 10)};
		}
	}

	public static void selectFontStyle(TextRenderer r, int fontIdx) {
		r.style.fontIndex = fontIdx;
	}

	public static void setFontColor(TextRenderer r, int colour) {
		r.style.textColour = colour;
	}

	/**
	 * Draws soft key icon left in the bottom-left corner and right in the bottom-right corner;
	 * -1 draws nothing.
	 */
	public static void drawSoftKeys(int left, int right, boolean pressed, GraphicsPainter p) {
		// No icon art exists; each icon is a solid box of its own colour with its word.
		drawSoftKey(left, 0, leftSoftKeyDown, p);
		// Both keys sit in the bottom band, one button wide; the right one is flush with the right
		// edge.
		drawSoftKey(right, screenWidth - layout.buttonWidth, rightSoftKeyDown, p);
	}

	// The soft key placeholders
	static final String[] softKeyWords = {"Select", "Menu", "OK", "Yes", "No", "Next", "Back", "Pause"};
	static final int[] softKeyColours = {-16744448, -8355712, -16733696, -16733696, -4194304, -16744320, -4194304, -12566464};

	static void drawSoftKey(int icon, int x, boolean down, GraphicsPainter p) {
		// Any index outside the word table, -1 included, draws nothing.
		if (icon < 0 || icon >= softKeyWords.length) {
			return;
		}
		int y = screenHeight - layout.buttonHeight;
		p.drawRect(x, y, layout.buttonWidth, layout.buttonHeight, down ? -1 : softKeyColours[icon], true);
		Rectangle area = new Rectangle();
		area.set(x, y, layout.buttonWidth, layout.buttonHeight);
		// The font's style is saved here and restored at the end, so the callers' font settings
		// are not changed.
		ParamSet saved = new ParamSet(font);
		font.applyStyleTo(saved);
		font.style.area.copyFrom(area);
		font.style.textColour = down ? -16777216 : -1;
		font.drawText(p, 0, 0, softKeyWords[icon].getBytes(), 0, 34);
		font.setStyle(saved);
	}
}
