package unnamed;

public class FontManager {
	/// Number of available font slots
	public static final int SLOT_COUNT	= 11;
	
	private static FontManager instance = null;		///< Singleton pattern (pseudo)
	/**
	 * Counts getInstance calls only; nothing shown decreases it or frees the instance.
	 */
	private static short refCount = 0;				///< Number of getInstance calls
	private BitmapFont[] slots;						///< Font slots available in FontManager
	
	public FontManager() {
		slots = new BitmapFont[SLOT_COUNT];
		for (int i = 0; i < SLOT_COUNT; ++i) {
			slots[i] = null;
		}
	}
	
	/**
	 * Loads the bitmap font of the data banks (resource 19456) into slot 0; every other slot falls
	 * back to it through getDefaultFont.
	 */
	public static void loadFonts() {
		BitmapFont font = new BitmapFont();
		font.openResource(19456, null);
		getInstance().setFont(0, font);
	}

	public static FontManager getInstance() {
		if (instance == null) {
			instance = new FontManager();
		}
		++refCount;
		return instance;
	}

	/**
	 * Assigns a font to a slot
	 * @param slot
	 * @param font : the font to be set
	 * @note If a font is already assigned to that slot this
	 * font will be released
	 */
	public void setFont(int slot, BitmapFont font) {
		// Null fonts and out-of-range slots are silently ignored, keeping the previous font.
		if (font == null || slot < 0 || slot >= SLOT_COUNT) {
			return;
		}

		// The old font in the slot is released before it is replaced.
		if (slots[slot] != null && slots[slot] != font) {
			slots[slot].release();
			slots[slot] = null;
		}

		slots[slot] = font;
	}	

	/**
	 * Throws when no slot holds a font, because getFont then returns null.
	 */
	public int getLineHeight(byte slot) {
		return getFont(slot).getLineHeight();
	}

	/**
	 * Returns a font from a certain slot
	 * @param slot : between 0 and FontManager.SLOT_COUNT
	 * @return the default font if trying to access an 
	 * unassigned slot or an invalid slot
	 */
	public BitmapFont getFont(int slot) {
		if (slot < 0 || slot >= SLOT_COUNT || slots[slot] == null) {
			return getDefaultFont();
		}
		return slots[slot];	
	}

	/**
	 * Returns the font in the lowest filled slot, or null when every slot is empty.
	 */
	public BitmapFont getDefaultFont() {
		for (int i = 0; i < SLOT_COUNT; ++i) {
			if (slots[i] != null) {
				return slots[i];
			}
		}
		return null;
	}

}
