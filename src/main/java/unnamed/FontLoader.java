package unnamed;

import java.io.InputStream;

/**
 * Static entry points that only forward to StreamFontLoader.
 */
public class FontLoader {
	private FontLoader() {
	}

	public static Font2 loadFromStream(InputStream data, String source) {
		return StreamFontLoader.load(data, source);
	}

	public static Font2 loadByName(String name) {
		return StreamFontLoader.loadByName(name);
	}
}
